/*
 * Holds the attributes of an XStream-mapped "root" element as plain strings, with getters, setters
 * and a toString that lists each one. No field is parsed or checked here, so callers must read ret
 * or the other values themselves.
 */
package com.obrotix.android.android_aio_lite.model.aud;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("root")
public class StopRoot {
    @XStreamAsAttribute
    private String ord;

    @XStreamAsAttribute
    private String sess;

    @XStreamAsAttribute
    private String ret;

    @XStreamAsAttribute
    private String proto;

    /**
     * With no alias on the field, XStream uses the field name multicast_ip as the attribute name,
     * so renaming the field changes the XML attribute it maps to.
     */
    @XStreamAsAttribute
    private String multicast_ip;

    public String getOrd() {
        return ord;
    }

    public String getSess() {
        return sess;
    }

    public String getRet() {
        return ret;
    }

    public String getProto() {
        return proto;
    }

    public String getMulticast_ip() {
        return multicast_ip;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public void setSess(String sess) {
        this.sess = sess;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setProto(String proto) {
        this.proto = proto;
    }

    public void setMulticast_ip(String multicast_ip) {
        this.multicast_ip = multicast_ip;
    }

    @Override
    public String toString() {
        return "StopRoot{" +
                "ord='" + ord + '\'' +
                ", sess='" + sess + '\'' +
                ", ret='" + ret + '\'' +
                ", proto='" + proto + '\'' +
                ", multicast_ip='" + multicast_ip + '\'' +
                '}';
    }
}
