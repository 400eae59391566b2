/*
 * Holds a command frame's basic header, its type and its body, with the body decoded as GBK text;
 * toBytes writes the header and then that text re-encoded as GBK.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import com.obrotix.android.android_sta_jni_avsz.netty.pack.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

public class BasePacket {
    byte[] bytes;
    public String data;
    public BasicHeader header;
    public String type;

    public void set(String type, BasicHeader header, byte[] bytes) {
        this.header = header;
        this.type = type;
        try {
            data = new String(bytes, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An empty body stands in if GBK is unsupported, so data is never null after set.
            data = "";
        }
        this.bytes = bytes;
    }

    public void toBytes(ByteArrayOutputStream out) throws IOException {
        header.toBytes(out);
        out.write(data.getBytes("GBK"));
    }
}
