/*
 * Routes calls by method name to reflected methods of registered modules. register stores each
 * module and hands it to BridgeUtils.registerModule along with the shared methodInfos map, which
 * both call paths then search by name. callAsync and callSync add the caller's taskId to the JSON
 * params when absent, build arguments with buildArgs and invoke through BridgeUtils. Arguments
 * come from JSON keys, with type defaults for missing keys, while host-typed parameters receive
 * the calling BridgeHost.
 */
package com.bytedance.ttgame.framework.gumiho.bridge;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bytedance.ttgame.framework.gumiho.bridge.model.BridgeMethodInfo;
import com.bytedance.ttgame.framework.gumiho.bridge.model.BridgeParamInfo;
import com.bytedance.ttgame.framework.gumiho.bridge.utils.BridgeUtils;
import com.bytedance.ttgame.framework.gumiho.bridge.utils.ConvertUtils;

import gsdk.impl.rn.DEFAULT.JsonStringParser;
import gsdk.impl.rn.DEFAULT.JsonUtil;

public class GumihoBridgeManager {
    private static final String TAG = "GumihoBridgeManager";
    private static volatile GumihoBridgeManager instance;

    private ConcurrentHashMap<String, BridgeModule> modules;
    /**
     * Method descriptions keyed by the name callers pass to callAsync and callSync; filled by
     * BridgeUtils.registerModule.
     */
    private ConcurrentHashMap<String, BridgeMethodInfo> methodInfos;

    private static List<String> numberTypes = new ArrayList<>(10);
    private static List<String> stringTypes = new ArrayList<>(1);
    private static List<String> booleanTypes = new ArrayList<>(2);

    static {
        numberTypes.add(int.class.getSimpleName());
        numberTypes.add(Integer.class.getSimpleName());
        numberTypes.add(long.class.getSimpleName());
        numberTypes.add(Long.class.getSimpleName());
        numberTypes.add(float.class.getSimpleName());
        numberTypes.add(Float.class.getSimpleName());
        numberTypes.add(short.class.getSimpleName());
        numberTypes.add(Short.class.getSimpleName());
        numberTypes.add(double.class.getSimpleName());
        numberTypes.add(Double.class.getSimpleName());

        stringTypes.add(String.class.getSimpleName());

        booleanTypes.add(boolean.class.getSimpleName());
        booleanTypes.add(Boolean.class.getSimpleName());
    }


    private GumihoBridgeManager() {
        modules = new ConcurrentHashMap<>();
        methodInfos = new ConcurrentHashMap<>();
    }

    /**
     * The volatile field lets the unlocked first read see a fully built instance, and the locked
     * second check stops two threads from each creating one.
     */
    public static GumihoBridgeManager getInstance() {
        if (instance == null) {
            synchronized (GumihoBridgeManager.class) {
                if (instance == null) {
                    instance = new GumihoBridgeManager();
                }
            }
        }

        return instance;
    }

    public void register(BridgeModule bridgeModule) {

        // Null modules, empty names and names already registered are rejected with a warning, so
        // the first module under a name wins.
        if (bridgeModule == null || TextUtils.isEmpty(bridgeModule.getName()) || modules.containsKey(bridgeModule.getName())) {
            Log.w(TAG, "bridgeModule is null or empity");
            return;
        }
        Log.d(TAG, "register" + bridgeModule.getName());
        modules.put(bridgeModule.getName(), bridgeModule);

        // Registration failures are logged, not rethrown; the module is already in modules by
        // then, so registering it again is still rejected as a duplicate.
        try {
            BridgeUtils.registerModule(bridgeModule, methodInfos);
        } catch (Exception e) {
            e.printStackTrace();
            Log.w(TAG, "register err" + e);
        }

    }

