package com.obrotix.android.android_aio_lite.model.log;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.util.List;

/**
 * The records of a talk log reply: a <logs> element whose list is implicit, so each Log is a
 * repeated <log .../> child with no extra list element. Null when the element has no child.
 */
@XStreamAlias("logs")
public class Logs {

    @XStreamImplicit(itemFieldName = "log")
    private List<Log> log;

    public List<Log> getLog() {
        return log;
    }
}
