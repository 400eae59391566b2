/*
 * Carries an incoming call request that XStream reads from the attributes of a <root> element,
 * with a getter for each field except ord.
 */
package com.obrotix.android.android_aio_lite.model.call;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * An incoming call request (usr_call_req): a <root> element whose String fields are all
 * attributes.
 */
@XStreamAlias("root")
public class CallRoot {

    /**
     * ord has no getter; it names the message type, which the NdkCallBack carrying this XML
     * already holds as its type.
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
    private String caller_guid;

    @XStreamAsAttribute
    private String tp;

    @XStreamAsAttribute
    private String ch;

    @XStreamAsAttribute
    private String strm;

    @XStreamAsAttribute
    private String proto;

    /**
     * Each getter returns null when its attribute is absent, since XStream leaves an unmatched
     * field unset.
     */
    public String getCaller_guid() {
        return caller_guid;
    }

    public String getCh() {
        return ch;
    }

    public String getProto() {
        return proto;
    }

    public String getRet() {
        return ret;
    }

    public String getSess() {
        return sess;
    }

    public String getStrm() {
        return strm;
    }

    public String getTp() {
        return tp;
    }

    public String getTsk_guid() {
        return tsk_guid;
    }
}
