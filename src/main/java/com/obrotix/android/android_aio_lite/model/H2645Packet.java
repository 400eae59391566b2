/*
 * Holds one encoded video frame with its sender, key-frame flag, width, height, frame rate and
 * type string. VideoRenderManager.dispatchPacket reads the sender to pick the decoder that
 * receives the frame. The data array is kept by reference, not copied.
 */
package com.obrotix.android.android_aio_lite.model;

import java.util.Arrays;

public class H2645Packet {

    /**
     * Must equal the id passed to VideoRenderManager.addSurface, or the packet is dropped.
     */
    private String sender;
    /**
     * toString prints every byte of this array, so logging a large frame produces a very long
     * string.
     */
    private byte[] data;
    /**
     * An int flag rather than a boolean; this class attaches no meaning to particular values.
     */
    private int keyFrm;
    private int width,height,fps;
    private String type;

    public H2645Packet(String sender, byte[] data, int keyFrm, int width, int height, int fps, String type) {
        this.sender = sender;
        this.data = data;
        this.keyFrm = keyFrm;
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public int getFps() {
        return fps;
    }

    public int getHeight() {
        return height;
    }

    public int getKeyFrm() {
        return keyFrm;
    }

    public String getSender() {
        return sender;
    }

    public String getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setKeyFrm(int keyFrm) {
        this.keyFrm = keyFrm;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String toString() {
        return "H2645Packet{" +
                "sender='" + sender + '\'' +
                ", data=" + Arrays.toString(data) +
                ", keyFrm=" + keyFrm +
                ", width=" + width +
                ", height=" + height +
                ", fps=" + fps +
                ", type='" + type + '\'' +
                '}';
    }
}
