/*
 * Stand-in for the absent native library graphics_algorithm (JNI side of EqualizerNative and
 * MtbdCompressorNative in sound/ui_component). Written against the JDK's jni.h; it computes the
 * curves the views draw:
 *  - EqualizerNative: summed magnitude response (dB) of the EQ bands on a log frequency grid,
 *    each band a standard digital biquad (RBJ cookbook forms) or, for the cut filters, a
 *    Butterworth cascade of 6 dB/oct per order.
 *  - MtbdCompressorNative: per-band and total responses of the multiband compressor (band =
 *    2nd-order high-pass at fqLow times 2nd-order low-pass at fqHigh, scaled by the band gain) and
 *    each band's live gain from the static compressor curve (threshold, ratio, range, makeup).
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

#ifndef M_PI
#define M_PI 3.14159265358979323846
#endif

#define FLOOR_DB (-120.0)

typedef struct { double b0, b1, b2, a1, a2; } Biquad; /* normalised: a0 = 1 */

static double clamp_fc(double fc, double fs) {
    if (fc < 1.0) fc = 1.0;
    if (fc > 0.49 * fs) fc = 0.49 * fs;
    return fc;
}

static Biquad norm(double b0, double b1, double b2, double a0, double a1, double a2) {
    Biquad q = { b0 / a0, b1 / a0, b2 / a0, a1 / a0, a2 / a0 };
    return q;
}

static Biquad lowpass2(double fc, double fs, double Q) {
    double w = 2 * M_PI * clamp_fc(fc, fs) / fs, c = cos(w), al = sin(w) / (2 * Q);
    return norm((1 - c) / 2, 1 - c, (1 - c) / 2, 1 + al, -2 * c, 1 - al);
}

static Biquad highpass2(double fc, double fs, double Q) {
    double w = 2 * M_PI * clamp_fc(fc, fs) / fs, c = cos(w), al = sin(w) / (2 * Q);
    return norm((1 + c) / 2, -(1 + c), (1 + c) / 2, 1 + al, -2 * c, 1 - al);
}

static Biquad lowpass1(double fc, double fs) {
    double k = tan(M_PI * clamp_fc(fc, fs) / fs);
    return norm(k, k, 0, 1 + k, k - 1, 0);
}

static Biquad highpass1(double fc, double fs) {
    double k = tan(M_PI * clamp_fc(fc, fs) / fs);
    return norm(1, -1, 0, 1 + k, k - 1, 0);
}

static Biquad peaking(double fc, double fs, double Q, double gainDb) {
    double A = pow(10.0, gainDb / 40.0), w = 2 * M_PI * clamp_fc(fc, fs) / fs, c = cos(w), al = sin(w) / (2 * Q);
    return norm(1 + al * A, -2 * c, 1 - al * A, 1 + al / A, -2 * c, 1 - al / A);
}

static Biquad shelf(double fc, double fs, double Q, double gainDb, int high) {
    double A = pow(10.0, gainDb / 40.0), w = 2 * M_PI * clamp_fc(fc, fs) / fs, c = cos(w), al = sin(w) / (2 * Q);
    double s = 2 * sqrt(A) * al;
    if (!high) {
        return norm(A * ((A + 1) - (A - 1) * c + s), 2 * A * ((A - 1) - (A + 1) * c), A * ((A + 1) - (A - 1) * c - s),
                    (A + 1) + (A - 1) * c + s, -2 * ((A - 1) + (A + 1) * c), (A + 1) + (A - 1) * c - s);
    }
    return norm(A * ((A + 1) + (A - 1) * c + s), -2 * A * ((A - 1) + (A + 1) * c), A * ((A + 1) + (A - 1) * c - s),
                (A + 1) - (A - 1) * c + s, 2 * ((A - 1) - (A + 1) * c), (A + 1) - (A - 1) * c - s);
}

static Biquad notch(double fc, double fs, double Q) {
    double w = 2 * M_PI * clamp_fc(fc, fs) / fs, c = cos(w), al = sin(w) / (2 * Q);
    return norm(1, -2 * c, 1, 1 + al, -2 * c, 1 - al);
}

