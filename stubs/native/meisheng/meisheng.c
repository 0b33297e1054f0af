/*
 * Stand-in for the absent native library meisheng (JNI side of com.example.meisheng.CMSISManager,
 * the vocal chain of the C6303 "Bel Canto" editor). Written against the JDK's jni.h. What the
 * callers show is computed:
 *  - getEqCoefficients: the biquad cascade of the enabled EQ bands (RBJ cookbook forms for the
 *    CMSISConstants filter types, 48 kHz), 5 floats a stage in the CMSIS DF1 order
 *    {b0, b1, b2, -a1, -a2}, and the stage count;
 *  - calculateLoudness: integrated loudness (LUFS) after ITU-R BS.1770 (K-weighting, 400 ms
 *    blocks, absolute and relative gates);
 *  - getAudioInfo: {sampleCount, channelCount, sampleRate, bitDepth} of a RIFF/WAVE file.
 * The processing (processAudioFrame, processWavFile) runs the EQ cascade and the pipeline vocal
 * level and passes the rest (compressor, de-esser, exciter, LUFS) through: their parameters are
 * kept but not applied. processAudioFrame takes mono frames and writes interleaved stereo.
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif

#define OK 0
#define ERR_INVALID_ARG (-1)
#define ERR_INTERNAL (-2)
#define ERR_IO (-3)

#define MAX_BANDS 10
#define FS 48000.0

enum { LOWSHELF = 1, HIGHSHELF = 2, PEAKING = 3, NOTCH = 4, LOWPASS = 5, HIGHPASS = 6, BANDPASS = 7 };

typedef struct { int enable, type; float gain, f0, q; } Band;
typedef struct { double b0, b1, b2, a1, a2; } Biquad; /* a0 = 1, y = b.x - a1 y1 - a2 y2 */
typedef struct { double x1, x2, y1, y2; } History;

static int g_inited = 0;
static char g_root[1024];
static Band g_bands[MAX_BANDS];
static float g_vocal_db = 0.f;
static int g_channel_enable = 1;
/* kept as set; this stand-in does not apply them */
static float g_comp[9], g_esser[5], g_dist[6], g_lufs[2];
static History g_hist[MAX_BANDS];

#define MS(name) Java_com_example_meisheng_CMSISManager_##name

static Biquad norm(double b0, double b1, double b2, double a0, double a1, double a2) {
    Biquad q = { b0 / a0, b1 / a0, b2 / a0, a1 / a0, a2 / a0 };
    return q;
}

/* RBJ audio EQ cookbook; returns 0 for an unknown type. */
static int design(const Band *b, double fs, Biquad *out) {
    double f0 = b->f0, q = b->q > 0 ? b->q : 0.7071;
    if (f0 < 1.0) f0 = 1.0;
    if (f0 > 0.49 * fs) f0 = 0.49 * fs;
    double w = 2 * M_PI * f0 / fs, c = cos(w), s = sin(w), al = s / (2 * q);
    double A = pow(10.0, b->gain / 40.0), sa = 2 * sqrt(A) * al;
    switch (b->type) {
    case LOWSHELF:
        *out = norm(A * ((A + 1) - (A - 1) * c + sa), 2 * A * ((A - 1) - (A + 1) * c), A * ((A + 1) - (A - 1) * c - sa),
                    (A + 1) + (A - 1) * c + sa, -2 * ((A - 1) + (A + 1) * c), (A + 1) + (A - 1) * c - sa);
        return 1;
    case HIGHSHELF:
        *out = norm(A * ((A + 1) + (A - 1) * c + sa), -2 * A * ((A - 1) + (A + 1) * c), A * ((A + 1) + (A - 1) * c - sa),
                    (A + 1) - (A - 1) * c + sa, 2 * ((A - 1) - (A + 1) * c), (A + 1) - (A - 1) * c - sa);
        return 1;
    case PEAKING:
        *out = norm(1 + al * A, -2 * c, 1 - al * A, 1 + al / A, -2 * c, 1 - al / A);
        return 1;
    case NOTCH:
        *out = norm(1, -2 * c, 1, 1 + al, -2 * c, 1 - al);
        return 1;
    case LOWPASS:
        *out = norm((1 - c) / 2, 1 - c, (1 - c) / 2, 1 + al, -2 * c, 1 - al);
        return 1;
    case HIGHPASS:
        *out = norm((1 + c) / 2, -(1 + c), (1 + c) / 2, 1 + al, -2 * c, 1 - al);
        return 1;
    case BANDPASS:
        *out = norm(al, 0, -al, 1 + al, -2 * c, 1 - al);
        return 1;
    default:
        return 0;
    }
}

