package com.bytedance.zoin.dex;

import com.bytedance.zoin.ZoinLogger;
import com.bytedance.zoin.utils.ReflectUtils;

import java.util.List;

/**
 * Adds a module's dex files to a class loader. From Android 7 (API 24) Android's dex class loaders
 * take another path through their addDexPath; no other class loader or release has it, and there
 * the install fails.
 */
class DexInstallerFactory {

    interface Installer {
        void install(ClassLoader classLoader, List<DexHolder> holders, DexModule module);
    }

    static Installer create(int sdkInt) {
        return (classLoader, holders, module) -> {
            if (sdkInt < 24) {
                throw new UnsupportedOperationException("no dex path can be added on API " + sdkInt);
            }
            for (DexHolder holder : holders) {
                try {
                    ReflectUtils.findMethod(classLoader.getClass(), "addDexPath", String.class).invoke(classLoader, holder.file.getPath());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot install " + holder, e);
                }
                ZoinLogger.get().logInfo(module.moduleName + " installed " + holder);
            }
        };
    }
}
