/*
 * One image plane: its bytes and the byte distance between rows.
 */
package io.github.garvitia.libyuv;

import java.nio.ByteBuffer;

public interface YuvPlane {
    ByteBuffer getBuffer();

    int getRowStride();
}
