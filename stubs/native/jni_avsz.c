/*
 * Stand-in for the native library "jni_avsz" that
 * com.obrotix.android.android_sta_jni_avsz.ndk_wrapper loads. Only the two natives the code calls
 * are here; the other natives of ndk_wrapper have no callers (ndk_wrapper_netty does their work).
 *
 *   byte[] audio_encode(byte[] pcm, int encTp)   16-bit little-endian PCM -> encoded frame
 *   byte[] audio_decode(byte[] data, int encTp)  encoded frame -> 16-bit little-endian PCM
 *
 * encTp 4 (G.711): real G.711 A-law, one byte per sample (ITU-T G.711 segment coding).
 * encTp 10 (AAC) and any other type: a plain stand-in that passes the bytes through unchanged, so
 * encode and decode still round-trip between two copies of this client, but no AAC is made or read.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>

#define ENC_G711 4

static const int seg_end[8] = {0x1F, 0x3F, 0x7F, 0xFF, 0x1FF, 0x3FF, 0x7FF, 0xFFF};

static uint8_t linear_to_alaw(int16_t sample)
{
    int pcm = sample >> 3; /* 13-bit range */
    int mask;
    int seg;

    if (pcm >= 0) {
        mask = 0xD5; /* sign bit set for positive values, even bits inverted */
    } else {
        mask = 0x55;
        pcm = -pcm - 1;
    }
    for (seg = 0; seg < 8 && pcm > seg_end[seg]; seg++)
        ;
    if (seg >= 8)
        return (uint8_t)(0x7F ^ mask);
    return (uint8_t)(((seg << 4) | ((pcm >> (seg < 2 ? 1 : seg)) & 0x0F)) ^ mask);
}

static int16_t alaw_to_linear(uint8_t code)
{
    int a = code ^ 0x55;
    int t = (a & 0x0F) << 4;
    int seg = (a & 0x70) >> 4;

    if (seg == 0)
        t += 8;
    else
        t = (t + 0x108) << (seg - 1);
    return (int16_t)((a & 0x80) ? t : -t);
}

static jbyteArray new_array(JNIEnv *env, const void *bytes, jsize len)
{
    jbyteArray out = (*env)->NewByteArray(env, len);
    if (out != NULL && len > 0)
        (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *)bytes);
    return out;
}

static jbyteArray pass_through(JNIEnv *env, jbyteArray src)
{
    jsize len = (*env)->GetArrayLength(env, src);
    jbyte *in = (*env)->GetByteArrayElements(env, src, NULL);
    jbyteArray out;

    if (in == NULL)
        return NULL;
    out = new_array(env, in, len);
    (*env)->ReleaseByteArrayElements(env, src, in, JNI_ABORT);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_com_obrotix_android_android_1sta_1jni_1avsz_ndk_1wrapper_audio_1encode(JNIEnv *env, jobject thiz,
                                                                          jbyteArray pcm, jint enc_tp)
{
    jsize len, n, i;
    jbyte *in;
    uint8_t *code;
    jbyteArray out;

    (void)thiz;
    if (pcm == NULL)
        return NULL;
    if (enc_tp != ENC_G711)
        return pass_through(env, pcm);
    len = (*env)->GetArrayLength(env, pcm);
    n = len / 2;
    in = (*env)->GetByteArrayElements(env, pcm, NULL);
    code = malloc(n > 0 ? (size_t)n : 1);
    if (in == NULL || code == NULL) {
        if (in != NULL)
            (*env)->ReleaseByteArrayElements(env, pcm, in, JNI_ABORT);
        free(code);
        return NULL;
    }
    for (i = 0; i < n; i++) {
        int16_t s = (int16_t)((uint8_t)in[2 * i] | ((uint8_t)in[2 * i + 1] << 8));
        code[i] = linear_to_alaw(s);
    }
    (*env)->ReleaseByteArrayElements(env, pcm, in, JNI_ABORT);
    out = new_array(env, code, n);
    free(code);
    return out;
}

JNIEXPORT jbyteArray JNICALL
Java_com_obrotix_android_android_1sta_1jni_1avsz_ndk_1wrapper_audio_1decode(JNIEnv *env, jobject thiz,
                                                                          jbyteArray data, jint enc_tp)
{
    jsize n, i;
    jbyte *in;
    uint8_t *pcm;
    jbyteArray out;

    (void)thiz;
    if (data == NULL)
        return NULL;
    if (enc_tp != ENC_G711)
        return pass_through(env, data);
    n = (*env)->GetArrayLength(env, data);
    in = (*env)->GetByteArrayElements(env, data, NULL);
    pcm = malloc(n > 0 ? (size_t)n * 2 : 1);
    if (in == NULL || pcm == NULL) {
        if (in != NULL)
            (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
        free(pcm);
        return NULL;
    }
    for (i = 0; i < n; i++) {
        int16_t s = alaw_to_linear((uint8_t)in[i]);
        pcm[2 * i] = (uint8_t)(s & 0xFF);
        pcm[2 * i + 1] = (uint8_t)((s >> 8) & 0xFF);
    }
    (*env)->ReleaseByteArrayElements(env, data, in, JNI_ABORT);
    out = new_array(env, pcm, n * 2);
    free(pcm);
    return out;
}
