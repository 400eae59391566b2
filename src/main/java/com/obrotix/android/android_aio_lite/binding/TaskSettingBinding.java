/*
 * Binds the task setting layout. It locates the tagged views, one view found only by id and one
 * included top bar. It fills fixed text, text sizes, padding and margins, and forwards the task
 * state into the top bar. Dirty bit 1 marks a new or changed task and bit 4 a full invalidation.
 * setTask, onFieldChange and invalidateAll only set bits and schedule a rebind. The view work
 * happens later in executeBindings: it styles the views only when bit 4 is set, passes the task on
 * when either bit is set, and finishes by running the top bar's own pending bindings.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import app.viewstate.BindableState;

import com.activity.main.task.ProgSelectViewModel;
import com.obrotix.android.android_aio_lite.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundFrameLayout;

import talvovio.view.ViewBindingAdapters;

public class TaskSettingBinding extends TaskEditBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        // Thirteen slots, one per mapped view; the root at index 0 contains the top_bar_bta
        // include, whose binding is stored in slot 11.
        includedLayouts = new ViewDataBinding.IncludedLayouts(13);
        includedLayouts.setIncludes(0, new String[] {"top_bar_bta"}, new int[] {11}, new int[] {R.layout.top_bar_bta});
        sparseIntArray = new SparseIntArray();
        // title_day carries no binding tag, so it is located by id into slot 12, which the
        // constructor passes on as progressBar.
        sparseIntArray.put(R.id.title_day, 12);
    }
    @Nullable
    private final PlainItemBinding topBar;
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final LinearLayout layoutSecond;
    @NonNull
    private final TextView subtitleText;
    @NonNull
    private final QMUIRoundFrameLayout roundLayout;
    /**
     * Bit 1 is the task, bit 4 a full invalidate; read and written only under the lock on this.
     */
    private long mDirtyFlags;

    public TaskSettingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, includedLayouts, sparseIntArray));
    }
    private TaskSettingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, used for the task; each cast relies on the slot numbering
        // produced by mapBindings above.
        super(bindingComponent, root, 1
                , (EditText) bindings[10]
                , (SeekBar) bindings[12]
                , (TextView) bindings[8]
                , (RadioButton) bindings[5]
                , (RadioGroup) bindings[1]
                , (RadioButton) bindings[3]
                , (RadioButton) bindings[4]
        );
        // All bits are set until invalidateAll, at the end of this constructor, narrows them to 4.
        this.mDirtyFlags = -1L;

        // Clears the tag mapBindings used to locate each view, so the views keep no binding tag.
        this.editName.setTag(null);
        this.topBar = (PlainItemBinding) bindings[11];
        // Attaches the include as a child of this binding so its rebinds are coordinated with this
        // one.
        this.setContainedBinding(this.topBar);
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.titleText = (TextView) bindings[2];
        this.titleText.setTag(null);
        this.layoutSecond = (LinearLayout) bindings[6];
        this.layoutSecond.setTag(null);
        this.subtitleText = (TextView) bindings[7];
        this.subtitleText.setTag(null);
        this.roundLayout = (QMUIRoundFrameLayout) bindings[9];
        this.roundLayout.setTag(null);
        this.hintText.setTag(null);

        this.radioFirst.setTag(null);
        this.radioGroup.setTag(null);
        this.radioSecond.setTag(null);
        this.radioThird.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4L;
        }
        // Cascades the full invalidation to the include, so both bind completely on the next pass.
        this.topBar.invalidateAll();
        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.topBar.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 3 goes to setTask and 18 to setViewModel; any other id returns false so the caller
        // knows this layout has no such variable.
        if (3 == variableId) {
            this.setTask((BindableState) variable);
        } else if (18 == variableId) {
            this.setViewModel((ProgSelectViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onTaskChanged((BindableState) object, fieldId);
            default:
                return false;
        }
    }
    /**
     * Only field id 0 marks bit 1; returning true makes the base class schedule a rebind, while
     * false ignores the change.
     */
    private boolean onTaskChanged(BindableState task, int fieldId) {
        switch(fieldId) {
            case 0:
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }
    @Override
    public void setTask(@Nullable BindableState task) {
        // Moves the observer in slot 0 from the old state to the new one; a null state only drops
        // the old registration.
        updateRegistration(0, task);
        this.task = task;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setViewModel(@Nullable ProgSelectViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.topBar.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected void executeBindings() {
        long dirtyFlag;
        // Takes and clears the bits under the lock, so a change that arrives while binding sets
        // fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlag = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        BindableState task = this.task;
        // Mask 5 is bits 1 and 4. After setTask on an already bound view the flags are 1: 1 & 4 is
        // 0, so styling is skipped, while 1 & 5 is 1, so the top bar gets the task.
        long dpFlagSet = dirtyFlag & 5L;

        if ( (dirtyFlag & 4L) != 0) {

            ViewBindingAdapters.bindTextSize(this.editName, 13.0f);
            TextViewBindingAdapter.setText(this.titleText, this.titleText.getResources().getString(R.string.play_text)  +this.titleText.getResources().getString(R.string.colon));
            ViewBindingAdapters.bindTextSize(this.titleText, 13.0f);
            ViewBindingAdapters.bindPadding(this.layoutSecond, 25, null,null,null,null,
                    null,null,null);
            TextViewBindingAdapter.setText(this.subtitleText, this.subtitleText.getResources().getString(R.string.play_speed)  +this.subtitleText.getResources().getString(R.string.colon));
            ViewBindingAdapters.bindTextSize(this.subtitleText, 13.0f);


            ViewBindingAdapters.bindMargin(this.roundLayout, 25, null,null,null,null,
                    null,null,null);
            ViewBindingAdapters.bindTextSize(this.hintText, 13.0f);
            ViewBindingAdapters.bindTextSize(this.radioFirst, 13.0f);
            ViewBindingAdapters.bindPadding(this.radioGroup, 25, null, null,null,null,
                    null,null,null);
            ViewBindingAdapters.bindTextSize(this.radioSecond, 13.0f);
            ViewBindingAdapters.bindTextSize(this.radioThird, 13.0f);


        }
        if ( dpFlagSet != 0) {
            this.topBar.setItem(task);
        }
        // Runs the include's pending bindings within this pass, so the task handed to it above is
        // shown at once.
        executeBindingsOn(this.topBar);
    }

}
