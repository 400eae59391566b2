package io.github.garvitia.libyuv;

import java.nio.ByteBuffer;

/**
 * One image plane: its bytes and the distance between rows.
 */
public interface YuvPlane {
    Companion COMPANION = Companion.$$INSTANCE;

    ByteBuffer getBuffer();

    int getRowStride();

    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }
}
