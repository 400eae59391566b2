/*
 * Represents one user or device entry that XStream reads from a usr element, with most fields
 * stored as string attributes, and that Android can pass between components as a Parcelable. The
 * string codes in status, tp and has_vid drive the icon and text getters, while callType and
 * callStatus hold call-screen state that callers set rather than the XML. Entries sort by name
 * length first and then alphabetically, and two entries count as equal whenever their id matches.
 */
package com.obrotix.android.android_aio_lite.model.usr;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.data.bean.SearchResult;
import com.obrotix.android.android_aio_lite.R;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("usr")
public class Usr extends SearchResult implements Parcelable, Comparable<Usr> {

    /**
     * Orders shorter names first and breaks ties lexically: Zed against Alice gives 3 - 5 = -2, so
     * Zed sorts first, while Al against Bo ties on length and then puts Al first. Both names must
     * be non-null.
     */
    @Override
    public int compareTo(@NonNull Usr usr) {
        int lengthDiff = getName().length() - usr.getName().length();
        if (lengthDiff == 0) {
            return getName().compareTo(usr.getName());
        }
        return lengthDiff;
    }

    public Usr(){
    }

    public Usr(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public Usr(String name, String id, String status) {
        this.name = name;
        this.id = id;
        this.status = status;
    }

    public Usr(Long _id, String name, String nick_name, String id, String pid, String usr_priority, String status, String has_vid, String has_talk, String rtsp, String tp, String io_in2, String io_in2_tp) {
        this._id = _id;
        this.name = name;
        this.nick_name = nick_name;
        this.id = id;
        this.pid = pid;
        this.usr_priority = usr_priority;
        this.status = status;
        this.has_vid = has_vid;
        this.has_talk = has_talk;
        this.rtsp = rtsp;
        this.tp = tp;
        this.io_in2 = io_in2;
        this.io_in2_tp = io_in2_tp;
    }

    /**
     * Not an XML attribute; it is set only through the constructor or set_id and is carried
     * through the parcel.
     */
    private Long _id;

    @XStreamAsAttribute
    private String name;

    @XStreamAsAttribute
    private String nick_name;

    @XStreamAsAttribute
    private String id;

    @XStreamAsAttribute
    private String pid;

    @XStreamAsAttribute
    private String usr_priority;

    @XStreamAsAttribute
    private String status;

    @XStreamAsAttribute
    private String has_vid;

    @XStreamAsAttribute
    private String has_talk;

    @XStreamAsAttribute
    private String rtsp;

    @XStreamAsAttribute
    private String tp;

    /**
     * Neither callStatus nor callType is an XStream attribute, so both keep their defaults (0 and
     * the empty string) after XML parsing.
     */
    private int callStatus;

    @XStreamAsAttribute
    private String io_in2;

    @XStreamAsAttribute
    private String io_in2_tp;
    public String callType = "";

    @Override
    public boolean equals(Object obj) {
        // Equality looks only at id, so two entries with different names but the same id are
        // equal; id must be non-null on this side.
        if (obj instanceof Usr) {
            Usr usr = (Usr) obj;
            return id.equals(usr.getId());
        } else {
            return false;
        }
    }

    public int getCallIcon() {
        // Switching on a String throws NullPointerException when tp is null; 1 and 2 pick the user
        // and terminal icons, and anything else gets the phone icon.
        switch (tp) {
            case "1":
                return R.drawable.icon_user_big;
            case "2":
                return R.drawable.icon_terminal_big;
            default:
                return R.drawable.icon_phone_big;
        }
    }

    public String getCallStateText() {
        switch (callType){
            case "type_call_usr":
                return "正在发起对讲...";
            case "type_speak_usr":
                return "正在发起喊话...";
            case "type_monitor_usr":
                // The monitor text depends on has_vid: 1 gives the video-start text and any other
                // value the audio-listen text; an unknown callType returns null.
                return "1".equals(has_vid) ? "监视设备启动中..." : "监听设备启动中....";
            case "type_callee_usr":
                return "正在呼叫您...";
            default:
                return null;
        }
    }

    public int getCallStatus() {
        return callStatus;
    }

    public int getCallTypeIcon() {
        switch (callType){
            case "type_call_usr":
                // Each case picks the white icon variant when has_vid is 1 and the black one
                // otherwise; callee and unknown types return 0 instead of a drawable.
                return "1".equals(has_vid) ? R.drawable.icon_dial_white : R.drawable.icon_dial_black;
            case "type_speak_usr":
                return "1".equals(has_vid) ? R.drawable.icon_broadcast_white : R.drawable.icon_broadcast_black;
            case "type_monitor_usr":
                return "1".equals(has_vid) ? R.drawable.icon_camera_white : R.drawable.icon_camera_black;
            default:
                return 0;
        }
    }

    public int getCameraIcon() {
        // Only online entries (status 1) can show the usable camera: a tp 2 entry also needs
        // has_vid 1, and a tp 1 entry needs nothing more. For example, status 1, tp 2, has_vid 0
        // gives the disabled icon, and any other status or tp also gives disabled.
        if ("1".equals(status) && "2".equals(tp)) {
            return "1".equals(has_vid) ? R.drawable.icon_camera_usable : R.drawable.icon_camera_disable;
        } else if ("1".equals(status) && "1".equals(tp)) {
            return R.drawable.icon_camera_usable;
        } else {
            return R.drawable.icon_camera_disable;
        }
    }

    public String getHas_talk() {
        return has_talk;
    }

    public String getHas_vid() {
        return has_vid;
    }

    public int getHeaderIcon() {
        // Status 0 and 1 map to offline and online, and every other non-null value maps to busy; a
        // null status throws NullPointerException from the switch.
        switch (status) {
            case "0":
                return R.drawable.icon_user_offline;
            case "1":
                return R.drawable.icon_user_online;
            default:
                return R.drawable.icon_user_busyness;
        }
    }

    public String getId() {
        return id;
    }

    public String getIo_in2() {
        return io_in2;
    }

    public String getIo_in2_tp() {
        return io_in2_tp;
    }

    public String getName() {
        return name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPid() {
        return pid;
    }

    public String getRtsp() {
        return rtsp;
    }

    public String getStatus() {
        return status;
    }

    public String getTp() {
        return tp;
    }

    public String getUsr_priority() {
        return usr_priority;
    }

    public Long get_id() {
        return _id;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    public void setHas_talk(String has_talk) {
        this.has_talk = has_talk;
    }

    public void setHas_vid(String has_vid) {
        this.has_vid = has_vid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIo_in2(String io_in2) {
        this.io_in2 = io_in2;
    }

    public void setIo_in2_tp(String io_in2_tp) {
        this.io_in2_tp = io_in2_tp;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setRtsp(String rtsp) {
        this.rtsp = rtsp;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setUsr_priority(String usr_priority) {
        this.usr_priority = usr_priority;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "Usr{" +
                "_id=" + _id +
                ", name='" + name + '\'' +
                ", nick_name='" + nick_name + '\'' +
                ", id='" + id + '\'' +
                ", pid='" + pid + '\'' +
                ", usr_priority='" + usr_priority + '\'' +
                ", status='" + status + '\'' +
                ", has_vid='" + has_vid + '\'' +
                ", rtsp='" + rtsp + '\'' +
                ", tp='" + tp + '\'' +
                ", callStatus=" + callStatus +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields are written in the same order the Parcel constructor reads them; writeValue lets
        // a null _id round-trip. io_in2 and io_in2_tp are not written, so a copy rebuilt from the
        // parcel has them null.
        dest.writeValue(this._id);
        dest.writeString(this.name);
        dest.writeString(this.nick_name);
        dest.writeString(this.id);
        dest.writeString(this.pid);
        dest.writeString(this.usr_priority);
        dest.writeString(this.status);
        dest.writeString(this.has_vid);
        dest.writeString(this.has_talk);
        dest.writeString(this.rtsp);
        dest.writeString(this.tp);
        dest.writeInt(this.callStatus);
        dest.writeString(this.callType);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field on
     * one side without the other shifts every later value.
     */
    protected Usr(Parcel in) {
        this._id = (Long) in.readValue(Long.class.getClassLoader());
        this.name = in.readString();
        this.nick_name = in.readString();
        this.id = in.readString();
        this.pid = in.readString();
        this.usr_priority = in.readString();
        this.status = in.readString();
        this.has_vid = in.readString();
        this.has_talk = in.readString();
        this.rtsp = in.readString();
        this.tp = in.readString();
        this.callStatus = in.readInt();
        this.callType = in.readString();
    }

    /**
     * Android uses this to rebuild Usr instances from a parcel through the protected constructor
     * and to allocate typed arrays.
     */
    public static final Creator<Usr> CREATOR = new Creator<Usr>() {
        @Override
        public Usr createFromParcel(Parcel source) {
            return new Usr(source);
        }

        @Override
        public Usr[] newArray(int size) {
            return new Usr[size];
        }
    };
}
