/*
 * Null-tolerant equality and null checks.
 */
package com.qiyukf;

public final class ObjectUtils {
    public static boolean areEqual(Object first, Object second) {
        // True for the same reference, including both null; a null first argument with a non-null
        // second gives false.
        return first == second || first != null && first.equals(second);
    }

    // Throws a NullPointerException when value is null.
    public static <T> T requireNonNull(T value) {
        value.getClass();
        return value;
    }

    public static boolean allNonNull(Object... values) {
        // An empty argument list gives false rather than true, so allNonNull() is false.
        if (values.length <= 0) {
            return false;
        }
        if (values.length == 1) {
            return values[0] != null;
        }

        for (Object obj : values) {
            if (obj == null) {
                return false;
            }
        }

        return true;
    }
}
