/*
 * Holds the state of the task create/edit screen and turns it into a task_add or task_edit
 * request. initTask must run first, because it builds the TaskRoot that every other method reads
 * through task. bindRow then wires volume, strategyType and syncCount to the task row, and the
 * load methods resolve chosen mp3 programs and target users from the local database on io threads.
 * submit validates the form, sets errorFlags and sends the task XML to the native layer. The
 * native reply arrives through EventBus in receiveNdkResult, which saves the task locally on
 * success and posts the outcome to resultMessage.
 */
package com.activity.main.task;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.activity.BaseViewModel;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.codec2.XmlUtils;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.dao.ProgDao;
import com.obrotix.android.android_aio_lite.model.NdkCallBack;
import com.obrotix.android.android_aio_lite.model.Prog;
import com.obrotix.android.android_aio_lite.model.task.Dsts;
import com.obrotix.android.android_aio_lite.model.task.Row;
import com.obrotix.android.android_aio_lite.model.task.SrcInfo;
import com.obrotix.android.android_aio_lite.model.task.Srcs;
import com.obrotix.android.android_aio_lite.model.task.TaskAddRet;
import com.obrotix.android.android_aio_lite.model.task.TaskRoot;
import com.obrotix.android.android_aio_lite.model.task.Tsk;
import com.obrotix.android.android_aio_lite.model.task.UsrGuid;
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
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;
import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper_netty;

import app.drawable.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;
import org.greenrobot.greendao.query.WhereCondition;

import talvovio.view.ToastHelper;

public class TaskEditViewModel extends BaseViewModel {
    public TaskRoot task; // 要创建/编辑的任务数据(最终数据容器)

    ArrayList<Prog> selectedProgs = new ArrayList<Prog>(); // 选择的音频文件列表
    TtsConfig tts = new TtsConfig(); // 选择的TTS转换参数配置

    public ObservableInt strategyType = new ObservableInt(); // 播放策略
    public ObservableInt volume = new ObservableInt(101); // 音量(比任务中保存的音量值大1)
    MutableLiveData<String> resultMessage = new MutableLiveData<String>(); // 提交结果的消息通知, 成功时为空串

    //错误标识位: 1=同步帧数/缓冲秒数 2=音频文件/文本语音 4=目标 8=任务名称
    public ObservableInt errorFlags = new ObservableInt(0);
    public ObservableField<String> syncCount = new ObservableField<String>(); // 数量(同步帧数或缓冲秒数)

    //EventBus回调Ndk的结果
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receiveNdkResult(NdkCallBack callBack) {
        // value stays empty on success; other callback types post nothing. The empty string is
        // what observers of resultMessage read as success.
        String value = "";
        // Success is judged only by the reply text containing "ok" anywhere; just the two task
        // reply types are handled.
        switch (callBack.getType()) {
            case "task_add_ret":
                if (!callBack.getValue().contains("ok")) {
                    value = "任务添加失败！请稍后再试...";
                } else {
                    // On an add, the reply is parsed for the id assigned by the native side. That
                    // id becomes the task guid, and status is set to "0" before the task is
                    // inserted into the local Tsk table.
                    TaskAddRet ret = XmlUtils.parseXmlBytes(TaskAddRet.class, callBack.getValue().getBytes());
                    task.getTsk().getRow().setStatus(new Status("0"));
                    task.getTsk().getRow().setTsk_guid(new TskGuid(ret.getId()));
                    DaoManager.getTskDao().insert(task.getTsk()); //保存任务
                }
                break;
            case "task_edit_ret":
                if (!callBack.getValue().contains("ok")) {
                    value = "任务编辑失败！请稍后再试...";
                } else {
                    // An edit updates the stored task, then detaches it so later queries of that
                    // task build a fresh object.
                    DaoManager.getTskDao().update(task.getTsk());
                    DaoManager.getTskDao().detach(task.getTsk()); //更新本地数据库后分离该实体
                }
                break;
            default:
                // Other callbacks post nothing: the editor takes "" as saved.
                return;
        }

        // subscribeOn the main thread moves setValue there, since this handler runs on a
        // background thread and MutableLiveData.setValue must be called on the main thread.
        io.reactivex.Observable.just(value)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(resultMessage::setValue);

    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Detaching on an io thread empties the Prog identity scope, so later queries build fresh
        // objects.
        io.reactivex.Observable.just("")
                .subscribeOn(Schedulers.io())
                .subscribe(tag -> DaoManager.getProgDao().detachAll()); //在view不可用后，释放列表的所有数据
    }

