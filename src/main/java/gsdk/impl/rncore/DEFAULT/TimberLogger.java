/*
 * Sends the React framework's error, debug and info log hooks to Timber, setting the caller's tag
 * on each message.
 */
package gsdk.impl.rncore.DEFAULT;

import com.bytedance.react.framework.core.BRNManager;

import timber.log.Timber;

public class TimberLogger implements BRNManager.LoggerHelper {
    @Override
    public void e(String tag, String message) {
        Timber.tag(tag).e(message);
    }

    @Override
    public void d(String tag, String message) {
        Timber.tag(tag).d(message);
    }

    @Override
    public void i(String tag, String message) {
        Timber.tag(tag).i(message);
    }

}
