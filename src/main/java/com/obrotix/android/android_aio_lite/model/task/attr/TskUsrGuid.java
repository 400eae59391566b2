package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_usr_guid child, written as <tsk_usr_guid val="..."/>.
 */
@XStreamAlias("tsk_usr_guid")
public class TskUsrGuid implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskUsrGuid() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskUsrGuid(String val) {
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
