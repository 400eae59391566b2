/*
 * Keeps up to three FlPack objects for reuse. Returning one also returns its basic and AV headers
 * to their own shared pools, then nulls both references.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pool;

import com.obrotix.android.android_sta_jni_avsz.netty.pack.FlPack;

public class FlPackPool extends BasePool<FlPack> {

    public FlPackPool() {
        super(3);
    }

    @Override
    public FlPack createObject() {
        return new FlPack();
    }

    @Override
    protected void recoveryObject(FlPack object) {
        StaticPool.basicHeadPool.returnObject(object.basicHeader);
        StaticPool.avHeadPool.returnObject(object.avHeader);
        object.basicHeader = null;
        object.avHeader = null;
    }
}
