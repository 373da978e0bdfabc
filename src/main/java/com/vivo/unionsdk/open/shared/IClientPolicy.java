/*
 * Factory for SDK clients: a degrade client from a Context alone, or a named client built from
 * recorded activities and a type.
 */
package com.vivo.unionsdk.open.shared;

import android.content.Context;
import android.util.SparseArray;

public interface IClientPolicy {
    ISdkClient createDegradeClient(Context context);

    ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int type);
}
