package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_alm_aud_file child, written as <tsk_alm_aud_file val="..."/>.
 */
@XStreamAlias("tsk_alm_aud_file")
public class TskAlmAudFile implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskAlmAudFile() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskAlmAudFile(String val) {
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
