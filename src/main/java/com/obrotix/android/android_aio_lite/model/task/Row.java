/*
 * Holds one task's settings as a bindable, serializable bean that XStream fills from XML and
 * fastjson also reads and writes. Each field is a small wrapper object for one child element, and
 * a field stays null when its child is absent, since nothing here assigns a default. The only
 * logic is getDescribe, which derives a display line from the source type, TTS text and file
 * length fields; every other member simply stores or returns one wrapper.
 */
package com.obrotix.android.android_aio_lite.model.task;

import androidx.databinding.BaseObservable;

import app.drawable.AppUtils;

import com.obrotix.android.android_aio_lite.codec2.SafeIntParser;
import com.obrotix.android.android_aio_lite.model.task.attr.Status;
import com.obrotix.android.android_aio_lite.model.task.attr.TskAlmAudFile;
import com.obrotix.android.android_aio_lite.model.task.attr.TskChNum;
import com.obrotix.android.android_aio_lite.model.task.attr.TskDbAlmLevel;
import com.obrotix.android.android_aio_lite.model.task.attr.TskDuration;
import com.obrotix.android.android_aio_lite.model.task.attr.TskFileSec;
import com.obrotix.android.android_aio_lite.model.task.attr.TskFlagDbAlm;
import com.obrotix.android.android_aio_lite.model.task.attr.TskFlagRandom;
import com.obrotix.android.android_aio_lite.model.task.attr.TskForceSignal;
import com.obrotix.android.android_aio_lite.model.task.attr.TskFreeze;
import com.obrotix.android.android_aio_lite.model.task.attr.TskGuid;
import com.obrotix.android.android_aio_lite.model.task.attr.TskHasDura;
import com.obrotix.android.android_aio_lite.model.task.attr.TskHasStopTime;
import com.obrotix.android.android_aio_lite.model.task.attr.TskJobType;
import com.obrotix.android.android_aio_lite.model.task.attr.TskMdTp;
import com.obrotix.android.android_aio_lite.model.task.attr.TskName;
import com.obrotix.android.android_aio_lite.model.task.attr.TskOffline;
import com.obrotix.android.android_aio_lite.model.task.attr.TskOnlyPower;
import com.obrotix.android.android_aio_lite.model.task.attr.TskPlayStrategyTp;
import com.obrotix.android.android_aio_lite.model.task.attr.TskPlayVolumn;
import com.obrotix.android.android_aio_lite.model.task.attr.TskProjGuid;
import com.obrotix.android.android_aio_lite.model.task.attr.TskSrcType;
import com.obrotix.android.android_aio_lite.model.task.attr.TskStartTime;
import com.obrotix.android.android_aio_lite.model.task.attr.TskStopTime;
import com.obrotix.android.android_aio_lite.model.task.attr.TskStrmMode;
import com.obrotix.android.android_aio_lite.model.task.attr.TskSyncStrategyCnt;
import com.obrotix.android.android_aio_lite.model.task.attr.TskTransProto;
import com.obrotix.android.android_aio_lite.model.task.attr.TskTtsSpeed;
import com.obrotix.android.android_aio_lite.model.task.attr.TskTtsText;
import com.obrotix.android.android_aio_lite.model.task.attr.TskTtsType;
import com.obrotix.android.android_aio_lite.model.task.attr.TskUsrGuid;
import com.obrotix.android.android_aio_lite.model.task.attr.TskWeekData;
import com.thoughtworks.xstream.annotations.XStreamAlias;

import java.io.Serializable;

/**
 * A task's attributes, read from a <row> element with one child per field, named as the field and
 * carrying its value in val, e.g. <tsk_name val="..."/>. Children follow the field order below.
 * fastjson stores a Row through these getters and setters (RowConverter), so every field has both.
 */
@XStreamAlias("row")
public class Row extends BaseObservable implements Serializable {

