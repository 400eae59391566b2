/*
 * Binds a task editing layout to the TaskEditViewModel of an AddTaskActivity and passes a
 * BindableState to an included top bar binding. Observed view model fields and the two variable
 * setters each set a bit in mDirtyFlags under the object lock and request a rebind.
 * executeBindings then takes and clears those bits and recomputes only the views whose mask shares
 * a bit with them. Three inverse listeners, attached on a full rebind, carry edits from the seek
 * bar, the task name field and inputText back into the view model. The included binding is
 * invalidated, given the lifecycle owner and executed together with this one.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.SeekBarBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LifecycleOwner;

import com.activity.BaseActivity;
import com.activity.main.task.AddTaskActivity;
import com.activity.main.task.TaskEditViewModel;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.model.task.Row;
import com.obrotix.android.android_aio_lite.model.task.TaskRoot;
import com.obrotix.android.android_aio_lite.model.task.Tsk;
import com.obrotix.android.android_aio_lite.model.task.attr.TskName;

import app.viewstate.BindableState;
import talvovio.view.ViewBindingAdapters;
import talvovio.view.gridview.IrregularLayout;

/**
 * Concrete binding over AddTaskBinding: views the parent takes in its constructor come from fixed
 * slots of the mapped bindings array, and the rest are kept here as mboundView fields named by
 * their slot index in that array.
 */
