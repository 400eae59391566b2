/*
 * Keeps up to three XmHeader objects for reuse, created with no arguments and not reset on return.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pool;

import com.obrotix.android.android_sta_jni_avsz.netty.pack.XmHeader;

public class XmHeaderPool extends BasePool<XmHeader> {

    public XmHeaderPool() {
        super(3);
    }

    @Override
    public XmHeader createObject() {
        return new XmHeader();
    }

    @Override
    protected void recoveryObject(XmHeader object) {

    }
}
