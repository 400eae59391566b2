package com.obrotix.android.android_aio_lite.model.tsk;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * A talk task's status (tk_tsk_status): a <root> element whose String fields are all attributes.
 * LiteService also builds one for an incoming call, and MediaActivity hands it on as Gson JSON.
 */
@XStreamAlias("root")
public class TskRoot {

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

    @XStreamAsAttribute
    private String tp;

    @XStreamAsAttribute
    private String ch;

    @XStreamAsAttribute
    private String strm;

    @XStreamAsAttribute
    private String proto;

    @XStreamAsAttribute
    private String wnd;

    public String getCallee_guid() {
        return callee_guid;
    }

    public String getStatus() {
        return status;
    }

    public String getTp() {
        return tp;
    }

    public String getTsk_guid() {
        return tsk_guid;
    }

    public void setCallee_guid(String callee_guid) {
        this.callee_guid = callee_guid;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public void setProto(String proto) {
        this.proto = proto;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setSess(String sess) {
        this.sess = sess;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStrm(String strm) {
        this.strm = strm;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setTsk_guid(String tsk_guid) {
        this.tsk_guid = tsk_guid;
    }

    public void setWnd(String wnd) {
        this.wnd = wnd;
    }
}
