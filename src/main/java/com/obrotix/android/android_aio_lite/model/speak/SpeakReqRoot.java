/*
 * Holds the ord, sess and id values that XStream reads from or writes to as attributes of a single
 * XML root element, with a plain getter and setter for each and no checks.
 */
package com.obrotix.android.android_aio_lite.model.speak;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("root")
public class SpeakReqRoot {

    @XStreamAsAttribute
    private String ord;

    @XStreamAsAttribute
    private String sess;

    @XStreamAsAttribute
    private String id;

    public String getId() {
        return id;
    }

    public String getOrd() {
        return ord;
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

    public void setSess(String sess) {
        this.sess = sess;
    }

    /**
     * Builds a debug string from the three attribute fields, quoting ord and sess but not id.
     */
    @Override
    public String toString() {
        return "TaskRoot{" +
                "ord='" + ord + '\'' +
                ", sess='" + sess + '\'' +
                ", id=" + id + '}';
    }
}
