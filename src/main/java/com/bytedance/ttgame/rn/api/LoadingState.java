/*
 * Integer constants 0 to 3 for not started, loading, success and failure.
 */
package com.bytedance.ttgame.rn.api;

public class LoadingState {

	public static final int LoadingNotStart = 0;
	public static final int Loading = 1;
	public static final int LoadingSUCCESS = 2;
	public static final int LoadingFail = 3;
}