/* The stages of the enabled bands, in band order; returns their count. */
static int cascade(Biquad *st, double fs) {
    int n = 0;
    for (int i = 0; i < MAX_BANDS; i++)
        if (g_bands[i].enable && design(&g_bands[i], fs, &st[n])) n++;
    return n;
}

static double run(const Biquad *q, History *h, double x) {
    double y = q->b0 * x + q->b1 * h->x1 + q->b2 * h->x2 - q->a1 * h->y1 - q->a2 * h->y2;
    h->x2 = h->x1; h->x1 = x; h->y2 = h->y1; h->y1 = y;
    return y;
}

static void defaults(void) {
    memset(g_bands, 0, sizeof g_bands);
    for (int i = 0; i < MAX_BANDS; i++) { g_bands[i].type = PEAKING; g_bands[i].f0 = 1000.f; g_bands[i].q = 1.f; }
    g_vocal_db = 0.f;
    g_channel_enable = 1;
    memset(g_hist, 0, sizeof g_hist);
}

JNIEXPORT jboolean JNICALL MS(isInitialized)(JNIEnv *env, jobject thiz) { return g_inited ? JNI_TRUE : JNI_FALSE; }

JNIEXPORT jint JNICALL MS(init)(JNIEnv *env, jobject thiz, jstring root) {
    if (root == NULL) return ERR_INVALID_ARG;
    const char *p = (*env)->GetStringUTFChars(env, root, NULL);
    snprintf(g_root, sizeof g_root, "%s", p);
    (*env)->ReleaseStringUTFChars(env, root, p);
    defaults();
    g_inited = 1;
    return OK;
}

JNIEXPORT void JNICALL MS(deinit)(JNIEnv *env, jobject thiz) { g_inited = 0; }

JNIEXPORT jint JNICALL MS(setDefaultConfigs)(JNIEnv *env, jobject thiz) { defaults(); return OK; }

JNIEXPORT jint JNICALL MS(reloadConfigs)(JNIEnv *env, jobject thiz) { memset(g_hist, 0, sizeof g_hist); return OK; }

JNIEXPORT jint JNICALL MS(resetState)(JNIEnv *env, jobject thiz) { memset(g_hist, 0, sizeof g_hist); return OK; }

JNIEXPORT jint JNICALL MS(getEqCoefficients)(JNIEnv *env, jobject thiz, jfloatArray coeffs, jbyteArray numStages) {
    if (coeffs == NULL || numStages == NULL || (*env)->GetArrayLength(env, numStages) < 1) return ERR_INVALID_ARG;
    Biquad st[MAX_BANDS];
    int n = cascade(st, FS);
    jsize cap = (*env)->GetArrayLength(env, coeffs) / 5;
    if (n > cap) n = cap;
    jfloat *c = (*env)->GetFloatArrayElements(env, coeffs, NULL);
    for (int i = 0; i < n; i++) {
        c[5 * i] = (jfloat) st[i].b0; c[5 * i + 1] = (jfloat) st[i].b1; c[5 * i + 2] = (jfloat) st[i].b2;
        c[5 * i + 3] = (jfloat) -st[i].a1; c[5 * i + 4] = (jfloat) -st[i].a2;
    }
    (*env)->ReleaseFloatArrayElements(env, coeffs, c, 0);
    jbyte b = (jbyte) n;
    (*env)->SetByteArrayRegion(env, numStages, 0, 1, &b);
    return OK;
}

