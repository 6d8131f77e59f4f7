/*
 * Registers a CompressMonitorReporter and the app with f.a() once in init, then registers and
 * loads the native module named by DEFAULT_MODULE_NAME once in doSoLoad; getSoDecompressDir and
 * isSoDecoded look that module up again by the same name. The init and loaded flags carry the
 * order: doSoLoad does nothing until init has run, and repeated calls of either do nothing. Each
 * public method is wrapped in onApiEnter and onApiExit calls on moduleApiMonitor that pass the
 * same interface, class, method and signature strings.
 */
package com.bytedance.ttgame.module.compress

import android.app.Application
import android.os.SystemClock
import android.util.Log
import com.bytedance.ttgame.module.apimonitor.ModuleApiMonitor
import com.bytedance.ttgame.module.compress.api.CompressConfig
import com.bytedance.ttgame.module.compress.api.ICompressService
import com.bytedance.zoin.f
import com.bytedance.zoin.lib.NativeLibModule
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

class CompressService : ICompressService {

    @JvmField val moduleApiMonitor = ModuleApiMonitor()

    companion object {
        const val DEFAULT_MODULE_NAME = "gsdk_zoin_compress"
        const val TAG="CompressService"

    }
    /**
     * Set by the first init call; doSoLoad checks it so no loading happens before init.
     */
    private val init = AtomicBoolean(false)
    /**
     * Set before the load is attempted, so a load that throws is not tried again by a later call.
     */
    private val loaded = AtomicBoolean(false)

    override fun init(app: Application, config: CompressConfig) {
        moduleApiMonitor.onApiEnter(
            "quality:impl:compress",
            "com.bytedance.ttgame.module.compress.api.ICompressService",
            "com.bytedance.ttgame.module.compress.CompressService",
            "init",
            arrayOf(
                "android.app.Application",
                "com.bytedance.ttgame.module.compress.api.CompressConfig"
            ),
            "void"
        )
        // compareAndSet lets only the first init build and register a reporter; configs passed to
        // later calls are ignored.
        if (init.compareAndSet(false, true)) {
            val logger = CompressMonitorReporter(config)
            logger.setPreferences(config.preferences)
            if (config.executor != null) {
                config.executor?.let {
                    logger.a(it)
                }
            }
            f.a().a(app, logger)
            Log.d(TAG,"initialized")
        }
        // Reached on repeat calls too, but skipped if the registration above throws, since nothing
        // in this method catches it.
        moduleApiMonitor.onApiExit(
            "quality:impl:compress",
            "com.bytedance.ttgame.module.compress.api.ICompressService",
            "com.bytedance.ttgame.module.compress.CompressService",
            "init",
            arrayOf(
                "android.app.Application",
                "com.bytedance.ttgame.module.compress.api.CompressConfig"
            ),
            "void"
        )
    }



    override fun doSoLoad() {
        moduleApiMonitor.onApiEnter(
            "quality:impl:compress",
            "com.bytedance.ttgame.module.compress.api.ICompressService",
            "com.bytedance.ttgame.module.compress.CompressService",
            "doSoLoad",
            arrayOf(),
            "void"
        )
        // The && short-circuits, so a call before init leaves loaded false and a call after init
        // can still load.
        if (init.get() && loaded.compareAndSet(false, true)) {
            val timeStart = SystemClock.uptimeMillis()
            val module = NativeLibModule(DEFAULT_MODULE_NAME,false)
            try {
                f.a().a(module)
                f.a().a(DEFAULT_MODULE_NAME, false)
            } catch (e: RuntimeException) {
                Log.w(TAG, "internal warning ${e.message}")
            }
            Log.d(TAG, "doLoad, $DEFAULT_MODULE_NAME,${module.getWorkDir().absoluteFile}, cost ${(SystemClock.uptimeMillis() - timeStart)}")
        }
        moduleApiMonitor.onApiExit(
            "quality:impl:compress",
            "com.bytedance.ttgame.module.compress.api.ICompressService",
            "com.bytedance.ttgame.module.compress.CompressService",
            "doSoLoad",
            arrayOf(),
            "void"
        )
    }

    override fun getSoDecompressDir(): File? {
        moduleApiMonitor.onApiEnter(
            "quality:impl:compress",
            "com.bytedance.ttgame.module.compress.api.ICompressService",
            "com.bytedance.ttgame.module.compress.CompressService",
            "getSoDecompressDir",
            arrayOf(),
            "java.io.File"
        )
        // Null when the lookup by DEFAULT_MODULE_NAME gives no module.
        val ret = f.a().a(DEFAULT_MODULE_NAME)?.getWorkDir()
        moduleApiMonitor.onApiExit(
            "quality:impl:compress",
            "com.bytedance.ttgame.module.compress.api.ICompressService",
            "com.bytedance.ttgame.module.compress.CompressService",
            "getSoDecompressDir",
            arrayOf(),
            "java.io.File"
        )
        return ret
    }

    override fun isSoDecoded(): Boolean {
        moduleApiMonitor.onApiEnter(
            "quality:impl:compress",
            "com.bytedance.ttgame.module.compress.api.ICompressService",
            "com.bytedance.ttgame.module.compress.CompressService",
            "isSoDecoded",
            arrayOf(),
            "boolean"
        )
        // A missing module counts as not decoded.
        val ret = f.a().a(DEFAULT_MODULE_NAME)?.isDecoded()?:false
        moduleApiMonitor.onApiExit(
            "quality:impl:compress",
            "com.bytedance.ttgame.module.compress.api.ICompressService",
            "com.bytedance.ttgame.module.compress.CompressService",
            "isSoDecoded",
            arrayOf(),
            "boolean"
        )
        return ret
    }

}
