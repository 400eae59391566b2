/*
 * Runs one call, monitor or speak session with a single remote user and reports its progress
 * through LiveData. startCall must come first, since the other methods read the user it stores; it
 * records an optional JSON task and sends the request that matches callType. Server replies arrive
 * on a background thread through receiveNdkResult. It parses each XML payload, keeps the call,
 * monitor or speak task it belongs to, and posts status 2 once media is connected. Rejections,
 * cancels, failures and offline events lead to endCall, which tears down the held tasks, detaches
 * the video surfaces and sets the given end status (3 at every call site shown). Accepting an
 * incoming call posts this controller on the EventBus so that other controllers end their
 * sessions.
 */
package com.activity.main.user;

import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.lifecycle.MutableLiveData;

import com.activity.BaseViewModel;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.app.LiteApplication;
import com.obrotix.android.android_aio_lite.codec2.VideoRenderManager;
import com.obrotix.android.android_aio_lite.codec2.XmlUtils;
import com.obrotix.android.android_aio_lite.model.AppEvent;
import com.obrotix.android.android_aio_lite.model.NdkCallBack;
import com.obrotix.android.android_aio_lite.model.bcusr.BcUsrTskRoot;
import com.obrotix.android.android_aio_lite.model.call.CancelRoot;
import com.obrotix.android.android_aio_lite.model.manual.ExecManualTskRet;
import com.obrotix.android.android_aio_lite.model.monitor.MonitorRoot;
import com.obrotix.android.android_aio_lite.model.speak.SpeakReqRoot;
import com.obrotix.android.android_aio_lite.model.speak.SpeakRetRoot;
import com.obrotix.android.android_aio_lite.model.task.Dsts;
import com.obrotix.android.android_aio_lite.model.task.Row;
import com.obrotix.android.android_aio_lite.model.task.SrcInfo;
import com.obrotix.android.android_aio_lite.model.task.Srcs;
import com.obrotix.android.android_aio_lite.model.task.TaskRoot;
import com.obrotix.android.android_aio_lite.model.task.Tsk;
import com.obrotix.android.android_aio_lite.model.task.UsrGuid;
import com.obrotix.android.android_aio_lite.model.task.attr.TskChNum;
import com.obrotix.android.android_aio_lite.model.task.attr.TskDuration;
import com.obrotix.android.android_aio_lite.model.task.attr.TskHasDura;
import com.obrotix.android.android_aio_lite.model.task.attr.TskHasStopTime;
import com.obrotix.android.android_aio_lite.model.task.attr.TskJobType;
import com.obrotix.android.android_aio_lite.model.task.attr.TskMdTp;
import com.obrotix.android.android_aio_lite.model.task.attr.TskPlayVolumn;
import com.obrotix.android.android_aio_lite.model.task.attr.TskSrcType;
import com.obrotix.android.android_aio_lite.model.task.attr.TskStartTime;
import com.obrotix.android.android_aio_lite.model.task.attr.TskStopTime;
import com.obrotix.android.android_aio_lite.model.task.attr.TskTransProto;
import com.obrotix.android.android_aio_lite.model.task.attr.TskWeekData;
import com.obrotix.android.android_aio_lite.model.tsk.TskRoot;
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;
import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper_netty;

import app.drawable.AppUtils;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.android.preference.PreferencesUtils;
import me.xiaopan.java.util.DateTimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import talvovio.view.ToastHelper;

public class CallController extends BaseViewModel {

    private Usr user;
    /**
     * Session phase: 1 after a request is sent, 2 when media is connected, then whatever endCall
     * is given; receiveNdkResult stops handling callbacks once it reads 3.
     */
    MutableLiveData<Integer> status = new MutableLiveData<>();
    /**
     * Video dimensions pair delivered with a type_video_surface_init event whose info matches this
     * user's id.
     */
    MutableLiveData<Pair<Integer, Integer>> videoSize = new MutableLiveData<>();

