/*
 * Static guard checks that throw an unchecked exception carrying the given message when the
 * condition fails, and otherwise return quietly.
 */
package com.bytedance.platform.godzilla.utils;

/**
 * Preconditions: each check throws with the message when it fails.
 */
public class Preconditions {

    /**
     * Returns the value so the check can sit inline in an assignment.
     */
    public static <T> T checkNotNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    public static void checkTrue(boolean condition, String message) {
        if (!condition) {
            throw new IllegalStateException(message);
        }
    }

    public static void checkArgument(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
