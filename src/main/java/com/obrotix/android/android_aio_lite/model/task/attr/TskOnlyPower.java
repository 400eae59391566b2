package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_only_power child, written as <tsk_only_power val="..."/>.
 */
@XStreamAlias("tsk_only_power")
public class TskOnlyPower implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskOnlyPower() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskOnlyPower(String val) {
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