static Biquad bandpass(double fc, double fs, double Q) { /* constant 0 dB peak gain */
    double w = 2 * M_PI * clamp_fc(fc, fs) / fs, c = cos(w), al = sin(w) / (2 * Q);
    return norm(al, 0, -al, 1 + al, -2 * c, 1 - al);
}

/* |H(e^jw)|^2 of one section at frequency f. */
static double mag2(const Biquad *q, double f, double fs) {
    double w = 2 * M_PI * f / fs, c1 = cos(w), s1 = sin(w), c2 = cos(2 * w), s2 = sin(2 * w);
    double nr = q->b0 + q->b1 * c1 + q->b2 * c2, ni = -(q->b1 * s1 + q->b2 * s2);
    double dr = 1 + q->a1 * c1 + q->a2 * c2, di = -(q->a1 * s1 + q->a2 * s2);
    double den = dr * dr + di * di;
    return den <= 0 ? 0 : (nr * nr + ni * ni) / den;
}

static double to_db(double m2) {
    double db = m2 > 0 ? 10.0 * log10(m2) : FLOOR_DB;
    return db < FLOOR_DB ? FLOOR_DB : db;
}

/* Butterworth cut filter of the given order (6 dB/oct per order): |H|^2 at f. */
static double cut_mag2(int lowpass, double fc, double fs, int order, double userQ, double f) {
    double m = 1.0;
    int k;
    if (order == 2 && userQ > 0) {
        Biquad q = lowpass ? lowpass2(fc, fs, userQ) : highpass2(fc, fs, userQ);
        return mag2(&q, f, fs);
    }
    if (order % 2 == 1) {
        Biquad q = lowpass ? lowpass1(fc, fs) : highpass1(fc, fs);
        m *= mag2(&q, f, fs);
        for (k = 1; k <= (order - 1) / 2; k++) {
            double Q = 1.0 / (2.0 * cos(k * M_PI / order));
            Biquad s = lowpass ? lowpass2(fc, fs, Q) : highpass2(fc, fs, Q);
            m *= mag2(&s, f, fs);
        }
    } else {
        for (k = 0; k < order / 2; k++) {
            double Q = 1.0 / (2.0 * cos((2 * k + 1) * M_PI / (2.0 * order)));
            Biquad s = lowpass ? lowpass2(fc, fs, Q) : highpass2(fc, fs, Q);
            m *= mag2(&s, f, fs);
        }
    }
    return m;
}

/* One EQ band, params laid out as EqualizerNative writes them:
 * [enabled, filterType, gain, frequency, sampleRate, q, slope/6 (1..8), 0]. Returns dB at f. */
static double band_db(const double *p, double f) {
    int type = (int) p[1];
    double gain = p[2], fc = p[3], fs = p[4] > 0 ? p[4] : 48000.0, Q = p[5] > 0 ? p[5] : 0.707;
    int order = (int) floor(p[6] + 0.5);
    Biquad q;
    if (p[0] == 0.0) return 0.0;
    if (order < 1) order = 1;
    if (order > 8) order = 8;
    if (f >= fs / 2) f = fs / 2 * 0.9999;
    switch (type) {
        case 1: return to_db(cut_mag2(1, fc, fs, order, Q, f));   /* HIGHCUT: low-pass */
        case 2: return to_db(cut_mag2(0, fc, fs, order, Q, f));   /* LOWCUT: high-pass */
        case 3: q = notch(fc, fs, Q); break;
        case 4: q = peaking(fc, fs, Q, gain); break;
        case 5: q = shelf(fc, fs, Q, gain, 0); break;
        case 6: q = shelf(fc, fs, Q, gain, 1); break;
        case 7: q = bandpass(fc, fs, Q); break;
        default: return 0.0;                                       /* MONITOR, ALLPASS: flat */
    }
    return to_db(mag2(&q, f, fs));
}