    /**
     * Call task, parsed from startCall's JSON for an incoming call or adopted from the first
     * matching tk_tsk_status for an outgoing one; null when no call task is held.
     */
    TskRoot task;
    /**
     * Always 0 for incoming calls, otherwise read from the call_mode preference; any non-zero
     * value makes startCall send nothing.
     */
    int callMode;
    /**
     * Broadcast task of a speak session, set by the first bc_usr_tsk_status received while
     * speaking.
     */
    BcUsrTskRoot speakTask;
    /**
     * Set when a monitor_tsk_status reports 2; execManualTask depends on it for the device GUID.
     */
    MonitorRoot monitorTask;

    /**
     * Attaches the remote stream to videoView or shows the no-video placeholder. For an incoming
     * call the task's media type decides: av and vd render, ad shows the placeholder, and with no
     * task neither happens. Other sessions render when the user's tp or has_vid is "1".
     */
    void showVideo(SurfaceView videoView, ImageView noVidBg) {
        if ("type_callee_usr".equals(user.callType)) {
            if (task != null) {
                switch (task.getTp()) {
                    case "av":
                    case "vd":
                        VideoRenderManager.addSurface(user.getId(), videoView);
                        break;
                    case "ad":
                        noVidBg.setVisibility(View.VISIBLE);
                        break;
                }
            }
        } else if ("1".equals(user.getTp()) || "1".equals(user.getHas_vid())) {
            VideoRenderManager.addSurface(user.getId(), videoView);
        } else {
            noVidBg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Attaches the logged-in user's own stream, keyed by its GUID, only for an incoming or
     * outgoing call with a user whose tp is "1"; endCall removes this surface unconditionally.
     */
    void bindCallVideo(SurfaceView surfaceView) {
        if ("1".equals(user.getTp())
                && ("type_callee_usr".equals(user.callType) || "type_call_usr".equals(user.callType))
        ) {
            surfaceView.setVisibility(View.VISIBLE);
            VideoRenderManager.addSurface(NdkHelper.getUsrGuid(), surfaceView);
        }
    }

    /**
     * Answers the pending incoming call with result; task must already be set because its GUID is
     * read. For result 2 the controller is posted first, and since that subscriber runs on the
     * posting thread, the other controllers end their sessions before this reply is sent.
     */
    void replyCallReq(int result) {
        if (result == 2) {
            EventBus.getDefault().post(this);
        }
        NdkHelper.callReqRet(task.getTsk_guid(), result);
    }

    void startCall(Usr user, String info) {
        this.user = user;
        // A null or empty info leaves any earlier task untouched.
        if (!TextUtils.isEmpty(info)) {
            task = AppUtils.gson.fromJson(info, TskRoot.class);
        }
        callMode = "type_callee_usr".equals(user.callType) ? 0 : PreferencesUtils.getInt(AppUtils.appContext, "call_mode");

        // Only mode 0 sends a request. An incoming call goes through requestMonitorOrCall just to
        // set status 1, because none of its cases match type_callee_usr.
        if (callMode == 0) {
            switch (user.callType) {
                case "type_callee_usr":
                case "type_monitor_usr":
                case "type_call_usr":
                    requestMonitorOrCall();
                    break;
                case "type_speak_usr":
                    requestSpeak();
                    break;
            }
        }
    }

    /**
     * First step of a speak session: sends the shout request as XML over the logged-in session,
     * and the answer returns as usr_start_shout_req_ret. Status becomes 1 only when the send
     * returns 0; otherwise a toast is shown and status is left as it was.
     */
    void requestSpeak() {
        SpeakReqRoot reqRoot = new SpeakReqRoot();
        reqRoot.setOrd("usr_start_shout_req");
        reqRoot.setSess(String.valueOf(NdkHelper.getLoginedSess()));
        reqRoot.setId(user.getId());
        int ret = ndk_wrapper_netty.instance().avsz_send_svr_xml(NdkHelper.getLoginedSess(), XmlUtils.toXml(reqRoot));
        if (ret == 0) {
            status.setValue(1);
        } else {
            ToastHelper.getInstance().showDefault("操作失败，请稍后再试...");
        }
    }

    void requestMonitorOrCall() {
        // Set before the switch so the pending state shows even for an incoming call, where
        // nothing is sent.
        status.setValue(1);
        switch (user.callType) {
            case "type_monitor_usr":
                // Monitor mode is 3 when the user has video and 2 otherwise; a speak session later
                // uses mode 1.
                NdkHelper.monitorReq(user, "1".equals(user.getHas_vid()) ? 3 : 2);
                break;
            case "type_call_usr":
                NdkHelper.callReq(user);
                break;
        }
    }

    /**
     * Tears down the session from any thread. As caller it stops its own call task, and otherwise
     * it answers the request with 0. Callers that clear task beforehand skip that step. Each task
     * field is nulled after use, so a repeated endCall sends nothing again.
     */
    void endCall(int endStatus) {
        if (task != null) {
            if ("type_call_usr".equals(user.callType)) {
                NdkHelper.stopTsk(task.getTsk_guid());
            } else {
                NdkHelper.callReqRet(task.getTsk_guid(), 0);
            }
            task = null;
        }
        if (monitorTask != null) {
            NdkHelper.stopTsk(monitorTask.getTsk_guid());
            monitorTask = null;
        }
        if (speakTask != null) {
            NdkHelper.stopTsk(speakTask.getTsk_guid());
            speakTask = null;
        }
        // Reads the status before it is overwritten below, so the remote surface is removed only
        // when the session had reached 2.
        if (status.getValue() != null && status.getValue() == 2) {
            VideoRenderManager.removeSurface(user.getId());
        }
        // LiveData.setValue is allowed only on the main thread, and receiveNdkResult calls this
        // from a background thread, so postValue is used there.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            status.setValue(endStatus);
        } else {
            status.postValue(endStatus);
        }
        VideoRenderManager.removeSurface(NdkHelper.getUsrGuid());
    }

    @Override
    public void receiveEvent(AppEvent event) {
        // Lets the base class handle the event before the session-specific cases.
        super.receiveEvent(event);
        switch (event.getType()) {
            case "type_usr_status_update":
                if (event.getObj() instanceof Usr) {
                    Usr usr = (Usr) event.getObj();
                    // Ends the session when this peer goes offline (status "0"). Task is cleared
                    // first, so endCall sends no stop or reply for the call.
                    if (usr != null
                            && user.getId().equals(usr.getId())
                            && "0".equals(usr.getStatus())
                    ) {
                        ToastHelper.getInstance().showDefault("[" + usr.getName() + "]" + AppUtils.getString(R.string.offline));
                        task = null;
                        endCall(3);
                    }
                }
                break;
            case "type_video_surface_init":
                // A monitor or speak session renders the monitor stream, so the IDR request goes to
                // the monitor task and not the call task.
                if (monitorTask != null) {
                    NdkHelper.reqIdr(monitorTask.getTsk_guid());
                } else if (task != null) {
                    NdkHelper.reqIdr(task.getTsk_guid());
                }
                // The unchecked cast relies on the event object being the size pair whenever info
                // carries this user's id.
                if (user.getId().equals(event.getInfo())) {
                    videoSize.setValue((Pair<Integer, Integer>) event.getObj());
                }
                break;
            case "type_mp3_broadcast":
                // An MP3 broadcast event ends whatever session is active.
                endCall(3);
                break;
        }
    }

    /**
     * Handles server callbacks on an EventBus background thread. It dispatches on the callback
     * type and parses the value as XML into the matching model; payloads that parse to null are
     * skipped.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receiveNdkResult(NdkCallBack ndkCallBack) {
        // ignore server callbacks once the session has ended
        if (status.getValue() != null && status.getValue() == 3) {
            return;
        }
        switch (ndkCallBack.getType()) {
            case "tk_tsk_status":
                TskRoot rsp = XmlUtils.parseXmlBytes(TskRoot.class, ndkCallBack.getValue().getBytes());
                if (rsp != null) {
                    // An outgoing call has no task until the server reports one whose callee is
                    // this user. That first match is adopted so that later updates can be matched
                    // by task GUID.
                    if (task == null && "type_call_usr".equals(user.callType) && rsp.getCallee_guid().equalsIgnoreCase(user.getId())) {
                        task = rsp;
                    } else if (task != null && rsp.getTsk_guid().equalsIgnoreCase(task.getTsk_guid())) {
                        switch (rsp.getStatus()) {
                            case "0":
                                // The toast depends on the status kept from the previous update:
                                // busy if it was "4", otherwise a rejection message.
                                if ("4".equals(task.getStatus())) {
                                    ToastHelper.getInstance().showDefault(AppUtils.getString(R.string.busy));
                                } else {
                                    ToastHelper.getInstance().showDefault("[" + user.getName() + "]" + AppUtils.getString(R.string.reject_call));
                                }
                                task = null;
                                endCall(3);
                                break;
                            case "4":
                                // Status "4" connects the call. Switching callType to
                                // type_call_usr also makes endCall stop the task instead of
                                // answering with 0, including for an answered incoming call.
                                task = rsp;
                                user.callType = "type_call_usr";
                                status.postValue(2);
                                break;
                        }
                    }
                }
                break;
            case "monitor_tsk_status":
                MonitorRoot monitorRoot = XmlUtils.parseXmlBytes(MonitorRoot.class, ndkCallBack.getValue().getBytes());
                if (monitorRoot != null) {
                    switch (user.callType) {
                        case "type_monitor_usr":
                            switch (monitorRoot.getStatus()) {
                                case "2":
                                    monitorTask = monitorRoot;
                                    status.postValue(2);
                                    break;
                                case "0":
                                    // A "0" is acted on only once a monitor task was stored, so a
                                    // 0 arriving before connection is ignored.
                                    if (monitorTask != null) {
                                        endCall(3);
                                    }
                                    break;
                            }
                            break;
                        case "type_speak_usr":
                            switch (monitorRoot.getStatus()) {
                                case "2":
                                    // While speaking, the monitor link is only an intermediate
                                    // step: the manual task is started and status 2 waits for
                                    // bc_usr_tsk_status.
                                    monitorTask = monitorRoot;
                                    execManualTask();
                                    break;
                                case "0":
                                    if (monitorTask != null) {
                                        endCall(3);
                                    }
                                    break;
                            }
                            break;
                    }
                }
                break;
            case "usr_start_shout_req_ret":
                SpeakRetRoot speakRetRoot = XmlUtils.parseXmlBytes(SpeakRetRoot.class, ndkCallBack.getValue().getBytes());
                if (speakRetRoot != null) {
                    if ("ok".equalsIgnoreCase(speakRetRoot.getRet())) {
                        // Accepted shout request: opens the monitor link in mode 1, and its reply
                        // arrives as monitor_tsk_status.
                        NdkHelper.monitorReq(user, 1);
                    } else {
                        ToastHelper.getInstance().showDefault("[" + user.getName() + "]" + AppUtils.getString(R.string.reject_call));
                        endCall(3);
                    }
                }
                break;
            case "exec_manual_tsk_ret":
                ExecManualTskRet execManualTskRet = XmlUtils.parseXmlBytes(ExecManualTskRet.class, ndkCallBack.getValue().getBytes());
                if (execManualTskRet != null) {
                    // Only a non-ok reply is handled; success is followed by bc_usr_tsk_status.
                    if (!"ok".equalsIgnoreCase(execManualTskRet.getRet())) {
                        ToastHelper.getInstance().showDefault(AppUtils.getString(R.string.fails_get_video));
                        endCall(3);
                    }
                }
                break;
            case "bc_usr_tsk_status":
                BcUsrTskRoot bcUsrTskRoot = XmlUtils.parseXmlBytes(BcUsrTskRoot.class, ndkCallBack.getValue().getBytes());
                if (bcUsrTskRoot != null) {
                    if ("type_speak_usr".equals(user.callType)) {
                        // The first broadcast status while speaking is adopted whatever its GUID
                        // and connects the session. After that, only a "0" for the same GUID ends
                        // it, shown as busy.
                        if (speakTask == null) {
                            speakTask = bcUsrTskRoot;
                            status.postValue(2);
                        } else if (speakTask.getTsk_guid().equalsIgnoreCase(bcUsrTskRoot.getTsk_guid()) && "0".equals(bcUsrTskRoot.getStatus())) {
                            ToastHelper.getInstance().showDefault(AppUtils.getString(R.string.busy));
                            speakTask = null;
                            endCall(3);
                        }
                    }
                }
                break;
            case "usr_call_req_cancel":
                // Only an incoming call can be cancelled, and only by the caller whose GUID equals
                // this user's id.
                if ("type_callee_usr".equals(user.callType)) {
                    CancelRoot cancelReqRoot = XmlUtils.parseXmlBytes(CancelRoot.class, ndkCallBack.getValue().getBytes());
                    if (cancelReqRoot != null) {
                        if (user.getId().equalsIgnoreCase(cancelReqRoot.getCaller_guid())) {
                            ToastHelper.getInstance().showDefault(AppUtils.getString(R.string.cancel_call));
                            task = null;
                            endCall(3);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Starts the speak broadcast as a manual task, sent as exec_manual_tsk from the logged-in user
     * (source) to the device GUID taken from the monitor task. It returns silently if either the
     * monitor task or that GUID is missing.
     */
    private void execManualTask() {
        if (monitorTask == null) {
            return;
        }
        String deviceGuid = monitorTask.getCallee_guid();
        if (deviceGuid == null || deviceGuid.isEmpty())
            return;
        TaskRoot root = new TaskRoot();
        root.setOrd("exec_manual_tsk");
        Tsk tsk = new Tsk();
        Row row = new Row();
        // The volume preference defaults to 70, and zero or negative becomes "0"; e.g. 70 stays
        // "70" and -5 gives "0".
        int volume = PreferencesUtils.getInt(AppUtils.appContext, "volume", 70);
        row.setTsk_play_volumn(new TskPlayVolumn(volume > 0 ? String.valueOf(volume) : "0"));
        row.setTsk_src_type(new TskSrcType("4"));
        // A protocol preference of 0 (the default) maps to 1, positive to 2, negative to 3; e.g. a
        // stored 1 gives "2".
        int proto = PreferencesUtils.getInt(LiteApplication.getAppContext(), "protocol", 0);
        int streamProtocol = 1;
        if (proto != 0) {
            streamProtocol = proto > 0 ? 2 : 3;
        }
        row.setTsk_trans_proto(new TskTransProto(String.valueOf(streamProtocol)));
        row.setTsk_has_dura(new TskHasDura("0"));
        row.setTsk_job_type(new TskJobType("-1"));
        // The task runs from the current date and time until 23:59:59 of today.
        row.setTsk_start_time(new TskStartTime(DateTimeUtils.getCurrentDateTimeByFormat("yyyy-MM-dd HH:mm:ss")));
        row.setTsk_has_stop_time(new TskHasStopTime("0"));
        row.setTsk_stop_time(new TskStopTime(DateTimeUtils.getCurrentDateTimeByFormat("yyyy-MM-dd") + " 23:59:59"));
        row.setTsk_duration(new TskDuration("0"));
        row.setTsk_week_data(new TskWeekData("0000000"));
        row.setTsk_md_tp(new TskMdTp("2"));
        row.setTsk_ch_num(new TskChNum("0"));
        tsk.setRow(row);
        Srcs srcs = new Srcs();
        List<SrcInfo> list = new ArrayList<>();
        list.add(new SrcInfo(NdkHelper.getUsrGuid()));
        srcs.setSrc_info(list);
        tsk.setSrcs(srcs);
        Dsts dsts = new Dsts();
        List<UsrGuid> userGuids = new ArrayList<>();
        userGuids.add(new UsrGuid(deviceGuid));
        dsts.setUsr_guid(userGuids);
        tsk.setDsts(dsts);
        root.setTsk(tsk);
        NdkHelper.sendSvrXml(root);
    }

    /**
     * Runs synchronously on the poster's thread, so a controller accepting a call in replyCallReq
     * ends the others before its own reply; the sender ignores its own post.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void receiveEvent(CallController anotherController) {
        if (this != anotherController) {
            endCall(3);
        }
    }
}
