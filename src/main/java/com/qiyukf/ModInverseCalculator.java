/*
 * Computes the inverse of x modulo m with a binary extended Euclidean algorithm on little-endian
 * arrays of 32-bit words and writes it to z. Two pairs are kept, (a, b) and (u, v), starting from
 * (x, 1) and (m, 0). In each step the larger value is reduced by the smaller one, its trailing
 * zero bits are shifted out, and its coefficient is halved modulo m to match. When either value
 * reaches one, its coefficient, corrected by its carry word, is the result.
 */
package com.qiyukf;

public abstract class ModInverseCalculator {

    public static void modInverse(int[] m, int[] x, int[] z) {
        int len = m.length;
        int mc = 0;
        for (int i = 0; i < len; i++) {
            // The scan only rejects an all-zero x; the body runs at most once because every path
            // inside it returns.
            if (x[i] != 0) {
                if (UIntArrays.isOne(len, x)) {
                    System.arraycopy(x, 0, z, 0, len);
                    return;
                }

                int[] a = new int[len];
                System.arraycopy(x, 0, a, 0, len);
                int[] b = new int[len];
                b[0] = 1;
                int h;
                // An even x is made odd first, and h holds the carry word of b that comes from
                // those halvings.
                if ((1 & a[0]) == 0) {
                    h = halveWithCarry(m, a, len, b, 0);
                } else {
                    h = 0;
                }

                if (UIntArrays.isOne(len, a)) {
                    finishInverse(m, h, b, z);
                    return;
                }

                int[] u = new int[len];
                System.arraycopy(m, 0, u, 0, len);
                int[] v = new int[len];
                int n = len;

                for (;;) {
                    int top = n - 1;
                    // drop leading words that are zero in both values
                    if (a[top] == 0 && u[top] == 0) {
                        n--;
                        continue;
                    }

                    // With a ≥ u, a becomes a − u and b becomes b − v. The value from b's
                    // subtraction and the difference of the two carry words are folded into h
                    // before halving.
                    if (UIntArrays.greaterOrEqual(n, a, u)) {
                        UIntArrays.subtractFrom(n, u, a);
                        h = halveWithCarry(m, a, n, b,
                                h + (UIntArrays.subtractFrom(len, v, b) - mc));
                        if (UIntArrays.isOne(n, a)) {
                            finishInverse(m, h, b, z);
                            return;
                        }
                        continue;
                    }
                    // Mirror case: u becomes u − a and v becomes v − b, and mc tracks v's carry
                    // word.
                    UIntArrays.subtractFrom(n, a, u);
                    mc = halveWithCarry(m, u, n, v,
                            mc + (UIntArrays.subtractFrom(len, b, v) - h));
                    if (UIntArrays.isOne(n, u)) {
                        finishInverse(m, mc, v, z);
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("'x' cannot be 0");
    }

    /**
     * A negative carry means the coefficient is negative in two's complement, so m is added once;
     * otherwise it is copied. For m = 7 and x = 3 the loop ends with u = 1, v = −2 and carry −1,
     * so z = −2 + 7 = 5, and 3 × 5 = 15 ≡ 1 (mod 7).
     */
    private static void finishInverse(int[] m, int h, int[] b, int[] z) {
        int len = m.length;

        if (h < 0) {
            long carry = 0;
            for (int i = 0; i < len; ++i) {
                carry += ((b[i] & 0xFFFFFFFFL) + (m[i] & 0xFFFFFFFFL));
                z[i] = (int) carry;
                carry >>>= 32;
            }
        } else {
            System.arraycopy(b, 0, z, 0, len);
        }
    }

    // removes the trailing zero bits of u and halves v (mod m) the same number of times
    private static int halveWithCarry(int[] m, int[] u, int len, int[] v,
                                      int mc) {
        int mLen = m.length;
        int rs = 0;
        int u0;
        // Whole zero words are shifted out first, 32 bits at a time, and rs counts every bit
        // removed.
        while (true) {
            u0 = u[0];
            if (u0 != 0) {
                break;
            }
            // shift right by one whole word
            int c = 0;
            for (int i = len; --i >= 0;) {
                int w = u[i];
                u[i] = c;
                c = w;
            }
            rs += 32;
        }

        int zeros = 0;
        while ((u0 & 1) == 0) {
            u0 >>>= 1;
            zeros++;
        }
        if (zeros > 0) {
            int c = 0;
            for (int i = len; --i >= 0;) {
                int w = u[i];
                // For zeros from 1 to 31, c << -zeros equals c << (32 − zeros) because Java uses
                // only the low five bits of an int shift count; this moves the low bits of the
                // next higher word into this one.
                u[i] = c << -zeros | w >>> zeros;
                c = w;
            }
            rs += zeros;
        }

        for (int i = 0; i < rs; ++i) {
            // An odd v is made even by adding m when its carry is negative and by subtracting m
            // otherwise, so its value mod m is kept; the carry from that step is added into mc.
            if ((v[0] & 1) != 0) {
                int carry;
                if (mc < 0) {
                    long sum = 0L;
                    for (int k = 0; k < mLen; k++) {
                        long t = sum + ((m[k] & 0xFFFFFFFFL) + (0xFFFFFFFFL & v[k]));
                        v[k] = (int) t;
                        sum = t >>> 32;
                    }
                    carry = (int) sum;
                } else {
                    carry = UIntArrays.subtractFrom(mLen, m, v);
                }
                mc += carry;
            }

            // Shifts v right by one bit and feeds the low bit of mc into the top word, so mc acts
            // as v's extension word.
            int c = mc;
            for (int k = mLen; --k >= 0;) {
                int w = v[k];
                v[k] = c << 31 | w >>> 1;
                c = w;
            }
        }

        return mc;
    }
}
