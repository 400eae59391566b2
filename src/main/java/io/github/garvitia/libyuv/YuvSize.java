package io.github.garvitia.libyuv;

import d.Metadata;

import java.io.Closeable;

/**
 * Frame width and height, plus close from Closeable.
 */
@Metadata
public interface YuvSize extends Closeable {
    int getHeight();

    int getWidth();
}
