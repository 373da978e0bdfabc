/*
 * Records method names for the life of the process: intercept gives false the first time for a
 * name and true on every later call.
 */
package com.vivo.unionsdk.utils;

import java.util.HashSet;
import java.util.Set;

/**
 * 基础方法只应调用一次：再次调用时拦下
 */
public class DoubleCallInterceptor {
    private static final Set<String> sCalled = new HashSet<>();

    public static synchronized boolean intercept(String method) {
        return !sCalled.add(method);
    }
}
