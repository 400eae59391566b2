package com.obrotix.android.android_aio_lite.model.task.attr;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The row's tsk_sync_strategy_cnt child, written as <tsk_sync_strategy_cnt val="..."/>.
 */
@XStreamAlias("tsk_sync_strategy_cnt")
public class TskSyncStrategyCnt implements Serializable {

    /**
     * Leaves val null; fastjson builds the value through this and setVal.
     */
    public TskSyncStrategyCnt() {
    }

    /**
     * The argument is stored as the val attribute.
     */
    public TskSyncStrategyCnt(String val) {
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
