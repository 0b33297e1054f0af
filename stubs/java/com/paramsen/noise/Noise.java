// Stand-in for com.paramsen:noise (not served by any registry): the real FFT the app calls,
// Noise.real(n).fft(in, out), computed in Java. Output layout as the library's real transform:
// out[2k] = Re X[k], out[2k+1] = Im X[k] for k = 0..n/2 (out holds n + 2 floats).
package com.paramsen.noise;

import java.io.Closeable;

public final class Noise implements Closeable {
    private final int size;
    private final double[] re;
    private final double[] im;

    private Noise(int size) {
        if (size <= 0) throw new IllegalArgumentException("FFT size must be positive: " + size);
        this.size = size;
        this.re = new double[size];
        this.im = new double[size];
    }

    /** A real-input transform of {@code size} samples. */
    public static Noise real(int size) {
        return new Noise(size);
    }

    /** Transforms {@code src} (size samples) into {@code dst} (size + 2 floats) and returns dst. */
    public float[] fft(float[] src, float[] dst) {
        if (src.length < size || dst.length < size + 2) {
            throw new IllegalArgumentException("src needs " + size + " and dst " + (size + 2) + " floats");
        }
        for (int i = 0; i < size; i++) {
            re[i] = src[i];
            im[i] = 0.0;
        }
        if (Integer.bitCount(size) == 1) {
            radix2();
        } else {
            dft();
        }
        for (int k = 0; k <= size / 2; k++) {
            dst[2 * k] = (float) re[k];
            dst[2 * k + 1] = (float) im[k];
        }
        return dst;
    }

    private void radix2() {
        int n = size;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1) j ^= bit;
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double angle = -2 * Math.PI / len;
            double wr = Math.cos(angle), wi = Math.sin(angle);
            for (int start = 0; start < n; start += len) {
                double cr = 1.0, ci = 0.0;
                for (int k = 0; k < len / 2; k++) {
                    int a = start + k, b = a + len / 2;
                    double tr = re[b] * cr - im[b] * ci;
                    double ti = re[b] * ci + im[b] * cr;
                    re[b] = re[a] - tr; im[b] = im[a] - ti;
                    re[a] += tr; im[a] += ti;
                    double ncr = cr * wr - ci * wi;
                    ci = cr * wi + ci * wr;
                    cr = ncr;
                }
            }
        }
    }

    private void dft() {
        double[] outRe = new double[size / 2 + 1];
        double[] outIm = new double[size / 2 + 1];
        for (int k = 0; k <= size / 2; k++) {
            double sr = 0, si = 0;
            for (int t = 0; t < size; t++) {
                double a = -2 * Math.PI * k * t / size;
                sr += re[t] * Math.cos(a);
                si += re[t] * Math.sin(a);
            }
            outRe[k] = sr;
            outIm[k] = si;
        }
        System.arraycopy(outRe, 0, re, 0, outRe.length);
        System.arraycopy(outIm, 0, im, 0, outIm.length);
    }

    @Override
    public void close() {
    }
}
