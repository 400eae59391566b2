/*
 * Checks that AioUdpClient releases its UDP port in two cases: when it is stopped before its
 * receive thread has opened the socket, and when the receive ends on a datagram too short for a
 * header. The static aioUdpClient field turning null marks the end. Binding the same port again
 * afterwards proves the port is free.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.udp;

import static org.junit.Assert.assertTrue;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AioUdpClientTest {

    /**
     * Polls at most 100 times, 50 ms apart, so about five seconds, for the static client to be
     * cleared.
     */
    private static boolean ended() throws InterruptedException {
        for (int i = 0; i < 100 && AioUdpClient.aioUdpClient != null; i++) {
            Thread.sleep(50);
        }
        return AioUdpClient.aioUdpClient == null;
    }

    @Test
    public void theReceiveFreesItsPortHoweverItEnds() throws Exception {
        int port;
        // Binding port 0 lets the system pick a free port, which is closed again so the client can
        // take it.
        try (DatagramSocket probe = new DatagramSocket(0)) {
            port = probe.getLocalPort();
        }

        AioUdpClient.start(port);
        AioUdpClient.stop(); // before the thread has made its socket
        assertTrue(ended());
        // DatagramSocket's constructor throws if the port is still bound, which fails the test.
        new DatagramSocket(port).close(); // the port is free again

        AioUdpClient.start(port);
        try (DatagramSocket sender = new DatagramSocket()) {
            // a datagram too short for a header ends the receive; sent until the socket is there
            for (int i = 0; i < 100 && AioUdpClient.aioUdpClient != null; i++) {
                // Eight zero bytes, sent to the loopback address at the client's port.
                sender.send(new DatagramPacket(new byte[8], 8, InetAddress.getLoopbackAddress(), port));
                Thread.sleep(50);
            }
        }
        assertTrue(ended());
        new DatagramSocket(port).close();
    }
}
