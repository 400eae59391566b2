/*
 * Gives XStream the ord, sess and id attributes of the request shape plus a ret attribute, all on
 * one XML root element. Absent attributes stay null because the setters do no checks.
 */
package com.obrotix.android.android_aio_lite.model.speak;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("root")
public class SpeakRetRoot {

    @XStreamAsAttribute
    private String ord;

    @XStreamAsAttribute
    private String sess;

    @XStreamAsAttribute
    private String id;

    /**
     * This is the one attribute beyond the request's three, and toString leaves it out of its
     * output.
     */
    @XStreamAsAttribute
    private String ret;

    public String getId() {
        return id;
    }

    public String getOrd() {
        return ord;
    }

    public String getRet() {
        return ret;
    }

    public String getSess() {
        return sess;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setSess(String sess) {
        this.sess = sess;
    }

    /**
     * The output lists ord, sess and id only, so ret values won't appear when this object is
     * logged.
     */
    @Override
    public String toString() {
        return "TaskRoot{" +
                "ord='" + ord + '\'' +
                ", sess='" + sess + '\'' +
                ", id=" + id + '}';
    }
}
