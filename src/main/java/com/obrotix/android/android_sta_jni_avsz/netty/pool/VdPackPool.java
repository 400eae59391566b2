/*
 * Keeps up to three VdPack objects for reuse. Its reset hands both nested headers back to the
 * shared header pools and clears the fields.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pool;

import com.obrotix.android.android_sta_jni_avsz.netty.pack.VdPack;

public class VdPackPool extends BasePool<VdPack> {

    public VdPackPool() {
        super(3);
    }

    @Override
    public VdPack createObject() {
        return new VdPack();
    }

    @Override
    protected void recoveryObject(VdPack object) {
        StaticPool.basicHeadPool.returnObject(object.basicHeader);
        StaticPool.avHeadPool.returnObject(object.avHeader);
        object.basicHeader = null;
        object.avHeader = null;
    }
}
