/*
 * A basic header with its type fixed to "xm" and no further fields.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pack;

public class XmHeader extends BasicHeader {

    public XmHeader() {
        super("xm".getBytes());
    }
}
