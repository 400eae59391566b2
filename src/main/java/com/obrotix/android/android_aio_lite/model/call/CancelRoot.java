package com.obrotix.android.android_aio_lite.model.call;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * A caller's cancel of its call request (usr_call_req_cancel): a <root> element whose String
 * fields are all attributes.
 */
@XStreamAlias("root")
public class CancelRoot {

    @XStreamAsAttribute
    private String ord;

    @XStreamAsAttribute
    private String sess;

    @XStreamAsAttribute
    private String ret;

    @XStreamAsAttribute
    private String caller_guid;

    public String getCaller_guid() {
        return caller_guid;
    }
}