    /**
     * Rebuilds selectedProgs in source order. Each source value is compared, ignoring case, with a
     * program's path and name joined by a backslash, such as "music\song.mp3"; sources with no mp3
     * match are skipped. Returns the match count and the summed duration formatted as three
     * two-digit fields.
     */
    private Pair summarizeMp3(String paths) {
        QueryBuilder<Prog> qb = DaoManager.getProgDao().queryBuilder();
        WhereCondition cond1 = qb.or(ProgDao.Properties.Name.like("%.mp3"), ProgDao.Properties.Name.like("%.MP3"));

        List<Prog> progs = qb.where(cond1).list();
        selectedProgs.clear();
        int gapTime = 0;
        for (SrcInfo srcInfo : task.getTsk().getSrcs().getSrc_info()) {
            for (Prog prog : progs) {
                if (srcInfo.getVal().equalsIgnoreCase(prog.getPath() + '\\' + prog.getName())) {
                    gapTime += AppUtils.parseDuration(prog.getFtm());
                    selectedProgs.add(prog);
                    break;
                }
            }
        }
        return Pair.create(selectedProgs.size(), AppUtils.formatDuration(gapTime, "%02d:%02d:%02d"));
    }

    /**
     * A null argument starts a new task with default row values and empty target and source lists,
     * while a given Tsk is edited as it is. Either way the TTS settings are copied out of the row
     * into tts, so the row's three TTS fields must be non-null.
     */
    void initTask(@Nullable Tsk optTask) {
        task = new TaskRoot();
        // The session string stays empty; submit passes the logged-in session separately to the
        // native call.
        task.setSess("");
        if (optTask == null) { //创建任务
            task.setOrd("task_add");
            optTask = new Tsk();
            optTask.setDsts(new Dsts());
            optTask.getDsts().setUsr_guid(new ArrayList<>());
            optTask.setSrcs(new Srcs());
            optTask.getSrcs().setSrc_info(new ArrayList<>());
            Row row = new Row();
            row.setTsk_name(new TskName());
            row.setTsk_guid(new TskGuid(""));
            row.setTsk_md_tp(new TskMdTp("0"));
            row.setTsk_ch_num(new TskChNum("0"));
            row.setTsk_freeze(new TskFreeze("0"));
            row.setTsk_offline(new TskOffline("0"));
            row.setTsk_src_type(new TskSrcType("1"));
            row.setTsk_job_type(new TskJobType("1"));
            row.setTsk_has_dura(new TskHasDura("0"));
            row.setTsk_proj_guid(new TskProjGuid(""));
            row.setTsk_duration(new TskDuration("30"));
            row.setTsk_strm_mode(new TskStrmMode("0"));
            row.setTsk_only_power(new TskOnlyPower("0"));
            row.setTsk_flag_db_alm(new TskFlagDbAlm("0"));
            row.setTsk_flag_random(new TskFlagRandom("0"));
            row.setTsk_trans_proto(new TskTransProto("1"));
            row.setTsk_alm_aud_file(new TskAlmAudFile(""));
            row.setTsk_play_volumn(new TskPlayVolumn("70"));
            row.setTsk_db_alm_level(new TskDbAlmLevel("0"));
            row.setTsk_week_data(new TskWeekData("0000000"));
            row.setTsk_force_signal(new TskForceSignal("0"));
            row.setTsk_has_stop_time(new TskHasStopTime("0"));
            row.setTsk_file_sec(new TskFileSec("0"));
            row.setTsk_usr_guid(new TskUsrGuid(NdkHelper.getUsrGuid()));
            row.setTsk_play_strategy_tp(new TskPlayStrategyTp("0"));
            row.setTsk_sync_strategy_cnt(new TskSyncStrategyCnt("0"));
            row.setTsk_stop_time(new TskStopTime("2015-11-15 23:59:59"));
            row.setTsk_start_time(new TskStartTime("2015-11-15 00:00:00"));
            row.setTsk_tts_type(new TskTtsType("0"));
            row.setTsk_tts_speed(new TskTtsSpeed("1.00"));
            row.setTsk_tts_text(new TskTtsText(""));
            optTask.setRow(row);

        } else { //编辑任务
            // Editing sends task_edit with the given Tsk, whose row values become the form's
            // starting values.
            task.setOrd("task_edit");
        }
        tts = new TtsConfig(optTask.getRow().getTsk_tts_type().getVal(), optTask.getRow().getTsk_tts_speed().getVal(), optTask.getRow().getTsk_tts_text().getVal());
        task.setTsk(optTask);
    }

