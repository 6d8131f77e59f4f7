package com.bytedance.platform.godzilla.utils;

/**
 * Array helpers for the reflection utilities.
 */
public class ArrayUtils {

    private static final Class<?>[] EMPTY_CLASSES = new Class<?>[0];
    private static final Object[] EMPTY_OBJECTS = new Object[0];

    public static Class<?>[] nullToEmpty(Class<?>[] array) {
        return array == null || array.length == 0 ? EMPTY_CLASSES : array;
    }

    public static Object[] nullToEmpty(Object[] array) {
        return array == null || array.length == 0 ? EMPTY_OBJECTS : array;
    }

    /**
     * The class of each element; a null element gives a null class.
     */
    public static Class<?>[] toClass(Object[] array) {
        if (array == null) {
            return null;
        }
        Class<?>[] classes = new Class<?>[array.length];
        for (int i = 0; i < array.length; i++) {
            classes[i] = array[i] == null ? null : array[i].getClass();
        }
        return classes;
    }
}
