/*
 * The console's JavaScript: "js <Module>.<method> <JSON args>" calls the @ReactMethod of that JS
 * name on the newest live React instance, on the main thread, its parameters filled in order
 * (JSON objects as ReadableMap); Callback and Promise parameters print what they get, with their
 * position. What pages emit prints as "emit <event> <data>".
 */
package console;

import com.bytedance.react.framework.core.BRNLayoutInit;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

final class JsCaller {

    private JsCaller() {
    }

    /** Pages' events print from the start. */
    static void printEvents() {
        ReactContext.deviceEventSink = (event, data) -> System.out.println("emit " + event + " " + data);
    }

    static void call(String target, List<String> args) throws Exception {
        List<ReactInstanceManager> live = BRNLayoutInit.LIVE;
        if (live.isEmpty()) {
            throw new IllegalStateException("no React Native page is open");
        }
        String name = target.substring(0, target.lastIndexOf('.'));
        String methodName = target.substring(target.lastIndexOf('.') + 1);
        NativeModule module = live.get(live.size() - 1).getNativeModule(name);
        if (module == null) {
            throw new IllegalArgumentException("no native module " + name);
        }
        if (methodName.equals("getConstants")) {
            // What JavaScript reads as the module's constants.
            System.out.println("constants " + module.getClass().getMethod("getConstants").invoke(module));
            return;
        }
        for (Method method : module.getClass().getMethods()) {
            if (method.getName().equals(methodName) && method.isAnnotationPresent(ReactMethod.class)) {
                method.invoke(module, values(method.getParameterTypes(), args));
                return;
            }
        }
        throw new NoSuchMethodException(name + "." + methodName + " is no @ReactMethod");
    }

    private static Object[] values(Class<?>[] types, List<String> args) {
        Object[] values = new Object[types.length];
        for (int i = 0, next = 0; i < types.length; i++) {
            int position = i;
            if (types[i] == Callback.class) {
                values[i] = (Callback) result -> System.out.println("Callback " + position + " " + Arrays.deepToString(result));
            } else if (types[i] == Promise.class) {
                values[i] = new LinePromise(line -> System.out.println("Promise." + line));
            } else if (next < args.size()) {
                String arg = args.get(next++);
                values[i] = arg.equals("null") ? null : types[i] == ReadableMap.class
                        ? Arguments.makeNativeMap(new Gson().fromJson(arg, new TypeToken<Map<String, Object>>() { }.getType()))
                        : types[i] == String.class ? arg : new Gson().fromJson(arg, types[i]);
            }
        }
        return values;
    }
}
