/*
 * Extends the basic header with media fields: toBytes writes them after the base fields, and
 * readAvFrom parses the same layout from a Netty buffer. The type bytes pick an 8-byte middle
 * section, holding video size and rate for "vd" or the audio format for "ad". Both forms end with
 * two 4-byte values.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pack;

import com.obrotix.android.android_sta_jni_avsz.netty.ByteUtil;

import io.netty.buffer.ByteBuf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class AvHeader extends BasicHeader {

    public int xml_len = 0;

    public int ch_idx_ = 0;

    public int strm_mode = 0;

    public int sync_flag_ = 0;

    public int sync_cnt_ = 0;

    public short width;

    public short height;

    public int rate_;

    public int channel = 1;
    public int bit_per_sample_ = 0;
    public int sample_rate_ = 0;

    public long curr_stamp;

    public long reserved_;

    public AvHeader(byte[] type) {
        super(type);
    }

    @Override
    public void toBytes(ByteArrayOutputStream baos) throws IOException {
        super.toBytes(baos);
        baos.write(ByteUtil.unsignedShortToByte_c(xml_len));

        // In the sync byte, sync_flag_ takes bits 0-1 and sync_cnt_ takes bits 2-7; flag 1 and
        // count 3 give 0x0D.
        byte b = (byte) sync_flag_;

        b |= (byte) sync_cnt_ << 2;
        baos.write(b);

        // ch_idx_ fills bits 0-5 and strm_mode fills bits 6-7; channel 5 and mode 2 give 0x85,
        // which reads back as 5 and 2.
        b = (byte) ch_idx_;

        b |= (byte) strm_mode << 6;

        baos.write(b);

        if (type[0] == 'v' && type[1] == 'd') {
            baos.write(ByteUtil.shortToByteUnSign_c(height));
            baos.write(ByteUtil.shortToByteUnSign_c(width));
            baos.write(ByteUtil.int2Byte_c(rate_));
        } else if (type[0] == 'a' && type[1] == 'd') {
            baos.write(channel);
            baos.write(bit_per_sample_);
            baos.write(ByteUtil.unsignedShortToByte_c(sample_rate_));
            // Four zero bytes pad the audio section to the 8 bytes the video section uses.
            baos.write(new byte[4]);
        }

        // Only four bytes of each long are written; readAvFrom reads them back as unsigned 32-bit
        // little-endian values.
        byte[] bytes = ByteUtil.long2Bytes(curr_stamp);
        baos.write(bytes[7]);
        baos.write(bytes[6]);
        baos.write(bytes[5]);
        baos.write(bytes[4]);

        bytes = ByteUtil.long2Bytes(reserved_);

        baos.write(bytes[7]);
        baos.write(bytes[6]);
        baos.write(bytes[5]);
        baos.write(bytes[4]);
    }

    /**
     * Call this after readFrom, which fills type and leaves the buffer at xml_len. For a type
     * other than "vd" or "ad", only four bytes are consumed.
     */
    public void readAvFrom(ByteBuf buf) {
        xml_len = buf.readUnsignedShortLE();

        byte b = buf.readByte();
        sync_flag_ = b & 0x03;
        sync_cnt_ = (b & 0xff) >>> 2;

        b = buf.readByte();
        ch_idx_ = b & 0x3f;
        strm_mode = (b & 0xff) >>> 6;

        byte[] short_ = new byte[2];
        byte[] int_ = new byte[4];

        if (type[0] == 'v' && type[1] == 'd') {
            buf.readBytes(short_);
            // Height and width keep 12 bits and rate_ keeps 8 bits, so larger values that were
            // sent come back truncated.
            height = (short) ((ByteUtil.byteToShort_c(short_)) & 0xFFF);
            buf.readBytes(short_);
            width = (short) ((ByteUtil.byteToShort_c(short_)) & 0xFFF);
            buf.readBytes(int_);
            rate_ = ByteUtil.byte2Int_C(int_) & 0xFF;
            curr_stamp = buf.readUnsignedIntLE();
            reserved_ = buf.readUnsignedIntLE();
        } else if (type[0] == 'a' && type[1] == 'd') {
            channel = buf.readUnsignedByte();
            bit_per_sample_ = buf.readUnsignedByte();
            sample_rate_ = buf.readUnsignedShortLE();
            buf.readBytes(4); //reserved bytes
            curr_stamp = buf.readUnsignedIntLE();
            reserved_ = buf.readUnsignedIntLE();

        }
    }
}
