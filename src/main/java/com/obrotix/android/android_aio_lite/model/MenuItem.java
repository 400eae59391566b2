/*
 * Pairs two int resource ids for one menu entry, a picture id and a name id, with getters and
 * setters.
 */
package com.obrotix.android.android_aio_lite.model;

public class MenuItem {

    private int mPicResId;
    private int mNameResPic;

    /**
     * Both values are stored as given; this class does not check that they refer to real
     * resources.
     */
    public MenuItem(int picResId,int nameResPic) {
        this.mPicResId = picResId;
        this.mNameResPic = nameResPic;
    }

    public int getNameResPic() {
        return mNameResPic;
    }

    public int getPicResId() {
        return mPicResId;
    }

    public void setNameResPic(int nameResPic) {
        mNameResPic = nameResPic;
    }

    public void setPicResId(int picResId) {
        mPicResId = picResId;
    }

    @Override
    public String toString() {
        return "MenuItem{" +
                "mPicResId=" + mPicResId +
                ", mNameResPic=" + mNameResPic +
                '}';
    }
}
