/*
 * Describes one call record as an XML element named log whose nine values are all attributes, read
 * and written by XStream through the annotations. Every field is a String, so the status code,
 * times and duration stay as text, and any parsing or range check falls to the caller. The
 * accessors only read and write the fields, and toString lists all nine.
 */
package com.obrotix.android.android_aio_lite.model.log;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

/**
 * No field has an alias of its own, so renaming a field changes which attribute it binds to.
 */
@XStreamAlias("log")
public class Log {

    /**
     * id is a String here, while FileTransferRetRoot reads its id attribute as an int.
     */
    @XStreamAsAttribute
    private String id;

    /**
     * 通信源用户名称。如果通话双方的其中一方为外部号码,则显示为“外部号码”。
     */
    @XStreamAsAttribute
    private String caller_name;

    /**
     * 通信目的地用户名称。如果通话双方的其中一方为外部号码,则显示为“外部号码”。
     */
    @XStreamAsAttribute
    private String callee_name;

    /**
     * 通信状态,可以是以下值： 1:响应. 2:未响应. 3:忙. 4:等待. 5:上线. 6:下线. 0:离线 7:通话中. 8:暂停. 9:对讲. 10:静听. 11:禁止通话.
     * 通话模式，可以为： 单呼、群呼、广播呼叫、会议、代接
     */
    @XStreamAsAttribute
    private String status;

    /**
     * 起始时间，在通话记录查询中此时间值表示数据库中所保存的通话记录值
     */
    @XStreamAsAttribute
    private String stm;

    /**
     * 结束时间
     */
    @XStreamAsAttribute
    private String etm;

    /**
     * 通话时长，单位： 秒。空表示未呼通。
     */
    @XStreamAsAttribute
    private String dura;

    /**
     * 发送通话类型，可为以下值：普、中、紧。具体类型由系统自行定义。
     */
    @XStreamAsAttribute
    private String caller_type;

    /**
     * 接收通话类型，同 caller_type
     */
    @XStreamAsAttribute
    private String callee_type;

    public String getCallee_name() {
        return callee_name;
    }

    public String getCallee_type() {
        return callee_type;
    }

    public String getCaller_name() {
        return caller_name;
    }

    public String getCaller_type() {
        return caller_type;
    }

    /**
     * Returns the duration as raw text. It may be empty, as the field note says, or null when the
     * attribute is absent, so check both cases before parsing it into a number.
     */
    public String getDura() {
        return dura;
    }

    public String getEtm() {
        return etm;
    }

    public String getId() {
        return id;
    }

    public String getStatus() {
        return status;
    }

    public String getStm() {
        return stm;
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

    public void setDura(String dura) {
        this.dura = dura;
    }

    public void setEtm(String etm) {
        this.etm = etm;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStm(String stm) {
        this.stm = stm;
    }

    @Override
    public String toString() {
        // Null fields print as the text null. For example, a record with only id 7 set gives
        // Log{id='7', caller_name='null', ...} through to callee_type.
        return "Log{" +
                "id='" + id + '\'' +
                ", caller_name='" + caller_name + '\'' +
                ", callee_name='" + callee_name + '\'' +
                ", status='" + status + '\'' +
                ", stm='" + stm + '\'' +
                ", etm='" + etm + '\'' +
                ", dura='" + dura + '\'' +
                ", caller_type='" + caller_type + '\'' +
                ", callee_type='" + callee_type + '\'' +
                '}';
    }
}
