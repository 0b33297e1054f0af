/*
 * Computes a 32-byte hash with the SM3 block structure: input arrives as big-endian 32-bit words
 * through absorbBytes, and each full block of 16 words is compressed into eight chaining words.
 * BlockDigest drives the byte buffering and finishing, calling absorbBytes, padWithLength and
 * processBlock. doFinal writes the chaining words out and resets, so one instance can hash several
 * messages in turn.
 */
package com.qiyukf;

public class Sm3Digest extends BlockDigest {
    /**
     * Filled once by the static block and shared by every instance; it is only read.
     */
    private static final int[] ROTATED_CONSTANTS = new int[64];
    /**
     * Count of words already stored in block, from 0 to 16; processBlock sets it back to 0.
     */
    private int wordIndex;
    private int[] state = new int[8];
    private int[] block = new int[16];
    /**
     * Working space for the 68 expanded words; rounds read expanded[j + 4] up to index 67.
     */
    private int[] expanded = new int[68];

    // Round constants, each rotated left by its round index
    static {
        int i = 0;
        int c = 2043430169;
        while (i < 16) {
            // For i = 0 the shift 32 - i is masked by Java to 0, so the value is c | c, i.e. c
            // itself, and the rotation stays correct.
            ROTATED_CONSTANTS[i] = (c << i) | (c >>> (32 - i));
            i++;
        }
        int c2 = 2055708042;
        while (i < 64) {
            // From round 16 on the rotation count wraps at 32, e.g. round 40 rotates by 8.
            int n = i % 32;
            ROTATED_CONSTANTS[i] = (c2 << n) | (c2 >>> (32 - n));
            i++;
        }
    }

    /**
     * reset here sets the initial chaining words, so a new digest is ready without further calls.
     */
    public Sm3Digest() {
        reset();
    }

    private void copyStateFrom(Sm3Digest sourceSm3) {
        int[] sourceState = sourceSm3.state;
        int[] targetState = this.state;
        System.arraycopy(sourceState, 0, targetState, 0, targetState.length);
        System.arraycopy(sourceSm3.block, 0, this.block, 0, this.block.length);
        this.wordIndex = sourceSm3.wordIndex;
    }

    @Override
    protected void absorbBytes(byte[] blockBytes, int bytesOffset) {
        int value = ((blockBytes[bytesOffset] & 255) << 24) | ((blockBytes[bytesOffset + 1] & 255) << 16) | ((blockBytes[bytesOffset + 2] & 255) << 8) | (blockBytes[bytesOffset + 3] & 255);
        int[] words = this.block;
        int index = this.wordIndex;
        words[index] = value;
        int next = index + 1;
        this.wordIndex = next;
        if (next >= 16) {
            processBlock();
        }
    }

    @Override
    public void reset() {
        super.reset();
        int[] initial = this.state;
        initial[0] = 1937774191;
        initial[1] = 1226093241;
        initial[2] = 388252375;
        initial[3] = -628488704;
        initial[4] = -1452330820;
        initial[5] = 372324522;
        initial[6] = -477237683;
        initial[7] = -1325724082;
        this.wordIndex = 0;
    }

    /**
     * The cast throws ClassCastException for any other StateCopyable type.
     */
    public void copyFrom(StateCopyable toCopy) {
        Sm3Digest sourceSm3 = (Sm3Digest) toCopy;
        copyIn((BlockDigest) sourceSm3);
        copyStateFrom(sourceSm3);
    }

    @Override
    public int doFinal(byte[] out, int outOff) {
        finish();
        int[] words = this.state;
        for (int word : words) {
            WordPacker.writeInt(word, out, outOff);
            outOff += 4;
        }
        reset();
        return 32;
    }

