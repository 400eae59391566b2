/*
 * Carries a typed message through the app: a type string taken from the constants below, an
 * arbitrary payload object and an info string. All fields stay mutable after construction through
 * the setters. Every constant value is a distinct lower-case copy of its name, so a new kind needs
 * its own unique string.
 */
package com.obrotix.android.android_aio_lite.model;

public class AppEvent {

    /**
     * Tags for program selection, calls, monitoring, speaking, and user or area selection, plus
     * incoming call requests, user status updates and a failed TCP connection to the server.
     */
    public final static String TYPE_PROG_SELECT = "type_prog_select";
    public final static String TYPE_CALL_USR = "type_call_usr";
    public final static String TYPE_CALLEE_USR = "type_callee_usr";
    public final static String TYPE_MONITOR_USR = "type_monitor_usr";
    public final static String TYPE_SPEAK_USR = "type_speak_usr";
    public final static String TYPE_SELECTED_USR = "type_selected_usr";
    public final static String TYPE_SELECTED_ALL_USR = "type_selected_all_usr";
    public final static String TYPE_SELECTED_AREA = "type_selected_area";
    public final static String TYPE_SELECT_DISABLE = "type_select_disable";
    public final static String TYPE_RECEIVE_CALL_REQ = "type_receive_call_req";
    public final static String TYPE_USR_STATUS_UPDATE = "type_usr_status_update";
    public final static String TYPE_TCP_CONNECT_SERVER_FAIL = "type_tcp_connect_server_fail";

    /**
     * Tags for task edits, server connection and login results, capture, selected-program updates,
     * MP3 broadcast start and stop, alarm program selection and video surface setup.
     */
    public final static String TYPE_TASK_ADD_OR_EDIT = "type_task_add_or_edit";
    public final static String TYPE_CONNECT_SVR_FAILED = "type_connect_svr_failed";
    public final static String TYPE_LOGIN_SVR_SUCCESS = "type_login_svr_success";
    public final static String TYPE_LOGIN_SVR_FAILED = "type_login_svr_failed";
    public final static String TYPE_PRE_CAPTURE = "type_pre_capture";
    public final static String TYPE_UPDATE_SELECTED_PROGS = "type_update_selected_progs";
    public final static String TYPE_MP3_BROADCAST = "type_mp3_broadcast";
    public final static String TYPE_DB_ALARM_PROG_SELECT = "type_db_alarm_prog_select";
    public final static String TYPE_STOP_MP3_BROADCAST = "type_stop_mp3_broadcast";
    public final static String TYPE_VIDEO_SURFACE_INIT = "type_video_surface_init";

    private String mType;
    /**
     * Payload whose runtime type varies with mType; callers must cast it themselves.
     */
    private Object mObj;
    private String mInfo;

    public AppEvent(String type,Object obj,String info){
        mType = type;
        mObj = obj;
        mInfo = info;
    }

    public String getInfo() {
        return mInfo;
    }

    public Object getObj() {
        return mObj;
    }

    public String getType() {
        return mType;
    }

    public void setInfo(String info) {
        mInfo = info;
    }

    public void setObj(Object obj) {
        mObj = obj;
    }

    public void setType(String type) {
        mType = type;
    }

    @Override
    public String toString() {
        return "AppEvent{" +
                "mType='" + mType + '\'' +
                ", mObj=" + mObj +
                ", mInfo='" + mInfo + '\'' +
                '}';
    }
}
