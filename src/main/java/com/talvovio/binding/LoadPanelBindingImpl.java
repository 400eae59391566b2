package com.talvovio.binding;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.viewstate.ThrottledState;

/**
 * Shows state.getDrawable(value) and state.getLabel(value) for the value of state.state, on the
 * state's empty drawable as background. A click on the panel calls state.onReset().
 */
public class LoadPanelBindingImpl extends LoadPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final LinearLayout panelLayout;
    // listeners
    private final View.OnClickListener resetListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // With no state a click does nothing.
            ThrottledState state = LoadPanelBindingImpl.this.state;
            if (state != null) {
                state.onReset();
            }
        }
    };
    /**
     * Bit 0x1 means state.state changed, 0x2 a new state, 0x4 a full rebind.
     */
    private long dirtyFlags = -1;

    public LoadPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root at 0, the image at 1 and the label at 2.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private LoadPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed slot, 0, holds state.state.
        super(bindingComponent, root, 1, (ImageView) bindings[1], (TextView) bindings[2]);
        this.panelLayout = (LinearLayout) bindings[0];
        this.panelLayout.setTag(null);
        this.stateImage.setTag(null);
        this.stateLabel.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // 1 is the id of the state variable in this library. Other ids return false.
        if (1 == variableId) {
            setState((ThrottledState) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setState(@Nullable ThrottledState state) {
        this.state = state;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeStateValue((ObservableInt) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStateValue(ObservableInt stateValue, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ThrottledState state = this.state;
        Drawable stateDrawable = null;
        String stateText = null;
        Drawable background = null;
        // Any bit re-reads state.state and follows it in slot 0; a null state or value leaves
        // the image and label empty.
        if ((dirtyFlags & 0x7L) != 0) {
            ObservableInt stateValue = state != null ? state.state : null;
            updateRegistration(0, stateValue);
            if (stateValue != null) {
                int value = stateValue.get();
                stateDrawable = state.getDrawable(value);
                stateText = state.getLabel(value);
            }
        }
        // The background comes with a new state only.
        if ((dirtyFlags & 0x6L) != 0 && state != null) {
            background = state.createEmptyDrawable();
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.panelLayout.setOnClickListener(resetListener);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            this.panelLayout.setBackground(background);
        }
        if ((dirtyFlags & 0x7L) != 0) {
            this.stateImage.setImageDrawable(stateDrawable);
            this.stateImage.setVisibility(stateDrawable != null ? View.VISIBLE : View.GONE);
            TextViewBindingAdapter.setText(this.stateLabel, stateText);
        }
    }
}
