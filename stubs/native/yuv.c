/*
 * Stand-in for the native library "yuv" that io.github.garvitia.libyuv.Yuv loads (the libyuv
 * wrapper ships only Android builds). It holds the four natives Yuv declares:
 *
 *   ByteBuffer allocNativeBuffer(int capacity)        direct buffer over malloc'd memory
 *   void freeNativeBuffer(ByteBuffer buffer)          frees a buffer from allocNativeBuffer
 *   void memcopy(Object dst, int dstOffset, Object src, int srcOffset, int length)
 *                                                     dst and src: byte[] or direct ByteBuffer
 *   void rotateNV21Rotate(srcY, srcStrideY, srcUV, srcStrideUV,
 *                         dstY, dstStrideY, dstUV, dstStrideUV, width, height, degrees)
 *       NV21 = Y plane + half-size plane of interleaved V,U pairs. Turns the width x height
 *       source by 0, 90, 180 or 270 degrees clockwise; each VU pair moves as one unit.
 */
#include <jni.h>
#include <stdint.h>
#include <stdlib.h>
#include <string.h>

static void throw_new(JNIEnv *env, const char *cls, const char *msg)
{
    jclass c = (*env)->FindClass(env, cls);
    if (c != NULL)
        (*env)->ThrowNew(env, c, msg);
}

JNIEXPORT jobject JNICALL
Java_io_github_garvitia_libyuv_Yuv_allocNativeBuffer(JNIEnv *env, jobject thiz, jint capacity)
{
    void *p;

    (void)thiz;
    if (capacity < 0) {
        throw_new(env, "java/lang/IllegalArgumentException", "negative capacity");
        return NULL;
    }
    p = calloc(capacity > 0 ? (size_t)capacity : 1, 1);
    if (p == NULL) {
        throw_new(env, "java/lang/OutOfMemoryError", "allocNativeBuffer");
        return NULL;
    }
    return (*env)->NewDirectByteBuffer(env, p, capacity);
}

JNIEXPORT void JNICALL
Java_io_github_garvitia_libyuv_Yuv_freeNativeBuffer(JNIEnv *env, jobject thiz, jobject buffer)
{
    (void)thiz;
    if (buffer != NULL)
        free((*env)->GetDirectBufferAddress(env, buffer));
}

/* Address and size of a direct buffer, or of a byte[] pinned with *pinned set; NULL otherwise. */
static uint8_t *bytes_of(JNIEnv *env, jobject obj, jlong *size, int *pinned)
{
    uint8_t *p = (*env)->GetDirectBufferAddress(env, obj);
    jclass byte_array;

    *pinned = 0;
    if (p != NULL) {
        *size = (*env)->GetDirectBufferCapacity(env, obj);
        return p;
    }
    byte_array = (*env)->FindClass(env, "[B");
    if (byte_array == NULL || !(*env)->IsInstanceOf(env, obj, byte_array))
        return NULL;
    *size = (*env)->GetArrayLength(env, (jarray)obj);
    *pinned = 1;
    return (*env)->GetPrimitiveArrayCritical(env, (jarray)obj, NULL);
}

JNIEXPORT void JNICALL
Java_io_github_garvitia_libyuv_Yuv_memcopy(JNIEnv *env, jobject thiz, jobject dst, jint dst_offset,
                                           jobject src, jint src_offset, jint length)
{
    jlong dst_size, src_size;
    int dst_pinned, src_pinned;
    uint8_t *d, *s;
    int ok;

    (void)thiz;
    if (dst == NULL || src == NULL) {
        throw_new(env, "java/lang/NullPointerException", "memcopy");
        return;
    }
    d = bytes_of(env, dst, &dst_size, &dst_pinned);
    s = bytes_of(env, src, &src_size, &src_pinned);
    ok = d != NULL && s != NULL && dst_offset >= 0 && src_offset >= 0 && length >= 0
         && (jlong)dst_offset + length <= dst_size && (jlong)src_offset + length <= src_size;
    if (ok)
        memmove(d + dst_offset, s + src_offset, (size_t)length);
    if (src_pinned && s != NULL)
        (*env)->ReleasePrimitiveArrayCritical(env, (jarray)src, s, JNI_ABORT);
    if (dst_pinned && d != NULL)
        (*env)->ReleasePrimitiveArrayCritical(env, (jarray)dst, d, 0);
    if (d == NULL || s == NULL)
        throw_new(env, "java/lang/IllegalArgumentException", "memcopy: byte[] or direct buffer only");
    else if (!ok)
        throw_new(env, "java/lang/IndexOutOfBoundsException", "memcopy");
}

