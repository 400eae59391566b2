/*
 * Writes outbound byte arrays as they are, so raw payloads reach LengthFieldPrepender without the
 * xm wrapping that Strings get.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * NETTY OtherEncoder 其他编码
 */
public class OtherEncoder extends MessageToByteEncoder<byte[]> {


    @Override
    protected void encode(ChannelHandlerContext ctx, byte[] msg, ByteBuf out) {
        out.writeBytes(msg);
    }
}
