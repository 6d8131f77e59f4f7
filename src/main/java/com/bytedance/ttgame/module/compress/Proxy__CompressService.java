/*
 * Wraps a private CompressService and forwards each ICompressService call to it unchanged,
 * bracketing every call with onProxyApiEnter and onProxyApiExit on the wrapped service's monitor.
 * Each event carries the module tag, the interface and implementation names, the method name, its
 * parameter type names and its return type name. Methods without parameters pass an empty array.
 * Return values are held in a local so the exit event is reported before the value is returned.
 */
package com.bytedance.ttgame.module.compress;

import android.app.Application;

import com.bytedance.ttgame.module.compress.api.CompressConfig;
import com.bytedance.ttgame.module.compress.api.ICompressService;

import java.io.File;

public class Proxy__CompressService implements ICompressService {

    private CompressService proxy = new CompressService();

    /**
     * Returns the wrapped service itself, whose calls skip the proxy events.
     */
    public ICompressService getProxy() {
        return proxy;
    }

    @Override
    public void doSoLoad() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("quality:impl:compress", "com.bytedance.ttgame.module.compress.api.ICompressService", "com.bytedance.ttgame.module.compress.CompressService", "doSoLoad", new String[0], "void");
        this.proxy.doSoLoad();
        this.proxy.moduleApiMonitor.onProxyApiExit("quality:impl:compress", "com.bytedance.ttgame.module.compress.api.ICompressService", "com.bytedance.ttgame.module.compress.CompressService", "doSoLoad", new String[0], "void");
    }

    @Override
    public File getSoDecompressDir() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("quality:impl:compress", "com.bytedance.ttgame.module.compress.api.ICompressService", "com.bytedance.ttgame.module.compress.CompressService", "getSoDecompressDir", new String[0], "java.io.File");
        // The delegate's result is returned as is; if the delegate throws, the exit event is not
        // reported.
        File ret = this.proxy.getSoDecompressDir();
        this.proxy.moduleApiMonitor.onProxyApiExit("quality:impl:compress", "com.bytedance.ttgame.module.compress.api.ICompressService", "com.bytedance.ttgame.module.compress.CompressService", "getSoDecompressDir", new String[0], "java.io.File");
        return ret;
    }

    @Override
    public void init(Application application, CompressConfig config) {
        this.proxy.moduleApiMonitor.onProxyApiEnter("quality:impl:compress", "com.bytedance.ttgame.module.compress.api.ICompressService", "com.bytedance.ttgame.module.compress.CompressService", "init", new String[]{"android.app.Application", "com.bytedance.ttgame.module.compress.api.CompressConfig"}, "void");
        // The application and config are passed through without checks, so their handling is left
        // to CompressService.
        this.proxy.init(application, config);
        this.proxy.moduleApiMonitor.onProxyApiExit("quality:impl:compress", "com.bytedance.ttgame.module.compress.api.ICompressService", "com.bytedance.ttgame.module.compress.CompressService", "init", new String[]{"android.app.Application", "com.bytedance.ttgame.module.compress.api.CompressConfig"}, "void");
    }

    @Override
    public boolean isSoDecoded() {
        this.proxy.moduleApiMonitor.onProxyApiEnter("quality:impl:compress", "com.bytedance.ttgame.module.compress.api.ICompressService", "com.bytedance.ttgame.module.compress.CompressService", "isSoDecoded", new String[0], "boolean");
        // As with getSoDecompressDir, the result is captured first so the exit event precedes the
        // return.
        boolean ret = this.proxy.isSoDecoded();
        this.proxy.moduleApiMonitor.onProxyApiExit("quality:impl:compress", "com.bytedance.ttgame.module.compress.api.ICompressService", "com.bytedance.ttgame.module.compress.CompressService", "isSoDecoded", new String[0], "boolean");
        return ret;
    }

}
