/*
 * Factory for the two client kinds: the degraded client is a UnionSdkImpl and the default client a
 * DefaultSdkClient. Both paths first record the context in InternalClientHelper. The default path
 * also gives the activity table to ActivityStateManager and sets ClientState to DEFAULT before it
 * returns the client.
 */
package com.vivo.unionsdk.dynamic.client.internal;

import android.content.Context;
import android.util.SparseArray;
import com.vivo.unionsdk.client.DefaultSdkClient;
import com.vivo.unionsdk.client.UnionSdkImpl;
import com.vivo.unionsdk.lifecycle.ActivityStateManager;
import com.vivo.unionsdk.open.shared.ActivityInfo;
import com.vivo.unionsdk.open.shared.IClientPolicy;
import com.vivo.unionsdk.open.shared.ISdkClient;

/**
 * 内置的客户端策略：默认客户端连接客户端应用，降级客户端走网页
 */
public class ClientPolicyImpl implements IClientPolicy {

    @Override
    public ISdkClient createDegradeClient(Context context) {
        InternalClientHelper.setContext(context);
        return new UnionSdkImpl();
    }

    @Override
    public ISdkClient createClient(Context context, String name, SparseArray<ActivityInfo> activities, int type) {
        InternalClientHelper.setContext(context);
        ActivityStateManager.getInstance().init(context, activities);
        ClientState.getInstance().setStatus(ClientState.DEFAULT);
        return new DefaultSdkClient();
    }
}
