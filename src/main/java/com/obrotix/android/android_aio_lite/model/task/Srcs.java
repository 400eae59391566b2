package com.obrotix.android.android_aio_lite.model.task;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A task's sources: a <srcs> element whose list is implicit, so each SrcInfo is written as a
 * repeated <src_info val="..."/> child with no extra list element.
 */
@XStreamAlias("srcs")
public class Srcs implements Serializable {

    @XStreamImplicit(itemFieldName = "src_info")
    private List<SrcInfo> src_info;

    /**
     * Never null. A <srcs> element without children, or a stored Srcs without the list, reads back
     * with no list at all, and callers add to and clear it in place.
     */
    public List<SrcInfo> getSrc_info() {
        if (src_info == null) {
            src_info = new ArrayList<>();
        }
        return src_info;
    }

    public void setSrc_info(List<SrcInfo> src_info) {
        this.src_info = src_info;
    }
}
