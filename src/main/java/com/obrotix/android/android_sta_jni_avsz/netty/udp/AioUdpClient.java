/*
 * Receives UDP datagrams on a background thread and turns audio packets into PCM for the native
 * layer. Each datagram is parsed as a 4-byte value, a basic header and, for type 'a', an AV
 * header; the rest is decoded by ndk_wrapper and then passed to ndk_wrapper_netty. Only one client
 * runs at a time, held in aioUdpClient. Stop clears run and closes the socket, which makes a
 * blocked receive throw, so the thread ends and clears the instance.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.udp;

import android.text.TextUtils;

import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper;
import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper_netty;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.AvHeader;
import com.obrotix.android.android_sta_jni_avsz.netty.pack.BasicHeader;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

public class AioUdpClient {
    private static final String TAG = "AioUdpClient";
    /**
     * Checked once per datagram, so clearing it alone does not wake a blocked receive; stop also
     * closes the socket.
     */
    public static volatile boolean run;
    /**
     * Written by the receive thread and closed from the thread that calls stop.
     */
    private volatile DatagramSocket socket;
    private String host;
    private int port;
    /**
     * Non-null while a receive thread exists; start calls made while it is set do nothing.
     */
    public static AioUdpClient aioUdpClient;

    public AioUdpClient(String host, int port) {
        this.host = host;
        this.port = port;
    }

    /**
     * Binds a plain socket on the given port, since host is null.
     */
    public synchronized static void start(int port) {
        if (aioUdpClient == null) {
            aioUdpClient = new AioUdpClient(null, port);
            // Set here, not on the thread, so a stop that comes before the thread runs holds.
            run = true;
            new Thread() {
                public void run() {
                    try {
                        aioUdpClient.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Closed and cleared when the receive loop ends or throws, so the port is free
                    // and start can be called again.
                    aioUdpClient.interrupt();
                    aioUdpClient = null;
                }
            }.start();
        }
    }

    /**
     * If the socket is not made yet, the thread creates it, sees run false and skips receiving.
     */
    public static synchronized void stop() {
        run = false;
        if (aioUdpClient != null) {
            aioUdpClient.interrupt();
        }
    }

    public void interrupt() {
        if (this.socket == null) return; // not made yet by the receive thread, or making it failed
        this.socket.close();
    }

    /**
     * Joins the multicast group named by host on the fixed port 1220.
     */
    public static synchronized void start(String host) {
        if (aioUdpClient == null) {
            aioUdpClient = new AioUdpClient(host, 1220);
            run = true;
            new Thread() {
                public void run() {
                    try {
                        aioUdpClient.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    aioUdpClient.interrupt();
                    aioUdpClient = null;
                }
            }.start();
        }
    }

    /**
     * Blocks the calling thread until run is false or receive throws.
     */
    public void start() throws IOException {
        if (TextUtils.isEmpty(host)) {
            socket = new DatagramSocket(port);
        } else {
            socket = new MulticastSocket(port);
            InetSocketAddress socketAddress = new InetSocketAddress(host, port);
            ((MulticastSocket) socket).joinGroup(socketAddress.getAddress());
        }
        while (run) {
            // Datagrams longer than 2024 bytes are cut to that size by receive.
            DatagramPacket req = new DatagramPacket(new byte[2024], 2024);
            socket.receive(req);
            // Copies only the received length, e.g. a 300-byte datagram gives 300 readable bytes.
            ByteBuf buf = Unpooled.copiedBuffer(req.getData(), 0, req.getLength());
            // The leading 4-byte value is read and discarded.
            buf.readUnsignedInt();
            BasicHeader basicHeader = new BasicHeader(null);
            basicHeader.readFrom(buf);
            // Datagrams of any other type are dropped after the basic header is read.
            if (basicHeader.getType()[0] == 'a') {
                AvHeader avHeader = new AvHeader("ad".getBytes());
                avHeader.readAvFrom(buf);
                // Everything left after both headers is the encoded audio.
                byte[] data = buf.readBytes(buf.readableBytes()).array();
                data = ndk_wrapper.instance().audio_decode(data, basicHeader.enc_tp);
                // The PCM is passed on with the sender's id and type and the channel, bit depth,
                // sample rate and sync flag from the AV header.
                ndk_wrapper_netty.instance().avsz_cb_pcm(basicHeader.getUser_id(), basicHeader.getUserType(),
                        avHeader.ch_idx_, avHeader.strm_mode, data, avHeader.channel,
                        avHeader.bit_per_sample_,
                        avHeader.sample_rate_, avHeader.sync_flag_);
            }
        }

    }
}
