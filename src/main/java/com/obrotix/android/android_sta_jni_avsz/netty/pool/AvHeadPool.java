/*
 * Keeps up to three AvHeader objects for reuse. Each is created with a null argument, and xml_len
 * is reset to 0 on return.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pool;

import com.obrotix.android.android_sta_jni_avsz.netty.pack.AvHeader;

public class AvHeadPool extends BasePool<AvHeader> {

    public AvHeadPool() {
        super(3);
    }

    @Override
    public AvHeader createObject() {
        return new AvHeader(null);
    }

    @Override
    protected void recoveryObject(AvHeader object) {
        object.xml_len = 0;
    }
}
