/*
 * Holds one packet's headers and payload; VdPackHandler reads it and then returns it to the pool.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pack;

public class VdPack {

    public BasicHeader basicHeader;

    public AvHeader avHeader;

    public byte[] data;
}
