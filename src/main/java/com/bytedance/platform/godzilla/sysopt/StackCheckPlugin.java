/*
 * Plugin that drives StackLeakChecker. The constructor captures a context, the sampling settings,
 * keywords and a listener. Start registers the listener, sets the sample count and interval, then
 * enables checking with the context and keywords; stop disables checking. Unlike its siblings it
 * does not override init.
 */
package com.bytedance.platform.godzilla.sysopt;

import android.content.Context;

import com.bytedance.platform.godzilla.plugin.BasePlugin;
import com.bytedance.sysoptimizer.StackLeakChecker;

public class StackCheckPlugin extends BasePlugin {
    private Context context;
    /**
     * The defaults of 10 samples and 10_000_000 ns (10 ms) are always overwritten by the
     * constructor.
     */
    private int sampleCount = 10;
    private long intervalNanos = 10_000_000L;
    private String[] keywords;
    private StackLeakChecker.StackLeakListener listener;

    public StackCheckPlugin(Context context, int sampleCount, long interval, String[] keywords, StackLeakChecker.StackLeakListener listener) {
        this.context = context;
        this.sampleCount = sampleCount;
        this.intervalNanos = interval;
        this.keywords = keywords;
        this.listener = listener;
    }

    @Override
    public String getName() {
        return "StackCheckPlugin";
    }

    @Override
    public void start() {
        super.start();
        StackLeakChecker.registerStackLeakListener(listener);
        StackLeakChecker.setInterval(sampleCount, intervalNanos);
        StackLeakChecker.enableChecker(context, keywords);
    }

    @Override
    public void stop() {
        super.stop();
        StackLeakChecker.disableChecker();
    }
}
