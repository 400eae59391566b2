package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_file_sec child, written as <tsk_file_sec val="..."/>.
 */
@XStreamAlias("tsk_file_sec")
public class TskFileSec implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskFileSec() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskFileSec(String val) {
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