    /**
     * Java serialization of a Row needs each of these wrapper types to be Serializable, as Status
     * is; one that is not makes writing the row throw NotSerializableException.
     */
    private TskName tsk_name;
    private TskGuid tsk_guid;
    private TskMdTp tsk_md_tp;
    private TskChNum tsk_ch_num;
    private TskFreeze tsk_freeze;
    private TskOffline tsk_offline;
    /**
     * getDescribe compares this val with "2" to tell a text task from an audio one; any other
     * value, or no child at all, counts as audio.
     */
    private TskSrcType tsk_src_type;
    private TskJobType tsk_job_type;
    private TskHasDura tsk_has_dura;
    private TskProjGuid tsk_proj_guid;
    private TskDuration tsk_duration;
    private TskStrmMode tsk_strm_mode;
    private TskOnlyPower tsk_only_power;
    private TskFlagDbAlm tsk_flag_db_alm;
    private TskFlagRandom tsk_flag_random;
    private TskTransProto tsk_trans_proto;
    private TskAlmAudFile tsk_alm_aud_file;
    private TskPlayVolumn tsk_play_volumn;
    private TskDbAlmLevel tsk_db_alm_level;
    private TskWeekData tsk_week_data;
    private TskForceSignal tsk_force_signal;
    private TskHasStopTime tsk_has_stop_time;
    /**
     * The audio length in whole seconds, held as text, which getDescribe parses and formats for
     * tasks that are not text.
     */
    private TskFileSec tsk_file_sec;
    private TskUsrGuid tsk_usr_guid;
    private TskPlayStrategyTp tsk_play_strategy_tp;
    private TskSyncStrategyCnt tsk_sync_strategy_cnt;
    private TskStopTime tsk_stop_time;
    /**
     * Declared after tsk_stop_time, so a written row lists the stop time before the start time.
     */
    private TskStartTime tsk_start_time;
    private TskTtsType tsk_tts_type;
    private TskTtsSpeed tsk_tts_speed;
    /**
     * Returned unchanged by getDescribe for a text task.
     */
    private TskTtsText tsk_tts_text;
    /**
     * Its type writes <status val="..."/>, the one child here without the tsk_ prefix.
     */
    private Status status;

    /**
     * The second line of a task item. A text task (tsk_src_type "2") shows its TTS text; any
     * other task shows the length of its audio from tsk_file_sec, so "3723" gives "01:02:03". A
     * missing or non-numeric length counts as 0.
     */
    public String getDescribe() {
        // The null check sends a row without a source type to the duration branch; putting the
        // constant first in equals makes a null val simply unequal instead of throwing.
        if (tsk_src_type != null && "2".equals(tsk_src_type.getVal())) {
            // A text task without a TTS child yields null, not a duration, so a view bound to this
            // text must accept null.
            return tsk_tts_text == null ? null : tsk_tts_text.getVal();
        }
        // Nulls are passed down instead of dereferenced, so a row with no file length still
        // formats, as 00:00:00.
        int seconds = SafeIntParser.parseIntOrDefault(tsk_file_sec == null ? null : tsk_file_sec.getVal(), 0);
        // %02d only sets a minimum width, so 59 seconds gives 00:00:59 while a field of 100 or
        // more prints all its digits.
        return AppUtils.formatDuration(seconds, "%02d:%02d:%02d");
    }

    /**
     * Null when the row had no status child; the same holds for each getter below.
     */
    public Status getStatus() {
        return status;
    }

    public TskAlmAudFile getTsk_alm_aud_file() {
        return tsk_alm_aud_file;
    }

    public TskChNum getTsk_ch_num() {
        return tsk_ch_num;
    }

    public TskDbAlmLevel getTsk_db_alm_level() {
        return tsk_db_alm_level;
    }

    public TskDuration getTsk_duration() {
        return tsk_duration;
    }

    /**
     * Its val is text: read it leniently as getDescribe does, since Integer.parseInt throws
     * NumberFormatException on a non-numeric value.
     */
    public TskFileSec getTsk_file_sec() {
        return tsk_file_sec;
    }

