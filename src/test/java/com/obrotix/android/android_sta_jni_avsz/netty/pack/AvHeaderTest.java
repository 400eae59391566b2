/*
 * Round-trips AvHeader through the client's framing and AioDecoder to check that the header fields
 * survive. The decode helper writes the header and payload, puts a four-byte length in front, and
 * feeds the frame through the length-field decoder and AioDecoder on an embedded channel. The tag
 * given to AvHeader chooses the decoded type: "ad" comes back as an AdPack and "vd" as a VdPack.
 * Each of these holds a basic header, an AV header and the payload.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pack;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.obrotix.android.android_sta_jni_avsz.netty.AioDecoder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.embedded.EmbeddedChannel;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// LiteApplication joins the build with the screens; a plain Application hosts the test until then.
@Config(application = android.app.Application.class)
public class AvHeaderTest {

    /** Frames the header and payload as the client sends them and decodes them as it receives. */
    private static Object decode(AvHeader header, byte[] payload) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        header.toBytes(out);
        out.write(payload);
        // The length counts the header and payload only. Since no bytes are stripped, AioDecoder
        // sees the length field as well.
        ByteBuf frame = Unpooled.buffer().writeInt(out.size()).writeBytes(out.toByteArray());
        EmbeddedChannel channel = new EmbeddedChannel(new LengthFieldBasedFrameDecoder(Integer.MAX_VALUE, 0, 4), new AioDecoder());
        channel.writeInbound(frame);
        return channel.readInbound();
    }

    @Test
    public void audioHeaderIsReadBackAsWritten() throws Exception {
        AvHeader header = new AvHeader("ad".getBytes());
        header.setUser_id("{U1}");
        header.ch_idx_ = 5;
        header.strm_mode = 2;
        header.sync_flag_ = 1;
        header.sync_cnt_ = 9;
        header.channel = 1;
        header.bit_per_sample_ = 16;
        header.sample_rate_ = 8000;
        header.curr_stamp = 0x1234567890L;

        AdPack pack = (AdPack) decode(header, new byte[]{1, 2, 3});

        // The sender id is read from the basic header, while the stream fields are read from the
        // AV header.
        assertEquals("{U1}", pack.basicHeader.getUser_id());
        assertEquals(5, pack.avHeader.ch_idx_);
        assertEquals(2, pack.avHeader.strm_mode);
        assertEquals(1, pack.avHeader.sync_flag_);
        assertEquals(9, pack.avHeader.sync_cnt_);
        assertEquals(1, pack.avHeader.channel);
        assertEquals(16, pack.avHeader.bit_per_sample_);
        assertEquals(8000, pack.avHeader.sample_rate_);
        // 0x1234567890 comes back as 0x34567890: the stamp keeps only its low 32 bits, and the
        // leading 0x12 is lost.
        assertEquals(0x34567890L, pack.avHeader.curr_stamp);
        assertArrayEquals(new byte[]{1, 2, 3}, pack.data);
    }

    @Test
    public void videoHeaderIsReadBackAsWritten() throws Exception {
        AvHeader header = new AvHeader("vd".getBytes());
        header.setUser_id("{T1}");
        // Frame type and encoding type land in the basic header of the decoded VdPack, while size
        // and rate land in its AV header.
        header.setFrmTp(1);
        header.enc_tp = 1;
        header.width = 720;
        header.height = 1280;
        header.rate_ = 25;

        VdPack pack = (VdPack) decode(header, new byte[]{0, 0, 0, 1, 0x65});

        assertEquals(1, pack.basicHeader.getFrmTp());
        assertEquals(1, pack.basicHeader.enc_tp);
        assertEquals(720, pack.avHeader.width);
        assertEquals(1280, pack.avHeader.height);
        assertEquals(25, pack.avHeader.rate_);
        // The payload follows the header unchanged, so the decoder must read the header's length
        // exactly for the copy to start in the right place.
        assertArrayEquals(new byte[]{0, 0, 0, 1, 0x65}, pack.data);
    }

    @Test
    public void senderIdInChineseIsReadBackAsWritten() throws Exception {
        AvHeader header = new AvHeader("ad".getBytes());
        // A Chinese id encodes to more bytes than it has characters. The checks show that the id
        // round-trips and that sample_rate and the payload are still read correctly after it.
        header.setUser_id("{大门}");
        header.sample_rate_ = 8000;

        AdPack pack = (AdPack) decode(header, new byte[]{1, 2, 3});

        assertEquals("{大门}", pack.basicHeader.getUser_id());
        assertEquals(8000, pack.avHeader.sample_rate_);
        assertArrayEquals(new byte[]{1, 2, 3}, pack.data);
    }
}
