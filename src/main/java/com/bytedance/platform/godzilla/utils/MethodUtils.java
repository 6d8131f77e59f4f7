/*
 * Reflection helpers for methods. getAccessibleMethod finds a method by class, name and parameter
 * types, first exactly and then by loose assignability, walking up superclasses and caching each
 * hit. invokeStaticMethod derives the types from its arguments and invokes the method found with
 * no receiver. Primitive and wrapper types count as interchangeable through the primitiveWrappers
 * table.
 */
package com.bytedance.platform.godzilla.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public final class MethodUtils {
    private static Map<String, Method> methodCache = new HashMap();
    private static final HashMap<Class<?>, Class<?>> primitiveWrappers = new HashMap();

    private MethodUtils() {
    }

    /**
     * Example: String.class, "valueOf", int.class gives "class java.lang.String#valueOfint#". With
     * no types it appends "class java.lang.Void", so null and an empty array share one key.
     */
    private static String methodKey(Class<?> cls, String methodName, Class... parameterTypes) {
        StringBuilder sb = new StringBuilder().append(cls.toString()).append("#").append(methodName);
        if ((parameterTypes == null) || (parameterTypes.length <= 0)) {
            sb.append(Void.class.toString());
        } else {
            for (Class clazz : parameterTypes) {
                sb.append(clazz.toString()).append("#");
            }
        }
        return sb.toString();
    }

    public static Method getAccessibleMethod(Class<?> cls, String methodName, Class... parameterTypes) {
        Preconditions.checkNotNull(cls, "The class must not be null");
        Preconditions.checkTrue(!TextUtils.isEmpty(methodName), "The method name must not be blank");
        String methodKey = methodKey(cls, methodName, parameterTypes);
        // Lookup and store are separate locked sections, so concurrent callers may resolve the
        // same method twice; the last store wins.
        synchronized (methodCache) {
            Method accessibleMethod = methodCache.get(methodKey);
            if (accessibleMethod != null) {
                if (!accessibleMethod.isAccessible()) {
                    accessibleMethod.setAccessible(true);
                }
                return accessibleMethod;
            }
        }
        Method accessibleMethod = null;
        while (cls != null) {
            try {
                // On Android P and higher, when a HiddenApiReflector instance exists, it is asked
                // first, with getDeclaredMethod as the fallback.
                if (OSUtils.isAndroidPHigher() && HiddenApiReflector.getInstance() != null) {
                    accessibleMethod = HiddenApiReflector.getInstance().getMethod(cls, methodName, parameterTypes);
                    if (accessibleMethod == null) {
                        accessibleMethod = cls.getDeclaredMethod(methodName, parameterTypes);
                    }
                } else {
                    accessibleMethod = cls.getDeclaredMethod(methodName, parameterTypes);
                }
            } catch (NoSuchMethodException e) {
            }

            // No exact match: fall back to a same-named method with assignable parameter types.
            if (accessibleMethod == null) {
                Method[] methods = cls.getDeclaredMethods();
                if (methods != null) {
                    for (Method method : methods) {
                        if ((method == null) || (!TextUtils.equals(method.getName(), methodName))) {
                            continue;
                        }
                        Class[] parameterType = method.getParameterTypes();
                        // Loose matching needs the same parameter count. A null parameterTypes
                        // array never matches here, though getDeclaredMethod above already treats
                        // null as an empty array.
                        if ((parameterTypes != null) && (parameterTypes.length == parameterType.length)) {
                            boolean assignable = true;
                            for (int i = 0; i < parameterTypes.length; i++) {
                                // Checks each supplied type against the declared one. Integer
                                // against int passes, ArrayList against List passes, String
                                // against int fails, and a null supplied type matches any
                                // non-primitive.
                                if (!isAssignableFrom(parameterTypes[i], parameterType[i])) {
                                    assignable = false;
                                }
                            }
                            if (assignable) {
                                // There is no break, so when several overloads fit, the last one
                                // in getDeclaredMethods order wins, and that order is unspecified.
                                accessibleMethod = method;
                            }
                        }
                    }
                }
            }
            if (accessibleMethod != null) {

                accessibleMethod.setAccessible(true);
                synchronized (methodCache) {
                    // Cached under the key built from the original class and the requested types,
                    // even when the method came from a superclass or a loose match.
                    methodCache.put(methodKey, accessibleMethod);
                }
                break;
            }
            cls = cls.getSuperclass();
        }
        return accessibleMethod;
    }

    static {
        primitiveWrappers.put(Boolean.TYPE, Boolean.class);
        primitiveWrappers.put(Byte.TYPE, Byte.class);
        primitiveWrappers.put(Character.TYPE, Character.class);
        primitiveWrappers.put(Short.TYPE, Short.class);
        primitiveWrappers.put(Integer.TYPE, Integer.class);
        primitiveWrappers.put(Long.TYPE, Long.class);
        primitiveWrappers.put(Double.TYPE, Double.class);
        primitiveWrappers.put(Float.TYPE, Float.class);
        primitiveWrappers.put(Void.TYPE, Void.class);
    }

    /**
     * True when a value of type can be passed where superType is declared.
     * isAssignableFrom(int.class, Number.class) boxes int to Integer and returns true.
     * isAssignableFrom(Integer.class, long.class) turns long into Long and returns false, since no
     * widening is applied. A null type stands for a null argument.
     */
    public static boolean isAssignableFrom(Class<?> type, Class<?> superType) {
        if (superType == null) {
            return false;
        }
        if (type == null) {
            return !superType.isPrimitive();
        }

        if ((type.isPrimitive()) && (!superType.isPrimitive())) {
            type = primitiveWrappers.get(type);
        }
        if ((superType.isPrimitive()) && (!type.isPrimitive())) {
            superType = primitiveWrappers.get(superType);
        }

        return superType.isAssignableFrom(type);
    }

    /**
     * Always invokes with a null receiver, so only static methods can succeed; null args and types
     * become empty arrays first.
     */
    private static Object invokeMethod(Class clazz, String methodName, Object[] args, Class<?>[] parameterTypes) {
        try {
            parameterTypes = ArrayUtils.nullToEmpty(parameterTypes);
            args = ArrayUtils.nullToEmpty(args);
            Method method = getAccessibleMethod(clazz, methodName, parameterTypes);
            if (method != null) {
                return method.invoke(null, args);
            }
        } catch (Throwable e) {
            // Access, argument and InvocationTargetException failures escape unchanged and
            // undeclared; the last one wraps the method's own exception.
            throw sneakyThrow(e);
        }
        // Null both when the method is missing and when the method found returns void or null.
        return null;
    }

    public static Object invokeStaticMethod(Class clazz, String methodName, Object... args) {
        args = ArrayUtils.nullToEmpty(args);
        // Parameter types come from ArrayUtils.toClass(args), then go through the loose
        // matching above.
        return invokeMethod(clazz, methodName, args, ArrayUtils.toClass(args));
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