JNIEXPORT jint JNICALL MS(setPipeParams)(JNIEnv *env, jobject thiz, jfloat vocalLevelDb, jboolean channelEnable) {
    g_vocal_db = vocalLevelDb;
    g_channel_enable = channelEnable ? 1 : 0;
    return OK;
}

JNIEXPORT jint JNICALL MS(setEqBand)(JNIEnv *env, jobject thiz, jint index, jboolean enable, jint type, jfloat gain,
                                     jfloat f0, jfloat q) {
    if (index < 0 || index >= MAX_BANDS) return ERR_INVALID_ARG;
    Band b = { enable ? 1 : 0, type, gain, f0, q };
    g_bands[index] = b;
    memset(&g_hist[index], 0, sizeof g_hist[index]);
    return OK;
}

JNIEXPORT jint JNICALL MS(setEqBands)(JNIEnv *env, jobject thiz, jintArray en, jintArray ty, jfloatArray gain,
                                      jfloatArray f0, jfloatArray q) {
    if (en == NULL || ty == NULL || gain == NULL || f0 == NULL || q == NULL) return ERR_INVALID_ARG;
    jsize n = (*env)->GetArrayLength(env, en);
    if ((*env)->GetArrayLength(env, ty) != n || (*env)->GetArrayLength(env, gain) != n ||
        (*env)->GetArrayLength(env, f0) != n || (*env)->GetArrayLength(env, q) != n || n > MAX_BANDS)
        return ERR_INVALID_ARG;
    jint e[MAX_BANDS], t[MAX_BANDS];
    jfloat g[MAX_BANDS], f[MAX_BANDS], qq[MAX_BANDS];
    (*env)->GetIntArrayRegion(env, en, 0, n, e);
    (*env)->GetIntArrayRegion(env, ty, 0, n, t);
    (*env)->GetFloatArrayRegion(env, gain, 0, n, g);
    (*env)->GetFloatArrayRegion(env, f0, 0, n, f);
    (*env)->GetFloatArrayRegion(env, q, 0, n, qq);
    for (int i = 0; i < MAX_BANDS; i++) {
        Band b = { 0, PEAKING, 0.f, 1000.f, 1.f };
        if (i < n) { b.enable = e[i] != 0; b.type = t[i]; b.gain = g[i]; b.f0 = f[i]; b.q = qq[i]; }
        g_bands[i] = b;
    }
    memset(g_hist, 0, sizeof g_hist);
    return OK;
}

JNIEXPORT jint JNICALL MS(setCompressor)(JNIEnv *env, jobject thiz, jboolean enable, jfloat thresholdDb, jfloat ratio,
                                         jint attackMs, jint releaseMs, jfloat gainDb, jfloat knee, jfloat holdMs,
                                         jfloat rangeDb) {
    if (ratio < 0) return ERR_INVALID_ARG;
    float v[9] = { enable, thresholdDb, ratio, (float) attackMs, (float) releaseMs, gainDb, knee, holdMs, rangeDb };
    memcpy(g_comp, v, sizeof v);
    return OK;
}

JNIEXPORT jint JNICALL MS(setEsser)(JNIEnv *env, jobject thiz, jboolean enable, jfloat freqL, jfloat freqH,
                                    jfloat thresholdDb, jfloat range) {
    float v[5] = { enable, freqL, freqH, thresholdDb, range };
    memcpy(g_esser, v, sizeof v);
    return OK;
}

JNIEXPORT jint JNICALL MS(setDistortion)(JNIEnv *env, jobject thiz, jboolean enable, jfloat inputGainDb,
                                         jfloat outputGainDb, jint type, jfloat airfreshWet, jfloat gruWet) {
    float v[6] = { enable, inputGainDb, outputGainDb, (float) type, airfreshWet, gruWet };
    memcpy(g_dist, v, sizeof v);
    return OK;
}

