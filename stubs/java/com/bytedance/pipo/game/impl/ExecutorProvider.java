/*
 * Stand-in for the store SDK (billing, not available here): where answers run that arrive off the main
 * thread.
 */
package com.bytedance.pipo.game.impl;

import java.util.concurrent.Executor;

public interface ExecutorProvider {

    Executor callbackExecutor();
}
