/*
 * Reflection helpers for fields. getField resolves a field by class and name, searching
 * superclasses and caching hits in a shared map. The read and write methods, instance and static,
 * look fields up through it and make them accessible before access. Name-based variants return
 * null or do nothing when no class in the chain declares the field.
 */
package com.bytedance.platform.godzilla.utils;

import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public final class FieldUtils {

    // Resolved fields keyed by "class#fieldName".
    private static final Map<String, Field> fieldCache = new HashMap();

    private FieldUtils() {
    }

    private static String fieldKey(Class<?> cls, String fieldName) {
        // Built from Class.toString, for example "class a.B#count", so the same name on different
        // classes gives separate entries.
        return cls.toString() + "#" + fieldName;
    }

    public static Field getField(final Class<?> cls, final String fieldName) {
        Preconditions.checkNotNull(cls, "The class must not be null");
        Preconditions.checkTrue(true ^ TextUtils.isEmpty(fieldName), "The field name must not be blank");
        // The key names the class passed in, not the declaring class, so a superclass field is
        // cached once for each requesting class.
        String fieldKey = fieldKey(cls, fieldName);
        // Lookup and store are separate locked sections with an unlocked search between them, so
        // two threads may both resolve and store the same field.
        synchronized (fieldCache) {
            Field accessibleField = fieldCache.get(fieldKey);
            if (accessibleField != null) {
                if (!accessibleField.isAccessible()) {
                    accessibleField.setAccessible(true);
                }
                return accessibleField;
            }
        }

        // Walk up the class hierarchy until the field is found.
        Class<?> searchType = cls;
        while (searchType != null) {

            try {
                Field accessibleField = null;
                // On Android P and higher, when a HiddenApiReflector instance exists, it is asked
                // first. A null answer falls back to getDeclaredField.
                if (OSUtils.isAndroidPHigher() && HiddenApiReflector.getInstance() != null) {
                    accessibleField = HiddenApiReflector.getInstance().getField(searchType, fieldName);
                    if (accessibleField == null) {
                        accessibleField = searchType.getDeclaredField(fieldName);
                    }
                } else {
                    accessibleField = searchType.getDeclaredField(fieldName);
                }
                if (accessibleField != null) {
                    if (!accessibleField.isAccessible()) {
                        accessibleField.setAccessible(true);
                    }
                    synchronized (fieldCache) {
                        fieldCache.put(fieldKey, accessibleField);
                    }
                }
                // Returns from the first class in the chain that declares the name, so a subclass
                // field shadows a same-named superclass field.
                return accessibleField;

            } catch (NoSuchFieldException e) {

                // Only NoSuchFieldException moves the search up a level; any other exception
                // propagates to the caller.
                searchType = searchType.getSuperclass();
            }
        }
        // Reached once the walk passes Object, whose superclass is null.
        return null;

    }


    /**
     * For a static field the target is ignored, which readStaticField relies on by passing null. A
     * null field fails the precondition inside the try, so that error is rethrown like any
     * reflection failure.
     */
    public static Object readField(Field field, Object target) {
        try {
            Preconditions.checkArgument(field != null, "The field must not be null");
            if (!field.isAccessible()) {

                field.setAccessible(true);
            }
            return field.get(target);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Same contract as readField: access, argument and precondition failures all leave unchanged
     * through sneakyThrow.
     */
    public static void writeField(Field field, Object target, Object value) {
        try {
            Preconditions.checkNotNull(field, "The field must not be null");
            if (!field.isAccessible()) {

                field.setAccessible(true);
            }
            field.set(target, value);
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Searches from the target's runtime class, so inherited fields are found. A null result
     * cannot be told apart from a field that holds null.
     */
    public static Object readField(Object target, String fieldName) {

        target = Preconditions.checkNotNull(target, "target object must not be null");
        Field field = getField(target.getClass(), fieldName);
        Object object = null;
        if (field != null) {
            object = readField(field, target);
        }
        return object;
    }

    /**
     * A missing field is silently ignored.
     */
    public static void writeField(Object target, String fieldName, Object value) {
        target = Preconditions.checkNotNull(target, "target object must not be null");
        Field field = getField(target.getClass(), fieldName);
        if (field != null) {
            writeField(field, target, value);
        }
    }

    public static Object readStaticField(Field field) {
        field = Preconditions.checkNotNull(field, "The field must not be null");
        return readField(field, (Object) null);
    }

    public static Object readStaticField(Class<?> cls, String fieldName) {
        Field field = getField(cls, fieldName);
        Object object = null;
        if (field != null) {
            object = readStaticField(field);
        }
        return object;
    }

    public static void writeStaticField(Field field, Object value) {
        field = Preconditions.checkNotNull(field, "The field must not be null");
        writeField(field, (Object) null, value);
    }

    /**
     * Does nothing when no class in the chain declares the field.
     */
    public static void writeStaticField(Class<?> cls, String fieldName, Object value) {
        Field field = getField(cls, fieldName);
        if (field != null) {
            writeStaticField(field, value);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
