/*
 * Fluent builder that configures one GradientDrawable, exposed through the public drawable field.
 * Each setter changes it and returns the same builder, so later calls override earlier ones. Radii
 * and stroke widths pass through ViewBindingAdapters.designToPx.
 */
package app.drawable;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

import androidx.annotation.NonNull;

import talvovio.view.ViewBindingAdapters;

public class ShapeBuilder {
    public GradientDrawable drawable;

    private ShapeBuilder() {
        drawable = new GradientDrawable();
    }

    public static ShapeBuilder create() {
        return new ShapeBuilder();
    }

    public ShapeBuilder color(int color) {
        drawable.setColor(color);
        return this;
    }

    public ShapeBuilder size(int width, int height) {
        drawable.setSize(width, height);
        return this;
    }

    public ShapeBuilder gradient(int angle, int... colors) {
        // Only two or three colors form a gradient; any other count leaves a transparent fill.
        if (colors == null || colors.length <= 1 || colors.length >= 4) {
            drawable.setColor(Color.TRANSPARENT);
            return this;
        }
        if (angle < 0) {
            angle = Math.abs(angle);
        }
        // Rounds to the nearest 45 degrees and indexes Orientation's declaration order, e.g. 0
        // gives (0+270)/45 = 6, LEFT_RIGHT, and 90 gives 360/45 = 8, 8 % 8 = 0, TOP_BOTTOM.
        GradientDrawable.Orientation orientation = GradientDrawable.Orientation.values()[Math.round((angle + 270f) / 45f) % 8];
        drawable.setOrientation(orientation);
        drawable.setColors(colors);
        return this;
    }

    public ShapeBuilder radius(@NonNull Number... radius) {
        // A single value of zero or below sets its absolute value as one radius for all corners.
        if (radius.length == 1 && radius[0].floatValue() <= 0) {
            float radiusValue = radius[0].floatValue();
            drawable.setCornerRadius(ViewBindingAdapters.designToPx(Math.abs(radiusValue)));
        } else {
            float[] radiiArrays = new float[8];

            // 每个角占两个值（x、y半径），每两个值取下一个参数
            boolean isEven = true;
            int index = 0;
            for (int i = 0; i < radiiArrays.length; i++) {
                isEven = !isEven;
                if (index < radius.length) {
                    // Each argument fills one x,y pair in the order top-left, top-right,
                    // bottom-right, bottom-left, and corners without an argument get 0, e.g.
                    // radius(4, 8) gives 4,4,8,8,0,0,0,0 before conversion.
                    radiiArrays[i] = ViewBindingAdapters.designToPx(radius[index].floatValue());
                } else {
                    radiiArrays[i] = 0;
                }
                if (isEven) {
                    index++;
                }
            }
            drawable.setCornerRadii(radiiArrays);
        }
        return this;
    }

    public ShapeBuilder stroke(float width, int color) {
        drawable.setStroke(ViewBindingAdapters.designToPx(width), color);
        return this;
    }

    public ShapeBuilder shape(int shape) {
        // Values outside RECTANGLE to RING are ignored, so the current shape stays.
        if (shape >= GradientDrawable.RECTANGLE && shape <= GradientDrawable.RING) {
            drawable.setShape(shape);
        }
        return this;
    }
}
