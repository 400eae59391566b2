/*
 * Holds the fixed part shared by every packet. toBytes writes 4 magic bytes, 2 type bytes, a
 * version/frame-type byte, enc_tp, a 63-byte zero-padded GBK user id and a length byte. readFrom
 * consumes the same 72 bytes.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pack;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class BasicHeader {

    static final byte[] HEADER = new byte[]{-16, -31, -61, -121};

    byte[] type = new byte[2];

    byte verAndFrmTp = 0;

    public byte enc_tp = 0;

    byte[] user_id = new byte[63];

    private int lenAndTp;

    public int sizeOf() {
        return 76;
    }

    public BasicHeader(byte[] type) {
        if (type != null) {
            this.type = type;
        }
    }

    public void toBytes(ByteArrayOutputStream baos) throws IOException {
        baos.write(HEADER);
        baos.write(type);
        baos.write(verAndFrmTp);
        baos.write(enc_tp);
        baos.write(user_id);
        // The last byte is the GBK length of the trimmed id with bit 6 set; "abc" gives 0x43.
        baos.write(getUser_id().getBytes("GBK").length | 0x40);
    }

    public void readFrom(ByteBuf buf) {
        // The magic bytes and the trailing length byte are skipped without any check.
        buf.readBytes(4);  //head
        buf.readBytes(type);
        verAndFrmTp = buf.readByte();
        enc_tp = buf.readByte();
        buf.readBytes(user_id);
        buf.readByte();//user_id_real length
    }

    /**
     * Always returns 1, whatever was read.
     */
    public int getUserType() {
        return 1;
    }

    public byte[] getType() {
        return type;
    }

    public void setType(byte[] type) {
        this.type = type;
    }

    public int getFrmTp() {
        // The frame type lives in the top two bits; setFrmTp(2) stores 0x80 and this method then
        // returns 2.
        return (verAndFrmTp & 0xff) >> 6;
    }

    public void setFrmTp(int frmTp) {
        byte tp = (byte) frmTp;
        // The whole byte is replaced, so the low bits end up zero and only values 0-3 survive; 5
        // reads back as 1.
        this.verAndFrmTp = (byte) (tp << 6);
    }

    public String getUser_id() {
        String res = "";
        try {
            // trim drops the zero padding, since NUL is below the space character.
            res = new String(user_id, "GBK").trim();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return res;
    }

    public void setUser_id(String user_id) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            // GBK, as getUser_id and the receiver read it, cut to the 63 bytes of the field
            byte[] id = user_id.getBytes("GBK");
            baos.write(id, 0, Math.min(id.length, 63));
            byte[] zeros = new byte[63 - baos.size()];
            baos.write(zeros);
            this.user_id = baos.toByteArray();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
            this.user_id = new byte[63];
        }
    }

    public void setEnc_tp(byte enc_tp) {
        this.enc_tp = enc_tp;
    }
}
