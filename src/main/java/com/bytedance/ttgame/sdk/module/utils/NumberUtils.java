package com.bytedance.ttgame.sdk.module.utils;

/**
 * Numbers from text.
 */
public class NumberUtils {

    /**
     * The whole number that the text gives, also when it is written as a fraction with nothing
     * after the point ("10.0", as numbers come from JavaScript); else the default.
     */
    public static int getInteger(String text, int defaultValue) {
        try {
            return new java.math.BigDecimal(text.trim()).intValueExact();
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }
}
