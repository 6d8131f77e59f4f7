package com.bytedance.platform.godzilla.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Finds fields and methods that Android P and later hide from reflection, by calling Class's own
 * lookups through reflection. getInstance is null where those lookups cannot be had; a member
 * that is not there is null.
 */
public class HiddenApiReflector {

    private static HiddenApiReflector instance;
    private static boolean tried;

    private final Method getDeclaredField;
    private final Method getDeclaredMethod;

    private HiddenApiReflector() throws NoSuchMethodException {
        getDeclaredField = Class.class.getDeclaredMethod("getDeclaredField", String.class);
        getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
    }

    public static synchronized HiddenApiReflector getInstance() {
        if (!tried) {
            tried = true;
            try {
                instance = new HiddenApiReflector();
            } catch (Throwable e) {
                instance = null;
            }
        }
        return instance;
    }

    public Field getField(Class<?> cls, String name) {
        try {
            return (Field) getDeclaredField.invoke(cls, name);
        } catch (Throwable e) {
            return null;
        }
    }

    public Method getMethod(Class<?> cls, String name, Class<?>[] parameterTypes) {
        try {
            return (Method) getDeclaredMethod.invoke(cls, name, parameterTypes);
        } catch (Throwable e) {
            return null;
        }
    }
}
