package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_tts_text child, written as <tsk_tts_text val="..."/>.
 */
@XStreamAlias("tsk_tts_text")
public class TskTtsText implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskTtsText() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskTtsText(String val) {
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
