/*
 * Exposes component instances grouped by class, each in a sparse array.
 */
package app.core.sdk.common.registry;

import android.util.SparseArray;

import java.util.HashMap;

/**
 * 提供按类型分组的组件实例表。
 */
public interface ComponentMapProvider {

    public HashMap<Class, SparseArray<Object>> getServices();

}
