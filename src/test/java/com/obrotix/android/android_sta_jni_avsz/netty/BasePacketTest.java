/*
 * Checks that a frame decoded by AioDecoder writes itself back byte for byte. The frame uses a
 * header from XmHeader and an XML body encoded in GBK. The test puts a four-byte length in front,
 * runs the bytes through Netty's length-field decoder and AioDecoder on an embedded channel, and
 * serializes the resulting BasePacket again.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import static org.junit.Assert.assertArrayEquals;

import com.obrotix.android.android_sta_jni_avsz.netty.pack.XmHeader;

import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class BasePacketTest {

    @Test
    public void receivedMessageIsWrittenBackAsItCame() throws Exception {
        // a server message, in GBK as the server sends it
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        new XmHeader().toBytes(sent);
        sent.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?><root ord=\"area_list\"><area id=\"1\" name=\"大厅\"/></root>"
                .getBytes("GBK"));
        // With only the offset and field length given, nothing is stripped, so AioDecoder receives
        // the length field along with the header and body.
        EmbeddedChannel channel = new EmbeddedChannel(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4), new AioDecoder());
        // The length written counts the header and body but not its own four bytes, which matches
        // the decoder's zero length adjustment.
        channel.writeInbound(Unpooled.buffer().writeInt(sent.size()).writeBytes(sent.toByteArray()));
        BasePacket packet = channel.readInbound();

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        packet.toBytes(out);

        assertArrayEquals(sent.toByteArray(), out.toByteArray());
    }
}
