package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_name child, written as <tsk_name val="..."/>.
 */
@XStreamAlias("tsk_name")
public class TskName implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskName() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskName(String val) {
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
