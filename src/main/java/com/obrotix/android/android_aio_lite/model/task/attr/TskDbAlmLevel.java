package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_db_alm_level child, written as <tsk_db_alm_level val="..."/>.
 */
@XStreamAlias("tsk_db_alm_level")
public class TskDbAlmLevel implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskDbAlmLevel() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskDbAlmLevel(String val) {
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
