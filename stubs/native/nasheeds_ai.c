/* Stand-in for the nasheeds_ai speech model (no registry serves it): JNI for
 * com.ixvetix.nasheeds_player.WhisperNative. Instead of words it reports the spans of
 * 16 kHz mono samples that hold sound: "[start-end ms] level dB" lines after the language. */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>

typedef struct { int rate; int frame; float threshold; } State;

static volatile int cancelFlag = 0;

JNIEXPORT jlong JNICALL Java_com_ixvetix_nasheeds_1player_WhisperNative_loadAsset(JNIEnv *env, jobject self, jobject assets) {
    State *s = malloc(sizeof(State));
    if (!s) return 0;
    s->rate = 16000; s->frame = 320; s->threshold = 0.01f;
    return (jlong)(intptr_t)s;
}

JNIEXPORT void JNICALL Java_com_ixvetix_nasheeds_1player_WhisperNative_free(JNIEnv *env, jobject self, jlong ctx) {
    free((State *)(intptr_t)ctx);
}

JNIEXPORT void JNICALL Java_com_ixvetix_nasheeds_1player_WhisperNative_cancel(JNIEnv *env, jobject self) { cancelFlag = 1; }

JNIEXPORT void JNICALL Java_com_ixvetix_nasheeds_1player_WhisperNative_resetCancel(JNIEnv *env, jobject self) { cancelFlag = 0; }

JNIEXPORT jbyteArray JNICALL Java_com_ixvetix_nasheeds_1player_WhisperNative_transcribe(JNIEnv *env, jobject self,
        jlong ctx, jfloatArray samples, jstring language, jlong offsetMs, jint threads) {
    State *s = (State *)(intptr_t)ctx;
    if (!s || !samples) return NULL;
    jsize n = (*env)->GetArrayLength(env, samples);
    jfloat *pcm = (*env)->GetFloatArrayElements(env, samples, NULL);
    if (!pcm) return NULL;
    const char *lang = language ? (*env)->GetStringUTFChars(env, language, NULL) : NULL;
    /* A line of at most 64 bytes per span; spans are parted by a quiet frame. */
    size_t cap = 64 + 64 * ((size_t)n / s->frame / 2 + 1), len = 0;
    char *out = malloc(cap);
    int ok = out != NULL;
    if (ok) len = snprintf(out, cap, "[%.16s]", lang ? lang : "");
    if (lang) (*env)->ReleaseStringUTFChars(env, language, lang);
    long spanStart = -1; double spanEnergy = 0; long spanCount = 0;
    for (jsize at = 0; ok && at < n + s->frame; at += s->frame) {
        if (cancelFlag) { ok = 0; break; }
        double energy = 0; jsize end = at + s->frame < n ? at + s->frame : n;
        for (jsize i = at; i < end; i++) energy += (double)pcm[i] * pcm[i];
        int loud = end > at && sqrt(energy / (end - at)) >= s->threshold;
        if (loud) {
            if (spanStart < 0) { spanStart = at; spanEnergy = 0; spanCount = 0; }
            spanEnergy += energy; spanCount += end - at;
        } else if (spanStart >= 0) {
            double db = 20 * log10(sqrt(spanEnergy / spanCount));
            len += snprintf(out + len, cap - len, "\n[%ld-%ld ms] %.1f dB", (long)(offsetMs + spanStart * 1000L / s->rate),
                            (long)(offsetMs + (long)(at < n ? at : n) * 1000L / s->rate), db);
            spanStart = -1;
        }
    }
    (*env)->ReleaseFloatArrayElements(env, samples, pcm, JNI_ABORT);
    jbyteArray result = NULL;
    if (ok && (result = (*env)->NewByteArray(env, (jsize)len)) != NULL)
        (*env)->SetByteArrayRegion(env, result, 0, (jsize)len, (const jbyte *)out);
    free(out);
    return result;
}
