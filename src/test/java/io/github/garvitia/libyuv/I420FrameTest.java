package io.github.garvitia.libyuv;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.ByteBuffer;

// Robolectric's class loader, like the media tests that load the same native library: a JVM binds
// a native library to one class loader only.
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class I420FrameTest {

    @Test
    public void cameraFrameTurnedAsVideoEncoderDoesHasThePixelsOfA270DegreeTurn() {
        // NV21, 4 x 2: Y rows 0 1 2 3 / 4 5 6 7, then the VU pairs (20,30) (21,31)
        byte[] nv21 = {0, 1, 2, 3, 4, 5, 6, 7, 20, 30, 21, 31};
        ByteBuffer input = ByteBuffer.allocateDirect(nv21.length).put(nv21);

        I420Frame camera = I420Frame.FACTORY.wrap(input, 4, 2);
        I420Frame turned = I420Frame.FACTORY.allocate(camera.getHeight(), camera.getWidth());
        camera.rotateInto(turned, Rotation.ROTATE_270);

        // 2 x 4: the right column of the source becomes the top row
        assertArrayEquals(new byte[] {3, 7, 2, 6, 1, 5, 0, 4, 21, 31, 20, 30}, turned.toByteArray());
        turned.close();
    }

    @Test
    public void frameOfAnOddHeightTurnsWithItsLastUvRow() {
        // NV21, 4 x 3: Y rows 0-3 / 4-7 / 8-11, then two rows of VU pairs, the second for Y row 2
        byte[] nv21 = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 20, 30, 21, 31, 22, 32, 23, 33};
        ByteBuffer input = ByteBuffer.allocateDirect(nv21.length).put(nv21);

        I420Frame frame = I420Frame.FACTORY.wrap(input, 4, 3);
        I420Frame turned = I420Frame.FACTORY.allocate(4, 3);
        frame.rotateInto(turned, Rotation.ROTATE_180);

        assertArrayEquals(new byte[] {11, 10, 9, 8, 7, 6, 5, 4, 3, 2, 1, 0, 23, 33, 22, 32, 21, 31, 20, 30},
                turned.toByteArray());
        turned.close();
    }
}
