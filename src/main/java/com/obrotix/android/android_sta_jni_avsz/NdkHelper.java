/*
 * Static facade over the ndk_wrapper_netty singleton that keeps the logged-in user's state in
 * static fields and turns app actions into native calls. login calls avsz_init, keeps the returned
 * session id and saves the credentials encrypted in preferences. Most later calls pass that id
 * through getLoginedSess, and logout resets it to 0 before tearing down audio, video and the
 * native side. Call and monitor requests first re-read the user from the local database and post
 * an AppEvent on the EventBus when that user's call status becomes 1.
 */
package com.obrotix.android.android_sta_jni_avsz;

import com.alibaba.fastjson.JSON;
import com.obrotix.android.android_aio_lite.app.LiteApplication;
import com.obrotix.android.android_aio_lite.codec2.ActivityHelper;
import com.obrotix.android.android_aio_lite.codec2.AudioController;
import com.obrotix.android.android_aio_lite.codec2.CipherHelper;
import com.obrotix.android.android_aio_lite.codec2.Logger;
import com.obrotix.android.android_aio_lite.codec2.VideoRenderManager;
import com.obrotix.android.android_aio_lite.codec2.XmlUtils;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.dao.UsrDao;
import com.obrotix.android.android_aio_lite.model.AppEvent;
import com.obrotix.android.android_aio_lite.model.LocalUsrInfo;
import com.obrotix.android.android_aio_lite.model.task.TaskRoot;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import me.xiaopan.android.preference.PreferencesUtils;
import me.xiaopan.java.lang.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class NdkHelper {
    private static final String TAG = "NdkHelper";
    /**
     * Read and written only through the synchronized getLogined and setLogined; login only reads
     * it, and nothing in this class sets it to true.
     */
    private static volatile boolean sLogined;

    private static volatile String sUsrGuid;
    private static volatile String sUsrName;
    private static volatile String sNickName;
    /**
     * Default priority until the login reply sets the user's own with setPriority.
     */
    private static volatile int sPriority = 16;
    private static volatile boolean sBusyStatus;
    private static volatile boolean sBroadStatus;
    /**
     * Session id returned by avsz_init, reset to 0 by logout, and passed as the first argument of
     * each session-bound native call below.
     */
    private static volatile int sSess;

    public static boolean isBroadStatus() {
        return sBroadStatus;
    }

    public static void callReq(Usr usr) {
        if (usr != null) {
            final UsrDao dao = DaoManager.getUsrDao();
            // The user is looked up again by id so the call uses the stored record; a user missing
            // from the database gets no native call and no event.
            final Usr uniqueSafety = dao.queryBuilder().where(UsrDao.Properties.Id.eq(usr.getId())).unique();
            if (uniqueSafety != null) {
                // The media-type argument is 3 when either tp or has_vid equals "1" ignoring case,
                // otherwise 2; for example tp "0" with has_vid "1" gives 3.
                final int retCallReq = ndk_wrapper_netty.instance().avsz_usr_call_req(getLoginedSess(),
                        uniqueSafety.getId(), 0, 0,
                        "1".equalsIgnoreCase(uniqueSafety.getTp()) || "1".equalsIgnoreCase(uniqueSafety.getHas_vid()) ?
                                3 /*audio vidoe both*/ : 2/*only audio*/, 1);
                Logger.logInfo(TAG, "[avsz_usr_call_req]result: " + retCallReq);
                // The event is posted only when the status actually changes, so repeated requests
                // for a user already at 1 post nothing; the change is made on the queried entity
                // object.
                if (uniqueSafety.getCallStatus() != 1) {
                    uniqueSafety.setCallStatus(1);
                    EventBus.getDefault().post(new AppEvent("type_usr_status_update", uniqueSafety, null));
                }
            }
        }
    }

    public static void callReqRet(String usrId, int status) {
        if (StringUtils.isEmpty(usrId)) return;
        // Only statuses 0, 1 and 2 are sent; any other value, like an empty id, returns without a
        // native call or a log line.
        if (status < 0 || status > 2) return;
        final int retCallReqRet = ndk_wrapper_netty.instance().avsz_usr_call_req_ret(getLoginedSess(),
                usrId, status);
        Logger.logInfo(TAG, "[avsz_usr_call_req_ret]result: " + retCallReqRet);
    }

    /**
     * Same native call as open, differing only in the "door_close" control string sent to the
     * given user.
     */
    public static void close(String usrId) {
        ndk_wrapper_netty.instance().avsz_notify_usr_ctrl(getLoginedSess(),
                usrId, "door_close");
    }

    /**
     * Reverses storeLocalUsrInfo: it reads the encrypted string under "key_store_local_usr",
     * decrypts it and parses the JSON, returning null when nothing is stored and the empty default
     * comes back.
     */
    public static LocalUsrInfo getLocalUsrInfo() {
        String json = PreferencesUtils.getString(LiteApplication.getAppContext(), "key_store_local_usr", "");
        if (StringUtils.isEmpty(json)) return null;
        json = CipherHelper.getInstance(LiteApplication.getAppContext()).decrypt(json);
        return JSON.parseObject(json, LocalUsrInfo.class);
    }

    /**
     * The login flag and session accessors are synchronized on the class, while the other fields
     * rely on volatile alone.
     */
    public static synchronized boolean getLogined() {
        return sLogined;
    }

    public static synchronized int getLoginedSess() {
        return sSess;
    }

    public static String getNickName() {
        return sNickName;
    }

    public static int getPriority() {
        return sPriority;
    }

    public static String getUsrGuid() {
        return sUsrGuid;
    }

    public static String getUsrName() {
        return sUsrName;
    }

    public static boolean isBusyStatus() {
        return sBusyStatus;
    }

    public static void login(String usrName, String usrPass, String svrAddr, int svrPort) {
        // When already logged in, avsz_init is skipped and only the success event is posted again,
        // leaving the session and stored credentials as they were.
        if (getLogined()) {
            EventBus.getDefault().post(new AppEvent("type_login_svr_success", null, null));
        } else {
            // The port is narrowed to short, so ports above 32767 arrive negative; avsz_init reads
            // it back unsigned.
            int result = ndk_wrapper_netty.instance().avsz_init(svrAddr, (short) svrPort, usrName, usrPass, "1.7.3");
            // avsz_init's return value is kept as the session id as it is, and the credentials are
            // saved whatever it returns.
            setLoginedSess(result);
            setUsrName(usrName);
            storeLocalUsrInfo(new LocalUsrInfo(svrAddr, usrName, usrPass, svrPort));
        }
    }

    public static void logout() {
        // Session and flag are cleared first, so calls made during teardown read session 0; local
        // audio and video are stopped before avsz_fini_all finalises the native side.
        setLoginedSess(0);
        setLogined(false);
        AudioController.forceStop();
        VideoRenderManager.stopAll();
        AudioController.stopCapture();
        ActivityHelper.release();
        ndk_wrapper_netty.instance().avsz_fini_all();
    }

    public static int monitorReq(Usr usr, int type) {
        if (usr != null) {
            final UsrDao dao = DaoManager.getUsrDao();
            // Same database re-read as callReq; the type argument reaches avsz_start_monitor
            // unchanged.
            final Usr uniqueSafety = dao.queryBuilder().where(UsrDao.Properties.Id.eq(usr.getId())).unique();
            if (uniqueSafety != null) {
                final int retStartMonitor = ndk_wrapper_netty.instance().avsz_start_monitor(getLoginedSess(),
                        uniqueSafety.getId(), 0, 0, type, 1);
                Logger.logInfo(TAG, "[avsz_start_monitor]result: " + retStartMonitor);
                if (uniqueSafety.getCallStatus() != 1) {
                    uniqueSafety.setCallStatus(1);
                    EventBus.getDefault().post(new AppEvent("type_usr_status_update", uniqueSafety, null));
                }
            }
        }
        // Returns 0 on every path; the native result is only logged.
        return 0;
    }

    public static void open(String usrId) {
        ndk_wrapper_netty.instance().avsz_notify_usr_ctrl(getLoginedSess(),
                usrId, "door_open");
    }

    public static void preload() {
        int retPreLoad = ndk_wrapper_netty.instance().avsz_preload();
        Logger.logInfo(TAG, "[avsz_preload]result: " + retPreLoad);
    }

    public static void reqIdr(String usrId) {
        // A null or empty id sends nothing.
        if (StringUtils.isNotEmpty(usrId)) {
            final int retReqIdr = ndk_wrapper_netty.instance().avsz_req_idr(getLoginedSess(),
                    usrId);
            Logger.logInfo(TAG, "[avsz_req_idr]result: " + retReqIdr);
        }
    }

    public static void sendSvrXml(TaskRoot root) {
        // Null roots and roots that serialise to an empty string are dropped; the full XML is
        // logged before it is sent.
        if (root != null) {
            final String xml = XmlUtils.toXml(root);
            if (StringUtils.isNotEmpty(xml)) {
                Logger.logInfo(TAG, "send_svr_xml: " + xml);
                final int result = ndk_wrapper_netty.instance().avsz_send_svr_xml(getLoginedSess(), xml);
                Logger.logInfo(TAG, "[avsz_send_svr_xml]result: " + result);
            }
        }
    }

    public static void setBroadStatus(boolean broadStatus) {
        sBroadStatus = broadStatus;
        // An event is posted on every call, even when the value is unchanged: true maps to
        // "type_mp3_broadcast", false to "type_stop_mp3_broadcast".
        EventBus.getDefault().post(new AppEvent(broadStatus ? "type_mp3_broadcast" : "type_stop_mp3_broadcast", null, null));
    }

    public static void setBusyStatus(boolean busyStatus) {
        // Unlike setBroadStatus, no event is posted here.
        sBusyStatus = busyStatus;
    }

    public static synchronized void setLogined(boolean logined) {
        sLogined = logined;
    }

    public static synchronized void setLoginedSess(int sess) {
        sSess = sess;
    }

    public static void setNickName(String nickName) {
        NdkHelper.sNickName = nickName;
    }

    public static void setPriority(int priority) {
        NdkHelper.sPriority = priority;
    }

    public static void setUsrGuid(String usrGuid) {
        NdkHelper.sUsrGuid = usrGuid;
    }

    public static void setUsrName(String usrName) {
        NdkHelper.sUsrName = usrName;
    }

    public static void stopTsk(String tsk) {
        // Null or empty task ids are ignored.
        if (StringUtils.isEmpty(tsk)) return;
        final int result = ndk_wrapper_netty.instance().avsz_stop_task(getLoginedSess(), tsk);
        Logger.logInfo(TAG, "[avsz_stop_task]result: " + result);
    }

    private static void storeLocalUsrInfo(LocalUsrInfo localUsrInfo) {
        if (localUsrInfo != null) {
            // The JSON is encrypted with CipherHelper before it is written, so the preference
            // holds the encrypted form that getLocalUsrInfo decrypts.
            String json = JSON.toJSONString(localUsrInfo);
            // the JSON holds the login credentials, so its content is not logged
            Logger.logInfo(TAG, "store local usr info");
            json = CipherHelper.getInstance(LiteApplication.getAppContext()).encrypt(json);
            PreferencesUtils.putString(LiteApplication.getAppContext(), "key_store_local_usr", json);
        }
    }

}
