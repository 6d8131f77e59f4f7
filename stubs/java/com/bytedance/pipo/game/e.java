/*
 * Stand-in for the store SDK (billing, not available here): the factory that the app gives it for the
 * server APIs that it calls.
 */
package com.bytedance.pipo.game;

public interface e {

    <T> T a(String host, Class<T> api);
}
