package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_strm_mode child, written as <tsk_strm_mode val="..."/>.
 */
@XStreamAlias("tsk_strm_mode")
public class TskStrmMode implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskStrmMode() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskStrmMode(String val) {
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
