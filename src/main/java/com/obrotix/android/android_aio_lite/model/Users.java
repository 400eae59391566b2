package com.obrotix.android.android_aio_lite.model;

import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * The users of a status reply: a <usrs> element whose list is implicit, so each Usr is a repeated
 * <usr .../> child with no extra list element. Null when the element has no child.
 */
@XStreamAlias("usrs")
public class Users {

    @XStreamImplicit(itemFieldName = "usr")
    private List<Usr> usr;

    public List<Usr> getUsr() {
        return usr;
    }
}
