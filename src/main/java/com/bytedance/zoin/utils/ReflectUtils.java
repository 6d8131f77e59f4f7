/*
 * Looks a member up by walking from the given class up its superclass chain, so private and
 * inherited members are both found.
 */
package com.bytedance.zoin.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Finds a field or method in a class or its superclasses, made accessible.
 */
public class ReflectUtils {

    public static Field findField(Class<?> type, String name) throws NoSuchFieldException {
        // getDeclaredField sees only the members that this one class declares, so each superclass
        // is tried in turn, and the first match wins: a subclass's field hides a superclass field
        // of the same name.
        for (Class<?> at = type; at != null; at = at.getSuperclass()) {
            try {
                Field field = at.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        // Reached only after Object has been tried and the chain has run out.
        throw new NoSuchFieldException(name + " in " + type);
    }

    public static Field findField(Object instance, String name) throws NoSuchFieldException {
        return findField(instance.getClass(), name);
    }

    public static Method findMethod(Class<?> type, String name, Class<?>... parameterTypes) throws NoSuchMethodException {
        for (Class<?> at = type; at != null; at = at.getSuperclass()) {
            try {
                // The parameter types must match the declared ones exactly; a method that takes a
                // supertype of one of them is not found.
                Method method = at.getDeclaredMethod(name, parameterTypes);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        throw new NoSuchMethodException(name + " in " + type);
    }
}
