/*
 * Closes the connection when IdleStateHandler reports 25 s without reads. Also holds the
 * period_resp template that AioClient's heartbeat fills with the current time. String messages
 * pass on unchanged.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.timeout.IdleState;
import io.netty.handler.timeout.IdleStateEvent;

public class HeartHandler extends SimpleChannelInboundHandler<String> {
    static final String heartResponse = "<?xml version='1.0' encoding='UTF-8' ?><root ord=\"period_resp\" sess=\"1\" ret=\"ok\" time=\"%s\" size=\"0\"/>";

    @Override
    public void userEventTriggered(ChannelHandlerContext ctx, Object evt) throws Exception {
        if (evt instanceof IdleStateEvent) {
            IdleStateEvent e = (IdleStateEvent) evt;
            if (e.state() == IdleState.READER_IDLE) {
                ctx.flush();
                ctx.close();
            }
        } else {
            // Other user events go on down the pipeline.
            super.userEventTriggered(ctx, evt);
        }
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, String msg) {
        ctx.fireChannelRead(msg);
    }
}