    /**
     * 提交
     */
    int submit() {
        // Every check runs, so each failing field gets its errorFlags bit. errMsg is overwritten
        // each time, so the toast shows the last failing check, with the task name checked last.
        boolean err = false;
        String errMsg = null;

        // Strategy 1 asks for sync frames and strategy 2 for buffer seconds; strategy 0 needs no
        // count.
        if (strategyType.get() != 0 && TextUtils.isEmpty(syncCount.get())) {
            err = true;
            errorFlags.set(errorFlags.get() | 1 << 0); //设置错误标识第一位
            switch (strategyType.get()) {
                case 1:
                    errMsg = "请输入同步帧数！";
                    break;
                case 2:
                    errMsg = "请输入缓冲秒数！";
                    break;
            }
        }
        if (task.getTsk().getRow().getTsk_src_type().getVal().equals("1") && selectedProgs.isEmpty()) { //音频文件模式且未选择文件
            err = true;
            errorFlags.set(errorFlags.get() | 1 << 1); //设置错误标识第二位
            errMsg = "请至少选择一个音频文件！";
        }
        if (task.getTsk().getRow().getTsk_src_type().getVal().equals("2") && tts.text.isEmpty()) { //文本语音模式且未输入文本
            err = true;
            errorFlags.set(errorFlags.get() | 1 << 1); //设置错误标识第二位
            errMsg = "请输入文本语音！";
        }
        // Targets are the user guids in the task's destination list, which loadTargetUsers and
        // bindRow resolve against local users.
        if (task.getTsk().getDsts().getUsr_guid().isEmpty()) {
            err = true;
            errorFlags.set(errorFlags.get() | 1 << 2); //设置错误标识第三位
            errMsg = "请至少选择一个目标！";
        }
        if (task.getTsk().getRow().getTsk_name() == null || TextUtils.isEmpty(task.getTsk().getRow().getTsk_name().getVal())) {
            err = true;
            errorFlags.set(errorFlags.get() | 1 << 3);
            errMsg = "任务名称不能为空！";
        }
        if (err) { //提示错误消息
            ToastHelper.getInstance().showDefault(errMsg);
            // A return of 1 tells the caller that validation failed and nothing was sent.
            return 1;
        }

        // The stored count, not syncCount, is checked. With strategy 0 it is reset to "0";
        // otherwise it must lie in 0..10 inclusive, so "12" stops the submit with the matching
        // prompt.
        int frameOrSec = Integer.parseInt(task.getTsk().getRow().getTsk_sync_strategy_cnt().getVal());
        if (strategyType.get() == 0) {
            task.getTsk().getRow().getTsk_sync_strategy_cnt().setVal("0");
        } else if (frameOrSec < 0 || frameOrSec > 10) {
            ToastHelper.getInstance().showDefault(AppUtils.getString(strategyType.get() == 2 ? R.string.information_media_input_buffering_seconds : R.string.information_media_input_sync_frames));
            return 1;
        }
        // Otherwise returns the native add-or-edit call's result; the final answer comes later
        // through receiveNdkResult.
        return ndk_wrapper_netty.instance().avsz_task_add_or_edit(NdkHelper.getLoginedSess(), XmlUtils.toXml(task));
    }

