package com.bytedance.zoin;

/**
 * The result of a module step: code 0 for success, else the failure's code and cause.
 */
public class LoadResult {

    public final int code;
    public final Throwable throwable;

    private LoadResult(int code, Throwable throwable) {
        this.code = code;
        this.throwable = throwable;
    }

    public static LoadResult obtainSuccess() {
        return new LoadResult(0, null);
    }

    public static LoadResult obtainFail(int code, Throwable throwable) {
        return new LoadResult(code, throwable);
    }
}
