/*
 * Stand-in for the store SDK (billing, not available here): the outcome of a store call.
 * EXTRA_TOKEN and EXTRA_QUERY answer the extra purchase queries.
 */
package com.bytedance.pipo.game.api;

public class BillingResult {

    public enum Code {
        OK, NOT_PAID, ERROR, EXTRA_TOKEN, EXTRA_QUERY
    }

    private final Code code;
    private final String message;

    public BillingResult(Code code, String message) {
        this.code = code;
        this.message = message;
    }

    public Code getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "BillingResult{code=" + code + ", message=" + message + "}";
    }
}
