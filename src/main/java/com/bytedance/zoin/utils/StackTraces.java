/*
 * Renders a throwable's stack trace, with its causes, as one string.
 */
package com.bytedance.zoin.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class StackTraces {

    public static String getStackTraceString(Throwable throwable) {
        StringWriter text = new StringWriter();
        throwable.printStackTrace(new PrintWriter(text));
        return text.toString();
    }
}
