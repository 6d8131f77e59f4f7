/*
 * Stand-in for the RTC engine's native library loader hook (the engine is not available here).
 */
package com.ss.bytertc.engine.loader;

public interface RTCNativeLibraryLoader {

    boolean load(String libraryName);
}
