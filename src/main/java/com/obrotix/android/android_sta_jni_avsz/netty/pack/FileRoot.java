/*
 * XStream mapping for a root element whose id and tp are attributes, as in <root id="3" tp="x"/>;
 * the getters and setters expose both.
 */
package com.obrotix.android.android_sta_jni_avsz.netty.pack;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("root")
public class FileRoot {

    @XStreamAsAttribute
    private int id;

    @XStreamAsAttribute
    private String tp;

    public int getId() {
        return id;
    }

    public String getTp() {
        return tp;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }
}
