package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_has_dura child, written as <tsk_has_dura val="..."/>.
 */
@XStreamAlias("tsk_has_dura")
public class TskHasDura implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskHasDura() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskHasDura(String val) {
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
