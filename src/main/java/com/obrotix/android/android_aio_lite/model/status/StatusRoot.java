/*
 * Binds a status reply to an XML root element whose ord, sess, ret, name, status and usr_guid
 * values are attributes. The usrs field has no attribute annotation, so XStream handles it as a
 * nested child element of type Users. Getters and setters copy values through unchanged, so
 * anything missing from the XML is null.
 */
package com.obrotix.android.android_aio_lite.model.status;

import com.obrotix.android.android_aio_lite.model.Users;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("root")
public class StatusRoot {

    @XStreamAsAttribute
    private String ord;

    @XStreamAsAttribute
    private String sess;

    @XStreamAsAttribute
    private String ret;

    @XStreamAsAttribute
    private String name;

    @XStreamAsAttribute
    private String status;

    @XStreamAsAttribute
    private String usr_guid;

    /**
     * This is the only non-attribute field, so its contents come from whatever structure Users
     * declares rather than from root attributes.
     */
    private Users usrs;

    public String getName() {
        return name;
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

    public String getStatus() {
        return status;
    }

    public String getUsr_guid() {
        return usr_guid;
    }

    public Users getUsrs() {
        return usrs;
    }

    public void setName(String name) {
        this.name = name;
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

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUsr_guid(String usr_guid) {
        this.usr_guid = usr_guid;
    }

    public void setUsrs(Users usrs) {
        this.usrs = usrs;
    }

    /**
     * The string omits usrs, so the nested users never appear in this debug output.
     */
    @Override
    public String toString() {
        return "StartRoot{" +
                "ord='" + ord + '\'' +
                ", sess='" + sess + '\'' +
                ", ret='" + ret + '\'' +
                ", name='" + name + '\'' +
                ", status='" + status + '\'' +
                ", usr_guid='" + usr_guid + '\'' +
                '}';
    }
}
