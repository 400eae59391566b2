package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_force_signal child, written as <tsk_force_signal val="..."/>.
 */
@XStreamAlias("tsk_force_signal")
public class TskForceSignal implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskForceSignal() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskForceSignal(String val) {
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
