/*
 * Routes error, debug and info messages to the Logger registered on GumihoManager through
 * setLogger, looking it up again on each call.
 */
package com.bytedance.gumiho;

public class GumihoLog {
    public static void e(String tag, String message) {
        GumihoManager.Logger logger = GumihoManager.newInstance().getLogger();
        // With no Logger registered the message is dropped silently, so logging before setup is a
        // no-op.
        if (logger == null) {
            return;
        }

        logger.e(tag, message);
    }

    public static void d(String tag, String message) {
        GumihoManager.Logger logger = GumihoManager.newInstance().getLogger();
        if (logger == null) {
            return;
        }

        logger.d(tag, message);
    }


    public static void i(String tag, String message) {
        GumihoManager.Logger logger = GumihoManager.newInstance().getLogger();
        if (logger == null) {
            return;
        }

        logger.i(tag, message);
    }
}
