/*
 * The four right-angle rotations, each carrying its degrees and computing the source region a
 * rotation can copy without overrunning the destination.
 */
package io.github.garvitia.libyuv;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

public enum Rotation {
    ROTATE_0(0),
    ROTATE_90(90),
    ROTATE_180(180),
    ROTATE_270(270);

    private final int degrees;

    private Rotation(int degrees) {
        this.degrees = degrees;
    }

    public final int getDegrees() {
        return this.degrees;
    }

    public final int calculateWidth(YuvSize src, YuvSize dst) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        Intrinsics.checkParameterIsNotNull(dst, "dst");
        switch (this) {
            case ROTATE_0:
            case ROTATE_180:
                return Math.min(src.getWidth(), dst.getWidth());
            case ROTATE_90:
            case ROTATE_270:
                // At 90 and 270 degrees the source width lies along the destination height, so
                // each side is clamped by the opposite one, e.g. 640x480 into 480x600 gives width
                // min(640, 600) = 600 and height min(480, 480) = 480.
                return Math.min(src.getWidth(), dst.getHeight());
            // Unreachable with the four constants; a new constant needs its own case.
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    public final int calculateHeight(YuvSize src, YuvSize dst) {
        Intrinsics.checkParameterIsNotNull(src, "src");
        Intrinsics.checkParameterIsNotNull(dst, "dst");
        switch (this) {
            case ROTATE_0:
            case ROTATE_180:
                return Math.min(src.getHeight(), dst.getHeight());
            case ROTATE_90:
            case ROTATE_270:
                return Math.min(src.getHeight(), dst.getWidth());
            default:
                throw new NoWhenBranchMatchedException();
        }
    }
}
