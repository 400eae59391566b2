package com.obrotix.android.android_aio_lite.model;

/**
 * Posted on the EventBus for each server message the subscribers act on: type is the message's
 * ord (e.g. "tk_tsk_status") and value the whole XML text, which subscribers parse with
 * XmlUtils.
 */
public class NdkCallBack {

    private final String type;

    private final String value;

    public NdkCallBack(String type, String value) {
        this.type = type;
        this.value = value;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }
}
