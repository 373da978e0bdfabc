/*
 * Loads a class and finds a public one-argument String method on it. That method is called
 * statically for four fixed keys, and only the non-empty answers are returned, keyed by name. Each
 * class name, method name and key goes through a decrypt call and then TextCodec.decodeHexString
 * before use.
 */
package com.vivo.mobilead.antifraud.device;

import android.content.Context;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.vivo.mobilead.antifraud.codec.TextCodec;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 反射读取工具类
 * 通过 ClassLoader 加载目标类，并调用其以字符串为参数的静态方法读取若干键对应的值
 */
public final class ReflectionValueReader {

    /**
     * 读取指定的键集合对应的值，仅保留非空结果
     *
     * @return 键值对映射表
     */
    public static HashMap<String, String> readValues() {
        HashMap<String, String> result = new HashMap<>();
        try {
            // 使用 Context 类的 ClassLoader 加载目标类
            ClassLoader cl = Context.class.getClassLoader();
            // The name must resolve through the loader that loaded Context itself, not through the
            // app's own loader.
            Class<?> targetClass = cl.loadClass(TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 73)));

            // 获取参数为字符串的方法
            Class<?>[] paramTypes = new Class[]{String.class};
            Method lookupMethod = targetClass.getMethod(TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 36)), paramTypes);
            lookupMethod.setAccessible(true);

            // 构建需要读取的键列表
            List<String> keys = new ArrayList<>();
            keys.add(TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 166)));
            keys.add(TextCodec.decodeHexString(HexDecryptUtils.decrypt(new byte[]{}, 57)));
            keys.add(TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 183)));
            keys.add(TextCodec.decodeHexString(Base64DecryptUtils.decrypt(new byte[]{}, 102)));

            // 遍历键列表，读取对应的值
            for (String key : keys) {
                // invoke ignores the targetClass receiver only for a static method. A null or
                // empty value leaves its key out, and any exception ends the loop, keeping the
                // pairs collected so far.
                String value = (String) lookupMethod.invoke(targetClass, key);
                if (value != null && !value.isEmpty()) {
                    result.put(key, value);
                }
            }
        } catch (Exception ignored) {
        }
        // Never null: if everything fails, the map is simply empty.
        return result;
    }
}
