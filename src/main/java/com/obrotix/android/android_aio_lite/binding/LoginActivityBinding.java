/*
 * Binds the login layout to a LoginViewModel and a LoginActivity. Four EditTexts stay in two-way
 * sync with the model's serverAddress, serverPort, username and password fields. Each field has a
 * clear button that is hidden while its text is empty or a login is running, and a submit label is
 * picked from the activity's loggingIn flag and the model's loginMessage and cancelled values.
 * Setters and observer callbacks only OR bits into dirtyFlags and request a rebind.
 * executeBindings later takes the bits under the lock, re-registers each observable it reads and
 * touches only the views whose masks match. Clicks on the login button and the agreement text
 * return through _internalCallbackOnClick.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.activity.login.LoginActivity;
import com.activity.login.LoginViewModel;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.generated.callback.OnClickListener;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.custom.CustomFrameLayout;
import talvovio.view.custom.CustomImageView;

public class LoginActivityBinding extends LoginBinding implements OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    private final CustomImageView passwordClear;
    @NonNull
    private final CustomImageView usernameIcon;
    @NonNull
    private final EditText usernameEdit;

    @NonNull
    private final CustomImageView usernameClear;
    @NonNull
    private final TextView phoneLabel;
    @NonNull
    private final EditText phoneEdit;

    @NonNull
    private final CustomImageView phoneClear;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView loginButton;
    @NonNull
    private final TextView agreementText;
    @NonNull
    private final CustomImageView codeIcon;
    @NonNull
    private final EditText codeEdit;

    @NonNull
    private final CustomImageView codeClear;
    @NonNull
    private final CustomImageView passwordIcon;
    @NonNull
    private final EditText passwordEdit;

    @Nullable
    private final View.OnClickListener onAgreementClick;
    @Nullable
    private final View.OnClickListener onLoginClick;

    static {
        sIncludes = null;
        sViewsWithIds = null;
    }

    /**
     * Bits 0x1 to 0x20 stand for observable slots 0 to 5, which executeBindings fills with
     * serverPort, loggingIn, serverAddress, loginMessage, username and password. Bit 0x40 is the
     * model, 0x80 the activity and 0x100 a full refresh. Higher bits are set inside
     * executeBindings to record which branch each computed value took.
     */
    private long dirtyFlags = -1L;

    /**
     * Copies what the user types in usernameEdit into model.serverAddress, and does nothing while
     * the model or that field is null. It only takes effect once the full-refresh pass installs it
     * as the text watcher.
     */
    private InverseBindingListener usernameListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(usernameEdit);
            LoginViewModel viewModel = model;
            if (viewModel != null) {
                ObservableField<String> serverAddress = viewModel.serverAddress;
                if (serverAddress != null) {
                    serverAddress.set(textString);
                }
            }
        }
    };
    /**
     * Same pattern: phoneEdit text is written to model.serverPort.
     */
    private InverseBindingListener phoneListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(phoneEdit);
            LoginViewModel viewModel = model;
            if (viewModel != null) {
                ObservableField<String> serverPort = viewModel.serverPort;
                if (serverPort != null) {
                    serverPort.set(textString);
                }
            }
        }
    };
    /**
     * Same pattern: codeEdit text is written to model.username.
     */
    private InverseBindingListener codeListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(codeEdit);
            LoginViewModel viewModel = model;
            if (viewModel != null) {
                ObservableField<String> username = viewModel.username;
                if (username != null) {
                    username.set(textString);
                }
            }
        }
    };
    /**
     * Same pattern: passwordEdit text is written to model.password.
     */
    private InverseBindingListener passwordListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            String textString = TextViewBindingAdapter.getTextString(passwordEdit);
            LoginViewModel viewModel = model;
            if (viewModel != null) {
                ObservableField<String> password = viewModel.password;
                if (password != null) {
                    password.set(textString);
                }
            }
        }
    };

    public LoginActivityBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings collects 22 views, and each array index is tied to a cast in the private
        // constructor (for example 0 is the CustomFrameLayout and 13 is usernameEdit), so the
        // layout and these indices must change together.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }

    private LoginActivityBinding(DataBindingComponent bindingComponent, @NonNull View root, @NonNull Object[] args) {
        // The superclass keeps seven of the views as fields. The 6 matches the observable slots 0
        // to 5 used with updateRegistration and updateLiveDataRegistration in executeBindings.
        super(bindingComponent, root, 6, (LinearLayout) args[11], (LinearLayout) args[18], (TextView) args[19], (LinearLayout) args[1], (LinearLayout) args[3], (LinearLayout) args[7], (CustomFrameLayout) args[0]);
        usernameLayout.setTag(null);
        passwordLayout.setTag(null);
        submitText.setTag(null);
        headerLayout.setTag(null);

        // Each view's tag is cleared once it has been found. The four clear buttons get Integer
        // tags again later, in executeBindings.
        passwordClear = (CustomImageView) args[10];
        passwordClear.setTag(null);
        usernameIcon = (CustomImageView) args[12];
        usernameIcon.setTag(null);
        usernameEdit = (EditText) args[13];
        usernameEdit.setTag(null);

        usernameClear = (CustomImageView) args[14];
        usernameClear.setTag(null);
        phoneLabel = (TextView) args[15];
        phoneLabel.setTag(null);
        phoneEdit = (EditText) args[16];
        phoneEdit.setTag(null);

        phoneClear = (CustomImageView) args[17];
        phoneClear.setTag(null);
        titleText = (TextView) args[2];
        titleText.setTag(null);
        loginButton = (TextView) args[20];
        loginButton.setTag(null);
        agreementText = (TextView) args[21];
        agreementText.setTag(null);
        codeIcon = (CustomImageView) args[4];
        codeIcon.setTag(null);
        codeEdit = (EditText) args[5];
        codeEdit.setTag(null);

        codeClear = (CustomImageView) args[6];
        codeClear.setTag(null);
        passwordIcon = (CustomImageView) args[8];
        passwordIcon.setTag(null);
        passwordEdit = (EditText) args[9];
        passwordEdit.setTag(null);

        footerLayout.setTag(null);
        contentLayout.setTag(null);
        bannerView.setTag(null);
        setRootTag(root);
        // The ids 1 and 2 are the sourceId values tested in _internalCallbackOnClick, so the two must
        // change together.
        onAgreementClick = new OnClickListener(this, 2);
        onLoginClick = new OnClickListener(this, 1);
        // This queues the first pass with bit 0x100, which every view mask in executeBindings
        // includes, so that pass sets all text, styling, listeners, enabled states and
        // visibilities.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Pending bits are overwritten rather than kept, because 0x100 alone already triggers
            // every branch.
            dirtyFlags = 256;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration: 0 holds serverPort, 1 loggingIn, 2
        // serverAddress, 3 loginMessage, 4 username and 5 password. Each handler sets the matching
        // bit 0x1, 0x2, 0x4, 0x8, 0x10 or 0x20.
        switch (localFieldId) {
            case 0:
                return onChangeUsernameField((ObservableField<String>) object, fieldId);
            case 1:
                return onChangeEnabledField((ObservableBoolean) object, fieldId);
            case 2:
                return onChangeCodeField((ObservableField<String>) object, fieldId);
            case 3:
                return onChangeErrorData((MutableLiveData<String>) object, fieldId);
            case 4:
                return onChangePhoneField((ObservableField<String>) object, fieldId);
            case 5:
                return onChangePasswordField((ObservableField<String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeUsernameField(ObservableField<String> field, int fieldId) {
        // Only fieldId 0 marks the slot dirty; any other property id returns false and causes no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeEnabledField(ObservableBoolean field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCodeField(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeErrorData(MutableLiveData<String> data, int fieldId) {
        // A new LiveData value sets 0x8, which is part of mask 0x1ca, so the loading step runs
        // again and, when not loading, re-reads the error text.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePhoneField(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangePasswordField(ObservableField<String> field, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        boolean variableSet = true;
        // Variable id 18 sets the model and id 1 the activity; any other id is refused with false.
        if (18 == variableId) {
            setModel((LoginViewModel) value);
        } else if (1 == variableId) {
            setActivity((LoginActivity) value);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setModel(@Nullable LoginViewModel model) {
        // Bit 0x40 is in every model-dependent mask, so a new model re-reads all four fields, the
        // error text, the cancelled flag and the clear listener.
        this.model = model;
        synchronized (this) {
            dirtyFlags |= 0x40;
        }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public void setActivity(@Nullable LoginActivity activity) {
        // Bit 0x80 re-reads loggingIn and with it the enabled state, the clear-button visibilities
        // and the submit label. The EditText contents are left alone, since their masks lack 0x80.
        this.activity = activity;
        synchronized (this) {
            dirtyFlags |= 0x80;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    // Source 1 closes the screen, source 2 (the agreement text) toggles the activity's language.
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackView) {
        // With a null activity either click does nothing, and ids other than 1 and 2 are ignored.
        if (sourceId != 1) {
            if (sourceId == 2) {
                LoginActivity loginActivity = this.activity;
                if (loginActivity != null) {
                    loginActivity.toggleLanguage();
                }
            }
        } else {
            Activity screen = this.activity;
            if (screen != null) {
                screen.finish();
            }
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The bits are taken and zeroed under the lock, so changes made while the views update
            // set new bits and schedule another pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        LoginViewModel model = this.model;
        LoginActivity activity = this.activity;
        String serverPortText;
        boolean serverPortEmpty;
        View.OnClickListener clearClickListener;
        int phoneClearTag;
        int passwordClearTag;
        int usernameClearTag;
        String serverAddressText;
        boolean serverAddressEmpty;
        boolean usernameEmpty;
        boolean passwordEmpty;
        String passwordText;
        String usernameText;
        // 0x1f7 covers every source feeding the four text fields and the clear listener. When none
        // of them is set, every local takes the default in the else branch.
        if ((0x1f7L & dirtyFlags) != 0L) {
            // The port is recomputed on a full refresh or on a model, activity, loggingIn or port
            // change. Re-registering slot 0 moves the observer to the current model's field, or to
            // nothing when the model is null. A null value counts as empty.
            long serverPortFlags = dirtyFlags & 0x1c3L;
            if (serverPortFlags != 0L) {
                ObservableField<String> serverPort;
                if (model != null) {
                    serverPort = model.serverPort;
                } else {
                    serverPort = null;
                }
                updateRegistration(0, serverPort);
                if (serverPort != null) {
                    serverPortText = serverPort.get();
                } else {
                    serverPortText = null;
                }
                serverPortEmpty = TextUtils.isEmpty(serverPortText);
                if (serverPortFlags != 0L) {
                    // Bit 0x8000 means non-empty and 0x10000 empty. The non-empty bits of the four
                    // fields together make up mask 0x22a000, which is tested after the loading
                    // step.
                    dirtyFlags |= serverPortEmpty ? 65536L : 32768L;
                }
            } else {
                serverPortText = null;
                serverPortEmpty = false;
            }
            // The listener and tags are read only on a full refresh or a model change, and only
            // with a model present. Otherwise the listener is null and every tag is 0, which is
            // what gets applied when the model is null.
            if ((dirtyFlags & 0x140L) != 0L && model != null) {
                clearClickListener = model.clearClickListener;
                phoneClearTag = 3;
                passwordClearTag = 1;
                usernameClearTag = 2;
            } else {
                clearClickListener = null;
                phoneClearTag = 0;
                passwordClearTag = 0;
                usernameClearTag = 0;
            }
            // Same steps for serverAddress in slot 2: 0x2000 means non-empty and 0x4000 empty.
            long serverAddressFlags = dirtyFlags & 0x1c6L;
            if (serverAddressFlags != 0L) {
                ObservableField<String> serverAddress;
                if (model != null) {
                    serverAddress = model.serverAddress;
                } else {
                    serverAddress = null;
                }
                updateRegistration(2, serverAddress);
                if (serverAddress != null) {
                    serverAddressText = serverAddress.get();
                } else {
                    serverAddressText = null;
                }
                serverAddressEmpty = TextUtils.isEmpty(serverAddressText);
                if (serverAddressFlags != 0L) {
                    dirtyFlags |= serverAddressEmpty ? 16384L : 8192L;
                }
            } else {
                serverAddressText = null;
                serverAddressEmpty = false;
            }
            // Same steps for username in slot 4: 0x200000 means non-empty and 0x400000 empty.
            long usernameFlags = dirtyFlags & 0x1d2L;
            if (usernameFlags != 0L) {
                ObservableField<String> username;
                if (model != null) {
                    username = model.username;
                } else {
                    username = null;
                }
                updateRegistration(4, username);
                if (username != null) {
                    usernameText = username.get();
                } else {
                    usernameText = null;
                }
                usernameEmpty = TextUtils.isEmpty(usernameText);
                if (usernameFlags != 0L) {
                    dirtyFlags |= usernameEmpty ? 4194304L : 2097152L;
                }
            } else {
                usernameText = null;
                usernameEmpty = false;
            }
            // Same steps for password in slot 5: 0x20000 means non-empty and 0x40000 empty.
            long passwordFlags = dirtyFlags & 0x1e2L;
            if (passwordFlags != 0L) {
                ObservableField<String> password;
                if (model != null) {
                    password = model.password;
                } else {
                    password = null;
                }
                updateRegistration(5, password);
                if (password != null) {
                    passwordText = password.get();
                } else {
                    passwordText = null;
                }
                passwordEmpty = TextUtils.isEmpty(passwordText);
                if (passwordFlags != 0L) {
                    dirtyFlags |= passwordEmpty ? 262144L : 131072L;
                }
            } else {
                passwordText = null;
                passwordEmpty = false;
            }
        } else {
            clearClickListener = null;
            phoneClearTag = 0;
            serverAddressText = null;
            serverAddressEmpty = false;
            passwordText = null;
            usernameText = null;
            usernameEmpty = false;
            serverPortText = null;
            passwordEmpty = false;
            serverPortEmpty = false;
            passwordClearTag = 0;
            usernameClearTag = 0;
        }
        // loading comes from activity.loggingIn in slot 1, and a null activity or observable
        // counts as not loading. Bit 0x1000000 means loading and 0x800000 not loading; the latter
        // is the only way into the error step below.
        long loadingFlags = dirtyFlags & 0x1caL;
        ObservableBoolean observableLoading;
        boolean inputEnabled;
        boolean loading;
        if (loadingFlags != 0L) {
            if (activity != null) {
                observableLoading = activity.loggingIn;
            } else {
                observableLoading = null;
            }
            updateRegistration(1, observableLoading);
            if (observableLoading != null) {
                loading = observableLoading.get();
            } else {
                loading = false;
            }
            if (loadingFlags != 0L) {
                if (loading) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
            // Input is enabled exactly when no login is running, and the value is applied to all
            // four EditTexts under mask 0x182.
            if ((dirtyFlags & 0x182L) != 0L) {
                inputEnabled = !loading;
            } else {
                inputEnabled = false;
            }
        } else {
            inputEnabled = false;
            observableLoading = null;
            loading = false;
        }
        // The clear-button rule needs loading only for non-empty fields, so any non-empty bit
        // fetches it here even when the step above was skipped. For example, if only the password
        // changes (0x20) and it is non-empty, mask 0x1ca does not match, but bit 0x20000 does, so
        // the password clear button still hides while loggingIn is true.
        if ((dirtyFlags & 0x22a000L) != 0L) {
            if (activity != null) {
                observableLoading = activity.loggingIn;
            }
            updateRegistration(1, observableLoading);
            if (observableLoading != null) {
                loading = observableLoading.get();
            }
            if ((dirtyFlags & 0x1caL) != 0L) {
                if (loading) {
                    dirtyFlags |= 0x1000000L;
                } else {
                    dirtyFlags |= 0x800000L;
                }
            }
        }
        // A clear button is INVISIBLE, keeping its space in the layout, when its text is empty or
        // a login is running, and VISIBLE otherwise. For example, an address of "abc" while
        // loggingIn is true gives INVISIBLE. usernameClear follows serverAddress.
        long usernameClearFlags = dirtyFlags & 0x1c6L;
        int usernameClearVisibility;
        if (usernameClearFlags != 0L) {
            boolean hidden;
            if (serverAddressEmpty) {
                hidden = true;
            } else {
                hidden = loading;
            }
            if (usernameClearFlags != 0L) {
                dirtyFlags |= hidden ? 4096L : 2048L;
            }
            if (hidden) {
                usernameClearVisibility = View.INVISIBLE;
            } else {
                usernameClearVisibility = View.VISIBLE;
            }
        } else {
            usernameClearVisibility = 0;
        }
        // phoneClear follows serverPort under the same rule.
        long phoneClearFlags = dirtyFlags & 0x1c3L;
        int phoneClearVisibility;
        if (phoneClearFlags != 0L) {
            boolean hidden;
            if (serverPortEmpty) {
                hidden = true;
            } else {
                hidden = loading;
            }
            if (phoneClearFlags != 0L) {
                dirtyFlags |= hidden ? 1048576L : 524288L;
            }
            if (hidden) {
                phoneClearVisibility = View.INVISIBLE;
            } else {
                phoneClearVisibility = View.VISIBLE;
            }
        } else {
            phoneClearVisibility = 0;
        }
        // passwordClear follows password under the same rule.
        long passwordClearFlags = dirtyFlags & 0x1e2L;
        int passwordClearVisibility;
        if (passwordClearFlags != 0L) {
            boolean hidden;
            if (passwordEmpty) {
                hidden = true;
            } else {
                hidden = loading;
            }
            if (passwordClearFlags != 0L) {
                dirtyFlags |= hidden ? 1024L : 512L;
            }
            if (hidden) {
                passwordClearVisibility = View.INVISIBLE;
            } else {
                passwordClearVisibility = View.VISIBLE;
            }
        } else {
            passwordClearVisibility = 0;
        }
        // codeClear follows the model's username under the same rule.
        long codeClearFlags = dirtyFlags & 0x1d2L;
        int codeClearVisibility;
        if (codeClearFlags != 0L) {
            boolean hidden;
            if (usernameEmpty) {
                hidden = true;
            } else {
                hidden = loading;
            }
            if (codeClearFlags != 0L) {
                dirtyFlags |= hidden ? 67108864L : 33554432L;
            }
            if (hidden) {
                codeClearVisibility = View.INVISIBLE;
            } else {
                codeClearVisibility = View.VISIBLE;
            }
        } else {
            codeClearVisibility = 0;
        }
        // The error text is examined only when not loading; while a login runs the label becomes
        // cancel further down anyway. A null model, null LiveData or null value counts as empty.
        long errorFlags = dirtyFlags & 0x800000L;
        boolean errorEmpty;
        if (errorFlags != 0L) {
            LiveData errorData;
            if (model != null) {
                errorData = model.loginMessage;
            } else {
                errorData = null;
            }
            updateLiveDataRegistration(3, errorData);
            errorEmpty = TextUtils.isEmpty(errorData != null ? (String) errorData.getValue() : null);
            if (errorFlags != 0L) {
                dirtyFlags |= errorEmpty ? 268435456L : 134217728L;
            }
        } else {
            errorEmpty = false;
        }
        boolean useDefaultText;
        // model.cancelled matters only when the error text is non-empty (bit 0x8000000): a
        // cancelled login shows the default text. Without a model it is false.
        if ((dirtyFlags & 0x8000000L) != 0L && model != null) {
            useDefaultText = model.cancelled;
        } else {
            useDefaultText = false;
        }
        // When not loading: an empty error gives login, and a non-empty error gives retry unless
        // cancelled is set. For example, loginMessage "timeout" with cancelled false gives retry,
        // and with cancelled true gives login.
        long submitTextFlags = dirtyFlags & 0x800000L;
        String submitString;
        if (submitTextFlags != 0L) {
            if (errorEmpty) {
                useDefaultText = true;
            }
            if (submitTextFlags != 0L) {
                dirtyFlags |= useDefaultText ? 1073741824L : 536870912L;
            }
            Resources resources;
            int stringId;
            if (useDefaultText) {
                resources = submitText.getResources();
                stringId = R.string.login;
            } else {
                resources = submitText.getResources();
                stringId = R.string.retry;
            }
            submitString = resources.getString(stringId);
        } else {
            submitString = null;
        }
        // While loading, the label is replaced by cancel whatever was chosen above. When mask
        // 0x1ca is clear, the label is left as it is, because the setText below is skipped.
        long loadingTextFlags = dirtyFlags & 0x1caL;
        if (loadingTextFlags != 0L) {
            if (loading) {
                submitString = submitText.getResources().getString(R.string.cancel);
            }
        } else {
            submitString = null;
        }
        // Fixed sizes, margins and paddings, plus the click listeners and text watchers, are
        // applied only on a full refresh. Without the watchers installed here, edits would never
        // reach the model through the inverse listeners.
        if ((0x100L & dirtyFlags) != 0L) {
            ViewBindingAdapters.bindMargin(usernameLayout, null, null, null, ViewBindingAdapters.toNumberArray(27, 14, 27), null, null, null, null);
            ViewBindingAdapters.bindViewSize(usernameLayout, null, 31);
            ViewBindingAdapters.bindMargin(passwordLayout, null, null, null, ViewBindingAdapters.toNumberArray(27, 24, 27, 24), null, null, null, null);
            ViewBindingAdapters.bindViewSize(passwordLayout, null, 31);
            ViewBindingAdapters.bindTextSize(submitText, 15.0F);
            ViewBindingAdapters.bindPadding(submitText, null, 25, null, null, null, null, null, null);
            ViewBindingAdapters.bindMargin(headerLayout, null, null, null, ViewBindingAdapters.toNumberArray(35, 170, 35), null, null, null, null);
            ViewBindingAdapters.bindPadding(passwordClear, 10, null, null, null, null, null, null, null);
            ViewBindingAdapters.bindPadding(usernameIcon, 8, null, null, null, null, null, null, null);
            ViewBindingAdapters.bindTextSize(usernameEdit, 11.0F);
            ViewBindingAdapters.bindPadding(usernameEdit, null, 10, null, null, null, null, null, null);
            TextViewBindingAdapter.setTextWatcher(usernameEdit, null, null, null, usernameListener);
            ViewBindingAdapters.bindPadding(usernameClear, 10, null, null, null, null, null, null, null);
            ViewBindingAdapters.bindTextSize(phoneLabel, 11.0F);
            ViewBindingAdapters.bindTextSize(phoneEdit, 11.0F);
            ViewBindingAdapters.bindPadding(phoneEdit, null, 10, null, null, null, null, null, null);
            TextViewBindingAdapter.setTextWatcher(phoneEdit, null, null, null, phoneListener);
            ViewBindingAdapters.bindPadding(phoneClear, 10, null, null, null, null, null, null, null);
            ViewBindingAdapters.bindTextSize(titleText, 15.0F);
            ViewBindingAdapters.bindViewSize(titleText, null, 48);
            loginButton.setOnClickListener(onLoginClick);
            ViewBindingAdapters.bindTextSize(loginButton, 15.0F);
            ViewBindingAdapters.bindMargin(loginButton, null, null, null, null, 12, null, null, null);
            agreementText.setOnClickListener(onAgreementClick);
            ViewBindingAdapters.bindTextSize(agreementText, 15.0F);
            ViewBindingAdapters.bindViewSize(agreementText, 120, 31);
            ViewBindingAdapters.bindMargin(agreementText, null, null, null, null, null, null, null, 24);
            ViewBindingAdapters.bindPadding(codeIcon, 8, null, null, null, null, null, null, null);
            ViewBindingAdapters.bindTextSize(codeEdit, 11.0F);
            ViewBindingAdapters.bindPadding(codeEdit, null, 10, null, null, null, null, null, null);
            TextViewBindingAdapter.setTextWatcher(codeEdit, null, null, null, codeListener);
            ViewBindingAdapters.bindPadding(codeClear, 10, null, null, null, null, null, null, null);
            ViewBindingAdapters.bindPadding(passwordIcon, 8, null, null, null, null, null, null, null);
            ViewBindingAdapters.bindTextSize(passwordEdit, 11.0F);
            ViewBindingAdapters.bindPadding(passwordEdit, null, 10, null, null, null, null, null, null);
            TextViewBindingAdapter.setTextWatcher(passwordEdit, null, null, null, passwordListener);
            ViewBindingAdapters.bindMargin(footerLayout, null, null, null, ViewBindingAdapters.toNumberArray(27, 24, 27), null, null, null, null);
            ViewBindingAdapters.bindViewSize(footerLayout, null, 31);
            ViewBindingAdapters.bindMargin(contentLayout, null, null, null, ViewBindingAdapters.toNumberArray(27, 14, 27), null, null, null, null);
            ViewBindingAdapters.bindViewSize(contentLayout, null, 31);
        }
        if (loadingTextFlags != 0L) {
            TextViewBindingAdapter.setText(submitText, submitString);
        }
        // All four clear buttons share one listener from the model and are told apart by their
        // Integer tags: 1 password, 2 usernameClear, 3 phone, and codeClear always 0.
        if ((dirtyFlags & 0x140L) != 0L) {
            passwordClear.setOnClickListener(clearClickListener);
            passwordClear.setTag(Integer.valueOf(passwordClearTag));
            usernameClear.setOnClickListener(clearClickListener);
            usernameClear.setTag(Integer.valueOf(usernameClearTag));
            phoneClear.setOnClickListener(clearClickListener);
            phoneClear.setTag(Integer.valueOf(phoneClearTag));
            codeClear.setOnClickListener(clearClickListener);
            codeClear.setTag(Integer.valueOf(0));
        }
        // Each visibility is applied under the same mask that computed it, so a value left at its
        // default 0 is never written.
        if ((0x1e2L & dirtyFlags) != 0L) {
            passwordClear.setVisibility(passwordClearVisibility);
        }
        if ((dirtyFlags & 0x182L) != 0L) {
            usernameEdit.setEnabled(inputEnabled);
            phoneEdit.setEnabled(inputEnabled);
            codeEdit.setEnabled(inputEnabled);
            passwordEdit.setEnabled(inputEnabled);
        }
        // Each EditText is rewritten only when its own field, the model or a full refresh changed
        // (0x144 address, 0x141 port, 0x150 username, 0x160 password). A change in loading state
        // alone leaves typed text untouched.
        if ((0x144L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(usernameEdit, serverAddressText);
        }
        if ((0x1c6L & dirtyFlags) != 0L) {
            usernameClear.setVisibility(usernameClearVisibility);
        }
        if ((0x141L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(phoneEdit, serverPortText);
        }
        if ((dirtyFlags & 0x1c3L) != 0L) {
            phoneClear.setVisibility(phoneClearVisibility);
        }
        if ((0x150L & dirtyFlags) != 0L) {
            TextViewBindingAdapter.setText(codeEdit, usernameText);
        }
        if ((0x1d2L & dirtyFlags) != 0L) {
            codeClear.setVisibility(codeClearVisibility);
        }
        if ((dirtyFlags & 0x160L) != 0L) {
            TextViewBindingAdapter.setText(passwordEdit, passwordText);
        }
    }
}
