/*
 * The start: launches the app under Robolectric as Android does, then plays Unity's part and the
 * device user's, one line of standard input each (see README.md for the line format). Everything
 * that reaches UnityPlayer.UnitySendMessage is printed, then the call's return value.
 */
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.SystemClock;
import android.view.View;
import android.widget.Button;

import androidx.work.ListenableWorker;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.bytedance.ttgame.core.applog.Proxy__ApplogService;
import com.bytedance.ttgame.library.module_manager.ModuleManager;
import com.bytedance.ttgame.module.share.api.IShareService;
import com.bytedance.ttgame.sdk.module.account.api.LoginStatusEvent;
import com.bytedance.ttgame.sdk.module.account.api.TTUserInfoResult;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.unity3d.player.UnityPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class Host {

    private ActivityController<? extends Activity> controller;

    public static void main(String[] args) {
        org.junit.runner.Result result = JUnitCore.runClasses(Host.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        JsCaller.printEvents();
        EventBus.getDefault().register(new LoginStatusPrinter());
        controller = Device.launch(0);
        System.out.println("started " + controller.get().getClass().getName());
        print(null, false);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            Object result;
            boolean returns = true;
            try {
                result = execute(line);
                returns = result != VOID;
            } catch (InvocationTargetException e) {
                result = "! " + e.getCause();
            } catch (Exception e) {
                result = "! " + e;
            }
            Device.settle();
            print(result, returns);
        }
    }

    static final Object VOID = new Object();

    /** Prints each change of the user's sign-in state that the SDK posts. */
    public static final class LoginStatusPrinter {
        @Subscribe
        public void onLoginStatus(LoginStatusEvent event) throws Exception {
            TTUserInfoResult result = event.getResult();
            JSONObject params = new JSONObject().put("op", result.getOperationType()).put("type", event.getType());
            if (result.getGsdkError() != null) {
                params.put("code", result.getGsdkError().getCode()).put("message", result.getGsdkError().getMessage());
            }
            if (result.getData() != null) {
                params.put("bindType", result.getData().getBindType()).put("bindStatus", result.getData().getBindStatus());
            }
            System.out.println("event login_status " + params);
        }
    }

    /** The objects that the console got, first the latest: calls on their types go to them. */
    static final List<Object> got = new ArrayList<>();

    private AlertDialog shownDialog;
    private int shownNotifications;
    private int shownToasts;
    private final java.util.Set<String> followedLogs = new java.util.HashSet<>();
    private int shownLogs;

    /**
     * Also prints each analytics event, the log lines of the followed tags, and what the device
     * shows: each activity that the app started, each notification, the calendar's changes and a
     * new dialog.
     */
    private void print(Object result, boolean returns) throws Exception {
        for (String message; (message = UnityPlayer.sent.poll()) != null; ) {
            System.out.println(message);
        }
        for (String event; (event = Proxy__ApplogService.sent.poll()) != null; ) {
            System.out.println("event " + event);
        }
        Device.openStarted().forEach(System.out::println);
        for (String message; (message = UnityPlayer.sent.poll()) != null; ) {
            System.out.println(message);
        }
        List<Notification> posted = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class))
                .getAllNotifications();
        for (Notification notification : posted.subList(Math.min(shownNotifications, posted.size()), posted.size())) {
            System.out.println("notification " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                    + ": " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        shownNotifications = posted.size();
        for (String change; (change = DeviceCalendarProvider.shown.poll()) != null; ) {
            System.out.println(change);
        }
        for (String file; (file = DeviceMediaProvider.shown.poll()) != null; ) {
            System.out.println(file);
        }
        if (ShadowToast.shownToastCount() > shownToasts) {
            shownToasts = ShadowToast.shownToastCount();
            System.out.println("toast " + ShadowToast.getTextOfLatestToast());
        }
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (ShadowLog.LogItem log : logs.subList(Math.min(shownLogs, logs.size()), logs.size())) {
            if (followedLogs.contains(log.tag)) {
                System.out.println("log " + log.tag + ": " + log.msg);
            }
        }
        shownLogs = logs.size();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog != shownDialog && dialog.isShowing()) {
            shownDialog = dialog;
            List<String> buttons = new ArrayList<>();
            for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
                if (dialog.getButton(which).getVisibility() == View.VISIBLE) {
                    buttons.add(dialog.getButton(which).getText().toString());
                }
            }
            CharSequence[] items = items(dialog);
            System.out.println("dialog \"" + shadowOf(dialog).getTitle() + "\" " + (items == null ? "" : Arrays.toString(items) + " ") + buttons);
        }
        if (result instanceof String && ((String) result).startsWith("! ")) {
            System.out.println(result);
        } else if (returns) {
            System.out.println("=> " + show(result));
        }
    }

    private static String show(Object value) throws Exception {
        if (value instanceof InputStream) {
            try (InputStream in = (InputStream) value) {
                return "<" + in.readAllBytes().length + " bytes>";
            }
        }
        boolean plain = value == null || value instanceof String || value instanceof Map || value.getClass().isAnonymousClass()
                || (value.getClass().getMethod("toString").getDeclaringClass() != Object.class && !(value instanceof java.util.Collection));
        // An object without its own text, or a list, shows as JSON.
        return plain ? String.valueOf(value) : json(value);
    }

    /** The object as JSON, or its class when it has no JSON form. */
    private static String json(Object value) {
        try {
            return new GsonBuilder().disableHtmlEscaping().create().toJson(value);
        } catch (com.google.gson.JsonIOException e) {
            return value.getClass().getName();
        }
    }

    private Object execute(String line) throws Exception {
        List<String> words = tokens(line);
        String verb = words.remove(0);
        Activity activity = controller.get();
        Context app = RuntimeEnvironment.getApplication();
        switch (verb) {
            case "pause": controller.pause(); return VOID;
            case "resume": controller.resume(); return VOID;
            case "stop": controller.stop(); return VOID;
            case "restart": controller.restart(); return VOID;
            case "destroy": controller.destroy(); return VOID;
            case "newintent":
                controller.newIntent(withExtras(new Intent(Intent.ACTION_MAIN), words, 0));
                return VOID;
            case "result":
                Intent data = withExtras(new Intent(), words, 2);
                shadowOf(activity).callOnActivityResult(Integer.parseInt(words.get(0)), Integer.parseInt(words.get(1)), data);
                AccountCaller.forward(Integer.parseInt(words.get(0)), Integer.parseInt(words.get(1)), data);
                // The share SDK's answer, as the page that shared hands it on.
                IShareService share = ModuleManager.INSTANCE.getService(IShareService.class);
                if (share != null) {
                    share.handleShareResultOnActivityResult(Integer.parseInt(words.get(0)), Integer.parseInt(words.get(1)), data);
                }
                return VOID;
            case "platform": AccountCaller.platform(app, words); return VOID;
            case "authorize": return AccountCaller.authorize(activity, words);
            case "permission":
                Intent request = Device.permissionRequests.poll();
                if (request == null) {
                    // With no dialog pending, the answer goes straight to the activity and the
                    // app's permission state stays as it was, unlike a device, where granting in
                    // the dialog also grants the permission; 0 and -1 are PackageManager's granted
                    // and denied values.
                    activity.onRequestPermissionsResult(Integer.parseInt(words.get(0)), new String[]{words.get(1)},
                            new int[]{"granted".equals(words.get(2)) ? 0 : -1});
                    return VOID;
                }
                // The permission dialog's answer: the named permissions take it, the others keep theirs.
                List<String> answered = words.subList(1, words.size() - 1);
                boolean granted = "granted".equals(words.get(words.size() - 1));
                String[] asked = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
                int[] results = new int[asked.length];
                for (int i = 0; i < asked.length; i++) {
                    results[i] = answered.contains(asked[i]) ? (granted ? 0 : -1) : activity.checkSelfPermission(asked[i]);
                }
                if (granted) {
                    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(answered.toArray(new String[0]));
                }
                shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked)
                        .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
                return VOID;
            case "config":
                Configuration config = new Configuration(activity.getResources().getConfiguration());
                config.screenWidthDp = Integer.parseInt(words.get(0));
                config.screenHeightDp = Integer.parseInt(words.get(1));
                config.orientation = config.screenWidthDp > config.screenHeightDp
                        ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
                controller.configurationChange(config);
                return VOID;
            case "grant": shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(words.toArray(new String[0])); return VOID;
            case "revoke": shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(words.toArray(new String[0])); return VOID;
            case "wait": Device.waitFor(Long.parseLong(words.get(0))); return VOID;
            case "dialog": press(words.get(0)); return VOID;
            case "back": Device.back(); return VOID;
            case "clipboard":
                app.getSystemService(android.content.ClipboardManager.class)
                        .setPrimaryClip(android.content.ClipData.newPlainText("text", String.join(" ", words)));
                return VOID;
            case "work": return work(app, words.get(0));
            case "new":
                Class<?> type = findClass(words.remove(0));
                for (java.lang.reflect.Constructor<?> constructor : type.getConstructors()) {
                    Object[] values = convert(constructor.getParameterTypes(), constructor.getGenericParameterTypes(), words, activity, app);
                    if (values != null) {
                        got.add(0, constructor.newInstance(values));
                        return VOID;
                    }
                }
                throw new NoSuchMethodException(type.getName() + " taking " + words.size() + " arguments");
            case "logs": followedLogs.addAll(words); return VOID;
            case "prefs":
                if (words.size() == 1) {
                    return new java.util.TreeMap<>(app.getSharedPreferences(words.get(0), Context.MODE_PRIVATE).getAll());
                }
                app.getSharedPreferences(words.get(0), Context.MODE_PRIVATE).edit().putString(words.get(1), words.get(2)).commit();
                return VOID;
            case "file":
                Path file = app.getFilesDir().toPath().resolve(words.remove(0));
                if (words.isEmpty()) {
                    try (Stream<Path> names = Files.isDirectory(file) ? Files.list(file) : Stream.empty()) {
                        return Files.isDirectory(file) ? names.map(name -> name.getFileName().toString()).sorted().collect(java.util.stream.Collectors.toList())
                                : Files.exists(file) ? Files.readAllLines(file) : "no file";
                    }
                }
                Files.write(file, words);
                return VOID;
            case "libraries": NativeCaller.libraries(words); return VOID;
            case "play": NativeCaller.play(Path.of(words.get(0))); return VOID;
            case "zoin": NativeCaller.zoin(app, words); return VOID;
            case "js": JsCaller.call(words.remove(0), words); return VOID;
            case "alarms": alarms(app); return VOID;
            case "broadcast":
                Intent broadcast = new Intent().setClassName(app, findClass(words.get(0)).getName());
                for (String pair : words.subList(1, words.size())) {
                    String key = pair.substring(0, pair.indexOf('=')), value = pair.substring(pair.indexOf('=') + 1);
                    if (value.startsWith("now") || value.startsWith("elapsed") || value.endsWith("L")) {
                        broadcast.putExtra(key, (long) value(long.class, long.class, value.replaceAll("L$", "")));
                    } else if (value.matches("-?\\d+")) {
                        broadcast.putExtra(key, Integer.parseInt(value));
                    } else {
                        broadcast.putExtra(key, value);
                    }
                }
                app.sendBroadcast(broadcast);
                return VOID;
            default: return call(verb, words, activity, app);
        }
    }

    /** The dialog's list items, or null for a dialog without a list (such as one with a message). */
    private static CharSequence[] items(AlertDialog dialog) {
        return dialog.getListView() == null ? null : shadowOf(dialog).getItems();
    }

    /**
     * The device user presses the dialog's button with that text.
     */
    private void press(String text) {
        CharSequence[] items = shownDialog == null ? null : items(shownDialog);
        for (int item = 0; items != null && item < items.length; item++) {
            if (shownDialog.isShowing() && text.equals(items[item].toString())) {
                shadowOf(shownDialog).clickOnItem(item);
                return;
            }
        }
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL}) {
            Button button = shownDialog == null ? null : shownDialog.getButton(which);
            if (button != null && shownDialog.isShowing() && text.equals(button.getText().toString())) {
                button.performClick();
                return;
            }
        }
        throw new IllegalStateException("no shown dialog has the button " + text);
    }

    /**
     * The device's clock: the alarms that are due fire, and those left are listed with the time
     * until they are due.
     */
    private static void alarms(Context app) {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // Alarms fire only when this command runs and their time has passed, not by themselves
            // as on a device; one on the elapsed clock is compared with
            // SystemClock.elapsedRealtime and the others with wall-clock time.
            if (alarm.triggerAtTime <= now(alarm.type)) {
                System.out.println("fired " + describe(alarm));
                alarms.fireAlarm(alarm);
                Device.settle();
            }
        }
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            System.out.println("alarm " + describe(alarm) + " due in " + (alarm.triggerAtTime - now(alarm.type)) + " ms");
        }
    }

    private static boolean elapsed(int type) {
        return type == AlarmManager.ELAPSED_REALTIME || type == AlarmManager.ELAPSED_REALTIME_WAKEUP;
    }

    private static long now(int type) {
        return elapsed(type) ? SystemClock.elapsedRealtime() : System.currentTimeMillis();
    }

    private static String describe(ShadowAlarmManager.ScheduledAlarm alarm) {
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        return intent.getStringExtra("id") + " (request code " + intent.getIntExtra("request_code", 0) + ", "
                + (elapsed(alarm.type) ? "elapsed" : "wall") + " clock)";
    }

    /**
     * Enqueues a worker as a caller of WorkManager does and waits for its end state.
     */
    private static Object work(Context app, String name) throws Exception {
        OneTimeWorkRequest request = OneTimeWorkRequest.from(findClass(name).asSubclass(ListenableWorker.class));
        WorkManager.getInstance(app).enqueue(request);
        for (int i = 0; i < 1000; i++) {
            Device.settle();
            WorkInfo info = WorkManager.getInstance(app).getWorkInfoById(request.getId()).get();
            if (info != null && info.getState().isFinished()) {
                return name + " " + info.getState();
            }
            Thread.sleep(10);
        }
        return name + " not finished";
    }

    private static Intent withExtras(Intent intent, List<String> words, int at) throws Exception {
        if (words.size() > at) {
            JSONObject extras = new JSONObject(words.get(at));
            for (Iterator<String> keys = extras.keys(); keys.hasNext(); ) {
                String key = keys.next();
                intent.putExtra(key, extras.getString(key));
            }
        }
        return intent;
    }

    /**
     * "Class.method args": a static method, else the method on the current activity, an object
     * that the console got, a getInstance() singleton, a service from ModuleManager, or a new
     * instance.
     */
    private static Object call(String target, List<String> args, Activity activity, Context app) throws Exception {
        int dot = target.lastIndexOf('.');
        Class<?> type = findClass(target.substring(0, dot));
        String name = target.substring(dot + 1);
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name)) {
                continue;
            }
            Object[] values = convert(method.getParameterTypes(), method.getGenericParameterTypes(), args, activity, app);
            if (values == null) {
                continue;
            }
            Object self = Modifier.isStatic(method.getModifiers()) ? null : instance(type, activity);
            Object result = method.invoke(self, values);
            if (result != null && method.getReturnType().isInterface() && !method.getReturnType().getName().startsWith("java.")) {
                // An interface that a call returns (such as a hook) takes the calls on its type.
                got.add(0, result);
            }
            return method.getReturnType() == void.class ? VOID : result;
        }
        throw new NoSuchMethodException(target + " taking " + args.size() + " arguments");
    }

    private static Object instance(Class<?> type, Activity activity) throws Exception {
        if (type.isInstance(activity)) {
            return activity;
        }
        for (Object object : got) {
            if (type.isInstance(object)) {
                return object;
            }
        }
        if (type.isInterface()) {
            return ModuleManager.INSTANCE.getService(type);
        }
        for (String singleton : new String[]{"getInstance", "inst", "newInstance"}) {
            try {
                return type.getMethod(singleton).invoke(null);
            } catch (NoSuchMethodException e) {
                // try the next name
            }
        }
        return type.getDeclaredConstructor().newInstance();
    }

    /**
     * An Activity parameter takes the current activity, a Context the application, and an
     * interface other than Java's (such as List or Map) a proxy that prints each call, or answers from a JSON object of its
     * method names; the others take the arguments in order. Null when they do not fit.
     */
    private static Object[] convert(Class<?>[] types, java.lang.reflect.Type[] generic, List<String> args, Activity activity, Context app) {
        Object[] values = new Object[types.length];
        Class<?> module;
        int next = 0;
        try {
            for (int i = 0; i < types.length; i++) {
                Class<?> type = types[i];
                if (Activity.class.isAssignableFrom(type)) {
                    values[i] = activity;
                } else if (type.isInstance(app)) {
                    values[i] = app;
                } else if (app.getSystemService(type) != null) {
                    values[i] = app.getSystemService(type);
                } else if (type == com.bytedance.ttgame.framework.gumiho.bridge.BridgeHost.class) {
                    values[i] = new ConsoleBridgeHost(activity);
                } else if ((module = implementation(type, next < args.size() ? args.get(next) : "")) != null) {
                    // An argument that names a class of the interface gives a new object of it (a module).
                    next++;
                    values[i] = module.getDeclaredConstructor().newInstance();
                } else if (type.isInterface() && !type.getName().startsWith("java.")) {
                    // An argument that names the interface picks this overload.
                    if (next < args.size() && args.get(next).equals(type.getSimpleName())) {
                        next++;
                    }
                    values[i] = next < args.size() && answers(type, args.get(next)) ? newPrinter(type, new JSONObject(args.get(next++)))
                            : printer(type);
                } else if (next < args.size()) {
                    values[i] = value(type, generic[i], args.get(next++));
                } else {
                    return null;
                }
            }
        } catch (Exception e) {
            return null;
        }
        return next == args.size() ? values : null;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object value(Class<?> type, java.lang.reflect.Type generic, String arg) throws Exception {
        if (arg.equals("null")) return null;
        if (type == String.class) return arg;
        if (type == int.class || type == Integer.class) return Integer.parseInt(arg);
        if (type == long.class || type == Long.class) {
            // "now+60000" is a wall-clock time and "elapsed+60000" one on the elapsed-since-boot clock.
            java.util.regex.Matcher time = java.util.regex.Pattern.compile("(now|elapsed)([+-]\\d+)?").matcher(arg);
            if (time.matches()) {
                return (time.group(1).equals("now") ? System.currentTimeMillis() : SystemClock.elapsedRealtime())
                        + (time.group(2) == null ? 0 : Long.parseLong(time.group(2)));
            }
            return Long.parseLong(arg);
        }
        if (type == double.class || type == Double.class) return Double.parseDouble(arg);
        if (type == boolean.class || type == Boolean.class) return Boolean.parseBoolean(arg);
        if (type == JSONObject.class) return new JSONObject(arg);
        if (type == Class.class) return findClass(arg);
        if (type == android.os.Bundle.class) return bundle(new JSONObject(arg));
        if (Modifier.isAbstract(type.getModifiers()) && !type.isInterface()) {
            // An abstract class's parameter takes a new object of the subclass that the argument names.
            return findClass(arg).asSubclass(type).getDeclaredConstructor().newInstance();
        }
        if (type.isEnum()) return Enum.valueOf((Class<Enum>) type, arg);
        if (type.isPrimitive() || Number.class.isAssignableFrom(type)) {
            throw new IllegalArgumentException("cannot make a " + type.getName() + " of " + arg);
        }
        return new Gson().fromJson(arg, generic);
    }

    /** A Bundle of the JSON object: strings, numbers as int or double, booleans, objects as Bundles. */
    private static android.os.Bundle bundle(JSONObject json) throws org.json.JSONException {
        android.os.Bundle bundle = new android.os.Bundle();
        for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
            String key = keys.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                bundle.putBundle(key, bundle((JSONObject) value));
            } else if (value instanceof Integer) {
                bundle.putInt(key, (Integer) value);
            } else if (value instanceof Number) {
                bundle.putDouble(key, ((Number) value).doubleValue());
            } else if (value instanceof Boolean) {
                bundle.putBoolean(key, (Boolean) value);
            } else {
                bundle.putString(key, String.valueOf(value));
            }
        }
        return bundle;
    }

    /** Whether the argument is a JSON object whose keys are all methods of the interface. */
    private static boolean answers(Class<?> type, String arg) throws org.json.JSONException {
        if (!arg.startsWith("{")) {
            return false;
        }
        java.util.Set<String> names = new java.util.HashSet<>();
        for (Method method : type.getMethods()) {
            names.add(method.getName());
        }
        for (Iterator<String> keys = new JSONObject(arg).keys(); keys.hasNext(); ) {
            if (!names.contains(keys.next())) {
                return false;
            }
        }
        return true;
    }

    private static final Map<Class<?>, Object> printers = new java.util.HashMap<>();

    /**
     * A listener as Unity's AndroidJavaProxy would be, one for each interface: each call prints as
     * "<Interface>.<method> <args>" (a byte array as its length), and answers null, false or 0.
     */
    static Object printer(Class<?> type) {
        return printers.computeIfAbsent(type, key -> newPrinter(key, null));
    }

    /**
     * With answers, a call whose method the JSON names answers its value (and one returning a
     * Context the application) without printing.
     */
    private static Object newPrinter(Class<?> type, JSONObject answers) {
        return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.getName().equals("equals") ? proxy == args[0]
                        : method.getName().equals("hashCode") ? System.identityHashCode(proxy) : type.getSimpleName();
            }
            if (answers != null && method.getReturnType().isInstance(RuntimeEnvironment.getApplication())) {
                return RuntimeEnvironment.getApplication();
            }
            if (answers != null && answers.has(method.getName()) && method.getReturnType() != void.class) {
                Object answer = answers.get(method.getName());
                return new Gson().fromJson(answer instanceof String ? JSONObject.quote((String) answer) : answer.toString(),
                        method.getGenericReturnType());
            }
            List<String> shown = new ArrayList<>();
            for (Object arg : args == null ? new Object[0] : args) {
                boolean plain = arg == null || arg.getClass().isAnonymousClass() || arg.getClass().getMethod("toString").getDeclaringClass() != Object.class;
                shown.add(arg instanceof byte[] ? "<" + ((byte[]) arg).length + " bytes>"
                        : plain ? String.valueOf(arg) : json(arg));
            }
            System.out.println(type.getSimpleName() + "." + method.getName() + " " + String.join(", ", shown));
            Class<?> returns = method.getReturnType();
            return returns == boolean.class ? false : returns.isPrimitive() && returns != void.class ? 0 : null;
        });
    }

    /**
     * The class that the argument names when the parameter is an interface and the class is one
     * of it, else null.
     */
    private static Class<?> implementation(Class<?> type, String name) {
        if (!type.isInterface() || !name.matches("[A-Z]\\w*") || name.equals(type.getSimpleName())) {
            return null;
        }
        try {
            Class<?> named = findClass(name);
            return type.isAssignableFrom(named) && !named.isInterface() ? named : null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A full class name, or the simple name of a class in the build's class folders.
     */
    static Class<?> findClass(String name) throws Exception {
        ClassLoader loader = Host.class.getClassLoader();
        if (name.contains(".")) {
            return Class.forName(name, true, loader);
        }
        List<String> found = new ArrayList<>();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
            Path root = Path.of(entry);
            if (!Files.isDirectory(root)) {
                continue;
            }
            try (Stream<Path> files = Files.walk(root)) {
                files.filter(file -> file.getFileName().toString().equals(name + ".class")
                                || file.getFileName().toString().endsWith("$" + name + ".class"))
                        .forEach(file -> found.add(root.relativize(file).toString()
                                .replace(File.separatorChar, '.').replaceAll("\\.class$", "")));
            }
        }
        if (found.size() != 1) {
            throw new ClassNotFoundException(name + (found.isEmpty() ? "" : ", which is one of " + found));
        }
        return Class.forName(found.get(0), true, loader);
    }

    /**
     * Words split at spaces; a JSON object or array, or a quoted string, is one word.
     */
    static List<String> tokens(String line) throws org.json.JSONException {
        List<String> words = new ArrayList<>();
        for (int i = 0; i < line.length(); ) {
            char c = line.charAt(i);
            if (c == ' ') {
                i++;
                continue;
            }
            int end = i;
            if (c == '{' || c == '[' || c == '"') {
                int depth = 0;
                boolean quoted = false;
                do {
                    char d = line.charAt(end++);
                    if (quoted) {
                        if (d == '\\') end++;
                        else if (d == '"') quoted = false;
                    } else if (d == '"') {
                        quoted = true;
                    } else if (d == '{' || d == '[') {
                        depth++;
                    } else if (d == '}' || d == ']') {
                        depth--;
                    }
                } while (end < line.length() && (quoted || depth > 0));
            } else {
                while (end < line.length() && line.charAt(end) != ' ') end++;
            }
            String word = line.substring(i, end);
            words.add(c == '"' ? new JSONArray("[" + word + "]").getString(0) : word);
            i = end;
        }
        return words;
    }
}
