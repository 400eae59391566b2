package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_flag_db_alm child, written as <tsk_flag_db_alm val="..."/>.
 */
@XStreamAlias("tsk_flag_db_alm")
public class TskFlagDbAlm implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskFlagDbAlm() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskFlagDbAlm(String val) {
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
