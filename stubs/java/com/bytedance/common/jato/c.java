/*
 * Stand-in for the listener of the vendor's "jato" library (not available here), under the name
 * that the code calls: it receives the library's debug and error reports.
 */
package com.bytedance.common.jato;

public interface c {

    void onDebugInfo(String info);

    void onErrorInfo(String info, Throwable throwable);
}
