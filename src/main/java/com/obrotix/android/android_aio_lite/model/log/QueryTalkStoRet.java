/*
 * Maps the root element of a reply onto eleven String fields. Every value is an attribute, ord,
 * sess and ret as well as the record details, so one reply carries the details of at most one
 * record, unlike the log reply that nests a child element. XStream fills the fields through the
 * annotations, the accessors only read and write them, and toString lists all eleven.
 */
package com.obrotix.android.android_aio_lite.model.log;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * The root name is the same as in the other reply classes, so parsing has to be told which class
 * to build.
 */
@XStreamAlias("root")
public class QueryTalkStoRet {

    @XStreamAsAttribute
    private String ord;
    @XStreamAsAttribute
    private String sess;
    @XStreamAsAttribute
    private String ret;

    @XStreamAsAttribute
    private String id;

    @XStreamAsAttribute
    private String caller_name;

    @XStreamAsAttribute
    private String callee_name;

    /**
     * time is a single text value, not a start and end pair as in Log, and no format is checked
     * here.
     */
    @XStreamAsAttribute
    private String time;

    /**
     * 消息源用户类型。如果通话双方的其中一方为外部号码,则显示为0。
     */
    @XStreamAsAttribute
    private String caller_type;

    /**
     * 消息目的地用户类型。如果通话双方的其中一方为外部号码,则显示为0。
     */
    @XStreamAsAttribute
    private String callee_type;

    /**
     * 存储后待转发的存储设备id路径(如已被删除，则无此属性)
     */
    @XStreamAsAttribute
    private String full_path1;

    /**
     * 存储后的存储设备id路径(如保留在原sto服务器，则无此属性)
     */
    @XStreamAsAttribute
    private String full_path2;

    public String getCallee_name() {
        return callee_name;
    }

    public String getCallee_type() {
        return callee_type;
    }

    public String getCaller_name() {
        return caller_name;
    }

    /**
     * The type comes back as text, so the external-number value is the string 0, not a number.
     * Compare it with equals.
     */
    public String getCaller_type() {
        return caller_type;
    }

    /**
     * full_path1 and full_path2 stay null whenever the reply leaves that attribute out, so callers
     * must check for null before using either path.
     */
    public String getFull_path1() {
        return full_path1;
    }

    public String getFull_path2() {
        return full_path2;
    }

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

    public String getTime() {
        return time;
    }

    public void setCallee_name(String callee_name) {
        this.callee_name = callee_name;
    }

    public void setCallee_type(String callee_type) {
        this.callee_type = callee_type;
    }

    public void setCaller_name(String caller_name) {
        this.caller_name = caller_name;
    }

    public void setCaller_type(String caller_type) {
        this.caller_type = caller_type;
    }

    public void setFull_path1(String full_path1) {
        this.full_path1 = full_path1;
    }

    public void setFull_path2(String full_path2) {
        this.full_path2 = full_path2;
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

    public void setTime(String time) {
        this.time = time;
    }

    @Override
    public String toString() {
        // Every field is printed even when it is null, e.g. full_path1='null' when that attribute
        // was absent.
        return "QueryTalkStoRet{" +
                "ord='" + ord + '\'' +
                ", sess='" + sess + '\'' +
                ", ret='" + ret + '\'' +
                ", id='" + id + '\'' +
                ", caller_name='" + caller_name + '\'' +
                ", callee_name='" + callee_name + '\'' +
                ", time='" + time + '\'' +
                ", caller_type='" + caller_type + '\'' +
                ", callee_type='" + callee_type + '\'' +
                ", full_path1='" + full_path1 + '\'' +
                ", full_path2='" + full_path2 + '\'' +
                '}';
    }
}
