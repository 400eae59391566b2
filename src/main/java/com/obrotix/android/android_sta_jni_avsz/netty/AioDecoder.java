/*
 * Turns each length-prefixed frame into a pooled message chosen by the type bytes of its basic
 * header. xm or j types become a BasePacket holding the rest as text, v a VdPack, a an AdPack and
 * f an FlPack; other types are dropped. AdPackHandler, FlPackHandler and EchoClientHandler return
 * their objects to StaticPool after use.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import com.obrotix.android.android_sta_jni_avsz.netty.pack.AdPack;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.AvHeader;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.BasicHeader;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.FlPack;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.VdPack;
import com.obrotix.android.android_sta_jni_avsz.netty.pool.StaticPool;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.ByteToMessageDecoder;
import io.netty.handler.codec.CorruptedFrameException;

import java.util.List;

/**
 * 指令解码
 */
public class AioDecoder extends ByteToMessageDecoder {

    @Override
    protected void decode(ChannelHandlerContext ctx, ByteBuf in, List<Object> out) {
        try {
            // Skips the 4-byte length field that LengthFieldBasedFrameDecoder leaves on each
            // frame.
            in.readBytes(4);
            BasicHeader basicHeader = StaticPool.basicHeadPool.borrowObject();
            basicHeader.readFrom(in);
            String type = new String(basicHeader.getType(), "GBK");
            // Only the first byte is tested for v, a, f and j, so any type starting with one of
            // those letters takes that branch.
            if ((basicHeader.getType()[0] == 'x' && basicHeader.getType()[1] == 'm') || basicHeader.getType()[0] == 'j') {//解析命令
                BasePacket basePacket = StaticPool.basePacketPool.borrowObject();
                basePacket.set(type, basicHeader, in.readBytes(in.readableBytes()).array());
                out.add(basePacket);
            } else if (basicHeader.getType()[0] == 'v') {//解析视频包
                VdPack vdPack = StaticPool.vdPackPool.borrowObject();
                AvHeader vdHeader = StaticPool.avHeadPool.borrowObject();
                vdHeader.setType("vd".getBytes());
                vdHeader.readAvFrom(in);
                vdPack.basicHeader = basicHeader;
                vdPack.avHeader = vdHeader;
                vdPack.data = in.readBytes(in.readableBytes()).array();
                out.add(vdPack);
            } else if (basicHeader.getType()[0] == 'a') {//解析音频包
                AdPack adPack = StaticPool.adPackPool.borrowObject();
                AvHeader adHeader = StaticPool.avHeadPool.borrowObject();
                adHeader.setType("ad".getBytes());
                adHeader.readAvFrom(in);
                adPack.basicHeader = basicHeader;
                adPack.avHeader = adHeader;
                adPack.data = in.readBytes(in.readableBytes()).array();
                out.add(adPack);
            } else if (basicHeader.getType()[0] == 'f') {//文件包解析
                FlPack flPack = StaticPool.flPackPool.borrowObject();
                AvHeader flHeader = StaticPool.avHeadPool.borrowObject();
                flHeader.setType("fl".getBytes());
                flHeader.readAvFrom(in);
                flPack.basicHeader = basicHeader;
                flPack.avHeader = flHeader;
                byte[] src1 = new byte[55];
                in.readBytes(src1);
                // A file body is 55 bytes, then xml_len - 58 bytes of decimal id, then 3 bytes,
                // then the data. For xml_len 62 the id is 4 bytes, and at least 7 bytes must
                // remain after the 55; a smaller xml_len or too few bytes is rejected before
                // allocating.
                if (flHeader.xml_len < 55 + 3 || flHeader.xml_len - 55 - 3 > in.readableBytes() - 3) {
                    throw new CorruptedFrameException("invalid xml_len: " + flHeader.xml_len);
                }
                byte[] s = new byte[flHeader.xml_len - 55 - 3];
                in.readBytes(s);
                // A non-numeric id throws NumberFormatException, which is rethrown below.
                flPack.id = Integer.parseInt(new String(s));
                in.readBytes(3);//跳过末尾3个字节
                flPack.data = in.readBytes(in.readableBytes()).array();
                out.add(flPack);
            } else {
                // Unknown types consume the whole frame, so no leftover bytes are joined to the
                // next frame.
                in.readBytes(in.readableBytes());
            }
        } catch (Throwable throwable) {
            // Rethrows every failure without wrapping it here, checked ones such as those from GBK
            // decoding included.
            sneakyThrow(throwable);
        }
    }

    // 不经声明直接抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> void sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