JNIEXPORT jint JNICALL MS(setLufs)(JNIEnv *env, jobject thiz, jboolean enable, jfloat targetLoudDb) {
    g_lufs[0] = enable; g_lufs[1] = targetLoudDb;
    return OK;
}

/* EQ cascade and vocal level on one sample, with the shared filter history. */
static double chain(const Biquad *st, int n, double x) {
    double y = x;
    for (int i = 0; i < n; i++) y = run(&st[i], &g_hist[i], y);
    return g_channel_enable ? y * pow(10.0, g_vocal_db / 20.0) : 0.0;
}

JNIEXPORT jint JNICALL MS(processAudioFrame)(JNIEnv *env, jobject thiz, jfloatArray input, jfloatArray output) {
    if (!g_inited) return ERR_INTERNAL;
    if (input == NULL || output == NULL) return ERR_INVALID_ARG;
    jsize n = (*env)->GetArrayLength(env, input), m = (*env)->GetArrayLength(env, output);
    Biquad st[MAX_BANDS];
    int ns = cascade(st, FS);
    jfloat *in = (*env)->GetFloatArrayElements(env, input, NULL);
    jfloat *out = (*env)->GetFloatArrayElements(env, output, NULL);
    for (jsize i = 0; i < n && 2 * i + 1 < m; i++) {
        jfloat y = (jfloat) chain(st, ns, in[i]);
        out[2 * i] = y;
        out[2 * i + 1] = y;
    }
    (*env)->ReleaseFloatArrayElements(env, input, in, JNI_ABORT);
    (*env)->ReleaseFloatArrayElements(env, output, out, 0);
    return OK;
}

/* ---- WAV ---- */

typedef struct { int channels, rate, bits, format; long data_off; uint32_t data_len; } Wav;

static uint32_t le32(const unsigned char *p) { return p[0] | (p[1] << 8) | (p[2] << 16) | ((uint32_t) p[3] << 24); }
static uint16_t le16(const unsigned char *p) { return (uint16_t) (p[0] | (p[1] << 8)); }

/* Reads the fmt and data chunks; returns 0 on success. */
static int wav_open(FILE *f, Wav *w) {
    unsigned char h[12], ch[8], fmt[16];
    int have_fmt = 0;
    if (fread(h, 1, 12, f) != 12 || memcmp(h, "RIFF", 4) || memcmp(h + 8, "WAVE", 4)) return -1;
    while (fread(ch, 1, 8, f) == 8) {
        uint32_t len = le32(ch + 4);
        if (!memcmp(ch, "fmt ", 4)) {
            if (len < 16 || fread(fmt, 1, 16, f) != 16) return -1;
            w->format = le16(fmt); w->channels = le16(fmt + 2); w->rate = (int) le32(fmt + 4); w->bits = le16(fmt + 14);
            have_fmt = 1;
            fseek(f, (long) (len - 16 + (len & 1)), SEEK_CUR);
        } else if (!memcmp(ch, "data", 4)) {
            if (!have_fmt || w->channels <= 0 || w->bits <= 0) return -1;
            w->data_off = ftell(f);
            w->data_len = len;
            fseek(f, 0, SEEK_END);
            long avail = ftell(f) - w->data_off;
            if (avail < (long) w->data_len) w->data_len = (uint32_t) avail;
            fseek(f, w->data_off, SEEK_SET);
            return 0;
        } else {
            fseek(f, (long) (len + (len & 1)), SEEK_CUR);
        }
    }
    return -1;
}

static double read_sample(const unsigned char *p, const Wav *w) {
    switch (w->bits) {
    case 8: return (p[0] - 128) / 128.0;
    case 16: return (int16_t) le16(p) / 32768.0;
    case 24: { int32_t v = (int32_t) ((p[0] << 8) | (p[1] << 16) | ((uint32_t) p[2] << 24)) >> 8; return v / 8388608.0; }
    case 32:
        if (w->format == 3) { float v; uint32_t u = le32(p); memcpy(&v, &u, 4); return v; }
        return (int32_t) le32(p) / 2147483648.0;
    default: return 0;
    }
}

