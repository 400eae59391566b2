/*
 * Binds a user list row from one Usr: avatar, name, nickname, a status icon, a talk icon and a
 * camera icon. The Usr sits in the only observable slot. Dirty bit 1 marks a new or changed user,
 * and bit 2 marks a full invalidation, which also applies the fixed shape, padding, text sizes and
 * margins. Status "1" selects the usable status icon and also allows the talk flag to be read, so
 * the talk icon is usable only when status is "1" and has_talk is "1". The nickname is hidden when
 * null or empty.
 */
package com.obrotix.android.android_aio_lite.binding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ImageViewBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import talvovio.view.ViewBindingAdapters;
import talvovio.view.custom.CustomImageView;

public class UsrListItemBinding extends UsrBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    @Nullable
    private static final SparseIntArray sparseIntArray;

    static {
        includedLayouts = null;
        // No id-only views: all seven views are found by binding tag.
        sparseIntArray = null;
    }

    @NonNull
    private final CustomImageView avatarImage;
    @NonNull
    private final TextView nameText;
    @NonNull
    private final TextView nickText;
    @NonNull
    private final CustomImageView vipImage;
    @NonNull
    private final CustomImageView statusImage;
    @NonNull
    private final CustomImageView cameraImage;
    @NonNull
    private final LinearLayout containerLayout;
    private long mDirtyFlags;

    public UsrListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, includedLayouts, sparseIntArray));
    }
    private UsrListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observable slot, slot 0, for the Usr.
        super(bindingComponent, root, 1
        );
        this.mDirtyFlags = -1L;
        this.containerLayout = (LinearLayout) bindings[0];
        this.containerLayout.setTag(null);
        this.avatarImage = (CustomImageView) bindings[1];
        this.avatarImage.setTag(null);
        this.nameText = (TextView) bindings[2];
        this.nameText.setTag(null);
        this.nickText = (TextView) bindings[3];
        this.nickText.setTag(null);
        this.vipImage = (CustomImageView) bindings[4];
        this.vipImage.setTag(null);
        this.statusImage = (CustomImageView) bindings[5];
        this.statusImage.setTag(null);
        this.cameraImage = (CustomImageView) bindings[6];
        this.cameraImage.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
            // Bit 2 alone is a full bind; the data mask 3 also includes it.
            this.mDirtyFlags = 2L;
        }

        this.requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only id 17 is handled, routed to setUsr; other ids return false.
        if (17 == variableId) {
            this.setUsr((Usr) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
            case 0:
                return this.onUsrChanged((Usr) object, fieldId);
            default:
                return false;
        }
    }
    private boolean onUsrChanged(Usr usr, int fieldId) {
        switch(fieldId) {
            case 0:
                // Field id 0 marks bit 1, and returning true schedules a rebind.
                synchronized(this) {
                    this.mDirtyFlags |= 1L;
                    return true;
                }
            default:
                return false;
        }
    }
    @Override
    public void setUsr(@Nullable Usr usr) {
        // The observer moves from the old user to the new one; null just drops it.
        updateRegistration(0, usr);
        this.usr = usr;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(17);
        super.requestRebind();
    }

    protected void executeBindings() {

        long dirtyFlag;
        synchronized(this) {
            // Bits are taken and cleared under the lock, so changes made during the pass mark the
            // next one.
            dirtyFlag = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        Usr usr = this.usr;

        String nickName = null;
        String name = null;
        int cameraIcon = 0;
        int headerIcon = 0;
        boolean nickNameNull = false;
        boolean statusActive = false;
        Drawable statusDrawable = null;
        long dpFlagSet = dirtyFlag & 3L;
        if ( dpFlagSet != 0) {
            String status = null;
            // A null user leaves name and nickname null, both icon ids 0 and status null, so the
            // row shows the disabled status and talk icons and a hidden nickname.
            if (usr != null) {
                name = usr.getName();
                cameraIcon = usr.getCameraIcon();
                headerIcon = usr.getHeaderIcon();
                nickName = usr.getNick_name();
                status = usr.getStatus();
            }

            nickNameNull = nickName == null;
            statusActive = ("1").equals(status);
            // Bits 512/256 record whether the nickname is null, and 128/64 and 2048/1024 whether
            // the status is active; 2048 gates reading has_talk and 256 gates the empty-string
            // check.
            if ( dpFlagSet != 0) {
                if ( nickNameNull) {
                    dirtyFlag |= 512;
                } else {
                    dirtyFlag |= 256;
                }
            }
            if ( (dirtyFlag & 3 ) != 0) {
                if ( statusActive) {
                    dirtyFlag |= 128;
                    dirtyFlag |= 2048;
                } else {
                    dirtyFlag |= 64;
                    dirtyFlag |= 1024;
                }
            }

            if ( statusActive) {
                statusDrawable = AppCompatResources.getDrawable(statusImage.getContext(), R.drawable.icon_broadcast_usable);
            } else {
                statusDrawable = AppCompatResources.getDrawable(statusImage.getContext(), R.drawable.icon_broadcast_disable);
            }
        }

        // the talk flag only counts while the status is active
        boolean hasTalk = false;
        // Example: status "1" with has_talk "1" gives the usable talk icon; status "0" leaves 2048
        // clear, so has_talk is never read and the disabled icon is shown.
        if ( (dirtyFlag & 2048) != 0) {
            String has_talk = null;
            if (usr != null) {
                has_talk = usr.getHas_talk();
            }
            hasTalk = ("1").equals(has_talk);
        }

        boolean hideNickName = false;
        // Reached only for a non-null nickname; the null case is folded in below.
        if ( (dirtyFlag & 256) != 0) {
            hideNickName = ("").equals(nickName);
        }

        int nickVisibility = 0;
        Drawable vipDrawable = null;
        long nickNameVal1 = dirtyFlag & 3L;
        if ( nickNameVal1 != 0) {
            if ( nickNameNull) {
                hideNickName = true;
            }
            if ( !statusActive) {
                hasTalk = false;
            }

            if ( nickNameVal1 != 0) {
                if ( hideNickName) {
                    dirtyFlag |= 8;
                } else {
                    dirtyFlag |= 4;
                }
            }
            if ( (dirtyFlag & 3 ) != 0) {
                if ( hasTalk) {
                    dirtyFlag |= 32;
                } else {
                    dirtyFlag |= 16;
                }
            }

            // A nickname of "" or null is gone, while "Bo" is shown.
            nickVisibility = hideNickName ? View.GONE : View.VISIBLE;
            if ( hasTalk) {
                vipDrawable = AppCompatResources.getDrawable(vipImage.getContext(), R.drawable.icon_dial_usable);
            } else {
                vipDrawable = AppCompatResources.getDrawable(vipImage.getContext(), R.drawable.icon_dial_disable);
            }
        }


        if ( (dirtyFlag & 2) != 0) {

            // Fixed styling, run only on a full bind.
            ViewBindingAdapters.bindShape(this.containerLayout,0,null,null
                    ,null,-1,0
                    ,null,3,null,0.0f
                    ,null,0.0f,0.0f,null
                    ,null,0.0f,0.0f,0.0f);
            ViewBindingAdapters.bindPadding(this.avatarImage, 10, null, null, null, null,
                    null, null, null);
            ViewBindingAdapters.bindTextSize(this.nameText, 13.0f);
            ViewBindingAdapters.bindTextSize(this.nickText, 13.0f);
            ViewBindingAdapters.bindMargin(this.nickText, null,null, null,null,null,
                    3,null,null);
            ViewBindingAdapters.bindMargin(this.vipImage, null, null, null,null, null,
                    null, 12, null);
            ViewBindingAdapters.bindMargin(this.statusImage, null, null, null,null, null,
                    null, 12, null);
            ViewBindingAdapters.bindMargin(this.cameraImage, null, null, null,null, null,
                    null, 12, null);
        }
        if ( (dirtyFlag & 3) != 0) {

            // Avatar and camera icons are passed as resource ids, the talk icon as a drawable.
            ViewBindingAdapters.bindImageSource(this.avatarImage,
                    headerIcon,null,null);
            TextViewBindingAdapter.setText(this.nameText, name);

            // Text is still set on a hidden nickname; only its visibility changes.
            this.nickText.setVisibility(nickVisibility);
            TextViewBindingAdapter.setText(this.nickText, nickName);

            ViewBindingAdapters.bindImageSource(this.vipImage,null,vipDrawable,null);

            // The status icon goes through the standard image view adapter instead of
            // bindImageSource.
            ImageViewBindingAdapter.setImageDrawable(this.statusImage, statusDrawable);

            ViewBindingAdapters.bindImageSource(this.cameraImage, cameraIcon, null, null);

        }

    }
}
