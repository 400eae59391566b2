package com.obrotix.android.android_sta_jni_avsz.netty;

/**
 * Byte orders of the packet headers: the plain names are big-endian (Java order), the "_c" names
 * little-endian (C order), which is how the decoder reads the av header fields.
 */
public class ByteUtil {

    public static byte[] int2Byte(int value) {
        return new byte[]{(byte) (value >>> 24), (byte) (value >>> 16), (byte) (value >>> 8), (byte) value};
    }

    public static byte[] int2Byte_c(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    public static byte[] unsignedShortToByte_c(int value) {
        return new byte[]{(byte) value, (byte) (value >>> 8)};
    }

    public static byte[] shortToByteUnSign_c(short value) {
        return unsignedShortToByte_c(value);
    }

    /**
     * Eight bytes, most significant first: bytes 4 to 7 hold the low 32 bits.
     */
    public static byte[] long2Bytes(long value) {
        byte[] bytes = new byte[8];
        for (int i = 7; i >= 0; i--) {
            bytes[i] = (byte) value;
            value >>>= 8;
        }
        return bytes;
    }

    public static short byteToShort_c(byte[] bytes) {
        return (short) ((bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8);
    }

    public static int byte2Int_C(byte[] bytes) {
        return (bytes[0] & 0xFF) | (bytes[1] & 0xFF) << 8 | (bytes[2] & 0xFF) << 16 | (bytes[3] & 0xFF) << 24;
    }
}
