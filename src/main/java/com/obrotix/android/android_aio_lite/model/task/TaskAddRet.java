/*
 * Binds the reply to adding a task: XStream maps ord, sess and id to attributes of an XML root
 * element, and the unchecked setters leave any absent attribute null.
 */
package com.obrotix.android.android_aio_lite.model.task;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("root")
public class TaskAddRet {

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
}
