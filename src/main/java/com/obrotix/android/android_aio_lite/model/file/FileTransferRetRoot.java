/*
 * Holds one reply that arrives as an XML element named root with every value in an attribute.
 * XStream fills the six fields through the annotations, the accessors only read and write them,
 * and toString prints them all on one line.
 */
package com.obrotix.android.android_aio_lite.model.file;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

/**
 * The element name root is shared with the other reply classes, so the name alone does not pick
 * this class when XML is parsed.
 */
@XStreamAlias("root")
public class FileTransferRetRoot implements Serializable {

    @XStreamAsAttribute
    private String ord;
    @XStreamAsAttribute
    private String sess;
    @XStreamAsAttribute
    private String ret;
    @XStreamAsAttribute
    private String path;
    /**
     * An absent size or id attribute leaves the int at 0, so 0 cannot be told apart from a missing
     * value.
     */
    @XStreamAsAttribute
    private int size;
    @XStreamAsAttribute
    private int id;

    public int getId() {
        return id;
    }

    public String getOrd() {
        return ord;
    }

    public String getPath() {
        return path;
    }

    public String getRet() {
        return ret;
    }

    public String getSess() {
        return sess;
    }

    public int getSize() {
        return size;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOrd(String ord) {
        this.ord = ord;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRet(String ret) {
        this.ret = ret;
    }

    public void setSess(String sess) {
        this.sess = sess;
    }

    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public String toString() {
        // String fields that were never set print as the text null, e.g. ord='null'.
        return "FileTransferRetRoot{" +
                "ord='" + ord + '\'' +
                ", sess='" + sess + '\'' +
                ", ret='" + ret + '\'' +
                ", path='" + path + '\'' +
                ", size=" + size +
                ", id=" + id +
                '}';
    }
}
