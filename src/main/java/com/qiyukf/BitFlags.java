/*
 * Sets, clears and tests the two lowest bits of a long flag word; every helper returns a new value
 * and never changes its input.
 */
package com.qiyukf;

public class BitFlags {

    public static long setFlagOne(long flag, boolean value) {
        // -2 has every bit set except bit 0, so the AND clears only bit 0. For example, 7 becomes
        // 6.
        return value ? flag | 1 : flag & -2;
    }

    public static boolean isFlagOne(long flag) {
        return (flag & 1) != 0;
    }

    public static long setFlagTwo(long flag, boolean value) {
        // -3 has every bit set except bit 1, so the AND clears only bit 1. For example, 7 becomes
        // 5.
        return value ? flag | 2 : flag & -3;
    }

    public static boolean isFlagTwo(long flag) {
        return (flag & 2) != 0;
    }
}
