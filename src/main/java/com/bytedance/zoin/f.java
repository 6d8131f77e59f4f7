package com.bytedance.zoin;

import android.app.Application;
import android.os.SystemClock;

import com.bytedance.zoin.config.ZoinConfig;
import com.bytedance.zoin.model.AbstractModule;
import com.bytedance.zoin.model.AbstractModuleInfo;
import com.bytedance.zoin.model.DexModuleInfo;
import com.bytedance.zoin.model.LibModuleInfo;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * zoin's module manager. A module's build info is the app's asset
 * "zoin/&lt;module&gt;/build_info.json"; a module is registered once it took its info and
 * initialized, then loaded by name.
 */
public class f {

    private static final f INSTANCE = new f();

    private final Map<String, AbstractModule> modules = new ConcurrentHashMap<>();

    public static f a() {
        return INSTANCE;
    }

    public void a(Application application, k reporter) {
        ZoinConfig.init(application, application.getClassLoader());
        ZoinLogger.install(reporter);
    }

    /**
     * Throws a RuntimeException when the module has no build info or none that fits this device.
     */
    public void a(AbstractModule module) {
        module.setModuleInfo(buildInfo(module));
        module.init();
        modules.put(module.moduleName, module);
    }

    private static AbstractModuleInfo buildInfo(AbstractModule module) {
        String path = "zoin/" + module.moduleName + "/build_info.json";
        try (Reader in = new InputStreamReader(ZoinConfig.getContext().getAssets().open(path), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(in, module.moduleType == 1 ? DexModuleInfo.class : LibModuleInfo.class);
        } catch (IOException e) {
            throw new RuntimeException("no build info " + path, e);
        }
    }

    /**
     * Decodes the module, then installs it, and reports the result with the module's records.
     */
    public void a(String name, boolean force) {
        AbstractModule module = modules.get(name);
        if (module == null) {
            ZoinLogger.get().logWarning(name + " is not registered");
            return;
        }
        long start = SystemClock.uptimeMillis();
        LoadResult result = module.decode(force);
        if (result.code == 0) {
            result = module.install();
        }
        Map<String, Object> params = new HashMap<>(module.recordMap);
        params.put("duration", SystemClock.uptimeMillis() - start);
        if (ZoinLogger.get() instanceof k) {
            ((k) ZoinLogger.get()).a(result.code, params, result.throwable == null ? null : String.valueOf(result.throwable));
        }
    }

    public AbstractModule a(String name) {
        return modules.get(name);
    }
}
