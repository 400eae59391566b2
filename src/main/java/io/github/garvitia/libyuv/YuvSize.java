/*
 * Width and height of a frame that can also be closed.
 */
package io.github.garvitia.libyuv;

import java.io.Closeable;

public interface YuvSize extends Closeable {
    int getHeight();

    int getWidth();
}
