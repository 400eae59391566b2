/*
 * Binds one call participant's state to a media call layout: a Usr supplies the name, call status
 * text and icons, and an ObservableBoolean portrait flag supplies the bottom panel's size and the
 * orientation button icon. The setters and the change callbacks only set bits in mDirtyFlags under
 * the object's lock and request a rebind. executeBindings later takes and clears those bits and
 * updates only the views whose inputs changed: user values on the user or full-invalidation bit,
 * portrait values on the portrait or full-invalidation bit, and fixed sizes, text sizes and
 * margins only on full invalidation. The private constructor receives the views found by
 * mapBindings, clears their layout tags and calls invalidateAll, so the first pass binds
 * everything.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.custom.CustomImageView;
import talvovio.view.listview.LinearView;

/**
 * Dirty bits: 1 user (registration 0), 2 portrait (registration 1), 4 full invalidation. Bits 8 to
 * 65536 are only set inside executeBindings from the call status, video flag and portrait value.
 */
public class CallItemBindingImpl extends ActivityMediaBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        includes = null;
        // Only localView and remoteView are looked up by id; with includes null there are no
        // included layouts, and the other slots of the 17 are filled from layout tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.localView, 15);
        sViewsWithIds.put(R.id.remoteView, 16);
    }

    /**
     * Starts with every bit set until the constructor's invalidateAll replaces it with 4. Every
     * read and write of it happens inside synchronized(this).
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final TextView stateText;
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    private final View divider;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final LinearLayout infoLayout;

    @NonNull
    private final CustomImageView avatar;

    @NonNull
    private final TextView secondaryNameText;

    /**
     * mapBindings walks root and fills a 17-slot array, indices 0 to 16, which the private
     * constructor casts into the superclass fields and the private fields below.
     */
    public CallItemBindingImpl(
            @Nullable DataBindingComponent component, @NonNull View root) {
        this(component, root, mapBindings(component, root, 17, includes, sViewsWithIds));
    }

    /**
     * Reached through onFieldChange when the Usr registered in slot 0 reports a change. Only field
     * id 0 marks the user dirty and returns true; a change reported with any other property id
     * returns false, so no rebind follows from it.
     */
    private boolean onChangeUser(Usr usr, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    /**
     * Same rule for slot 1: ObservableBoolean.set reports with field id 0, which sets bit 2 so the
     * next pass recomputes the panel height, grid shape size and orientation icon.
     */
    private boolean onChangePortrait(ObservableBoolean portrait, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setUsr(@Nullable Usr usr) {
        // Moves the slot 0 listener from the previous user to the new one before storing it, so
        // later changes on this object reach onChangeUser; a null user only removes the old
        // listener.
        updateRegistration(0, usr);
        this.usr = usr;
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        // 17 is the same variable id that setVariable accepts for the user; requestRebind
        // schedules executeBindings rather than running it here.
        this.notifyPropertyChanged(17);
        super.requestRebind();
    }

    @Override
    public void setPortrait(@Nullable ObservableBoolean portrait) {
        // Slot 1 must match case 1 in onFieldChange. The flag's value is read on every pass, so
        // toggling the observable is enough to resize the panel without calling this setter again.
        updateRegistration(1, portrait);
        this.portrait = portrait;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        this.notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        // Copy and clear the bits inside the lock, so a change that arrives while this pass runs
        // sets fresh bits and triggers another pass instead of being lost.
        long _dirtyFlags;
        synchronized (this) {
            _dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Usr usr = this.usr;
        ObservableBoolean portrait = this.portrait;
        String usrCallStateText = null;
        String usrName = null;
        int usrCallIcon = 0;
        int usrCallTypeIcon = 0;
        int infoLayoutVisibility = 0;
        int surfaceVisibility = 0;
        Drawable bottomPanelBackground = null;
        Drawable statusTextDrawable = null;
        // 5 is bit 1 (user) or bit 4 (full invalidation). Example: status 2 with has_vid "1" hides
        // infoLayout, shows surfaceView, sets icon_media_bottom_bg and the white signal icon; any
        // other status shows infoLayout over an INVISIBLE surface.
        if ((_dirtyFlags & 5L) != 0L) {
            String hasVid = null;
            int callStatus = 0;
            if (usr != null) {
                usrCallStateText = usr.getCallStateText();
                usrName = usr.getName();
                callStatus = usr.getCallStatus();
                usrCallIcon = usr.getCallIcon();
                usrCallTypeIcon = usr.getCallTypeIcon();
                hasVid = usr.getHas_vid();
            }
            // Only status 2 counts as connected. A null user leaves status 0, so it shows as not
            // connected: infoLayout VISIBLE, surfaceView INVISIBLE, transparent background.
            boolean notConnected = callStatus != 2;
            boolean connected = callStatus == 2;
            // "1".equals keeps a null has_vid from throwing; null or any value other than "1"
            // selects the black signal icon.
            boolean hasVideo = "1".equals(hasVid);
            // The bits ORed in below record which branch each value took; they change only the
            // local copy, never mDirtyFlags.
            if ((_dirtyFlags & 5L) != 0L) {
                if (notConnected) {
                    _dirtyFlags |= 64L;
                } else {
                    _dirtyFlags |= 32L;
                }
            }
            if ((_dirtyFlags & 5L) != 0L) {
                if (connected) {
                    _dirtyFlags |= 1024L;
                    _dirtyFlags |= 4096L;
                } else {
                    _dirtyFlags |= 512L;
                    _dirtyFlags |= 2048L;
                }
            }
            if ((_dirtyFlags & 5L) != 0L) {
                if (hasVideo) {
                    _dirtyFlags |= 256L;
                } else {
                    _dirtyFlags |= 128L;
                }
            }
            infoLayoutVisibility = notConnected ? View.VISIBLE : View.INVISIBLE;
            bottomPanelBackground = connected ? AppCompatResources.getDrawable(this.bottomPanel.getContext(), R.drawable.icon_media_bottom_bg) : ViewBindingAdapters.solidColorDrawable(0);
            surfaceVisibility = connected ? View.VISIBLE : View.INVISIBLE;
            if (hasVideo) {
                statusTextDrawable = AppCompatResources.getDrawable(this.statusText.getContext(), R.drawable.icon_signal_intensity_white);
            } else {
                statusTextDrawable = AppCompatResources.getDrawable(this.statusText.getContext(), R.drawable.icon_signal_intensity_black);
            }
        }
        int containerHeight = 0;
        int shapeSize = 0;
        Drawable stateIconDrawable = null;
        // 6 is a portrait change or full invalidation.
        if ((_dirtyFlags & 6L) != 0) {
            boolean portraitValue = false;
            // A null portrait observable is treated as landscape.
            if (portrait != null) {
                portraitValue = portrait.get();
            }
            if ((_dirtyFlags & 6L) != 0) {
                if (portraitValue) {
                    _dirtyFlags |= 16L;
                    _dirtyFlags |= 16384L;
                    _dirtyFlags |= 65536L;
                } else {
                    _dirtyFlags |= 8L;
                    _dirtyFlags |= 8192L;
                    _dirtyFlags |= 32768L;
                }
            }
            // Portrait gives a container height of 130 and a shape size of 42. Landscape gives 72 and
            // 52.
            containerHeight = portraitValue ? 130 : 72;
            stateIconDrawable = AppCompatResources.getDrawable(this.orientationButton.getContext(), portraitValue ? R.drawable.btn_media_landscape : R.drawable.btn_media_portrait);
            shapeSize = portraitValue ? 42 : 52;
        }
        // Apply the user-derived values; the same name goes to nameText and secondaryNameText.
        // With a null user both name texts and the state text are set to null and both image
        // sources get 0.
        if ((_dirtyFlags & 5L) != 0) {
            ViewBindingAdapter.setBackground(this.bottomPanel, bottomPanelBackground);
            ViewBindingAdapters.bindCompoundDrawables(this.statusText, statusTextDrawable, null, null, null, 13, null, null, null, 8);
            ViewBindingAdapters.bindImageSource(this.typeIcon, usrCallTypeIcon, null, null);
            TextViewBindingAdapter.setText(this.stateText, usrCallStateText);
            TextViewBindingAdapter.setText(this.nameText, usrName);
            this.infoLayout.setVisibility(infoLayoutVisibility);
            ViewBindingAdapters.bindImageSource(this.avatar, usrCallIcon, null, null);
            TextViewBindingAdapter.setText(this.secondaryNameText, usrName);
            this.surfaceView.setVisibility(surfaceVisibility);
        }
        // The container height, shape size and state icon all change together with the portrait
        // value.
        if ((_dirtyFlags & 6L) != 0) {
            ViewBindingAdapters.bindViewSize(this.bottomPanel, null, containerHeight);
            ViewBindingAdapters.bindShape(this.menuGrid, 1, null, shapeSize, null, null, 0, null, null, null, 0.0f, null, 0.0f, 0.0f, null, null, 0.0f, 0.0f, 0.0f);
            ViewBindingAdapters.bindImageSource(this.orientationButton, null, stateIconDrawable, null);
        }
        // Bit 4 is set only by invalidateAll, so these fixed sizes, text sizes, margins and
        // padding are applied on the first pass and after any later invalidateAll, never on a user
        // or portrait change alone.
        if ((_dirtyFlags & 4L) != 0) {
            ViewBindingAdapters.bindViewSize(this.orientationButton, 20, 20);
            ViewBindingAdapters.bindTextSize(this.statusText, 13.0f);
            ViewBindingAdapters.bindMargin(this.statusText, null, null, null, ViewBindingAdapters.toNumberArray(5, 10), null, null, null, null);
            ViewBindingAdapters.bindViewSize(this.typeIcon, 13, 13);
            ViewBindingAdapters.bindMargin(this.typeIcon, null, null, null, null, null, 10, null, null);
            ViewBindingAdapters.bindTextSize(this.durationText, 15.0f);
            ViewBindingAdapters.bindMargin(this.durationText, null, null, null, null, null, 10, null, null);
            ViewBindingAdapters.bindTextSize(this.stateText, 15.0f);
            ViewBindingAdapters.bindMargin(this.stateText, null, null, null, null, null, 10, null, null);
            ViewBindingAdapters.bindMargin(this.divider, null, null, null, null, null, 30, null, null);
            ViewBindingAdapters.bindViewSize(this.divider, null, 197);
            ViewBindingAdapters.bindTextSize(this.nameText, 18.0f);
            ViewBindingAdapters.bindMargin(this.avatar, null, null, null, null, null, 50, null, null);
            ViewBindingAdapters.bindViewSize(this.avatar, null, 87);
            ViewBindingAdapters.bindTextSize(this.secondaryNameText, 27.0f);
            ViewBindingAdapters.bindMargin(this.secondaryNameText, null, null, null, null, null, 10, null, null);
            ViewBindingAdapters.bindPadding(this.topPanel, null, null, null, ViewBindingAdapters.toNumberArray(18, 36, 18), null, null, null, null);
        }
    }

    /**
     * Called only from the public constructor; the superclass receives ten views and the remaining
     * slots fill this class's private fields.
     */
    private CallItemBindingImpl(DataBindingComponent component, View root, Object[] variables) {
        // 2 is the number of observed fields, user and portrait. The slots are cast in the superclass
        // parameter order.
        super(component, root, 2
                , (ImageView) variables[16]
                , (LinearLayout) variables[13]
                , (LinearView) variables[14]
                , (ImageView) variables[4]
                , (TextView) variables[6]
                , (ImageView) variables[5]
                , (TextView) variables[11]
                , (SurfaceView) variables[15]
                , (SurfaceView) variables[1]
                , (RelativeLayout) variables[2]
        );
        // Clear the binding tags that mapBindings matched on, both for views held by the
        // superclass and for this class's own fields.
        this.bottomPanel.setTag(null);
        this.menuGrid.setTag(null);
        this.orientationButton.setTag(null);
        this.statusText.setTag(null);
        this.typeIcon.setTag(null);
        this.durationText.setTag(null);
        this.rootLayout = (RelativeLayout) variables[0];
        this.rootLayout.setTag(null);
        this.stateText = (TextView) variables[10];
        this.stateText.setTag(null);
        this.divider = (View) variables[12];
        this.divider.setTag(null);
        this.nameText = (TextView) variables[3];
        this.nameText.setTag(null);
        this.infoLayout = (LinearLayout) variables[7];
        this.infoLayout.setTag(null);
        this.avatar = (CustomImageView) variables[8];
        this.avatar.setTag(null);
        this.secondaryNameText = (TextView) variables[9];
        this.secondaryNameText.setTag(null);
        this.surfaceView.setTag(null);

        this.topPanel.setTag(null);

        // setRootTag links root to this binding; invalidateAll then sets bit 4 so the first
        // executeBindings binds every view.
        this.setRootTag(root);
        this.invalidateAll();

    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns 4 rather than ORing it, which drops any pending user or portrait bit; masks
            // 5 and 6 both include 4, so the next pass still rebinds both groups.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is set, for example right after a setter or field change and before
        // executeBindings has run.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Variable ids 17 and 7 are the user and portrait. Any other id returns false so the caller
        // knows the value was not taken.
        if (17 == variableId) {
            setUsr((Usr) variable);
        } else if (7 == variableId) {
            setPortrait((ObservableBoolean) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot passed to updateRegistration: 0 user, 1 portrait.
        switch (localFieldId) {
            case 0:
                return onChangeUser((Usr) object, fieldId);
            case 1:
                return onChangePortrait((ObservableBoolean) object, fieldId);
        }
        return false;
    }

}
