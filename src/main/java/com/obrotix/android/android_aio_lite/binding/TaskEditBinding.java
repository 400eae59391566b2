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

/**
 * Base for task edit layouts. It exposes the seven views as public finals, which subclasses fill
 * from their slot arrays. Subclasses also implement setTask.
 */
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
    @Bindable
    protected BindableState task;
    @Bindable
    protected ProgSelectViewModel viewModel;

    /**
     * pin is the observable slot count passed to ViewDataBinding. Arguments map in order, e.g.
     * progressProNum becomes hintText and radio becomes radioSecond.
     */
    protected TaskEditBinding(Object object, View root, int pin, EditText progressName, SeekBar proSeekBar, TextView progressProNum, RadioButton radio1, RadioGroup radioGroup, RadioButton radio, RadioButton radio2) {
        super(object, root, pin);
        this.editName = progressName;
        this.progressBar = proSeekBar;
        this.hintText = progressProNum;
        this.radioFirst = radio1;
        this.radioGroup = radioGroup;
        this.radioSecond = radio;
        this.radioThird = radio2;

    }
    public abstract void setTask(@Nullable BindableState task);



}
