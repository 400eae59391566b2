package com.obrotix.android.android_aio_lite.model.task;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * One target of a task, written as <usr_guid val="..."/> with the id of a user or terminal.
 */
@XStreamAlias("usr_guid")
public class UsrGuid implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public UsrGuid() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public UsrGuid(String val) {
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
