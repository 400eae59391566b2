package com.obrotix.android.android_aio_lite.model.task;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A task's targets: a <dsts> element whose list is implicit, so each UsrGuid is written as a
 * repeated <usr_guid val="..."/> child with no extra list element.
 */
@XStreamAlias("dsts")
public class Dsts implements Serializable {

    @XStreamImplicit(itemFieldName = "usr_guid")
    private List<UsrGuid> usr_guid;

    /**
     * Never null. A <dsts> element without children, or a stored Dsts without the list, reads back
     * with no list at all, and callers add to, clear and test it in place.
     */
    public List<UsrGuid> getUsr_guid() {
        if (usr_guid == null) {
            usr_guid = new ArrayList<>();
        }
        return usr_guid;
    }

    public void setUsr_guid(List<UsrGuid> usr_guid) {
        this.usr_guid = usr_guid;
    }
}