static void write_sample(unsigned char *p, const Wav *w, double x) {
    if (x > 1.0) x = 1.0;
    if (x < -1.0) x = -1.0;
    switch (w->bits) {
    case 8: p[0] = (unsigned char) lrint(x * 127.0 + 128.0); break;
    case 16: { int16_t v = (int16_t) lrint(x * 32767.0); p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; break; }
    case 24: { int32_t v = (int32_t) lrint(x * 8388607.0); p[0] = v & 0xff; p[1] = (v >> 8) & 0xff; p[2] = (v >> 16) & 0xff; break; }
    case 32: {
        uint32_t u;
        if (w->format == 3) { float v = (float) x; memcpy(&u, &v, 4); } else u = (uint32_t) (int32_t) lrint(x * 2147483647.0);
        p[0] = u & 0xff; p[1] = (u >> 8) & 0xff; p[2] = (u >> 16) & 0xff; p[3] = (u >> 24) & 0xff;
        break;
    }
    }
}

JNIEXPORT jintArray JNICALL MS(getAudioInfo)(JNIEnv *env, jobject thiz, jstring path) {
    jint info[4] = { 0, 0, 0, 0 };
    if (path != NULL) {
        const char *p = (*env)->GetStringUTFChars(env, path, NULL);
        FILE *f = fopen(p, "rb");
        (*env)->ReleaseStringUTFChars(env, path, p);
        Wav w;
        if (f != NULL) {
            if (wav_open(f, &w) == 0) {
                info[0] = (jint) (w.data_len / (uint32_t) (w.channels * (w.bits / 8)));
                info[1] = w.channels; info[2] = w.rate; info[3] = w.bits;
            }
            fclose(f);
        }
    }
    jintArray out = (*env)->NewIntArray(env, 4);
    (*env)->SetIntArrayRegion(env, out, 0, 4, info);
    return out;
}

JNIEXPORT jint JNICALL MS(processWavFile)(JNIEnv *env, jobject thiz, jstring inPath, jstring outPath) {
    if (inPath == NULL || outPath == NULL) return ERR_INVALID_ARG;
    const char *ip = (*env)->GetStringUTFChars(env, inPath, NULL);
    const char *op = (*env)->GetStringUTFChars(env, outPath, NULL);
    FILE *in = fopen(ip, "rb"), *out = NULL;
    int rc = ERR_IO;
    Wav w;
    if (in != NULL && wav_open(in, &w) == 0 && (w.bits == 8 || w.bits == 16 || w.bits == 24 || w.bits == 32)) {
        unsigned char *hdr = malloc((size_t) w.data_off), *data = malloc(w.data_len ? w.data_len : 1);
        fseek(in, 0, SEEK_SET);
        if (hdr && data && fread(hdr, 1, (size_t) w.data_off, in) == (size_t) w.data_off &&
            fread(data, 1, w.data_len, in) == w.data_len && (out = fopen(op, "wb")) != NULL) {
            int bps = w.bits / 8, frame = bps * w.channels;
            Biquad st[MAX_BANDS];
            int ns = cascade(st, (double) w.rate);
            for (int c = 0; c < w.channels; c++) {
                memset(g_hist, 0, sizeof g_hist);
                for (uint32_t i = 0; i + (uint32_t) frame <= w.data_len; i += (uint32_t) frame) {
                    unsigned char *s = data + i + c * bps;
                    write_sample(s, &w, chain(st, ns, read_sample(s, &w)));
                }
            }
            memset(g_hist, 0, sizeof g_hist);
            /* header as read, with the RIFF and data sizes of what is written */
            uint32_t riff = (uint32_t) (w.data_off + w.data_len - 8);
            hdr[4] = riff & 0xff; hdr[5] = (riff >> 8) & 0xff; hdr[6] = (riff >> 16) & 0xff; hdr[7] = riff >> 24;
            hdr[w.data_off - 4] = w.data_len & 0xff; hdr[w.data_off - 3] = (w.data_len >> 8) & 0xff;
            hdr[w.data_off - 2] = (w.data_len >> 16) & 0xff; hdr[w.data_off - 1] = w.data_len >> 24;
            if (fwrite(hdr, 1, (size_t) w.data_off, out) == (size_t) w.data_off &&
                fwrite(data, 1, w.data_len, out) == w.data_len)
                rc = OK;
        }
        free(hdr);
        free(data);
    }
    if (in) fclose(in);
    if (out && fclose(out) != 0) rc = ERR_IO;
    (*env)->ReleaseStringUTFChars(env, inPath, ip);
    (*env)->ReleaseStringUTFChars(env, outPath, op);
    return rc;
}