    /**
     * Matches simple type names: "int" or "Long" give Integer 0, "boolean" gives false, "String"
     * gives an empty string, and any other type, such as "List", gives null.
     */
    private Object getDefaultValue(String type) {
        if (numberTypes.contains(type)) {
            return 0;
        }

        if (booleanTypes.contains(type)) {
            return false;
        }

        if (stringTypes.contains(type)) {
            return "";
        }

        return null;
    }

    private Object convertValue(String type, String genericType, Object value) {
        // Both a missing value and one whose text is "null" in any case, such as JSONObject.NULL,
        // end as a Java null.
        if (value == null || "null".equalsIgnoreCase(value.toString())) return null;

        if ("List".equals(type)) {
            if (value instanceof JSONArray) {
                return ConvertUtils.toList(value);
            }
        } else if ("Map".equals(type)) {
            if (value instanceof JSONObject) {
                return ConvertUtils.toMap(value);
            }
        }

        return value;
    }


    private List<Object> buildArgs(JSONObject args, BridgeMethodInfo bridgeMethodInfo, BridgeHost host) {
        List<Object> params = new ArrayList<>();
        List<BridgeParamInfo> paramInfos = bridgeMethodInfo.getParams();
        for (BridgeParamInfo paramInfo : paramInfos) {
            // host parameters receive the caller itself instead of a JSON value
            if (paramInfo.getTypeName().equals(BridgeHost.class.getSimpleName()) || BridgeHost.class.isAssignableFrom(paramInfo.getJavaType())) {
                params.add(host);
            } else {
                // With no JSON object, non-host parameters are skipped rather than filled, so the
                // list can be shorter than the parameter count.
                if (args == null) {
                    continue;
                }
                Object object = args.opt(paramInfo.getKey());
                // Example: key "count" absent for a parameter typed "long" gives Integer 0, which
                // convertValue then returns unchanged.
                if (object == null) {
                    object = getDefaultValue(paramInfo.getTypeName());
                }

                object = convertValue(paramInfo.getTypeName(), paramInfo.getGenericType(), object);
                params.add(object);

            }
        }

        return params;
    }

    /**
     * Runs only methods marked async and returns what BridgeUtils.invoke returns; an unknown name
     * or a non-async method returns an empty string with no error report.
     */
    public Object callAsync(String method, String params, String taskId, BridgeHost host) {
        BridgeMethodInfo bridgeMethodInfo = methodInfos.get(method);
        if (bridgeMethodInfo == null) {
            return "";
        }
        if (bridgeMethodInfo.isAsync()) {
            JSONObject jsonObject = JsonStringParser.parseJsonObject(params);
            // A taskId already in the params wins; otherwise the passed one is added so a
            // parameter keyed "taskId" can read it.
            if (!jsonObject.has("taskId")) {
                JsonUtil.putString(jsonObject, "taskId", taskId);
            }
            return BridgeUtils.invoke(bridgeMethodInfo.getMethod(), bridgeMethodInfo.getTarget(), buildArgs(jsonObject, bridgeMethodInfo, host));
        }

        return "";
    }

    /**
     * Runs only non-async methods and drops the invoke result; unknown names and async methods are
     * reported through host.onError instead.
     */
    public void callSync(String method, String params, String taskId, BridgeHost host) {
        BridgeMethodInfo bridgeMethodInfo = methodInfos.get(method);
        if (bridgeMethodInfo == null) {
            host.onError(BridgeErrorCode.ERROR_NO_METHOD, "no such method named " + method);
        } else if (!bridgeMethodInfo.isAsync()) {
            JSONObject jsonObject = JsonStringParser.parseJsonObject(params);
            if (!jsonObject.has("taskId")) {
                JsonUtil.putString(jsonObject, "taskId", taskId);
            }
            BridgeUtils.invoke(bridgeMethodInfo.getMethod(), bridgeMethodInfo.getTarget(), buildArgs(jsonObject, bridgeMethodInfo, host));
        } else {
            host.onError(BridgeErrorCode.ERROR_NOT_ASYNC, method + " method is not async method");
        }

    }
}
