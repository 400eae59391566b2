package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_week_data child, written as <tsk_week_data val="..."/>.
 */
@XStreamAlias("tsk_week_data")
public class TskWeekData implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskWeekData() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskWeekData(String val) {
        this.val = val;
    }

    public String getVal() {
        return val;
    }

    public void setVal(String val) {
        this.val = val;
    }

    @XStreamAsAttribute
    private String val;

}
