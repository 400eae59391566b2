package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_trans_proto child, written as <tsk_trans_proto val="..."/>.
 */
@XStreamAlias("tsk_trans_proto")
public class TskTransProto implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskTransProto() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskTransProto(String val) {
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
