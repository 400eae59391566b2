/*
 * Checks the layout of a packet built by Wrapper.xdWrapper: a 72-byte basic header, a four-byte
 * big-endian length, the XML and then the body. Reading that length back is what lets the test
 * find where the body starts.
 */
package com.obrotix.android.android_sta_jni_avsz.netty;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.nio.ByteBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WrapperTest {

    @Test
    public void xdPacketSplitsAtTheLengthOfItsXml() throws Exception {
        String xml = "<root ord=\"task_add\"><name val=\"早操\"/></root>";

        byte[] packet = Wrapper.xdWrapper(xml, "body");

        // the 72-byte basic header, then the xml's length, big-endian, the xml and the body
        int xmlLength = ByteBuffer.wrap(packet, 72, 4).getInt();
        // 76 is the 72 header bytes plus the 4 length bytes. The XML is compared as getBytes()
        // encodes it with the platform charset.
        assertArrayEquals(xml.getBytes(), Arrays.copyOfRange(packet, 76, 76 + xmlLength));
        // The body is whatever follows the XML, up to the end of the packet.
        assertEquals("body", new String(packet, 76 + xmlLength, packet.length - 76 - xmlLength));
    }
}
