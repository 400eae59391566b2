/*
 * Models one program entry that XStream maps from a prog element, reading path, name and ftm from
 * attributes. It is Serializable. Equality rests on those three attributes alone, so entries with
 * different _id values still count as the same program.
 */
package com.obrotix.android.android_aio_lite.model;

import com.data.bean.SearchResult;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

import java.io.Serializable;

@XStreamAlias(value = "prog")
public class Prog extends SearchResult implements Serializable{

    static final long serialVersionUID = 1l;

    /**
     * Not marked as an attribute, so XStream treats it as a child element when present.
     */
    private Long _id;

    @XStreamAsAttribute
    private String path;

    @XStreamAsAttribute
    private String name;

    @XStreamAsAttribute
    private String ftm;

    public Prog(){

    }

    public Prog(Long _id, String path, String name, String ftm) {
        this._id = _id;
        this.path = path;
        this.name = name;
        this.ftm = ftm;
    }

    public String getFtm() {
        return ftm;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Long get_id() {
        return _id;
    }

    public void setFtm(String ftm) {
        this.ftm = ftm;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "Prog{" +
                "_id=" + _id +
                ", path='" + path + '\'' +
                ", name='" + name + '\'' +
                ", ftm='" + ftm + '\'' +
                '}';
    }

    //测试是否同一个节目
    @Override
    public boolean equals(Object o) {
        // path, name and ftm must be non-null on this object, since equals calls methods on them
        // directly.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Prog prog = (Prog) o;

        if (!path.equals(prog.path)) return false;
        if (!name.equals(prog.name)) return false;
        return ftm.equals(prog.ftm);

    }

    @Override
    public int hashCode() {
        // Combines the same three fields as equals with the usual 31 multiplier, so equal programs
        // hash alike; a null field throws NullPointerException.
        int result = path.hashCode();
        result = 31 * result + name.hashCode();
        result = 31 * result + ftm.hashCode();
        return result;
    }
}
