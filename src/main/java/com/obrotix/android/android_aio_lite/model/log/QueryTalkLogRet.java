/*
 * Wraps the reply to a talk-log query. XStream reads ord, sess and ret from attributes of the root
 * element and the logs field from a nested element. toString joins them and prints logs through
 * that object's own toString.
 */
package com.obrotix.android.android_aio_lite.model.log;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("root")
public class QueryTalkLogRet {

    @XStreamAsAttribute
    private String ord;
    @XStreamAsAttribute
    private String sess;
    @XStreamAsAttribute
    private String ret;
    /**
     * Without an attribute annotation, this field is read from a child element and stays null when
     * the reply has none.
     */
    private Logs logs;

    public Logs getLogs() {
        return logs;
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

    public void setLogs(Logs logs) {
        this.logs = logs;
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

    @Override
    public String toString() {
        return "QueryTalkLogRet{" +
                "ord='" + ord + '\'' +
                ", sess='" + sess + '\'' +
                ", ret='" + ret + '\'' +
                ", logs=" + logs +
                '}';
    }
}
