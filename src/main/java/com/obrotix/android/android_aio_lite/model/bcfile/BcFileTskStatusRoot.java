package com.obrotix.android.android_aio_lite.model.bcfile;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * A file broadcast task's status (bc_file_tsk_status): a <root> element whose String fields are
 * all attributes.
 */
@XStreamAlias("root")
public class BcFileTskStatusRoot {

    @XStreamAsAttribute
    private String ord;

    @XStreamAsAttribute
    private String sess;

    @XStreamAsAttribute
    private String ret;

    @XStreamAsAttribute
    private String tsk_guid;

    @XStreamAsAttribute
    private String status;

    public String getStatus() {
        return status;
    }

    public String getTsk_guid() {
        return tsk_guid;
    }
}
