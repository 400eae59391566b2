/*
 * Takes each decoded VdPack from the Netty pipeline and passes its user, channel, stream,
 * frame-type, size, rate and encoding fields plus the payload to the native callback. It then
 * returns the packet to its pool.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper_netty;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.VdPack;
import com.obrotix.android.android_sta_jni_avsz.netty.pool.StaticPool;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

public class VdPackHandler extends SimpleChannelInboundHandler<VdPack> {

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, VdPack packet) {
        ndk_wrapper_netty.instance().avsz_cb_h26x(packet.basicHeader.getUser_id(),
                packet.basicHeader.getUserType(), packet.avHeader.ch_idx_,
                packet.avHeader.strm_mode, packet.data, packet.basicHeader.getFrmTp(),
                packet.avHeader.width, packet.avHeader.height,
                packet.avHeader.rate_, packet.basicHeader.enc_tp);
        // The packet goes back to the pool only after the native call has read every field, so
        // nothing may use packet after this line.
        StaticPool.vdPackPool.returnObject(packet);
    }
}
