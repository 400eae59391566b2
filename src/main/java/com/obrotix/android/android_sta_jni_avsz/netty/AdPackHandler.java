/*
 * Turns each decoded audio packet into PCM for the native layer: the encoded payload is decoded
 * with the header's encoding type, then the sender and stream fields from both headers go with the
 * samples to the PCM callback.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper;
import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper_netty;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.AdPack;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.AvHeader;
import com.obrotix.android.android_sta_jni_avsz.netty.pool.StaticPool;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class AdPackHandler extends SimpleChannelInboundHandler<AdPack> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, AdPack pack) {
        byte[] pcm = ndk_wrapper.instance().audio_decode(pack.data, pack.basicHeader.enc_tp);
        ndk_wrapper_netty.instance().avsz_cb_pcm(pack.basicHeader.getUser_id(), pack.basicHeader.getUserType(), pack.avHeader.ch_idx_, pack.avHeader.strm_mode, pcm, pack.avHeader.channel, pack.avHeader.bit_per_sample_, pack.avHeader.sample_rate_, pack.avHeader.sync_flag_);
        // The pack goes back to the pool only after both native calls have read its fields, so it
        // must not be used after this line.
        StaticPool.adPackPool.returnObject(pack);
    }
}
