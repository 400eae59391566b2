/*
 * Represents one task as an XStream tsk element that is also Serializable and a data-binding
 * observable. It wraps an _id with row, srcs and dsts parts. The row supplies the tsk_guid that
 * decides equality, plus the freeze and status values that getBtnIcon turns into a drawable
 * alongside the public selected flag.
 */
package com.obrotix.android.android_aio_lite.model.task;

import androidx.databinding.BaseObservable;

import com.obrotix.android.android_aio_lite.R;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

@XStreamAlias("tsk")
public class Tsk extends BaseObservable implements Serializable {

    /**
     * Changing this value stops previously serialized Tsk instances from deserializing.
     */
    static final private long serialVersionUID = 0x20000060;
    private Long _id;

    private Row row;
    private Srcs srcs;
    private Dsts dsts;

    public Tsk(Long _id, Row row, Srcs srcs, Dsts dsts) {
        this._id = _id;

        this.row = row;
        this.srcs = srcs;
        this.dsts = dsts;
    }

    public Tsk() {

    }

    public  boolean selected = false;

    /**
     * When checked is true, returns a filled or empty box based on selected. Otherwise a
     * tsk_freeze other than "0" gives the pause icon. With freeze "0", a status of "0" gives the
     * cancel icon and any other status gives the play icon, e.g. freeze "0" and status "1" give
     * play.
     */
    public int getBtnIcon(boolean checked) {
        int imageId;
        if(checked) {
            if(selected) {
                imageId = R.drawable.ic_check_box_light_green_a700_24dp;
            } else {
                imageId = R.drawable.ic_check_box_outline_blank_light_green_a700_24dp;
            }
        } else {
            if("0".equals(row.getTsk_freeze().getVal())) {
                if("0".equals(row.getStatus().getVal())) {
                    imageId = R.drawable.ic_cancel_red_600_24dp;
                } else {
                    imageId = R.drawable.ic_play_circle_outline_green_600_24dp;
                }
            } else {
                imageId = R.drawable.ic_pause_circle_outline_deep_orange_600_24dp;
            }
        }
        return imageId;
    }

    @Override
    public boolean equals(Object obj) {
        // Two tasks are equal when their row tsk_guid values match, whatever their _id, srcs or
        // dsts. Arguments that are not a Tsk go to the superclass check.
        if (obj instanceof Tsk) {
            Tsk tskObj = (Tsk) obj;
            return tskObj.getRow().getTsk_guid().getVal().equals(this.row.getTsk_guid().getVal());
        }
        return super.equals(obj);

    }

    public Dsts getDsts() {
        return dsts;
    }

    public Row getRow() {
        return row;
    }

    public Srcs getSrcs() {
        return srcs;
    }

    public Long get_id() {
        return _id;
    }

    public void setDsts(Dsts dsts) {
        this.dsts = dsts;
    }

    public void setRow(Row row) {
        this.row = row;
    }

    public void setSrcs(Srcs srcs) {
        this.srcs = srcs;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "Tsk{" +
                "_id=" + _id +
                ", row=" + row +
                ", srcs=" + srcs +
                ", dsts=" + dsts +
                '}';
    }
}