/* Turns a w x h plane of bpp-byte units clockwise by deg degrees. */
static void rotate_plane(const uint8_t *src, int src_stride, uint8_t *dst, int dst_stride,
                         int w, int h, int deg, int bpp)
{
    int x, y;

    for (y = 0; y < h; y++) {
        const uint8_t *row = src + (size_t)y * src_stride;
        for (x = 0; x < w; x++) {
            int dx = x, dy = y;
            if (deg == 90) {
                dx = h - 1 - y;
                dy = x;
            } else if (deg == 180) {
                dx = w - 1 - x;
                dy = h - 1 - y;
            } else if (deg == 270) {
                dx = y;
                dy = w - 1 - x;
            }
            memcpy(dst + (size_t)dy * dst_stride + (size_t)dx * bpp, row + (size_t)x * bpp, (size_t)bpp);
        }
    }
}

/* Whether a direct buffer holds rows x row_bytes at the given stride. */
static int fits(JNIEnv *env, jobject buf, int rows, int stride, int row_bytes)
{
    return rows <= 0 || row_bytes <= 0
           || (stride >= row_bytes
               && (jlong)(rows - 1) * stride + row_bytes <= (*env)->GetDirectBufferCapacity(env, buf));
}

JNIEXPORT void JNICALL
Java_io_github_garvitia_libyuv_Yuv_rotateNV21Rotate(JNIEnv *env, jobject thiz,
                                                    jobject src_y, jint src_stride_y,
                                                    jobject src_uv, jint src_stride_uv,
                                                    jobject dst_y, jint dst_stride_y,
                                                    jobject dst_uv, jint dst_stride_uv,
                                                    jint width, jint height, jint degrees)
{
    int cw = (width + 1) / 2, ch = (height + 1) / 2;
    int turned = degrees == 90 || degrees == 270;
    uint8_t *sy, *suv, *dy, *duv;

    (void)thiz;
    if (degrees != 0 && degrees != 90 && degrees != 180 && degrees != 270) {
        throw_new(env, "java/lang/IllegalArgumentException", "degrees must be 0, 90, 180 or 270");
        return;
    }
    if (src_y == NULL || src_uv == NULL || dst_y == NULL || dst_uv == NULL) {
        throw_new(env, "java/lang/NullPointerException", "rotateNV21Rotate");
        return;
    }
    sy = (*env)->GetDirectBufferAddress(env, src_y);
    suv = (*env)->GetDirectBufferAddress(env, src_uv);
    dy = (*env)->GetDirectBufferAddress(env, dst_y);
    duv = (*env)->GetDirectBufferAddress(env, dst_uv);
    if (sy == NULL || suv == NULL || dy == NULL || duv == NULL) {
        throw_new(env, "java/lang/IllegalArgumentException", "direct buffers only");
        return;
    }
    if (width < 0 || height < 0
        || !fits(env, src_y, height, src_stride_y, width)
        || !fits(env, src_uv, ch, src_stride_uv, cw * 2)
        || !fits(env, dst_y, turned ? width : height, dst_stride_y, turned ? height : width)
        || !fits(env, dst_uv, turned ? cw : ch, dst_stride_uv, (turned ? ch : cw) * 2)) {
        throw_new(env, "java/lang/IndexOutOfBoundsException", "rotateNV21Rotate");
        return;
    }
    rotate_plane(sy, src_stride_y, dy, dst_stride_y, width, height, degrees, 1);
    rotate_plane(suv, src_stride_uv, duv, dst_stride_uv, cw, ch, degrees, 2);
}