public class TaskDetailBinding extends AddTaskBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        // The slot count 24 matches the array size given to mapBindings in the public constructor;
        // the include is attached to slot 0, the root LinearLayout.
        includedLayouts = new ViewDataBinding.IncludedLayouts(24);
        // Index 22 is the included top_bar_bta layout on the root view. It gets its own
        // PlainItemBinding (PlainItemBindingImpl) rather than a plain view.
        includedLayouts.setIncludes(0, new String[]{"top_bar_bta"}, new int[]{22}, new int[]{R.layout.top_bar_bta});
        viewIds = new SparseIntArray();
        // Views listed here are located by their id; irr_set fills slot 23, which the constructor
        // passes to the parent as the IrregularLayout.
        viewIds.put(R.id.irr_set, 23);
    }

    // views
    @Nullable
    private final PlainItemBinding mboundView22;
    /**
     * Root of the layout in slot 0, which also hosts the included top bar.
     */
    @NonNull
    private final LinearLayout mboundView0;
    @NonNull
    private final TextView mboundView1;
    @NonNull
    private final TextView mboundView11;
    @NonNull
    private final TextView mboundView13;
    @NonNull
    private final TextView mboundView15;
    /**
     * Volume seek bar, kept in step with the view model's volume in both directions through
     * setProgress and volumeListener.
     */
    @NonNull
    private final SeekBar mboundView17;
    @NonNull
    private final TextView mboundView18;
    /**
     * Task name field: executeBindings fills it from the TskName value, and taskNameListener
     * writes edits back.
     */
    @NonNull
    private final EditText mboundView2;
    /**
     * Strategy label whose text and color follow strategyType.
     */
    @NonNull
    private final TextView mboundView20;
    @NonNull
    private final TextView mboundView3;
    @NonNull
    private final TextView mboundView5;
    @NonNull
    private final TextView mboundView7;
    @NonNull
    private final TextView mboundView9;
    // listeners
    private InverseBindingListener volumeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the seek bar progress back to the view model's volume
            int progress = mboundView17.getProgress();
            // The activity field is read when the change happens, so a change made while no
            // activity is set is dropped; the activity's view model must be a TaskEditViewModel or
            // the cast throws ClassCastException.
            BaseActivity activity = TaskDetailBinding.this.activity;

            if (activity != null) {
                TaskEditViewModel activityViewModel = (TaskEditViewModel) activity.getViewModel();

                if (activityViewModel != null) {
                    ObservableInt activityViewModelVolume = activityViewModel.volume;

                    if (activityViewModelVolume != null) {
                        activityViewModelVolume.set(progress);
                    }
                }
            }
        }
    };
    /**
     * Two-way binding for the task name: it walks activity, view model, task, Tsk, Row and TskName
     * and drops the edit at the first null link, so nothing is created for a missing part of the
     * chain.
     */
    private InverseBindingListener taskNameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to the task name
            String inputText = TextViewBindingAdapter.getTextString(mboundView2);
            BaseActivity activity = TaskDetailBinding.this.activity;

            if (activity != null) {
                TaskEditViewModel activityViewModel = (TaskEditViewModel) activity.getViewModel();

                if (activityViewModel != null) {
                    TaskRoot activityViewModelTask = activityViewModel.task;

                    if (activityViewModelTask != null) {
                        Tsk activityViewModelTaskTsk = activityViewModelTask.getTsk();

                        if (activityViewModelTaskTsk != null) {
                            Row activityViewModelTaskTskRow = activityViewModelTaskTsk.getRow();

                            if (activityViewModelTaskTskRow != null) {
                                TskName activityViewModelTaskTskRowTskName = activityViewModelTaskTskRow.getTsk_name();

                                if (activityViewModelTaskTskRowTskName != null) {
                                    activityViewModelTaskTskRowTskName.setVal(inputText);
                                }
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Two-way binding for inputText. The edit is dropped if the activity, view model or inputText
     * field is null.
     */
    private InverseBindingListener inputTextListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            // writes the edited text back to the view model's input text
            String editText = TextViewBindingAdapter.getTextString(TaskDetailBinding.this.inputText);
            BaseActivity activity = TaskDetailBinding.this.activity;

            if (activity != null) {
                TaskEditViewModel activityViewModel = (TaskEditViewModel) activity.getViewModel();

                if (activityViewModel != null) {
                    // The edit goes into the view model's syncCount field, the same field
                    // executeBindings shows in inputText, so both directions share one
                    // ObservableField.
                    ObservableField<String> activityViewModelInputText = activityViewModel.syncCount;

                    if (activityViewModelInputText != null) {
                        activityViewModelInputText.set(editText);
                    }
                }
            }
        }
    };
    // bits 0-6 track the observed fields, bit 7 the activity, bit 8 a full rebind
    private long mDirtyFlags = -1L;

    /**
     * Public entry point: collects the views under root into a 24 slot array with mapBindings and
     * hands that array to the private constructor, which unpacks it.
     */
    public TaskDetailBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 24, includedLayouts, viewIds));
    }

    private TaskDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The parent receives 7 as its local field count, one for each observable registration id
        // from 0 to 6 used below, plus ten views taken from fixed slots of the array.
        super(bindingComponent, root, 7, (TextView) bindings[10], (TextView) bindings[6], (TextView) bindings[4],
                (TextView) bindings[12], (TextView) bindings[14], (TextView) bindings[19], (TextView) bindings[8],
                (IrregularLayout) bindings[23], (EditText) bindings[21], (TextView) bindings[16]);
        // Each mapped view has its tag set to null once it has been picked up from the array.
        titleView.setTag(null);
        nameView.setTag(null);
        timeView.setTag(null);
        countView.setTag(null);
        priceView.setTag(null);
        statusView.setTag(null);
        remarkView.setTag(null);
        // The included top bar binding is registered as a child of this one; invalidateAll,
        // hasPendingBindings, setLifecycleOwner and executeBindings also pass through to it.
        mboundView22 = (PlainItemBinding) bindings[22];
        setContainedBinding(mboundView22);
        mboundView0 = (LinearLayout) bindings[0];
        mboundView0.setTag(null);
        mboundView1 = (TextView) bindings[1];
        mboundView1.setTag(null);
        mboundView11 = (TextView) bindings[11];
        mboundView11.setTag(null);
        mboundView13 = (TextView) bindings[13];
        mboundView13.setTag(null);
        mboundView15 = (TextView) bindings[15];
        mboundView15.setTag(null);
        mboundView17 = (SeekBar) bindings[17];
        mboundView17.setTag(null);
        mboundView18 = (TextView) bindings[18];
        mboundView18.setTag(null);
        mboundView2 = (EditText) bindings[2];
        mboundView2.setTag(null);
        mboundView20 = (TextView) bindings[20];
        mboundView20.setTag(null);
        mboundView3 = (TextView) bindings[3];
        mboundView3.setTag(null);
        mboundView5 = (TextView) bindings[5];
        mboundView5.setTag(null);
        mboundView7 = (TextView) bindings[7];
        mboundView7.setTag(null);
        mboundView9 = (TextView) bindings[9];
        mboundView9.setTag(null);
        this.inputText.setTag(null);
        submitView.setTag(null);
        // setRootTag stores this binding on the root view; invalidateAll then marks a full rebind,
        // so the first pass sets every view.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Each group of views is recomputed only when its mask shares a bit with the dirty flags.
     * Example: a volume change sets bit 1, which matches 0x1f7 and 0x182 only, so just the view
     * model lookup, the volume read and the seek bar progress run in that pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Flags are taken and reset under the same lock the setters and change callbacks use, so a
        // change that arrives while views are being set lands in the fresh mDirtyFlags and causes
        // another pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        // activity and model are read once into locals, so the whole pass works from one pair of
        // values.
        BaseActivity activity = this.activity;
        BindableState model = this.model;
        String strategyText;
        boolean strategyNone;
        String taskName;
        int volumeValue;
        int flag4HintColor;
        int strategyValue;
        int flag8HintColor;
        boolean flag1Clear;
        int flag2HintColor;
        int inputTextColor;
        int strategyTextColor;
        int flagsValue;
        String inputTextValue;
        ObservableInt flags;
        TaskEditViewModel activityViewModel;
        ObservableInt strategy;
        boolean inputEnabled;
        // 0x1f7 covers every tracked bit except bit 3, the model, so a change to the model alone
        // skips all view model work.
        if ((0x1f7L & dirtyFlags) != 0L) {
            if (activity != null) {
                // A null activity leaves activityViewModel null, and every value below then falls
                // back to 0, null or false, which is what the matching views receive.
                activityViewModel = (TaskEditViewModel) activity.getViewModel();
            } else {
                activityViewModel = null;
            }
            if ((dirtyFlags & 0x182L) != 0L) {
                ObservableInt volume;
                if (activityViewModel != null) {
                    volume = activityViewModel.volume;
                } else {
                    volume = null;
                }
                // Registering under id 1 on every pass makes the volume of the current view model
                // the one watched; passing null removes the registration for that id.
                updateRegistration(1, volume);
                if (volume != null) {
                    volumeValue = volume.get();
                } else {
                    volumeValue = 0;
                }
            } else {
                volumeValue = 0;
            }
            // 0x1c4 covers strategy, errorFlags, the activity and a full rebind, so an errorFlags
            // change also re-reads strategyType; flag bit 1 feeds the hint, which is decided in
            // the strategy-dependent steps further down.
            if ((dirtyFlags & 0x1c4L) != 0L) {
                if (activityViewModel != null) {
                    strategy = activityViewModel.strategyType;
                } else {
                    strategy = null;
                }
                updateRegistration(2, strategy);
                if (strategy != null) {
                    strategyValue = strategy.get();
                } else {
                    strategyValue = 0;
                }
                // 0x184 leaves out the errorFlags bit, so the label text, its color and whether
                // inputText is enabled change only with strategy, activity or a full rebind.
                // Example: strategy 2 gives the buffering_seconds text plus the colon and enables
                // inputText; strategy 1 gives the sync_frames text.
                long strategyTextDirty = dirtyFlags & 0x184L;
                if (strategyTextDirty != 0L) {
                    // Strategy 0 disables inputText; any other value enables it.
                    inputEnabled = strategyValue != 0;
                    // Bits above 8 are set only on the local copy to record which branch was
                    // taken; 0x8000 and 0x800 are tested again by the hint steps further down.
                    boolean strategyIsTwo = strategyValue == 2;
                    if (strategyTextDirty != 0L) {
                        dirtyFlags |= strategyIsTwo ? 16384L : 8192L;
                    }
                    strategyText = (strategyIsTwo ? mboundView20.getResources().getString(R.string.buffering_seconds)
                            : mboundView20.getResources().getString(R.string.sync_frames))
                            + mboundView20.getResources().getString(R.string.colon);
                } else {
                    strategyText = null;
                    inputEnabled = false;
                }
                // strategyNone is set whenever this block runs; it picks the label color and later
                // forces an empty hint.
                strategyNone = strategyValue == 0;
                // Bit 0x8000 marks a non-zero strategy and is what lets the later steps consult
                // flag bit 1 for the hint; 0x10000 marks strategy 0.
                if ((dirtyFlags & 0x1c4L) != 0L) {
                    if (strategyNone) {
                        dirtyFlags |= 0x10000L;
                    } else {
                        dirtyFlags |= 0x8000L;
                    }
                }
                if ((dirtyFlags & 0x184L) != 0L) {
                    dirtyFlags |= strategyNone ? 67108864L : 33554432L;
                }
                if ((dirtyFlags & 0x184L) != 0L) {
                    if (strategyNone) {
                        strategyTextColor = -5000269;
                    } else {
                        strategyTextColor = -14606047;
                    }
                } else {
                    strategyTextColor = 0;
                }
            } else {
                // With strategy not dirty these defaults are placeholders; the masks on the view
                // steps keep them from being applied.
                strategyText = null;
                strategyNone = false;
                strategy = null;
                strategyValue = 0;
                inputEnabled = false;
                strategyTextColor = 0;
            }
            // 0x1a0 limits this to syncCount, the activity or a full rebind; the value read here
            // is what inputText shows.
            if ((dirtyFlags & 0x1a0L) != 0L) {
                ObservableField<String> inputText;
                if (activityViewModel != null) {
                    inputText = activityViewModel.syncCount;
                } else {
                    inputText = null;
                }
                updateRegistration(5, inputText);
                if (inputText != null) {
                    inputTextValue = inputText.get();
                } else {
                    inputTextValue = null;
                }
            } else {
                inputTextValue = null;
            }
            // 0x191 combines Row at bit 0, Tsk at bit 4, the activity and a full rebind.
            if ((dirtyFlags & 0x191L) != 0L) {
                TaskRoot task;
                if (activityViewModel != null) {
                    task = activityViewModel.task;
                } else {
                    task = null;
                }
                Tsk taskTsk;
                if (task != null) {
                    taskTsk = task.getTsk();
                } else {
                    taskTsk = null;
                }
                // Tsk is registered under id 4 and Row under id 0 on every pass, so a replaced Tsk
                // or Row is the one watched. TskName itself is not registered, so a new name value
                // shows only when Tsk or Row reports a change or another bit in 0x191 is dirty.
                updateRegistration(4, taskTsk);
                Row taskTskRow;
                if (taskTsk != null) {
                    taskTskRow = taskTsk.getRow();
                } else {
                    taskTskRow = null;
                }
                updateRegistration(0, taskTskRow);
                TskName rowTskName;
                if (taskTskRow != null) {
                    rowTskName = taskTskRow.getTsk_name();
                } else {
                    rowTskName = null;
                }
                // Any null link in the chain yields a null taskName, which is passed to the name
                // field as it is.
                if (rowTskName != null) {
                    taskName = rowTskName.getVal();
                } else {
                    taskName = null;
                }
            } else {
                taskName = null;
            }
            // Each bit of flags, 1, 2, 4 and 8, switches one view's color from its normal value to
            // -65536. For example, flags = 5 sets bits 1 and 4, so inputText's text and
            // timeView's hint change while nameView, remarkView and mboundView2 stay normal.
            long flagsDirty = dirtyFlags & 0x1c0L;
            if (flagsDirty != 0L) {
                if (activityViewModel != null) {
                    flags = activityViewModel.errorFlags;
                } else {
                    flags = null;
                }
                updateRegistration(6, flags);
                if (flags != null) {
                    flagsValue = flags.get();
                } else {
                    flagsValue = 0;
                }
                // A flag counts as clear when its bit is 0; flagsValue 0, also used when
                // errorFlags or the view model is missing, keeps every view at its normal color.
                boolean flag8Clear = (flagsValue & 8) != 8;
                boolean flag4Clear = (flagsValue & 4) != 4;
                flag1Clear = (flagsValue & 1) != 1;
                boolean flag2Clear = (flagsValue & 2) != 2;
                if (flagsDirty != 0L) {
                    dirtyFlags |= flag8Clear ? 262144L : 131072L;
                }
                if ((dirtyFlags & 0x1c0L) != 0L) {
                    dirtyFlags |= flag4Clear ? 4194304L : 2097152L;
                }
                // 0x8000 is set here only if the strategy block ran with a non-zero strategy, so
                // flag bit 1 is recorded for the hint only in that case.
                if ((dirtyFlags & 0x8000L) != 0L) {
                    if (flag1Clear) {
                        dirtyFlags |= 0x1000L;
                    } else {
                        dirtyFlags |= 0x800L;
                    }
                }
                if ((dirtyFlags & 0x1c0L) != 0L) {
                    dirtyFlags |= flag1Clear ? 1048576L : 524288L;
                }
                if ((dirtyFlags & 0x1c0L) != 0L) {
                    dirtyFlags |= flag2Clear ? 16777216L : 8388608L;
                }
                // Bit 2 drives both nameView and remarkView. Bit 4 drives timeView, bit 8 the
                // name field hint, and bit 1 the text color of inputText.
                flag4HintColor = flag4Clear ? -5000269 : -65536;
                // Hint colors use -5000269 when clear; the inputText text color uses -14606047
                // when clear, the same value the strategy label gets for a non-zero strategy.
                flag8HintColor = flag8Clear ? -5000269 : -65536;
                flag2HintColor = flag2Clear ? -5000269 : -65536;
                inputTextColor = flag1Clear ? -14606047 : -65536;
            } else {
                // With errorFlags not dirty these zero colors are never applied, because the color
                // step uses the same 0x1c0 mask.
                flag2HintColor = 0;
                flag4HintColor = 0;
                inputTextColor = 0;
                flag8HintColor = 0;
                flag1Clear = false;
                flags = null;
                flagsValue = 0;
            }
        } else {
            // Only the model changed: every computed value here is a placeholder, and of the view
            // steps only the top bar item runs.
            flag2HintColor = 0;
            flag4HintColor = 0;
            inputTextColor = 0;
            volumeValue = 0;
            inputTextValue = null;
            strategyText = null;
            taskName = null;
            strategyNone = false;
            flag8HintColor = 0;
            inputEnabled = false;
            strategyTextColor = 0;
            flag1Clear = false;
            activityViewModel = null;
            flags = null;
            strategy = null;
            strategyValue = 0;
            flagsValue = 0;
        }
        // the hint depends on flag bit 1 only while a strategy is chosen
        long strategySetDirty = dirtyFlags & 0x8000L;
        // For a non-zero strategy, flag bit 1 is re-read from errorFlags and registered again
        // under id 6. When only strategy changed, the flags block was skipped, so this is the only
        // read of errorFlags in that pass.
        if (strategySetDirty != 0L) {
            if (activity != null) {
                activityViewModel = (TaskEditViewModel) activity.getViewModel();
            }
            if (activityViewModel != null) {
                flags = activityViewModel.errorFlags;
            }
            updateRegistration(6, flags);
            flag1Clear = ((flags != null ? flags.get() : flagsValue) & 1) != 1;
            if (strategySetDirty != 0L) {
                if (flag1Clear) {
                    dirtyFlags |= 0x1000L;
                } else {
                    dirtyFlags |= 0x800L;
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0L) {
                dirtyFlags |= flag1Clear ? 1048576L : 524288L;
            }
        }
        // Bit 0x800 means a non-zero strategy with flag bit 1 set; only then is hint text chosen,
        // the sync frames hint for strategy 1 and the buffering seconds hint for any other value.
        long flag1SetDirty = dirtyFlags & 0x800L;
        String inputHint;
        if (flag1SetDirty != 0L) {
            if (activityViewModel != null) {
                strategy = activityViewModel.strategyType;
            }
            updateRegistration(2, strategy);
            int currentStrategy = strategy != null ? strategy.get() : strategyValue;
            boolean strategyIsOne = 1 == currentStrategy;
            if (flag1SetDirty != 0L) {
                dirtyFlags |= strategyIsOne ? 1024L : 512L;
            }
            inputHint = this.inputText.getResources().getString(strategyIsOne ? R.string.information_media_input_sync_frames : R.string.information_media_input_buffering_seconds);
        } else {
            inputHint = null;
        }
        // Together with the next step this gives one rule, applied only when 0x1c4 is dirty:
        // strategy 0 or a clear flag bit 1 gives an empty hint, otherwise the text chosen above is
        // kept. Example: strategy 2 with errorFlags 1 keeps the buffering seconds hint, while
        // errorFlags 0 blanks it.
        if ((dirtyFlags & 0x8000L) != 0L) {
            if (flag1Clear) {
                inputHint = "";
            }
        } else {
            inputHint = null;
        }
        long strategyDirty = dirtyFlags & 0x1c4L;
        if (strategyDirty != 0L) {
            if (strategyNone) {
                inputHint = "";
            }
        } else {
            inputHint = null;
        }
        // Bit 0x100 is set only by invalidateAll, so this block runs on the first pass and after
        // each full invalidation. It applies fixed text sizes, shapes and paddings, builds labels
        // from a string resource plus the colon resource, and attaches the three inverse
        // listeners.
        if ((dirtyFlags & 0x100L) != 0L) {
            ViewBindingAdapters.bindTextSize(titleView, 13.0F);
            ViewBindingAdapters.bindTextSize(nameView, 13.0F);
            ViewBindingAdapters.bindShape(nameView, 0, null, null, null, -1644826, 0, null, 3, null, 0.0F, null, 0.0F, 0.0F,
                    null, null, 0.0F, 0.0F, 0.0F);
            ViewBindingAdapters.bindPadding(nameView, null, 11, null, null, null, null, null, null);
            ViewBindingAdapters.bindTextSize(timeView, 13.0F);
            ViewBindingAdapters.bindShape(timeView, 0, null, null, null, -1644826, 0, null, 3, null, 0.0F, null, 0.0F, 0.0F,
                    null, null, 0.0F, 0.0F, 0.0F);
            ViewBindingAdapters.bindPadding(timeView, null, 11, null, null, null, null, null, null);
            ViewBindingAdapters.bindTextSize(countView, 13.0F);
            ViewBindingAdapters.bindCompoundDrawables(countView, null, null, null, null, 16, null, null, null, 16);
            ViewBindingAdapters.bindTextSize(priceView, 13.0F);
            ViewBindingAdapters.bindCompoundDrawables(priceView, null, null,
                    AppCompatResources.getDrawable(priceView.getContext(), R.drawable.icon_popup_right), null, null, null, 6, null, null);
            ViewBindingAdapters.bindPadding(priceView, null, 11, null, null, null, null, null, null);
            ViewBindingAdapters.bindTextSize(statusView, 13.0F);
            ViewBindingAdapters.bindCompoundDrawables(statusView, null, null,
                    AppCompatResources.getDrawable(statusView.getContext(), R.drawable.icon_popup_right), null, null, null, 6, null, null);
            ViewBindingAdapters.bindPadding(statusView, null, 11, null, null, null, null, null, null);
            ViewBindingAdapters.bindTextSize(remarkView, 13.0F);
            ViewBindingAdapters.bindShape(remarkView, 0, null, null, null, -1644826, 0, null, 3, null, 0.0F, null, 0.0F, 0.0F,
                    null, null, 0.0F, 0.0F, 0.0F);
            ViewBindingAdapters.bindPadding(remarkView, null, 11, null, null, null, null, null, null);
            TextViewBindingAdapter.setText(this.mboundView1,
                    mboundView1.getResources().getString(R.string.task_name) + mboundView1.getResources().getString(R.string.colon));
            ViewBindingAdapters.bindTextSize(this.mboundView1, 13.0F);
            TextViewBindingAdapter.setText(this.mboundView11,
                    mboundView11.getResources().getString(R.string.play_mode) + mboundView11.getResources().getString(R.string.colon));
            ViewBindingAdapters.bindTextSize(this.mboundView11, 13.0F);
            TextViewBindingAdapter.setText(this.mboundView13,
                    mboundView13.getResources().getString(R.string.net_protocol) + mboundView13.getResources().getString(R.string.colon));
            ViewBindingAdapters.bindTextSize(this.mboundView13, 13.0F);
            TextViewBindingAdapter.setText(this.mboundView15,
                    mboundView15.getResources().getString(R.string.task_volume) + mboundView15.getResources().getString(R.string.colon));
            ViewBindingAdapters.bindTextSize(this.mboundView15, 13.0F);
            // Listeners are attached only in this block, so ordinary passes do not add them again;
            // volumeListener receives the seek bar's changes.
            SeekBarBindingAdapter.setOnSeekBarChangeListener(this.mboundView17, null, null, null,
                    volumeListener);
            TextViewBindingAdapter.setText(this.mboundView18,
                    mboundView18.getResources().getString(R.string.play_strategy) + mboundView18.getResources().getString(R.string.colon));
            ViewBindingAdapters.bindTextSize(this.mboundView18, 13.0F);
            ViewBindingAdapters.bindTextSize(this.mboundView2, 13.0F);
            ViewBindingAdapters.bindShape(this.mboundView2, 0, null, null, null, -1644826, 0, null, 3, null, 0.0F, -5000269,
                    0.0F, 0.0F, null, null, 0.0F, 0.0F, 0.0F);
            ViewBindingAdapters.bindPadding(this.mboundView2, null, 11, 0, null, null, null, null, null);
            TextViewBindingAdapter.setTextWatcher(this.mboundView2, null, null, null, taskNameListener);
            ViewBindingAdapters.bindTextSize(this.mboundView20, 13.0F);
            TextViewBindingAdapter.setText(this.mboundView3,
                    mboundView3.getResources().getString(R.string.target_terminals) + mboundView3.getResources().getString(R.string.colon));
            ViewBindingAdapters.bindTextSize(this.mboundView3, 13.0F);
            TextViewBindingAdapter.setText(this.mboundView5,
                    mboundView5.getResources().getString(R.string.audio_list) + mboundView5.getResources().getString(R.string.colon));
            ViewBindingAdapters.bindTextSize(this.mboundView5, 13.0F);
            TextViewBindingAdapter.setText(this.mboundView7,
                    mboundView7.getResources().getString(R.string.tts_text) + mboundView7.getResources().getString(R.string.colon));
            ViewBindingAdapters.bindTextSize(this.mboundView7, 13.0F);
            TextViewBindingAdapter.setText(this.mboundView9,
                    mboundView9.getResources().getString(R.string.audio_duration) + mboundView9.getResources().getString(R.string.colon));
            ViewBindingAdapters.bindTextSize(this.mboundView9, 13.0F);
            ViewBindingAdapters.bindTextSize(this.inputText, 13.0F);
            ViewBindingAdapters.bindPadding(this.inputText, null, 11, null, null, null, null, null, null);
            TextViewBindingAdapter.setTextWatcher(this.inputText, null, null, null, inputTextListener);
            ViewBindingAdapters.bindTextSize(submitView, 13.0F);
        }
        // Colors use the flags block's 0x1c0 mask, so the placeholder zeros from the other
        // branches never reach the views.
        if ((dirtyFlags & 0x1c0L) != 0L) {
            nameView.setHintTextColor(flag2HintColor);
            timeView.setHintTextColor(flag4HintColor);
            remarkView.setHintTextColor(flag2HintColor);
            this.mboundView2.setHintTextColor(flag8HintColor);
            this.inputText.setTextColor(inputTextColor);
        }
        // The BindableState goes to the included top bar only when the model at bit 3 or a full
        // rebind is dirty.
        if ((0x108L & dirtyFlags) != 0L) {
            this.mboundView22.setItem(model);
        }
        // 0x182 is the same mask used to compute volumeValue, so the progress set here is the
        // value read from volume, or 0 when volume or the view model is missing.
        if ((0x182L & dirtyFlags) != 0L) {
            SeekBarBindingAdapter.setProgress(this.mboundView17, volumeValue);
        }
        // Same 0x191 mask as the name lookup, so the text set here always comes from that lookup.
        if ((0x191L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView2, taskName);
        }
        if ((dirtyFlags & 0x184L) != 0L) {
            TextViewBindingAdapter.setText(this.mboundView20, strategyText);
            this.mboundView20.setTextColor(strategyTextColor);
            this.inputText.setEnabled(inputEnabled);
        }
        // Uses 0x1c4 rather than 0x184, so a change to errorFlags alone still updates the hint.
        if (strategyDirty != 0L) {
            this.inputText.setHint(inputHint);
        }
        if ((dirtyFlags & 0x1a0L) != 0L) {
            TextViewBindingAdapter.setText(this.inputText, inputTextValue);
        }
        // The included binding runs its own pending bindings after this binding's views are set,
        // including any item given at the model step.
        ViewDataBinding.executeBindingsOn(mboundView22);
    }

    /**
     * True while either this binding's dirty bits or the included binding are pending; the lock
     * covers only the read of mDirtyFlags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0L) {
                return true;
            }
        }
        if (mboundView22.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Replaces the dirty bits with bit 8 alone instead of adding to them; every view mask includes
     * bit 8, so the next pass still recomputes everything, and the included binding is invalidated
     * as well.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x100L;
        }
        mboundView22.invalidateAll();
        requestRebind();
    }

    /**
     * Dispatches by the id given to updateRegistration: 0 Row, 1 volume, 2 strategyType, 3 model,
     * 4 Tsk, 5 syncCount, 6 errorFlags. A true result makes the framework schedule a rebind;
     * unknown ids return false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeRow((Row) object, fieldId);
            case 1:
                return onChangeVolume((ObservableInt) object, fieldId);
            case 2:
                return onChangeStrategy((ObservableInt) object, fieldId);
            case 3:
                return onChangeModel((BindableState) object, fieldId);
            case 4:
                return onChangeTsk((Tsk) object, fieldId);
            case 5:
                return onChangeInputText((ObservableField) object, fieldId);
            case 6:
                return onChangeFlags((ObservableInt) object, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        mboundView22.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Maps variable ids 1 and 3 to the activity and model setters and returns false for any other
     * id; a value for id 1 that is not an AddTaskActivity makes the cast throw.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
            if (1 == variableId) {
                setActivity((AddTaskActivity) variable);
            }
            else if (3 == variableId) {
                setModel((BindableState) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    /**
     * The activity is a plain reference rather than an observable, so nothing is registered; bit
     * 0x80 is in every view model mask, so all view model values are read again and registered
     * again on the next pass.
     */
    @Override
    public void setActivity(@Nullable AddTaskActivity activity) {
        this.activity = activity;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The model is registered under id 3 before it is stored, so its later whole-object changes
     * set bit 3 through onChangeModel; bit 3 reaches only the top bar item step.
     */
    @Override
    public void setModel(@Nullable BindableState model) {
        updateRegistration(3, model);
        this.model = model;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    /**
     * Each change handler sets 1 shifted left by its registration id, so id 4 gives 0x10. It
     * reacts only to fieldId 0, the whole-object change; notifications for a single property
     * return false and schedule nothing.
     */
    private boolean onChangeRow(Row row, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVolume(ObservableInt volume, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeStrategy(ObservableInt strategy, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeModel(BindableState model, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTsk(Tsk tsk, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeInputText(ObservableField<String> inputText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    /**
     * errorFlags bit 6 feeds both the color mask 0x1c0 and the strategy mask 0x1c4, so one change
     * updates colors, label state and the hint.
     */
    private boolean onChangeFlags(ObservableInt flags, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
}
