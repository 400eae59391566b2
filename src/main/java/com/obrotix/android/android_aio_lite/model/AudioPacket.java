/*
 * Holds one chunk of audio bytes with the sender name and the channel, bitrate, sample and sync
 * flag values that describe it. The constructor and setBuf keep the caller's array itself, so
 * later changes to that array show through getBuf.
 */
package com.obrotix.android.android_aio_lite.model;

import java.util.Arrays;

public class AudioPacket {

    private String sender;
    /**
     * toString prints every byte of this array, so its output grows with the buffer.
     */
    private byte[] buf;
    private int channel;
    private int bitrate;
    private int sample;
    /**
     * Stored as an int and passed through unchanged; nothing here limits its values.
     */
    private int flag_sync;

    public AudioPacket(String sender, byte[] buf, int channel, int bitrate, int sample, int flag_sync) {
        this.sender = sender;
        this.buf = buf;
        this.channel = channel;
        this.bitrate = bitrate;
        this.sample = sample;
        this.flag_sync = flag_sync;
    }

    public int getBitrate() {
        return bitrate;
    }

    public byte[] getBuf() {
        return buf;
    }

    public int getChannel() {
        return channel;
    }

    public int getFlag_sync() {
        return flag_sync;
    }

    public int getSample() {
        return sample;
    }

    public String getSender() {
        return sender;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public void setBuf(byte[] buf) {
        this.buf = buf;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    public void setFlag_sync(int flag_sync) {
        this.flag_sync = flag_sync;
    }

    public void setSample(int sample) {
        this.sample = sample;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    @Override
    public String toString() {
        return "AudioPacket{" +
                "sender='" + sender + '\'' +
                ", buf=" + Arrays.toString(buf) +
                ", channel=" + channel +
                ", bitrate=" + bitrate +
                ", sample=" + sample +
                ", flag_sync=" + flag_sync +
                '}';
    }
}
