/*
 * Forwards the engine's error, debug and info logs to Timber, setting the given tag before each
 * message is logged.
 */
package gsdk.impl.rn.DEFAULT;

import timber.log.Timber;

public class RnLogger implements com.bytedance.gumiho.GumihoManager.Logger {

    @Override
    public void e(String tag, String msg) {
        Timber.tag(tag).e(msg);
    }

    @Override
    public void d(String tag, String msg) {
        Timber.tag(tag).d(msg);
    }

    @Override
    public void i(String tag, String msg) {
        Timber.tag(tag).i(msg);
    }
}