    void loadMp3Summary(MutableLiveData<Pair<Integer, String>> result) {
        io.reactivex.Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(this::summarizeMp3)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result::setValue);
    }

    /**
     * Resolves target guids to local users in guid order; guids with no matching user are left
     * out.
     */
    void loadTargetUsers(MutableLiveData<ArrayList<Usr>> result) {
        io.reactivex.Observable.just(task.getTsk().getDsts().getUsr_guid())
                .subscribeOn(Schedulers.io())
                .map(guids -> {
                    List<Usr> target = DaoManager.getUsrDao().loadAll();
                    ArrayList<Usr> usrs = new ArrayList<Usr>();
                    for (UsrGuid guid : guids) {
                        for (Usr tmp : target) {
                            if (guid.getVal().equals(tmp.getId())) {
                                usrs.add(tmp);
                                break;
                            }
                        }
                    }
                    return usrs;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result::setValue);
    }

    /**
     * Must run after initTask. Callbacks are attached so UI edits flow back into the row, and each
     * call adds another set of callbacks.
     */
    Row bindRow(MutableLiveData<String> targetDisplayText) {
        Tsk opTask = task.getTsk();
        // Volume is shown one higher than stored: a stored "70" shows as 71, and the callback
        // below writes 71 back as "70".
        volume.set(Integer.parseInt(opTask.getRow().getTsk_play_volumn().getVal()) + 1);
        volume.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                task.getTsk().getRow().getTsk_play_volumn().setVal(String.valueOf(volume.get() - 1));
            }
        });

        strategyType.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                task.getTsk().getRow().getTsk_play_strategy_tp().setVal(String.valueOf(strategyType.get()));
                // A non-zero strategy loads the stored count into syncCount, re-parsed so "05"
                // shows as "5"; strategy 0 clears it.
                if (strategyType.get() != 0) {
                    syncCount.set(String.valueOf(Integer.parseInt((task.getTsk().getRow().getTsk_sync_strategy_cnt().getVal()))));
                } else {
                    syncCount.set(null);
                }
            }
        });
        // Set after the callback is attached so the callback can sync the row and syncCount.
        // ObservableInt notifies only on change, so a stored strategy of 0 fires nothing and
        // syncCount stays unset.
        strategyType.set(Integer.parseInt(opTask.getRow().getTsk_play_strategy_tp().getVal()));

        syncCount.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable observable, int i) {
                // Empty text is ignored and leaves the row unchanged.
                if (!TextUtils.isEmpty(syncCount.get())) {
                    int tmp = Integer.parseInt(syncCount.get());
                    if (tmp < 0 || tmp > 10) {
                        ToastHelper.getInstance().showDefault(AppUtils.getString(strategyType.get() == 2 ? R.string.information_media_input_buffering_seconds : R.string.information_media_input_sync_frames));
                        errorFlags.set(errorFlags.get() | 1 << 0);
                    } else {
                        // Masking with bits 1 to 3 clears only the sync-count bit, so flags 11
                        // (binary 1011) become 10 (1010).
                        errorFlags.set(errorFlags.get() & ((1 << 1) | (1 << 2) | (1 << 3)));
                    }
                    // The text is stored even when out of range; submit checks the range again
                    // before sending.
                    task.getTsk().getRow().getTsk_sync_strategy_cnt().setVal(syncCount.get());
                }
            }
        });

        //设置已选目标
        io.reactivex.Observable.just(opTask.getDsts().getUsr_guid())
                .subscribeOn(Schedulers.io())
                .map(guids -> {
                    StringBuilder full = new StringBuilder();
                    List<Usr> usrs = DaoManager.getUsrDao().loadAll(); // 从全局取user
                    for (UsrGuid guid : guids) {
                        for (Usr tmp : usrs) {
                            if (guid.getVal().equals(tmp.getId())) {
                                full.append(tmp.getName()).append("、");
                                break;
                            }
                        }
                    }
                    // Drops the trailing separator, so "A、B、" becomes "A、B"; an empty builder
                    // stays empty.
                    full.setLength(full.length() > 1 ? full.length() - 1 : 0);
                    return full.toString();
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(targetDisplayText::setValue);

        // Returns the live row that the callbacks write into, so bindings on it edit the task
        // directly.
        return opTask.getRow();
    }

    /**
     * Holds the TTS type, speed and text copied from the task row; the defaults match a new task's
     * row.
     */
    public static class TtsConfig implements Serializable {
        public String type = "0";
        public String speed = "1.00";
        public String text = "";

        public TtsConfig() {
        }

        public TtsConfig(String type, String speed, String text) {
            this.type = type;
            this.speed = speed;
            this.text = text;
        }
    }
}
