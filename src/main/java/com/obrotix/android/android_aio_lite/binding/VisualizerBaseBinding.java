/*
 * Abstract base that holds the visualizer view a subclass passes in after mapping its layout, and
 * exposes it as a public final field.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import talvovio.view.VisualizerView;

public abstract class VisualizerBaseBinding extends ViewDataBinding {

    @NonNull
    public final VisualizerView visualizer;

    protected VisualizerBaseBinding(Object bindingComponent, View root, int localFieldCount
            , VisualizerView visualizer) {
        super(bindingComponent, root, localFieldCount);
        this.visualizer = visualizer;
    }
}
