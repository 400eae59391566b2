package io.github.garvitia.libyuv;

import d.Metadata;

import java.nio.ByteBuffer;

/**
 * One image plane: its bytes and the distance between rows.
 */
@Metadata
public interface YuvPlane {
    Companion COMPANION = Companion.$$INSTANCE;

    ByteBuffer getBuffer();

    int getRowStride();

    @Metadata
    final class Companion {
        static final Companion $$INSTANCE = new Companion();

        private Companion() {
        }
    }
}
