/*
 * Process-wide pool instances shared by all callers. The pack and packet pools call basicHeadPool
 * and avHeadPool when objects return, which happens only after all these fields are set.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pool;

public class StaticPool {
    public static AvHeadPool avHeadPool = new AvHeadPool();
    public static BasePacketPool basePacketPool = new BasePacketPool();
    public static BasicHeadPool basicHeadPool = new BasicHeadPool();
    public static VdPackPool vdPackPool = new VdPackPool();
    public static AdPackPool adPackPool = new AdPackPool();
    public static FlPackPool flPackPool = new FlPackPool();
    public static XmHeaderPool xmHeaderPool = new XmHeaderPool();
}
