package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_proj_guid child, written as <tsk_proj_guid val="..."/>.
 */
@XStreamAlias("tsk_proj_guid")
public class TskProjGuid implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskProjGuid() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskProjGuid(String val) {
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
