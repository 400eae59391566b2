/*
 * A basic header followed by a length written with ByteUtil.int2Byte. Wrapper sets this length to
 * the byte length of the text that directly follows the header.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pack;

import com.obrotix.android.android_sta_jni_avsz.netty.ByteUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class XdHeader extends BasicHeader {

    int xmlLen;

    public XdHeader(byte[] type, int xmlLen) {
        super(type);
        this.xmlLen = xmlLen;
    }

    public void setXmlLen(int xmlLen) {
        this.xmlLen = xmlLen;
    }

    @Override
    public void toBytes(ByteArrayOutputStream baos) throws IOException {
        super.toBytes(baos);
        baos.write(ByteUtil.int2Byte(xmlLen));
    }
}
