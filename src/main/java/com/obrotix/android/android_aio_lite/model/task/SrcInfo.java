package com.obrotix.android.android_aio_lite.model.task;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * One source of a task, written as <src_info val="..."/>: an audio file as path + "\" + name, or
 * the guid of the user who speaks.
 */
@XStreamAlias("src_info")
public class SrcInfo implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public SrcInfo() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public SrcInfo(String val) {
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
