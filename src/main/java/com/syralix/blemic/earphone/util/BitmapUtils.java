/*
 * Counts the clear bits in a byte array and lists their positions, numbering bits from the least
 * significant bit of byte 0, so bit k of byte i has index i*8+k.
 */
package com.syralix.blemic.earphone.util;

public class BitmapUtils {
    public static int countZeroBit(byte[] bitmap) {
        int length = bitmap.length;
        int bitCount = 0;
        int index = 0;
        while (true) {
            if (index < length) {
                byte b = bitmap[index];
                // b | (b + 1) sets the lowest clear bit; repeat until all bits are set
                while (true) {
                    // For example, 0x0F becomes 0x1F, 0x3F, 0x7F, then 0xFF, giving 4; the loop
                    // stops when b is -1, because b+1 is then 0.
                    int next = b + 1;
                    if (next == 0) {
                        break;
                    }
                    b = (byte) (next | b);
                    bitCount++;
                }
                index++;
            } else {
                return bitCount;
            }
        }
    }

    public static int[] getZeroBitIndexMap(byte[] bitmap) {
        int countZeroBit = countZeroBit(bitmap);
        int[] indexMap = new int[countZeroBit];
        int bitIndex = 0;
        int count = 0;
        for (byte b : bitmap) {
            for (int bit = 0; bit < 8; bit++) {
                // bitIndex % 8 selects the bit within the current byte, so {0xFF, 0xFE} yields
                // [8].
                if (((1 << (bitIndex % 8)) & b) == 0) {
                    indexMap[count] = bitIndex;
                    count++;
                }
                bitIndex++;
            }
        }
        return indexMap;
    }
}
