package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_offline child, written as <tsk_offline val="..."/>.
 */
@XStreamAlias("tsk_offline")
public class TskOffline implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskOffline() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskOffline(String val) {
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
