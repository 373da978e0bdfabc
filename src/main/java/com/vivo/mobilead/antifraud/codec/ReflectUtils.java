/*
 * Reflection helpers that find a method or field by walking from a class up through its
 * superclasses, make it accessible, and then invoke or read it. Instance variants start at
 * target.getClass(). The String overloads load the class by name and use a null receiver for
 * static members. Lookup and invocation errors reach the caller as checked exceptions.
 */
package com.vivo.mobilead.antifraud.codec;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/** Reflective calls and field reads used by the collectors. */
public final class ReflectUtils {

    public static Object callMethod(Object target, String name) throws Exception {
        return callMethod(target, name, new Class[0], new Object[0]);
    }

    /**
     * types must match the declared parameter types exactly; getDeclaredMethod does no widening or
     * boxing.
     */
    public static Object callMethod(Object target, String name, Class<?>[] types, Object[] args) throws Exception {
        Method method = findMethod(target.getClass(), name, types);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    // Static method of the named class
    public static Object callMethod(String className, String name, Class<?>[] types, Object[] args) throws Exception {
        Method method = findMethod(Class.forName(className), name, types);
        method.setAccessible(true);
        // A null receiver works only for static methods; an instance method throws
        // NullPointerException here.
        return method.invoke(null, args);
    }

    public static Object getField(Object target, String name) throws Exception {
        Field field = findField(target.getClass(), name);
        field.setAccessible(true);
        return field.get(target);
    }

    public static Field[] getDeclaredFields(String className) throws Exception {
        return Class.forName(className).getDeclaredFields();
    }

    public static Object getStaticFieldValue(String className, String name) throws Exception {
        Field field = findField(Class.forName(className), name);
        field.setAccessible(true);
        return field.get(null);
    }

    private static Method findMethod(Class<?> clazz, String name, Class<?>[] types) throws NoSuchMethodException {
        // Walks up so private members declared on a superclass are found; the nearest declaration
        // wins.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredMethod(name, types);
            } catch (NoSuchMethodException ignored) {
            }
        }
        // Final attempt with getMethod, which also finds public methods from interfaces; it throws
        // NoSuchMethodException if that fails too.
        return clazz.getMethod(name, types);
    }

    private static Field findField(Class<?> clazz, String name) throws NoSuchFieldException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
            }
        }
        // Reached when no class in the chain declares the field; interface constants are not
        // searched.
        throw new NoSuchFieldException(name);
    }
}
