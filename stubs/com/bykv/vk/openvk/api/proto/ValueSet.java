// Stand-in for the outside ad SDK's typed value bag (com.bykv.vk.openvk.api.proto.ValueSet), which no
// registry serves. Only the methods the app's ValueSetBuilder implements.
package com.bykv.vk.openvk.api.proto;

import java.util.Set;

public interface ValueSet {
    boolean isEmpty();

    boolean booleanValue(int key);

    boolean booleanValue(int key, boolean defaultValue);

    int intValue(int key);

    int intValue(int key, int defaultValue);

    long longValue(int key);

    long longValue(int key, long defaultValue);

    float floatValue(int key);

    float floatValue(int key, float defaultValue);

    String stringValue(int key);

    String stringValue(int key, String defaultValue);

    <T> T objectValue(int key, Class<T> type);

    <T> T[] arrayValue(int key, Class<T> type);

    boolean containsKey(int key);

    Set<Integer> keys();

    int size();
}