    @Override
    protected void processBlock() {
        for (int i = 0; i < 16; i++) {
            this.expanded[i] = this.block[i];
        }
        // Message expansion
        for (int j = 16; j < 68; j++) {
            int[] words = this.expanded;
            int w3 = words[j - 3];
            int w13 = words[j - 13];
            int w = words[j - 16] ^ words[j - 9];
            int w2 = w ^ ((w3 << 15) | (w3 >>> 17));
            // Each new word is the second permutation of (W[j-16] ^ W[j-9] ^ W[j-3] rotated by
            // 15), XORed with W[j-13] rotated by 7 and with W[j-6].
            words[j] = (((w2 ^ ((w2 << 15) | (w2 >>> 17))) ^ ((w2 << 23) | (w2 >>> 9))) ^ ((w13 >>> 25) | (w13 << 7))) ^ words[j - 6];
        }
        int a = this.state[0];
        int b = this.state[1];
        int c = this.state[2];
        int d = this.state[3];
        int e = this.state[4];
        int f = this.state[5];
        int g = this.state[6];
        int h = this.state[7];
        for (int j = 0; j < 16; j++) {
            int rotA = (a << 12) | (a >>> 20);
            int sum = (rotA + e) + ROTATED_CONSTANTS[j];
            int ss1 = (sum << 7) | (sum >>> 25);
            int ab = a ^ b;
            // The message input here is W[j] ^ W[j+4].
            int tt1 = ((ab ^ c) + d + (ss1 ^ rotA)) + (this.expanded[j] ^ this.expanded[j + 4]);
            int fg = f ^ g;
            int efg = e ^ fg;
            int tt2 = ((efg + h) + ss1) + this.expanded[j];
            h = g;
            g = (f << 19) | (f >>> 13);
            f = e;
            e = permute(tt2);
            d = c;
            c = (b << 9) | (b >>> 23);
            b = a;
            a = tt1;
        }
        for (int j = 16; j < 64; j++) {
            int rotA = (a << 12) | (a >>> 20);
            int sum = (rotA + e) + ROTATED_CONSTANTS[j];
            int ss1 = (sum << 7) | (sum >>> 25);
            int aOrB = a | b;
            int tt1 = ((aOrB & c) | (a & b)) + d + (ss1 ^ rotA) + (this.expanded[j] ^ this.expanded[j + 4]);
            int gg = (e & f) | (~e & g);
            int tt2 = ((gg + h) + ss1) + this.expanded[j];
            h = g;
            g = (f << 19) | (f >>> 13);
            f = e;
            e = permute(tt2);
            d = c;
            c = (b << 9) | (b >>> 23);
            b = a;
            a = tt1;
        }
        int[] result = this.state;
        result[0] = result[0] ^ a;
        result[1] = result[1] ^ b;
        result[2] = result[2] ^ c;
        result[3] = result[3] ^ d;
        result[4] = result[4] ^ e;
        result[5] = result[5] ^ f;
        result[6] = result[6] ^ g;
        result[7] = result[7] ^ h;
        this.wordIndex = 0;
    }

    @Override
    protected void padWithLength(long bitSize) {
        int index = this.wordIndex;
        // With 15 words already stored, only one slot is left: it is zeroed and the block
        // compressed, and the length goes into a fresh block. At 14 the length fits directly.
        if (index > 14) {
            int[] words = this.block;
            words[index] = 0;
            this.wordIndex = index + 1;
            processBlock();
        }
        while (true) {
            int current = this.wordIndex;
            if (current < 14) {
                this.block[current] = 0;
                this.wordIndex = current + 1;
            } else {
                int[] words = this.block;
                this.wordIndex = current + 1;
                words[current] = (int) (bitSize >>> 32);
                int[] lowWords = this.block;
                lowWords[this.wordIndex] = (int) bitSize;
                this.wordIndex += 1;
                return;
            }
        }
    }

    public Sm3Digest(Sm3Digest source) {
        super(source);
        copyStateFrom(source);
    }

    /**
     * The first permutation: x XOR x rotated left by 9 XOR x rotated left by 17.
     */
    private int permute(int origin) {
        return ((origin << 9) | (origin >>> 23)) ^ (origin ^ ((origin << 17) | (origin >>> 15)));
    }
}
