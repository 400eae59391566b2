package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_play_strategy_tp child, written as <tsk_play_strategy_tp val="..."/>.
 */
@XStreamAlias("tsk_play_strategy_tp")
public class TskPlayStrategyTp implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskPlayStrategyTp() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskPlayStrategyTp(String val) {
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
