/*
 * Logs in once the TCP channel is active, and forwards xm and js command packets to the native
 * callback under the ord value cut from their text. Any exception closes the channel.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import android.text.TextUtils;

import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper_netty;
import com.obrotix.android.android_sta_jni_avsz.netty.pool.StaticPool;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;

import java.io.UnsupportedEncodingException;

public class EchoClientHandler extends SimpleChannelInboundHandler<BasePacket> {
    public static final String login = "<?xml version='1.0' encoding='UTF-8' ?><root ord=\"usr_login\" sess=\"%d\" ret=\"ok\" usr=\"%s\" pwd=\"%s\" os=\"android_host\" ver=\"%s\"/>";

    private int sess;
    private String user;
    private String pass;
    private String ver;


    public EchoClientHandler(int sess, String user, String pass, String ver) {
        this.sess = sess;
        this.user = user;
        this.pass = pass;
        this.ver = ver;
    }

    @Override
    public boolean acceptInboundMessage(Object msg) throws Exception {
        return super.acceptInboundMessage(msg);
    }

    @Override
    public void channelActive(ChannelHandlerContext ctx) {
        System.out.println("client channelActive.. ");

        // User and password are HTML-escaped so that quotes or angle brackets cannot break the
        // login XML attributes.
        ctx.writeAndFlush(String.format(login, sess, TextUtils.htmlEncode(user), TextUtils.htmlEncode(pass), ver));

    }

    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {

        super.channelReadComplete(ctx);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        cause.printStackTrace();
        // Closing ends the wait in AioClient.start, which leads to the base_close callback.
        ctx.close();
    }

    @Override
    protected void channelRead0(ChannelHandlerContext ctx, BasePacket basePacket) throws UnsupportedEncodingException {
        String type = basePacket.type;
        if ("xm".equalsIgnoreCase(type)) {
            String s = basePacket.data;
            // Takes the text from index 49 up to the next quote at or after index 50, so it relies
            // on ord sitting at that fixed offset. With no such quote, substring throws and the
            // channel is closed.
            String ord = s.substring(49, s.indexOf("\"", 50));
            ndk_wrapper_netty.instance().avsz_callback(ord, "xml", basePacket.data.getBytes("GBK"), null);
        } else if ("js".equalsIgnoreCase(type)) {
            String s = basePacket.data;
            // Same fixed-offset cut for JSON, starting at index 17.
            String ord = s.substring(17, s.indexOf("\"", 18));
            ndk_wrapper_netty.instance().avsz_callback(ord, "json", basePacket.data.getBytes("GBK"), null);
        }
        // Packets of any other type are only returned to the pool.
        StaticPool.basePacketPool.returnObject(basePacket);
    }
}
