/*
 * Keeps up to three BasePacket objects for reuse. On return, the packet's header is handed back to
 * the shared header pool and the field is cleared.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pool;

import com.obrotix.android.android_sta_jni_avsz.netty.BasePacket;

public class BasePacketPool extends BasePool<BasePacket> {

    public BasePacketPool() {
        super(3);
    }

    @Override
    public BasePacket createObject() {
        return new BasePacket();
    }

    @Override
    protected void recoveryObject(BasePacket object) {
        StaticPool.basicHeadPool.returnObject(object.header);
        object.header = null;
    }
}
