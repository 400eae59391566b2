/*
 * Abstract data-binding base for the task edit layout. It holds seven views of that layout as
 * final public fields, along with the two bindable variables task and viewModel. A subclass
 * constructor supplies the views after mapping them out of the inflated layout. The subclass also
 * implements setTask, so that setting the state registers it and schedules a rebind.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.viewstate.BindableState;

import com.activity.main.task.ProgSelectViewModel;

public abstract class TaskEditBinding extends ViewDataBinding  {

    @NonNull
    public final EditText editName;
    @NonNull
    public final SeekBar progressBar;
    @NonNull
    public final TextView hintText;
    @NonNull
    public final RadioButton radioFirst;
    @NonNull
    public final RadioGroup radioGroup;
    @NonNull
    public final RadioButton radioSecond;
    @NonNull
    public final RadioButton radioThird;
    /**
     * TaskSettingBinding writes this in setTask and reads it in executeBindings to feed its
     * included top bar.
     */
    @Bindable
    protected BindableState task;
    @Bindable
    protected ProgSelectViewModel viewModel;

    /**
     * localFieldCount is the observable slot count passed to ViewDataBinding.
     */
    protected TaskEditBinding(Object bindingComponent, View root, int localFieldCount, EditText editName, SeekBar progressBar, TextView hintText, RadioButton radioFirst, RadioGroup radioGroup, RadioButton radioSecond, RadioButton radioThird) {
        super(bindingComponent, root, localFieldCount);
        this.editName = editName;
        this.progressBar = progressBar;
        this.hintText = hintText;
        this.radioFirst = radioFirst;
        this.radioGroup = radioGroup;
        this.radioSecond = radioSecond;
        this.radioThird = radioThird;

    }
    /**
     * TaskSettingBinding's version observes the state in slot 0, marks it dirty and requests a
     * rebind.
     */
    public abstract void setTask(@Nullable BindableState task);



}
