package com.obrotix.android.android_aio_lite.model.task;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * A task command or reply: a <root> element with ord and sess as attributes and the task as its
 * <tsk> child. Every type below the task lives in this package, which XmlUtils allows for parsing.
 */
@XStreamAlias("root")
public class TaskRoot {

    @XStreamAsAttribute
    private String ord;

    @XStreamAsAttribute
    private String sess;

    /**
     * Not an attribute: written as a child element named after this field.
     */
    private Tsk tsk;

    public Tsk getTsk() {
        return tsk;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public void setSess(String sess) {
        this.sess = sess;
    }

    public void setTsk(Tsk tsk) {
        this.tsk = tsk;
    }
}
