/*
 * Builds and sends the manual task that gathers the selected users, then follows its life from
 * native replies and app events. sendExecTask sets running and taskState 0 before handing the task
 * XML to NdkHelper. A bc_usr_tsk_status with status 2 records the task and moves the state to 1,
 * and a status 0 carrying the recorded guid moves it to 2. stopTask clears running and stops the
 * recorded task by guid. It is called on a refused request, an incoming call, a broadcast, a lost
 * connection and a controller event. The running flag decides which replies are acted on.
 */
package com.activity.main.gather;

import androidx.lifecycle.MutableLiveData;

import com.activity.main.task.AreaUserViewModel;
import com.activity.main.user.CallController;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.app.LiteApplication;
import com.obrotix.android.android_aio_lite.codec2.XmlUtils;
import com.obrotix.android.android_aio_lite.model.AppEvent;
import com.obrotix.android.android_aio_lite.model.NdkCallBack;
import com.obrotix.android.android_aio_lite.model.bcusr.BcUsrTskRoot;
import com.obrotix.android.android_aio_lite.model.manual.ExecManualTskRet;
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
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;

import app.drawable.AppUtils;
import talvovio.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.android.preference.PreferencesUtils;
import me.xiaopan.java.util.DateTimeUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GatherViewModel extends AreaUserViewModel {
    // 0: task requested, 1: task running, 2: task stopped
    MutableLiveData<Integer> taskState = new MutableLiveData<>();
    /**
     * Set only by sendExecTask and cleared only by stopTask; the activity reads it to block
     * selection changes and to choose between sending and stopping.
     */
    boolean running;
    /**
     * Set by a status "2" arriving while running, or while a request stopped before it ran is still
     * at state 0. It is cleared only by a status "0" carrying the same guid.
     */
    private BcUsrTskRoot currentTask;

    /**
     * selectedUsers must be filled before this is called; taskState.setValue needs the main
     * thread.
     */
    void sendExecTask() {
        running = true;
        taskState.setValue(0);

        TaskRoot taskRoot = new TaskRoot();
        taskRoot.setOrd("exec_manual_tsk");
        Tsk task = new Tsk();
        Row row = new Row();
        int volume = PreferencesUtils.getInt(AppUtils.appContext, "volume", 70);
        // A stored volume of 0 or below is sent as "0"; otherwise its value is sent, with 70 when
        // none is stored.
        String btnVolume = volume <= 0 ? "0" : String.valueOf(volume);
        row.setTsk_play_volumn(new TskPlayVolumn(btnVolume));
        row.setTsk_src_type(new TskSrcType("4"));
        int storedProtocol = PreferencesUtils.getInt(LiteApplication.getAppContext(), "protocol", 0);
        // Map the stored protocol preference to the task's transport protocol code
        int protocol;
        // An unset preference (0) gives code 1, 5 gives 2, and -1 gives 3.
        if (storedProtocol == 0)
            protocol = 1;
        else if (storedProtocol > 0)
            protocol = 2;
        else
            protocol = 3;
        row.setTsk_trans_proto(new TskTransProto(String.valueOf(protocol)));
        row.setTsk_has_dura(new TskHasDura("0"));
        row.setTsk_job_type(new TskJobType("-1"));
        row.setTsk_start_time(new TskStartTime(DateTimeUtils.getCurrentDateTimeByFormat("yyyy-MM-dd HH:mm:ss")));
        row.setTsk_has_stop_time(new TskHasStopTime("0"));
        // The stop time is always the last second of the current day.
        row.setTsk_stop_time(new TskStopTime(DateTimeUtils.getCurrentDateTimeByFormat("yyyy-MM-dd") + " 23:59:59"));
        row.setTsk_duration(new TskDuration("0"));
        row.setTsk_week_data(new TskWeekData("0000000"));
        row.setTsk_md_tp(new TskMdTp("2"));
        row.setTsk_ch_num(new TskChNum("0"));
        task.setRow(row);
        Srcs srcs = new Srcs();
        List<SrcInfo> srcInfo = new ArrayList<>();
        // The only source is the guid that NdkHelper gives for this client's user.
        srcInfo.add(new SrcInfo(NdkHelper.getUsrGuid()));
        srcs.setSrc_info(srcInfo);
        task.setSrcs(srcs);
        Dsts dsts = new Dsts();
        List<UsrGuid> usrGuids = new ArrayList<>();
        // Each selected user becomes one destination, in selection order.
        for (Usr u : selectedUsers) {
            usrGuids.add(new UsrGuid(u.getId()));
        }
        dsts.setUsr_guid(usrGuids);
        task.setDsts(dsts);
        taskRoot.setTsk(task);
        NdkHelper.sendSvrXml(taskRoot);
    }

    /**
     * taskState is left unchanged here; callers set state 2 themselves, or the state waits for a
     * status 0 from the recorded task.
     */
    void stopTask() {
        running = false;
        // Nothing is sent to the native side before a status 2 has been recorded.
        if (currentTask != null)
            NdkHelper.stopTsk(currentTask.getTsk_guid());
    }

    @Override
    public void receiveEvent(AppEvent event) {
        super.receiveEvent(event);
        // The three types stop the task; a lost connection sends no status 0, so it also ends the
        // state as a refused request does. Every other type is ignored here.
        switch (event.getType()) {
            case "type_receive_call_req":
            case "type_mp3_broadcast":
                stopTask();
                break;
            case "type_connect_svr_failed":
                stopTask();
                taskState.setValue(2);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveNdkResult(NdkCallBack ndkCallBack) {
        switch (ndkCallBack.getType()) {
            case "exec_manual_tsk_ret":
                // Replies that arrive after a stop are ignored.
                if (!running) return;
                ExecManualTskRet ret = XmlUtils.parseXmlBytes(ExecManualTskRet.class, ndkCallBack.getValue().getBytes());
                if (ret != null) {
                        // Any reply other than "ok" (case-insensitive) stops the task; an
                        // unparseable reply is ignored. The state goes to 2, which closes the
                        // connecting dialog and takes the button off cancel-connecting.
                        if (!"ok".equalsIgnoreCase(ret.getRet())) {
                            ToastHelper.getInstance().showDefault(AppUtils.getString(R.string.res_stop_call));
                            stopTask();
                            taskState.setValue(2);
                        }
                }
                break;
            case "bc_usr_tsk_status":
                BcUsrTskRoot root = XmlUtils.parseXmlBytes(BcUsrTskRoot.class, ndkCallBack.getValue().getBytes());
                if (root != null) {
                    switch (root.getStatus()) {
                        case "0":
                            // Only the recorded task ends the state; a 0 for any other guid, or
                            // one arriving while nothing is recorded, is dropped.
                            if (currentTask != null
                                    && currentTask.getTsk_guid().equals(root.getTsk_guid())) {
                                currentTask = null;
                                taskState.setValue(2);
                            }
                            break;
                        case "2":
                            // A "2" status is adopted while running. Once stopped it cannot revive
                            // the task; one for a request stopped before it ran (state still 0) is
                            // tracked and stopped, so its "0" ends the state.
                            if (running) {
                                currentTask = root;
                                taskState.setValue(1);
                            } else if (Integer.valueOf(0).equals(taskState.getValue())) {
                                currentTask = root;
                                NdkHelper.stopTsk(root.getTsk_guid());
                            }
                            break;
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(CallController callController) {
        // Any non-null controller event stops the task without changing taskState.
        if (callController != null)
            stopTask();
    }

}
