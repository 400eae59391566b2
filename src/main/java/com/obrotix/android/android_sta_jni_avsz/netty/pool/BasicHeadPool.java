/*
 * Keeps up to three BasicHeader objects for reuse. Nothing is reset on return, so old field values
 * stay until they are overwritten.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pool;

import com.obrotix.android.android_sta_jni_avsz.netty.pack.BasicHeader;

public class BasicHeadPool extends BasePool<BasicHeader> {

    public BasicHeadPool() {
        super(3);
    }

    @Override
    public BasicHeader createObject() {
        return new BasicHeader(null);
    }

    @Override
    protected void recoveryObject(BasicHeader object) {

    }
}
