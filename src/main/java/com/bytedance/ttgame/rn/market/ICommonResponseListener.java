package com.bytedance.ttgame.rn.market;

/**
 * Generic result callback; responseCode is passed on both paths.
 */
public interface ICommonResponseListener<T> {

	/**
	 * 当 rn 有返回时, 则调用此方法
	 */
	void onSuccess(int responseCode, T data);

	/**
	 * 当 rn 返回异常时调用此方法
	 */
	void onFailed(int responseCode, Throwable e);
}