JNIEXPORT jobjectArray JNICALL
Java_com_syralix_sound_ui_1component_equalizer_eq_EqualizerNative_calculateFrequencyResponseWithGeneration(
        JNIEnv *env, jclass clazz, jdoubleArray paramsArray, jint paramsCount, jdouble minFreq, jdouble maxFreq,
        jint pointCount) {
    jclass rowClass = (*env)->FindClass(env, "[D");
    jobjectArray result;
    jdoubleArray freqs, resp;
    double *params, *fv, *rv;
    int i, b, n = pointCount > 0 ? pointCount : 0;
    (void) clazz;
    if (rowClass == NULL) return NULL;
    result = (*env)->NewObjectArray(env, 2, rowClass, NULL);
    freqs = (*env)->NewDoubleArray(env, n);
    resp = (*env)->NewDoubleArray(env, n);
    if (result == NULL || freqs == NULL || resp == NULL) return NULL;
    fv = (double *) calloc(n > 0 ? n : 1, sizeof(double));
    rv = (double *) calloc(n > 0 ? n : 1, sizeof(double));
    params = (*env)->GetDoubleArrayElements(env, paramsArray, NULL);
    if (minFreq <= 0) minFreq = 1.0;
    if (maxFreq < minFreq) maxFreq = minFreq;
    for (i = 0; i < n; i++) {
        double t = n > 1 ? (double) i / (n - 1) : 0.0;
        fv[i] = minFreq * pow(maxFreq / minFreq, t);
        rv[i] = 0.0;
        for (b = 0; b < paramsCount; b++) rv[i] += band_db(params + b * 8, fv[i]);
    }
    (*env)->ReleaseDoubleArrayElements(env, paramsArray, params, JNI_ABORT);
    (*env)->SetDoubleArrayRegion(env, freqs, 0, n, fv);
    (*env)->SetDoubleArrayRegion(env, resp, 0, n, rv);
    free(fv);
    free(rv);
    (*env)->SetObjectArrayElement(env, result, 0, freqs);
    (*env)->SetObjectArrayElement(env, result, 1, resp);
    return result;
}

/* ---------------- multiband compressor ---------------- */

#define MAX_BANDS 6
#define RESPONSE_POINTS 300
#define FS 48000.0
#define RESPONSE_MIN_HZ 20.0
#define RESPONSE_MAX_HZ 24000.0

typedef struct { double x1, x2, y1, y2; } State;

typedef struct {
    jboolean fqon[MAX_BANDS], enable[MAX_BANDS];
    float fqLow[MAX_BANDS], fqHigh[MAX_BANDS], outputGain[MAX_BANDS], threshold[MAX_BANDS], ratio[MAX_BANDS],
          range[MAX_BANDS];
    int type[MAX_BANDS];
    float gain[MAX_BANDS];            /* live band gain in dB, from processAudio */
    State hp[MAX_BANDS], lp[MAX_BANDS];
} Mtbd;

static int has_hp(const Mtbd *m, int b) { return m->fqLow[b] > RESPONSE_MIN_HZ; }
static int has_lp(const Mtbd *m, int b) { return m->fqHigh[b] > 0 && m->fqHigh[b] < 0.45 * FS; }

static double band_shape_mag2(const Mtbd *m, int b, double f) {
    double r = 1.0;
    if (f >= FS / 2) f = FS / 2 * 0.9999;
    if (has_hp(m, b)) { Biquad q = highpass2(m->fqLow[b], FS, 0.7071); r *= mag2(&q, f, FS); }
    if (has_lp(m, b)) { Biquad q = lowpass2(m->fqHigh[b], FS, 0.7071); r *= mag2(&q, f, FS); }
    return r;
}

/* Static compressor curve: gain change (dB, <= 0 for downward compression) for an input level. */
static double static_gain_db(double levelDb, double threshold, double ratio, double range) {
    double reduction;
    if (ratio < 1.0) ratio = 1.0;
    if (levelDb <= threshold) return 0.0;
    reduction = (levelDb - threshold) * (1.0 - 1.0 / ratio);
    if (reduction > fabs(range)) reduction = fabs(range);
    return -reduction;
}