    public TskFlagDbAlm getTsk_flag_db_alm() {
        return tsk_flag_db_alm;
    }

    public TskFlagRandom getTsk_flag_random() {
        return tsk_flag_random;
    }

    public TskForceSignal getTsk_force_signal() {
        return tsk_force_signal;
    }

    public TskFreeze getTsk_freeze() {
        return tsk_freeze;
    }

    /**
     * A row read without a tsk_guid child has no id here, so code keying rows by this must handle
     * null.
     */
    public TskGuid getTsk_guid() {
        return tsk_guid;
    }

    public TskHasDura getTsk_has_dura() {
        return tsk_has_dura;
    }

    public TskHasStopTime getTsk_has_stop_time() {
        return tsk_has_stop_time;
    }

    public TskJobType getTsk_job_type() {
        return tsk_job_type;
    }

    public TskMdTp getTsk_md_tp() {
        return tsk_md_tp;
    }

    public TskName getTsk_name() {
        return tsk_name;
    }

    public TskOffline getTsk_offline() {
        return tsk_offline;
    }

    public TskOnlyPower getTsk_only_power() {
        return tsk_only_power;
    }

    public TskPlayStrategyTp getTsk_play_strategy_tp() {
        return tsk_play_strategy_tp;
    }

    /**
     * The name is spelled as the XML child, tsk_play_volumn; renaming the field would change the
     * element XStream reads and writes.
     */
    public TskPlayVolumn getTsk_play_volumn() {
        return tsk_play_volumn;
    }

    public TskProjGuid getTsk_proj_guid() {
        return tsk_proj_guid;
    }

    /**
     * A val of "2" marks a text task and decides whether getDescribe shows tsk_tts_text or the
     * length in tsk_file_sec.
     */
    public TskSrcType getTsk_src_type() {
        return tsk_src_type;
    }

    public TskStartTime getTsk_start_time() {
        return tsk_start_time;
    }

    public TskStopTime getTsk_stop_time() {
        return tsk_stop_time;
    }

    public TskStrmMode getTsk_strm_mode() {
        return tsk_strm_mode;
    }

    public TskSyncStrategyCnt getTsk_sync_strategy_cnt() {
        return tsk_sync_strategy_cnt;
    }

    public TskTransProto getTsk_trans_proto() {
        return tsk_trans_proto;
    }

    public TskTtsSpeed getTsk_tts_speed() {
        return tsk_tts_speed;
    }

    /**
     * Consulted by getDescribe only when the source type is "2"; for other tasks this text never
     * shows there.
     */
    public TskTtsText getTsk_tts_text() {
        return tsk_tts_text;
    }

    public TskTtsType getTsk_tts_type() {
        return tsk_tts_type;
    }

    public TskUsrGuid getTsk_usr_guid() {
        return tsk_usr_guid;
    }

    public TskWeekData getTsk_week_data() {
        return tsk_week_data;
    }

    /**
     * Setters only swap the wrapper reference: no copy is made and no property change reaches
     * BaseObservable listeners, so a bound view shows the new value only after it reads the row
     * again.
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    public void setTsk_alm_aud_file(TskAlmAudFile tsk_alm_aud_file) {
        this.tsk_alm_aud_file = tsk_alm_aud_file;
    }

    public void setTsk_ch_num(TskChNum tsk_ch_num) {
        this.tsk_ch_num = tsk_ch_num;
    }

    public void setTsk_db_alm_level(TskDbAlmLevel tsk_db_alm_level) {
        this.tsk_db_alm_level = tsk_db_alm_level;
    }

    public void setTsk_duration(TskDuration tsk_duration) {
        this.tsk_duration = tsk_duration;
    }

    /**
     * Setting null here makes a task that is not text describe as 00:00:00.
     */
    public void setTsk_file_sec(TskFileSec tsk_file_sec) {
        this.tsk_file_sec = tsk_file_sec;
    }

    public void setTsk_flag_db_alm(TskFlagDbAlm tsk_flag_db_alm) {
        this.tsk_flag_db_alm = tsk_flag_db_alm;
    }

