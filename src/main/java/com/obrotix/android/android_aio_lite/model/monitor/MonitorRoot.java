/*
 * Holds a monitor task status that XStream reads from the attributes of a <root> element; callers
 * can read only the callee, status and task id.
 */
package com.obrotix.android.android_aio_lite.model.monitor;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * A monitor task's status (monitor_tsk_status): a <root> element whose String fields are all
 * attributes.
 */
@XStreamAlias("root")
public class MonitorRoot {

    /**
     * ord, sess and ret have no getter, and nothing in this class reads them.
     */
    @XStreamAsAttribute
    private String ord;

    @XStreamAsAttribute
    private String sess;

    @XStreamAsAttribute
    private String ret;

    @XStreamAsAttribute
    private String tsk_guid;

    @XStreamAsAttribute
    private String callee_guid;

    @XStreamAsAttribute
    private String status;

    public String getCallee_guid() {
        return callee_guid;
    }

    public String getStatus() {
        return status;
    }

    public String getTsk_guid() {
        return tsk_guid;
    }
}