static double run(const Biquad *q, State *s, double x) {
    double y = q->b0 * x + q->b1 * s->x1 + q->b2 * s->x2 - q->a1 * s->y1 - q->a2 * s->y2;
    s->x2 = s->x1; s->x1 = x; s->y2 = s->y1; s->y1 = y;
    return y;
}

static jobjectArray response_array(JNIEnv *env, const double *db) {
    jclass cls = (*env)->FindClass(env, "com/syralix/sound/ui_component/equalizer/helper/ResponsePoint");
    jmethodID ctor;
    jobjectArray arr;
    int i;
    if (cls == NULL) return NULL;
    ctor = (*env)->GetMethodID(env, cls, "<init>", "(FF)V");
    if (ctor == NULL) return NULL;
    arr = (*env)->NewObjectArray(env, RESPONSE_POINTS, cls, NULL);
    if (arr == NULL) return NULL;
    for (i = 0; i < RESPONSE_POINTS; i++) {
        double f = RESPONSE_MIN_HZ * pow(RESPONSE_MAX_HZ / RESPONSE_MIN_HZ, (double) i / (RESPONSE_POINTS - 1));
        jobject p = (*env)->NewObject(env, cls, ctor, (jfloat) f, (jfloat) db[i]);
        if (p == NULL) return NULL;
        (*env)->SetObjectArrayElement(env, arr, i, p);
        (*env)->DeleteLocalRef(env, p);
    }
    return arr;
}

static double point_hz(int i) {
    return RESPONSE_MIN_HZ * pow(RESPONSE_MAX_HZ / RESPONSE_MIN_HZ, (double) i / (RESPONSE_POINTS - 1));
}

#define MTBD(name) Java_com_syralix_sound_ui_1component_equalizer_mtbd_MtbdCompressorNative_##name

JNIEXPORT jlong JNICALL MTBD(nativeInit)(JNIEnv *env, jobject thiz) {
    Mtbd *m = (Mtbd *) calloc(1, sizeof(Mtbd));
    int b;
    (void) env; (void) thiz;
    if (m == NULL) return 0;
    for (b = 0; b < MAX_BANDS; b++) { m->threshold[b] = -18.f; m->ratio[b] = 4.f; m->range[b] = -6.f; m->enable[b] = JNI_TRUE; }
    return (jlong) (intptr_t) m;
}

JNIEXPORT void JNICALL MTBD(nativeRelease)(JNIEnv *env, jobject thiz, jlong handle) {
    (void) env; (void) thiz;
    free((Mtbd *) (intptr_t) handle);
}

JNIEXPORT void JNICALL MTBD(nativeSetAllParams)(JNIEnv *env, jobject thiz, jlong handle, jbooleanArray fqon,
        jfloatArray fqLow, jfloatArray fqHigh, jbooleanArray enable, jfloatArray outputGain, jfloatArray threshold,
        jfloatArray ratio, jfloatArray range, jintArray type) {
    Mtbd *m = (Mtbd *) (intptr_t) handle;
    (void) thiz;
    if (m == NULL) return;
    (*env)->GetBooleanArrayRegion(env, fqon, 0, MAX_BANDS, m->fqon);
    (*env)->GetFloatArrayRegion(env, fqLow, 0, MAX_BANDS, m->fqLow);
    (*env)->GetFloatArrayRegion(env, fqHigh, 0, MAX_BANDS, m->fqHigh);
    (*env)->GetBooleanArrayRegion(env, enable, 0, MAX_BANDS, m->enable);
    (*env)->GetFloatArrayRegion(env, outputGain, 0, MAX_BANDS, m->outputGain);
    (*env)->GetFloatArrayRegion(env, threshold, 0, MAX_BANDS, m->threshold);
    (*env)->GetFloatArrayRegion(env, ratio, 0, MAX_BANDS, m->ratio);
    (*env)->GetFloatArrayRegion(env, range, 0, MAX_BANDS, m->range);
    (*env)->GetIntArrayRegion(env, type, 0, MAX_BANDS, m->type);
    memset(m->hp, 0, sizeof(m->hp));
    memset(m->lp, 0, sizeof(m->lp));
    for (int b = 0; b < MAX_BANDS; b++) m->gain[b] = m->outputGain[b];
}

