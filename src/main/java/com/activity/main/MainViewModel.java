/*
 * Backs the main screen. It loads areas, users and tasks from the DAO database on an io thread and
 * hands them to LiveData on the main thread. It sends task commands through the native netty
 * wrapper with the logged-in session. Edits and deletes are queued in selectedTasks before
 * sending; receiveNdkResult, an EventBus subscriber, matches the next task_edit_ret or
 * task_del_ret to that queue, updates the database, posts the result in taskResult and clears the
 * queue. User and file task status broadcasts go to taskResult with code 4, and each user query
 * also posts online/total counts for its user type.
 */
package com.activity.main;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.MutableLiveData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.activity.BaseViewModel;
import com.activity.login.LoginActivity;
import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ThreadUtils;
import com.obrotix.android.android_aio_lite.LiteService;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.app.LiteApplication;
import com.obrotix.android.android_aio_lite.codec2.ResUtil;
import com.obrotix.android.android_aio_lite.codec2.XmlUtils;
import com.obrotix.android.android_aio_lite.dao.AreaDao;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.dao.UsrDao;
import com.obrotix.android.android_aio_lite.model.NdkCallBack;
import com.obrotix.android.android_aio_lite.model.area.Area;
import com.obrotix.android.android_aio_lite.model.bcfile.BcFileTskStatusRoot;
import com.obrotix.android.android_aio_lite.model.bcusr.BcUsrTskRoot;
import com.obrotix.android.android_aio_lite.model.task.Row;
import com.obrotix.android.android_aio_lite.model.task.TaskRoot;
import com.obrotix.android.android_aio_lite.model.task.Tsk;
import com.obrotix.android.android_aio_lite.model.tsk.TskBatchRoot;
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;
import com.obrotix.android.android_sta_jni_avsz.ndk_wrapper_netty;
import com.google.gson.reflect.TypeToken;

