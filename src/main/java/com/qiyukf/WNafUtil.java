package com.qiyukf;

import java.math.BigInteger;

public abstract class WNafUtil
{
    // bit lengths at which the window size grows by one
    private static final int[] windowThresholds = new int[]{ 13, 41, 121, 337, 897, 2305 };

    private static final byte[] EMPTY_BYTES = new byte[0];
    private static final int[] EMPTY_INTS = new int[0];
    static final CurvePoint[] EMPTY_POINTS = new CurvePoint[0];

    /**
     * Converts a BigInteger to a signed digit representation of minimal Hamming weight.
     * Each entry holds the digit in its upper 16 bits and the count of zero digits
     * preceding it in its lower 16 bits.
     *
     * @param width The width of the representation.
     *              The width <code>w</code> of the Window NAF is defined as
     *              the least integer such that any <code>w</code>
     *              consecutive digits in the resulting representation contains
     *              at most <code>1</code> nonzero digit.
     * @param k     The <code>BigInteger</code> to be converted.
     * @return The signed digit representation of the given <code>BigInteger</code>.
     */
    public static int[] toSignedDigits(int width, BigInteger k)
    {
        if (2 == width)
        {
            // Each entry keeps the zero count in its low 16 bits, so k must be shorter than 2^16
            // bits.
            if ((k.bitLength() >>> 16) != 0)
            {
                throw new IllegalArgumentException("'k' must have bitlength < 2^16");
            }
            if (k.signum() == 0)
            {
                return EMPTY_INTS;
            }

            // The digits come from the bits of 3k XOR k. Bit i set there starts a nonzero digit,
            // minus when k has bit i set. For example, k=7: 3k=21, and 21^7=18 gives digits -1
            // then +1.
            BigInteger threeK = k.shiftLeft(1).add(k);
            int bits = threeK.bitLength();
            int capacity = bits >> 1;
            int[] naf = new int[capacity];
            BigInteger diff = threeK.xor(k);

            int highest = bits - 1;
            int zeroes = 0;
            int length = 0;
            for (int i = 1; i < highest; ++i)
            {
                if (!diff.testBit(i))
                {
                    ++zeroes;
                    continue;
                }

                final int digit = k.testBit(i) ? -1 : 1;
                naf[length++] = zeroes | digit << 16;
                // Skips the next bit, because a width-2 NAF never has two nonzero digits side by
                // side.
                ++i;
                zeroes = 1;
            }

            // The top digit is always +1, because k is positive.
            naf[length++] = (1 << 16) | zeroes;

            if (capacity > length)
            {
                int[] trimmed = new int[length];
                System.arraycopy(naf, 0, trimmed, 0, length);
                return trimmed;
            }
            return naf;
        }

        if (width < 2 || width > 16)
        {
            throw new IllegalArgumentException("'width' must be in the range [2, 16]");
        }
        if ((k.bitLength() >>> 16) != 0)
        {
            throw new IllegalArgumentException("'k' must have bitlength < 2^16");
        }
        if (k.signum() == 0)
        {
            return EMPTY_INTS;
        }

        // Upper bound: one digit per width bits, plus one for a final carry. The array is trimmed
        // afterwards.
        int capacity = k.bitLength() / width + 1;
        int[] wnaf = new int[capacity];

        final int pow2 = 1 << width;
        final int mask = pow2 - 1;
        final int sign = pow2 >>> 1;

        int pos = 0;
        int length = 0;
        boolean carry = false;

        while (pos <= k.bitLength())
        {
            if (k.testBit(pos) == carry)
            {
                ++pos;
                continue;
            }

            k = k.shiftRight(pos);

            int digit = k.intValue() & mask;
            if (carry)
            {
                ++digit;
            }

            // A digit with its sign bit set becomes negative by subtracting 2^width, which carries
            // one into the higher bits.
            carry = (digit & sign) != 0;
            if (carry)
            {
                digit -= pow2;
            }

            // After the first digit, pos counts zeros since the last digit. The decrement fits the
            // window already consumed.
            if (length > 0)
            {
                --pos;
            }
            wnaf[length++] = pos | digit << 16;
            pos = width;
        }

        if (capacity > length)
        {
            int[] trimmed = new int[length];
            System.arraycopy(wnaf, 0, trimmed, 0, length);
            return trimmed;
        }
        return wnaf;
    }

    // Window width to use for a scalar of the given bit length
    public static int windowSizeFor(int bits)
    {
        int[] thresholds = windowThresholds;
        int w = 0;
        // For example, 256 bits passes thresholds 13, 41 and 121, so w=3 and the result is 5.
        for (; w < thresholds.length && bits >= thresholds[w]; ++w) {}
        w += 2;
        return w;
    }
}