/* Measures each band's level in the frame (samples in -1..1) and sets its live gain from the static
 * curve; the frame itself is left unchanged. */
JNIEXPORT void JNICALL MTBD(nativeProcessAudio)(JNIEnv *env, jobject thiz, jlong handle, jfloatArray frame) {
    Mtbd *m = (Mtbd *) (intptr_t) handle;
    jsize n;
    jfloat *x;
    int b, i;
    (void) thiz;
    if (m == NULL || frame == NULL) return;
    n = (*env)->GetArrayLength(env, frame);
    x = (*env)->GetFloatArrayElements(env, frame, NULL);
    for (b = 0; b < MAX_BANDS; b++) {
        Biquad hp = highpass2(m->fqLow[b], FS, 0.7071), lp = lowpass2(m->fqHigh[b] > 0 ? m->fqHigh[b] : FS / 2, FS, 0.7071);
        double sum = 0, levelDb;
        if (!m->fqon[b]) { m->gain[b] = 0.f; continue; }
        for (i = 0; i < n; i++) {
            double y = x[i];
            if (has_hp(m, b)) y = run(&hp, &m->hp[b], y);
            if (has_lp(m, b)) y = run(&lp, &m->lp[b], y);
            sum += y * y;
        }
        levelDb = n > 0 && sum > 0 ? 10.0 * log10(sum / n) : FLOOR_DB;
        m->gain[b] = (float) (m->outputGain[b] +
                              (m->enable[b] ? static_gain_db(levelDb, m->threshold[b], m->ratio[b], m->range[b]) : 0.0));
    }
    (*env)->ReleaseFloatArrayElements(env, frame, x, JNI_ABORT);
}

JNIEXPORT jobjectArray JNICALL MTBD(nativeGetBandResponse)(JNIEnv *env, jobject thiz, jlong handle, jint band,
        jboolean isRangeLine) {
    Mtbd *m = (Mtbd *) (intptr_t) handle;
    double db[RESPONSE_POINTS], g;
    int i;
    (void) thiz;
    if (m == NULL || band < 0 || band >= MAX_BANDS || !m->fqon[band]) return NULL;
    /* The response line sits at the band's makeup gain; the range line adds the largest reduction. */
    g = m->outputGain[band] + (isRangeLine ? m->range[band] : 0.0f);
    for (i = 0; i < RESPONSE_POINTS; i++) db[i] = to_db(band_shape_mag2(m, band, point_hz(i)) * pow(10.0, g / 10.0));
    return response_array(env, db);
}

JNIEXPORT jobjectArray JNICALL MTBD(nativeGetTotalResponse)(JNIEnv *env, jobject thiz, jlong handle) {
    Mtbd *m = (Mtbd *) (intptr_t) handle;
    double db[RESPONSE_POINTS];
    int i, b;
    (void) thiz;
    if (m == NULL) return NULL;
    for (i = 0; i < RESPONSE_POINTS; i++) {
        double re = 0; /* bands summed as amplitudes */
        int any = 0;
        for (b = 0; b < MAX_BANDS; b++) {
            if (!m->fqon[b]) continue;
            any = 1;
            re += sqrt(band_shape_mag2(m, b, point_hz(i))) * pow(10.0, m->outputGain[b] / 20.0);
        }
        db[i] = any ? to_db(re * re) : 0.0;
    }
    return response_array(env, db);
}

JNIEXPORT jfloat JNICALL MTBD(nativeGetBandGain)(JNIEnv *env, jobject thiz, jlong handle, jint band) {
    Mtbd *m = (Mtbd *) (intptr_t) handle;
    (void) env; (void) thiz;
    if (m == NULL || band < 0 || band >= MAX_BANDS) return 0.f;
    return m->gain[band];
}