/* ---- loudness (ITU-R BS.1770) ---- */

/* The two K-weighting stages for a sample rate (pre-filter shelf, then RLB high-pass). */
static void k_weighting(double fs, Biquad *shelf, Biquad *hp) {
    double f0 = 1681.974450955533, G = 3.999843853973347, Q = 0.7071752369554196;
    double K = tan(M_PI * f0 / fs), Vh = pow(10.0, G / 20.0), Vb = pow(Vh, 0.4996667741545416);
    double a0 = 1.0 + K / Q + K * K;
    *shelf = norm(Vh + Vb * K / Q + K * K, 2.0 * (K * K - Vh), Vh - Vb * K / Q + K * K, a0, 2.0 * (K * K - 1.0),
                  1.0 - K / Q + K * K);
    f0 = 38.13547087602444; Q = 0.5003270373238773;
    K = tan(M_PI * f0 / fs);
    *hp = norm(1.0, -2.0, 1.0, 1.0 + K / Q + K * K, 2.0 * (K * K - 1.0), 1.0 - K / Q + K * K);
}

JNIEXPORT jfloat JNICALL MS(calculateLoudness)(JNIEnv *env, jobject thiz, jfloatArray audio, jint sampleRate) {
    if (audio == NULL || sampleRate <= 0) return -INFINITY;
    jsize n = (*env)->GetArrayLength(env, audio);
    long block = (long) (0.4 * sampleRate), hop = (long) (0.1 * sampleRate);
    if (hop < 1) hop = 1;
    if (block < 1 || n < block) return -INFINITY;
    jfloat *x = (*env)->GetFloatArrayElements(env, audio, NULL);
    double *sq = malloc(sizeof(double) * (size_t) n);
    if (sq == NULL) { (*env)->ReleaseFloatArrayElements(env, audio, x, JNI_ABORT); return -INFINITY; }
    Biquad s1, s2;
    History h1 = { 0 }, h2 = { 0 };
    k_weighting((double) sampleRate, &s1, &s2);
    for (jsize i = 0; i < n; i++) { double y = run(&s2, &h2, run(&s1, &h1, x[i])); sq[i] = y * y; }
    (*env)->ReleaseFloatArrayElements(env, audio, x, JNI_ABORT);

    long nb = (n - block) / hop + 1;
    double *z = malloc(sizeof(double) * (size_t) nb);
    if (z == NULL) { free(sq); return -INFINITY; }
    for (long b = 0; b < nb; b++) {
        double s = 0;
        for (long i = b * hop; i < b * hop + block; i++) s += sq[i];
        z[b] = s / block;
    }
    free(sq);
    double sum = 0, rel;
    long cnt = 0;
    for (long b = 0; b < nb; b++)
        if (-0.691 + 10 * log10(z[b] + 1e-300) > -70.0) { sum += z[b]; cnt++; }
    if (cnt == 0) { free(z); return -INFINITY; }
    rel = -0.691 + 10 * log10(sum / cnt) - 10.0;
    sum = 0; cnt = 0;
    for (long b = 0; b < nb; b++) {
        double l = -0.691 + 10 * log10(z[b] + 1e-300);
        if (l > -70.0 && l > rel) { sum += z[b]; cnt++; }
    }
    free(z);
    return cnt ? (jfloat) (-0.691 + 10 * log10(sum / cnt)) : -INFINITY;
}