    public void setTsk_flag_random(TskFlagRandom tsk_flag_random) {
        this.tsk_flag_random = tsk_flag_random;
    }

    public void setTsk_force_signal(TskForceSignal tsk_force_signal) {
        this.tsk_force_signal = tsk_force_signal;
    }

    public void setTsk_freeze(TskFreeze tsk_freeze) {
        this.tsk_freeze = tsk_freeze;
    }

    public void setTsk_guid(TskGuid tsk_guid) {
        this.tsk_guid = tsk_guid;
    }

    public void setTsk_has_dura(TskHasDura tsk_has_dura) {
        this.tsk_has_dura = tsk_has_dura;
    }

    public void setTsk_has_stop_time(TskHasStopTime tsk_has_stop_time) {
        this.tsk_has_stop_time = tsk_has_stop_time;
    }

    public void setTsk_job_type(TskJobType tsk_job_type) {
        this.tsk_job_type = tsk_job_type;
    }

    public void setTsk_md_tp(TskMdTp tsk_md_tp) {
        this.tsk_md_tp = tsk_md_tp;
    }

    public void setTsk_name(TskName tsk_name) {
        this.tsk_name = tsk_name;
    }

    public void setTsk_offline(TskOffline tsk_offline) {
        this.tsk_offline = tsk_offline;
    }

    public void setTsk_only_power(TskOnlyPower tsk_only_power) {
        this.tsk_only_power = tsk_only_power;
    }

    public void setTsk_play_strategy_tp(TskPlayStrategyTp tsk_play_strategy_tp) {
        this.tsk_play_strategy_tp = tsk_play_strategy_tp;
    }

    public void setTsk_play_volumn(TskPlayVolumn tsk_play_volumn) {
        this.tsk_play_volumn = tsk_play_volumn;
    }

    public void setTsk_proj_guid(TskProjGuid tsk_proj_guid) {
        this.tsk_proj_guid = tsk_proj_guid;
    }

    /**
     * Setting a wrapper whose val is "2" switches getDescribe from the duration to the TTS text.
     */
    public void setTsk_src_type(TskSrcType tsk_src_type) {
        this.tsk_src_type = tsk_src_type;
    }

    public void setTsk_start_time(TskStartTime tsk_start_time) {
        this.tsk_start_time = tsk_start_time;
    }

    public void setTsk_stop_time(TskStopTime tsk_stop_time) {
        this.tsk_stop_time = tsk_stop_time;
    }

    public void setTsk_strm_mode(TskStrmMode tsk_strm_mode) {
        this.tsk_strm_mode = tsk_strm_mode;
    }

    public void setTsk_sync_strategy_cnt(TskSyncStrategyCnt tsk_sync_strategy_cnt) {
        this.tsk_sync_strategy_cnt = tsk_sync_strategy_cnt;
    }

    public void setTsk_trans_proto(TskTransProto tsk_trans_proto) {
        this.tsk_trans_proto = tsk_trans_proto;
    }

    public void setTsk_tts_speed(TskTtsSpeed tsk_tts_speed) {
        this.tsk_tts_speed = tsk_tts_speed;
    }

    /**
     * Setting null here makes getDescribe return null for a text task.
     */
    public void setTsk_tts_text(TskTtsText tsk_tts_text) {
        this.tsk_tts_text = tsk_tts_text;
    }

    public void setTsk_tts_type(TskTtsType tsk_tts_type) {
        this.tsk_tts_type = tsk_tts_type;
    }

    public void setTsk_usr_guid(TskUsrGuid tsk_usr_guid) {
        this.tsk_usr_guid = tsk_usr_guid;
    }

    /**
     * Passing null clears a field; XStream and fastjson skip null fields by default, so the child
     * is then left out when the row is written again.
     */
    public void setTsk_week_data(TskWeekData tsk_week_data) {
        this.tsk_week_data = tsk_week_data;
    }
}
