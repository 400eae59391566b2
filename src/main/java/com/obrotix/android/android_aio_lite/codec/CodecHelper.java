/*
 * Lists the device's encoders or decoders for a MIME type, each with the color formats it shares
 * with a fixed set of YUV 4:2:0 formats. Each method walks MediaCodecList, filters every matching
 * codec's capabilities and caches the array in a static field on first call. Later calls return
 * that same array whatever MIME type they pass. Encoders fall back to one placeholder entry when
 * none match, and decoders move the codec named omx.google.h264.decoder to the front.
 */
package com.obrotix.android.android_aio_lite.codec;

import android.annotation.SuppressLint;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@SuppressLint("InlinedApi")
public class CodecHelper {
    private static final String TAG = "CodecHelper";

    /**
     * Only these formats survive filtering; any other format a codec reports is dropped from its
     * CodecInfo.
     */
    public static final int[] supportedColorFormats = new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar,
        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedSemiPlanar,
        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Planar,
        MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420PackedPlanar,
        MediaCodecInfo.CodecCapabilities.COLOR_TI_FormatYUV420PackedSemiPlanar
    };


    static class CodecInfo {
        public String name;
        /**
         * Built from a HashSet, so the order is not the codec's own order.
         */
        public Integer[] colorFormats;

        public CodecInfo(String name, Integer[] colorFormats) {
            this.name = name;
            this.colorFormats = colorFormats;
        }
    }

    /**
     * Set once inside the synchronized methods and never cleared, so the process keeps one result
     * per direction.
     */
    private static CodecInfo[] cachedEncoders = null;
    private static CodecInfo[] cachedDecoders = null;

    @SuppressLint("NewApi")
    public static synchronized CodecInfo[] getEncoderInfos(String mimeType) {
        if (cachedEncoders != null)
            return cachedEncoders;

        ArrayList<CodecInfo> result = new ArrayList<CodecInfo>();

        int numCodecs = MediaCodecList.getCodecCount();
        // Walks indexes from last to first, so results come out in reverse MediaCodecList order.
        for (int i = numCodecs - 1; i >= 0; i--) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (!codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    try {
                        // Any exception here is logged with Log.wtf and that codec is left out
                        // instead of ending the scan.
                        MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType(mimeType);
                        Set<Integer> capColorFormats = new HashSet<>();

                        for (int k = 0; k < cap.colorFormats.length; k++) {
                            int colorFormat = cap.colorFormats[k];

                            for (int m = 0; m < supportedColorFormats.length; m++) {
                                if (colorFormat == supportedColorFormats[m]) {
                                    capColorFormats.add(colorFormat);
                                    break;
                                }
                            }
                        }
                        result.add(new CodecInfo(codecInfo.getName(), capColorFormats.toArray(new Integer[capColorFormats.size()])));
                    } catch (Exception ex) {
                        Log.wtf(TAG, ex);
                    }

                }
            }
        }

        cachedEncoders = result.toArray(new CodecInfo[result.size()]);
        // With no matching encoder the caller still gets one entry, with a null name and the
        // single color format 0.
        if (cachedEncoders.length == 0)
            cachedEncoders = new CodecInfo[]{new CodecInfo(null, new Integer[]{0})};
        return cachedEncoders;
    }

    @SuppressLint("NewApi")
    public static synchronized CodecInfo[] getDecoderInfos(String mimeType) {
        if (cachedDecoders != null)
            return cachedDecoders;

        ArrayList<CodecInfo> result = new ArrayList<CodecInfo>();

        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = numCodecs - 1; i >= 0; i--) {
            MediaCodecInfo codecInfo = MediaCodecList.getCodecInfoAt(i);
            if (codecInfo.isEncoder()) {
                continue;
            }

            String[] types = codecInfo.getSupportedTypes();
            for (int j = 0; j < types.length; j++) {
                if (types[j].equalsIgnoreCase(mimeType)) {
                    try {
                        MediaCodecInfo.CodecCapabilities cap = codecInfo.getCapabilitiesForType(mimeType);
                        Set<Integer> capColorFormats = new HashSet<>();

                        for (int k = 0; k < cap.colorFormats.length; k++) {
                            int colorFormat = cap.colorFormats[k];

                            for (int m = 0; m < supportedColorFormats.length; m++) {
                                if (colorFormat == supportedColorFormats[m]) {
                                    capColorFormats.add(colorFormat);
                                    break;
                                }
                            }
                        }
                        result.add(new CodecInfo(codecInfo.getName(), capColorFormats.toArray(new Integer[capColorFormats.size()])));
                    } catch (Exception ex) {
                        Log.wtf(TAG, ex);
                    }
                }
            }
        }

        // No fallback here: with no match the cached array is empty.
        cachedDecoders = result.toArray(new CodecInfo[result.size()]);

        //ưu tiên OMX.google.h264.decoder
        for(int i=0;i<cachedDecoders.length;i++){
            // Example: [A, G, B] with G the named decoder becomes [G, A, B]; each later match is
            // swapped to index 0 in turn, so the last one wins.
            if(cachedDecoders[i].name.equalsIgnoreCase("omx.google.h264.decoder")){
                CodecInfo temp = cachedDecoders[0];
                cachedDecoders[0] = cachedDecoders[i];
                cachedDecoders[i] = temp;
            }
        }

        return cachedDecoders;
    }
}
