package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's status child, written as <status val="..."/>.
 */
@XStreamAlias("status")
public class Status implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public Status() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public Status(String val) {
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
