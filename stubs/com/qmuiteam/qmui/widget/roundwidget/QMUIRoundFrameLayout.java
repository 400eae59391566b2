// Stand-in for QMUI's QMUIRoundFrameLayout (com.qmuiteam.qmui.widget.roundwidget), a library no
// registry here serves. The app only inflates it from a layout. It is a FrameLayout whose
// background and children are clipped to a rounded rectangle. When the app declares the attrs
// qmui_radius, qmui_backgroundColor, qmui_borderColor and qmui_borderWidth they are read from the
// layout; without qmui_radius the corners are half the shorter side.
package com.qmuiteam.qmui.widget.roundwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Outline;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

public class QMUIRoundFrameLayout extends FrameLayout {

    private int radius = -1;

    /** The constructor layout inflation calls. */
    public QMUIRoundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = readDimension(attrs, "qmui_radius", -1);
        Integer backgroundColor = readColor(attrs, "qmui_backgroundColor");
        Integer borderColor = readColor(attrs, "qmui_borderColor");
        int borderWidth = readDimension(attrs, "qmui_borderWidth", 0);
        if (backgroundColor != null || borderColor != null) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(backgroundColor != null ? backgroundColor : 0);
            if (borderColor != null && borderWidth > 0)
                drawable.setStroke(borderWidth, borderColor);
            setBackground(drawable);
        }
        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), currentRadius());
            }
        });
        setClipToOutline(true);
    }

    private float currentRadius() {
        return radius >= 0 ? radius : Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (getBackground() instanceof GradientDrawable)
            ((GradientDrawable) getBackground()).setCornerRadius(currentRadius());
        invalidateOutline();
    }

    private int attrId(String name) {
        return getResources().getIdentifier(name, "attr", getContext().getPackageName());
    }

    private int readDimension(AttributeSet attrs, String name, int fallback) {
        int id = attrId(name);
        if (attrs == null || id == 0)
            return fallback;
        TypedArray values = getContext().obtainStyledAttributes(attrs, new int[] {id});
        try {
            return values.getDimensionPixelSize(0, fallback);
        } finally {
            values.recycle();
        }
    }

    private Integer readColor(AttributeSet attrs, String name) {
        int id = attrId(name);
        if (attrs == null || id == 0)
            return null;
        TypedArray values = getContext().obtainStyledAttributes(attrs, new int[] {id});
        try {
            return values.hasValue(0) ? values.getColor(0, 0) : null;
        } finally {
            values.recycle();
        }
    }
}
