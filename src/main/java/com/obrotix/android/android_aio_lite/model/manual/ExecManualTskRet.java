package com.obrotix.android.android_aio_lite.model.manual;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * Reply to exec_manual_tsk (exec_manual_tsk_ret): a <root> element with ord, sess and ret as
 * attributes.
 */
@XStreamAlias("root")
public class ExecManualTskRet {

    @XStreamAsAttribute
    private String ord;

    @XStreamAsAttribute
    private String sess;

    @XStreamAsAttribute
    private String ret;

    public String getRet() {
        return ret;
    }
}
