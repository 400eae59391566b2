/*
 * Encodes outbound String messages into the bytes Wrapper.xmWrapper returns; LengthFieldPrepender
 * then adds the length prefix.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

/**
 * NETTY AioEncoder
 */
public class AioEncoder extends MessageToByteEncoder<String> {

    @Override
    protected void encode(ChannelHandlerContext ctx, String msg, ByteBuf out) {
        out.writeBytes(Wrapper.xmWrapper(msg));
    }
}