import app.drawable.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import me.xiaopan.android.preference.PreferencesUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainViewModel extends BaseViewModel {

    /**
     * Set in the constructor to onViewClick; every click it handles logs the user out first.
     */
    public View.OnClickListener clickListener;


    /**
     * Tasks sent for edit or delete and awaiting their reply; doTaskOperation appends, and
     * receiveNdkResult reads and clears the queue on the next task_edit_ret or task_del_ret.
     */
    public LinkedList<Tsk> selectedTasks = new LinkedList<>();

    /**
     * Number of reloaded tasks marked selected, set by refreshSelectedCount on the io thread.
     */
    public ObservableInt selectedCount = new ObservableInt();

    public ObservableBoolean checked = new ObservableBoolean();

    public boolean flag;

    /**
     * The first value is the operation: 2 edit and 3 delete, each with (error text, queued tasks),
     * and 4 a status broadcast with (task guid, status). The error text is empty on success.
     */
    public MutableLiveData<Pair<Integer, Pair<String, Object>>> taskResult = new MutableLiveData<>();
    /**
     * Holds (online, total) for users of type 2, where online means any status other than "0";
     * firstCounts holds the same for type 1.
     */
    public MutableLiveData<Pair<Integer, Integer>> secondCounts = new MutableLiveData<>();
    public MutableLiveData<Pair<Integer, Integer>> firstCounts = new MutableLiveData<>();

    /**
     * Appends every descendant of areaId, not areaId itself, walking Parent links depth first;
     * each child's own descendants go in before the child list. Example: A with child B, and B
     * with child C, gives [C, B].
     */
    private void collectAreaIds(List<Area> allAreas, String areaId) {
        List<Area> areaList = DaoManager.getAreaDao().queryBuilder().
                where(AreaDao.Properties.Parent.eq(areaId)).list();
        for (Area area : areaList) {
            collectAreaIds(allAreas, area.getId());
        }
        allAreas.addAll(areaList);
    }

    /**
     * Collects users of type usrType in areaId and all its descendant areas, or in every area when
     * areaId is null or empty, and posts their counts as a side effect. It is called from
     * loadUsers on the io thread, hence postValue in the count methods.
     */
    private List queryUsers(String areaId, int usrType, String s) {
        List<Usr> usrList = new ArrayList<>();
        if (areaId != null && !areaId.isEmpty()) {
            List<Area> allAreas = new ArrayList<>();
            collectAreaIds(allAreas, areaId);
            //用户类型
            List<Usr> tempUsers = DaoManager.getUsrDao().queryBuilder()
                    .where(UsrDao.Properties.Pid.eq(areaId))
                    .where(UsrDao.Properties.Tp.eq(usrType))
                    .orderDesc(UsrDao.Properties.Status)
                    .list();
            usrList.addAll(tempUsers);
            for (Area area : allAreas) {
                tempUsers = DaoManager.getUsrDao().queryBuilder()
                        .where(UsrDao.Properties.Pid.eq(area.getId()))
                        .where(UsrDao.Properties.Tp.eq(usrType))
                        .orderDesc(UsrDao.Properties.Status)
                        .list();
                usrList.addAll(tempUsers);
            }
            // Each query is sorted by Status on its own, so the combined list is sorted again:
            // on line (status not "0", as counted below) comes first over the whole list, each
            // query's order kept, not a sub-area's online users after the area's offline ones.
            Collections.sort(usrList, (a, b) -> Boolean.compare("0".equals(a.getStatus()), "0".equals(b.getStatus())));
        } else {
            usrList = DaoManager.getUsrDao().queryBuilder()
                    .orderDesc(UsrDao.Properties.Status)
                    .where(UsrDao.Properties.Tp.eq(usrType))
                    .list();
        }


        // Detaches the loaded users from the DAO's identity scope, so later queries read rows from
        // the database instead of handing back these instances.
        DaoManager.getUsrDao().detachAll();

        // Only types 1 and 2 have count LiveData; any other type posts nothing.
        if (usrType == 1) {
            postFirstCounts(usrList);
        } else if (usrType == 2) {
            postSecondCounts(usrList);
        }

        return usrList;
    }

    /**
     * Reloads all tasks and copies the selected flag onto each one equal to a task in tempTasks,
     * so selection survives the reload; the fresh list is returned. Every match is counted, so a
     * selected task listed twice in tempTasks counts twice.
     */
    private List refreshSelectedCount(List tempTasks) {
        List<Tsk> tasks = DaoManager.getTskDao().loadAll();
        int count = 0;
        for (Tsk tempTask : (List<Tsk>) tempTasks) {
            for (Tsk task : tasks) {
                if (task.equals(tempTask)) {
                    task.selected = tempTask.selected;
                    if (task.selected) {
                        count++;
                    }
                }
            }
        }
        selectedCount.set(count);
        return tasks;
    }

    private void onViewClick(View v) {
        // Runs for every click before the id is checked, so both buttons end the session and clear
        // the saved login toggle.
        NdkHelper.logout();
        PreferencesUtils.putBoolean(LiteApplication.getAppContext(), "key_login_toggle", false);
        switch (v.getId()) {
            case R.id.close:
                v.getContext().stopService(new Intent(v.getContext(), LiteService.class));
                // Ends the whole app process once the service is stopped.
                android.os.Process.killProcess(android.os.Process.myPid());
                break;

            case R.id.rlt_logout: {
                // After one second, opens the login screen and finishes this one; the view's
                // context must be an Activity for the cast.
                ResUtil.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        v.getContext().startActivity(new Intent(v.getContext(), LoginActivity.class));
                        ((Activity) v.getContext()).finish();
                    }
                }, 1_000);
            }
            break;
        }

    }

    public MainViewModel() {
        clickListener = MainViewModel.this::onViewClick;
    }


    /**
     * Only a sent command keeps its task queued; one that could not be sent takes its task out,
     * or the next task reply (of another command) would take it.
     */
    private int queued(Tsk tsk, int sendResult) {
        // Any non-zero send result counts as failure. The last occurrence is the entry
        // doTaskOperation just appended, so an earlier queued entry for the same task stays.
        if (sendResult != 0) {
            selectedTasks.removeLastOccurrence(tsk);
        }
        return sendResult;
    }

    /**
     * Operation 2 toggles the freeze flag and 3 deletes. Returns the native send result, or 1 when
     * a delete is refused because the status is not 0, or 2 for any other operation.
     */
    public int doTaskOperation(Tsk tsk, int operation) {
        // Queued before the switch, so the next task reply reports it and clears it; a command
        // that is not sent takes its task out again.
        selectedTasks.add(tsk);

        switch (operation) {
            case 2: {
                // Works on a JSON round-trip copy, so the shown task keeps its freeze value until
                // task_edit_ret succeeds and receiveNdkResult flips it. Example: freeze "1" is
                // sent as "0", any other value as "1".
                Tsk oldTask = JSON.parseObject(JSON.toJSONString(tsk), Tsk.class);
                oldTask.getRow().getTsk_freeze().setVal("1".equals(oldTask.getRow().getTsk_freeze().getVal()) ? "0" : "1");
                TaskRoot taskRoot = new TaskRoot();
                taskRoot.setOrd("task_edit");
                taskRoot.setTsk(oldTask);
                // The XML carries an empty session; the session id goes as the native call's first
                // argument.
                taskRoot.setSess("");
                return queued(tsk, ndk_wrapper_netty.instance().avsz_task_add_or_edit(NdkHelper.getLoginedSess(), XmlUtils.toXml(taskRoot)));
            }

            case 3: {
                // Only a task with status 0 may be deleted; the status must be a number string.
                int status = Integer.parseInt(tsk.getRow().getStatus().getVal());
                if (status != 0) {
                    // Leaves the queue, or the next task_del_ret would delete it.
                    selectedTasks.remove(tsk);
                    return 1;
                }
                return queued(tsk, ndk_wrapper_netty.instance().avsz_task_del(NdkHelper.getLoginedSess(), tsk.getRow().getTsk_guid().getVal()));
            }

            default: {
                // Nothing is sent for an unknown operation, so its task leaves the queue.
                return queued(tsk, 2);
            }
        }
    }


    /**
     * Sends cmd for the given task guids in one XML message, with the session both inside the XML
     * and as the native argument. These tasks are not added to selectedTasks.
     */
    public int sendTaskBatch(String cmd, List<TskBatchRoot.TskGuid> tskGuids) {
        TskBatchRoot taskBatch = new TskBatchRoot();
        taskBatch.setTskGuids(new TskBatchRoot.TskGuidList(tskGuids));
        taskBatch.setSess(String.valueOf(NdkHelper.getLoginedSess()));
        taskBatch.setOrd(cmd);
        return ndk_wrapper_netty.instance().avsz_send_svr_xml(NdkHelper.getLoginedSess(), XmlUtils.toXml(taskBatch));
    }

    public void loadAreas(MutableLiveData<List<Area>> liveData) {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(s -> {
                    // Drops only the first area whose id is "{-1}"; breaking right after remove
                    // keeps the for-each loop from touching the changed list.
                    List<Area> areas = DaoManager.getAreaDao().loadAll();
                    int i = 0;
                    String SPECI_AREA_ID = "{-1}";
                    for (Area area : areas) {
                        if (SPECI_AREA_ID.equals(area.getId())) {
                            areas.remove(i);
                            break;
                        }
                        i++;
                    }
                    return areas;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveData::setValue);
    }


    /**
     * queryUsers runs on the io thread and also posts the count pair; the list reaches liveData on
     * the main thread.
     */
    public void loadUsers(MutableLiveData<List<Usr>> liveData, String areaId, int usrType) {
        Observable.just("")
                .subscribeOn(Schedulers.io())
                .map(s -> queryUsers(areaId, usrType, s))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveData::setValue);
    }

    /**
     * Keeps the selections held in tempTasks across a database reload and delivers the reloaded
     * list on the main thread.
     */
    public void loadTasks(MutableLiveData<List<Tsk>> liveData, List<Tsk> tempTasks) {
        Observable.just(tempTasks)
                .subscribeOn(Schedulers.io())
                .map(tasks -> refreshSelectedCount(tasks))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(liveData::setValue);
    }


    /**
     * Posts (online, total) for type 2 users, where a null status also counts as online. Example:
     * statuses "1", "0" and null give (2, 3); a null list gives (0, 0).
     */
    public void postSecondCounts(List<Usr> usrList) {
        Pair<Integer, Integer> pair;
        if (usrList != null) {
            int count = 0;

            for (Usr usr : usrList) {
                String status = usr.getStatus();
                if (status == null || !"0".equals(status)) {
                    count++;
                }
            }

            pair = new Pair<>(count, usrList.size());
            this.secondCounts.postValue(pair);
        } else {
            pair = new Pair<>(0, 0);
            this.secondCounts.postValue(pair);
        }
    }

    /**
     * Same count as postSecondCounts, posted to firstCounts for type 1 users.
     */
    public void postFirstCounts(List<Usr> usrList) {
        Pair<Integer, Integer> pair;
        if (usrList != null) {
            int count = 0;

            for (Usr usr : usrList) {
                String status = usr.getStatus();
                if (status == null || !"0".equals(status)) {
                    count++;
                }
            }
            pair = new Pair<>(count, usrList.size());
            this.firstCounts.postValue(pair);
        } else {
            pair = new Pair<>(0, 0);
            this.firstCounts.postValue(pair);
        }
    }



    /**
     * Starts an unfrozen task whose status is "0" and stops one with any other status, returning
     * the native result. A frozen task, with freeze not "0", is left alone and 10086 is returned.
     */
    public int toggleTask(Row row) {
        /*冻结状态*/
        String freezeStatus = row.getTsk_freeze().getVal();
        if ("0".equals(freezeStatus)) {
            String status = row.getStatus().getVal();
            switch (status) {
                case "0":
                    return ndk_wrapper_netty.instance().avsz_task_start(NdkHelper.getLoginedSess(), row.getTsk_guid().getVal());
                default:
                    return ndk_wrapper_netty.instance().avsz_task_stop(NdkHelper.getLoginedSess(), row.getTsk_guid().getVal());
            }

        } else {
            return 10086;
        }
    }

    /**
     * Runs on an EventBus background thread, so results go out with postValue. A batch answers
     * with one status per task back to back: each status is set on the main thread, as postValue
     * would keep only the last.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receiveNdkResult(NdkCallBack callBack) {
        switch (callBack.getType()) {
            case "bc_usr_tsk_status": {
                //状态回调
                BcUsrTskRoot bcUsrTskStatusRoot = XmlUtils.parseXmlBytes(BcUsrTskRoot.class,
                        callBack.getValue().getBytes());
                if (bcUsrTskStatusRoot != null) {
                    String taskGuid = bcUsrTskStatusRoot.getTsk_guid();
                    // A status without a task guid or status value is dropped.
                    if (TextUtils.isEmpty(taskGuid)) {
                        return;
                    }
                    String status = bcUsrTskStatusRoot.getStatus();
                    if (TextUtils.isEmpty(status)) {
                        return;
                    }
                    ThreadUtils.runOnUiThread(() -> taskResult.setValue(Pair.create(4, Pair.create(taskGuid, status))));
                }
            }
            break;

            // Handled like a user task status, but for file tasks.
            case "bc_file_tsk_status": {
                //状态回调
                BcFileTskStatusRoot bcFileTskStatusRoot = XmlUtils.parseXmlBytes(BcFileTskStatusRoot.class, callBack.getValue().getBytes());

                if (bcFileTskStatusRoot != null) {
                    String taskGuid = bcFileTskStatusRoot.getTsk_guid();
                    if (TextUtils.isEmpty(taskGuid)) {
                        return;
                    }
                    String status = bcFileTskStatusRoot.getStatus();
                    if (TextUtils.isEmpty(status)) {
                        return;
                    }
                    ThreadUtils.runOnUiThread(() -> taskResult.setValue(Pair.create(4, Pair.create(taskGuid, status))));
                }
            }
            break;

            default: {
                // No command is waiting, so task replies have nothing to report.
                if (selectedTasks.isEmpty()) {
                    return;
                }
                // Only the two task replies below consume the queue.
                int operation = 0;
                String err = "";
                switch (callBack.getType()) {
                    case "task_del_ret": {
                        operation = 3;
                        // A reply containing "ok" deletes every queued task from the database in
                        // one transaction.
                        if (callBack.getValue().contains("ok")) {
                            DaoManager.getTskDao().deleteInTx(selectedTasks);
                        } else {
                            err = AppUtils.getString(R.string.task_delete_failed);
                        }
                    }
                    break;

                    case "task_edit_ret": {
                        if (callBack.getValue().contains("ok")) {
                            // Only the first queued task is updated. It is the object
                            // doTaskOperation was given, not the copy it sent, so notifyChange
                            // refreshes what is bound to it.
                            Tsk currentTask = selectedTasks.get(0);
                            //更新数据库
                            currentTask.getRow().getTsk_freeze().setVal("1".equals(currentTask.getRow().getTsk_freeze().getVal()) ? "0" : "1");
                            currentTask.notifyChange();
                            DaoManager.getTskDao().update(currentTask);
                            DaoManager.getTskDao()
                                    .detach(currentTask);
                        } else {
                            err = AppUtils.getString(R.string.task_update_failed);
                        }
                        operation = 2;
                    }
                    break;
                    default:
                        // Any other callback leaves the queue alone.
                        return;
                }
                // Posted from this background thread before the clear below; err stays empty when
                // the reply was ok.
                taskResult.postValue(Pair.create(operation, Pair.create(err, AppUtils.convertList(selectedTasks, new TypeToken<LinkedList<Tsk>>() {
                }.getType()))));
                selectedTasks.clear();
            }
            break;
        }
    }
}
