/*
 * Turns a module's annotated public methods into BridgeMethodInfo entries in a map the caller
 * owns, then calls them by reflection. registerModule fills the map, with the module as each
 * entry's target. invoke takes an entry's method and target with decoded arguments, and passes
 * each argument through fit so that a number reaches a parameter of another numeric type.
 */
package com.bytedance.ttgame.framework.gumiho.bridge.utils;

import android.text.TextUtils;

import com.bytedance.ttgame.framework.gumiho.bridge.BridgeModule;
import com.bytedance.ttgame.framework.gumiho.bridge.annotation.BridgeMethod;
import com.bytedance.ttgame.framework.gumiho.bridge.annotation.BridgeParam;
import com.bytedance.ttgame.framework.gumiho.bridge.annotation.ContextParam;
import com.bytedance.ttgame.framework.gumiho.bridge.model.BridgeMethodInfo;
import com.bytedance.ttgame.framework.gumiho.bridge.model.BridgeParamInfo;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads a module's bridge methods and calls them.
 */
public class BridgeUtils {

    /**
     * Puts each @BridgeMethod method of the module under its name (the annotation's, else the
     * method's own), with one parameter info per parameter in order; the key is the parameter's
     * @BridgeParam or @ContextParam value.
     */
    public static void registerModule(BridgeModule module, Map<String, BridgeMethodInfo> infos) {
        // getMethods gives public methods only, inherited ones included, in no set order, so a
        // non-public annotated method is never registered.
        for (Method method : module.getClass().getMethods()) {
            BridgeMethod bridgeMethod = method.getAnnotation(BridgeMethod.class);
            if (bridgeMethod == null) {
                continue;
            }
            List<BridgeParamInfo> params = new ArrayList<>();
            Class<?>[] types = method.getParameterTypes();
            Annotation[][] annotations = method.getParameterAnnotations();
            for (int i = 0; i < types.length; i++) {
                BridgeParamInfo param = new BridgeParamInfo();
                // A parameter with neither annotation keeps no key; with both, the one listed
                // later sets it.
                for (Annotation annotation : annotations[i]) {
                    if (annotation instanceof BridgeParam) {
                        param.setKey(((BridgeParam) annotation).value());
                    } else if (annotation instanceof ContextParam) {
                        param.setKey(((ContextParam) annotation).value());
                    }
                }
                param.setJavaType(types[i]);
                param.setTypeName(types[i].getSimpleName());
                // The generic name keeps type arguments, e.g. java.util.List<java.lang.String>,
                // while the simple name above is just List.
                param.setGenericType(method.getGenericParameterTypes()[i].getTypeName());
                params.add(param);
            }
            BridgeMethodInfo info = new BridgeMethodInfo();
            info.setAsync(bridgeMethod.isAsync());
            info.setTarget(module);
            info.setMethod(method);
            info.setName(TextUtils.isEmpty(bridgeMethod.name()) ? method.getName() : bridgeMethod.name());
            info.setParams(params);
            // A second method with the same name replaces the first, and which one wins follows
            // the getMethods order.
            infos.put(info.getName(), info);
        }
    }

    /**
     * Calls the method with the arguments fitted to its parameter types (a number to the number
     * type asked for) and returns its result. A method that throws fails the call with its cause.
     */
    public static Object invoke(Method method, Object target, List<Object> args) {
        Class<?>[] types = method.getParameterTypes();
        Object[] values = new Object[types.length];
        // Arguments beyond the parameters are dropped, and parameters beyond the arguments stay
        // null. A null or mismatched value for a primitive makes Method.invoke throw
        // IllegalArgumentException, which passes out uncaught.
        for (int i = 0; i < types.length && i < args.size(); i++) {
            values[i] = fit(types[i], args.get(i));
        }
        try {
            return method.invoke(target, values);
        } catch (InvocationTargetException e) {
            // The reflection wrapper is stripped, so the cause is the method's own exception.
            throw new IllegalStateException(method.getName() + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(method.getName() + " cannot be called", e);
        }
    }

    /**
     * Narrowing goes through Number's conversions: a Double 3.7 for an int parameter becomes 3,
     * and a Long 5000000000 for an int wraps to 705032704.
     */
    private static Object fit(Class<?> type, Object value) {
        if (!(value instanceof Number)) {
            return value;
        }
        Number number = (Number) value;
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        } else if (type == long.class || type == Long.class) {
            return number.longValue();
        } else if (type == double.class || type == Double.class) {
            return number.doubleValue();
        } else if (type == float.class || type == Float.class) {
            return number.floatValue();
        } else if (type == short.class || type == Short.class) {
            return number.shortValue();
        }
        // Other types, such as byte, Number or Object, get the number unchanged.
        return value;
    }
}
