/*
 * Builds outgoing wire messages. Each method writes a header into a byte stream, then any XML
 * text, then the payload, and returns one byte array. AvHeader and XmHeader objects are borrowed
 * from StaticPool pools and given back once serialized, while XdHeader objects are created fresh
 * each time. Audio is encoded natively with the enc_tp chosen from START_AV_ENC. Small helpers
 * build the XML root envelope and map numeric codes to names.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import android.text.TextUtils;

import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.AvHeader;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.XdHeader;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.XmHeader;
import com.obrotix.android.android_sta_jni_avsz.netty.pool.StaticPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class Wrapper {
    public static final String TAG = "Wrapper";

    /**
     * makeRoot places this prefix before the root element.
     */
    public static final String XML_ROOT = "<?xml version='1.0' encoding='UTF-8' ?>";

    // Set from the server's media start; until then the switch in adWrapper takes its default (AAC)
    // instead of throwing NullPointerException on the first audio frame.
    public static String START_AV_ENC = "aac";

    /**
     * The wire order is the AvHeader bytes, then metaData if present, then the raw frame
     * unchanged; xml_len tells the receiver where the metadata ends and the frame begins.
     */
    public static byte[] vdWrapper(int userType, String user_id, byte[] frame, int type, short width, short height, int rate, int enc_tp,
                                   int ch_idx_, int strm_mode, String metaData) throws IOException {
        AvHeader header = StaticPool.avHeadPool.borrowObject();
        header.setType("vd".getBytes());
        header.setUser_id(user_id);
        header.setFrmTp(type);
        header.enc_tp = (byte) enc_tp;
        header.width = width;
        header.height = height;
        header.rate_ = rate;
        header.ch_idx_ = ch_idx_;
        header.strm_mode = strm_mode;
        // getBytes uses the platform charset, so xml_len counts bytes, not characters.
        if (!TextUtils.isEmpty(metaData))
            header.xml_len = metaData.getBytes().length;
        header.curr_stamp = System.currentTimeMillis();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        header.toBytes(baos);
        if (!TextUtils.isEmpty(metaData))
            baos.write(metaData.getBytes());
        baos.write(frame);
        byte[] re = baos.toByteArray();
        baos.close();
        // The header's bytes are already copied into re, so the pooled header can be reused right
        // away.
        StaticPool.avHeadPool.returnObject(header);

        return re;
    }

    /**
     * Uses the same layout as vdWrapper with the audio fields set, but the frame is encoded
     * natively before it is appended.
     */
    public static byte[] adWrapper(String user_id, byte[] frame,
                                   int channel, int bit_per_sample_, int sample_rate_,
                                   int ch_idx_, int strm_mode, String metaData) throws IOException {
        AvHeader header = StaticPool.avHeadPool.borrowObject();
        header.setType("ad".getBytes());
        header.setFrmTp(0);
        // Only "g711" gives enc_tp 4; "aac" or any other value gives 10.
        switch (START_AV_ENC) {
            case "g711":
                header.enc_tp = 4;
                break;
            case "aac":
            default:
                header.enc_tp = 10;
                break;
        }
        header.setUser_id(user_id);
        header.channel = channel;
        header.bit_per_sample_ = bit_per_sample_;
        header.sample_rate_ = sample_rate_;

        header.ch_idx_ = ch_idx_;
        header.strm_mode = strm_mode;
        // These are cleared explicitly because a pooled header can carry values from an earlier
        // frame.
        header.sync_flag_ = 0;
        header.sync_cnt_ = 0;

        if (!TextUtils.isEmpty(metaData))
            header.xml_len = metaData.getBytes().length;

        header.curr_stamp = System.currentTimeMillis();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        header.toBytes(baos);
        if (!TextUtils.isEmpty(metaData))
            baos.write(metaData.getBytes());

        // The frame is encoded with the same enc_tp already written into the header, so the header
        // and the payload agree.
        byte[] encAudio = ndk_wrapper.instance().audio_encode(frame, header.enc_tp);
        baos.write(encAudio);
        byte[] re = baos.toByteArray();
        baos.close();
        StaticPool.avHeadPool.returnObject(header);

        return re;
    }

    /**
     * The layout is an XdHeader holding the byte length of fl, then fl, then the user_id bytes.
     * With an empty fl the length is 0 and user_id follows the header directly.
     */
    public byte[] flWrapper(String user_id, String fl) throws IOException {
        XdHeader xdHeader = new XdHeader("fl".getBytes(), fl.getBytes().length);
        xdHeader.setEnc_tp((byte) 0);
        xdHeader.setFrmTp(0);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        xdHeader.toBytes(baos);
        if (!TextUtils.isEmpty(fl))
            baos.write(fl.getBytes());

        baos.write(user_id.getBytes());
        byte[] re = baos.toByteArray();
        baos.close();
        return re;
    }

    /**
     * The layout is an XdHeader carrying the byte length of xml, then xml, then body; the receiver
     * uses that length to split xml from body.
     */
    public static byte[] xdWrapper(String xml, String body) throws IOException {
        XdHeader xdHeader = new XdHeader("xd".getBytes(), xml.getBytes().length);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        xdHeader.toBytes(baos);
        if (!TextUtils.isEmpty(xml))
            baos.write(xml.getBytes());

        baos.write(body.getBytes());
        byte[] re = baos.toByteArray();
        baos.close();

        return re;
    }

    /**
     * Pool and I/O exceptions are rethrown unchecked through sneakyThrow, so callers need no
     * throws clause.
     */
    public static byte[] xmWrapper(String body) {
        try {
            XmHeader xmHeader = StaticPool.xmHeaderPool.borrowObject();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            xmHeader.toBytes(baos);
            baos.write(body.getBytes());
            byte[] re = baos.toByteArray();
            baos.close();
            StaticPool.xmHeaderPool.returnObject(xmHeader);
            return re;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * For body "<a/>", ord "x" and session 5, the result is XML_ROOT followed by <root ord="x"
     * sess="5" ret = "ok"><a/></root>.
     */
    public String makeRoot(String body, String ord, int session) {

        StringBuilder sb = new StringBuilder();
        sb.append(XML_ROOT)
                .append(String.format("<root ord=\"%s\" sess=\"%d\" ret = \"ok\">", ord, session))
                .append(body)
                .append("</root>");
        return sb.toString();
    }

    /**
     * Maps 1, 2 and 3 to tcp, udp and udp_multicast; any other code yields a single space.
     */
    public static String protoTransfer(int proto) {
        String rt = " ";
        switch (proto) {
            case 1:
                rt = "tcp";
                break;
            case 2:
                rt = "udp";
                break;
            case 3:
                rt = "udp_multicast";
                break;
        }
        return rt;
    }

    /**
     * Maps 1, 2 and 3 to vd, ad and av; any other code yields a single space.
     */
    public static String tpTransfer(int type) {
        String rt = " ";
        switch (type) {
            case 1:
                rt = "vd";
                break;
            case 2:
                rt = "ad";
                break;
            case 3:
                rt = "av";
                break;
        }
        return rt;
    }

    // Rethrows any throwable unchanged without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }

}
