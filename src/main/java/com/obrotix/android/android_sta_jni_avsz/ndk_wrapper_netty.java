package com.obrotix.android.android_sta_jni_avsz;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.text.TextUtils;

import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.app.LiteApplication;
import com.obrotix.android.android_aio_lite.codec2.ActivityHelper;
import com.obrotix.android.android_aio_lite.codec2.AudioController;
import com.obrotix.android.android_aio_lite.codec2.AudioRecorder;
import com.obrotix.android.android_aio_lite.codec2.Logger;
import com.obrotix.android.android_aio_lite.codec2.SafeIntParser;
import com.obrotix.android.android_aio_lite.codec2.VideoEncoder;
import com.obrotix.android.android_aio_lite.codec2.VideoRenderManager;
import com.obrotix.android.android_aio_lite.codec2.XmlUtils;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.dao.UsrDao;
import com.obrotix.android.android_aio_lite.model.AppEvent;
import com.obrotix.android.android_aio_lite.model.AudioPacket;
import com.obrotix.android.android_aio_lite.model.H2645Packet;
import com.obrotix.android.android_aio_lite.model.NdkCallBack;
import com.obrotix.android.android_aio_lite.model.Prog;
import com.obrotix.android.android_aio_lite.model.Users;
import com.obrotix.android.android_aio_lite.model.area.Area;
import com.obrotix.android.android_aio_lite.model.file.FileTransferRetRoot;
import com.obrotix.android.android_aio_lite.model.task.Tsk;
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.obrotix.android.android_sta_jni_avsz.netty.AioClient;
import com.obrotix.android.android_sta_jni_avsz.netty.Wrapper;
import com.obrotix.android.android_sta_jni_avsz.netty.udp.AioUdpClient;
import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;

/**
 * The server client over netty (AioClient), with the members of ndk_wrapper that the app calls:
 * commands go out as XML frames, and avsz_callback turns the server's messages into the login
 * state, the local database, media start and stop, and EventBus events. The message names the
 * code does not write elsewhere are listed once, at the top of the stand-in server's
 * stubs/server/src/standin/server/StandInServer.java.
 */
public class ndk_wrapper_netty {
    private static final String TAG = "ndk_wrapper_netty";
    private static ndk_wrapper_netty sInstance;

    /**
     * The server messages that screens and the service parse themselves; they are posted as
     * NdkCallBack. Any other message is not, as some subscribers take every NdkCallBack as a reply.
     */
    private static final List<String> CALLBACKS = Arrays.asList("usr_call_req", "usr_call_req_cancel",
            "tk_tsk_status", "monitor_tsk_status", "usr_start_shout_req_ret", "exec_manual_tsk_ret",
            "bc_usr_tsk_status", "bc_file_tsk_status", "task_add_ret", "task_edit_ret", "task_del_ret");

    /**
     * Set by logout and once a lost or refused connection is reported, cleared by avsz_init: a
     * connection end seen while set is expected, or the second callback (exception, then
     * base_close) of one failure.
     */
    private volatile boolean mCloseReported = true;

    // media settings of the running task, from start_av
    private volatile int mCh;
    private volatile int mStrm;

    private ndk_wrapper_netty() {
    }

    public static synchronized ndk_wrapper_netty instance() {
        if (sInstance == null) {
            sInstance = new ndk_wrapper_netty();
        }
        return sInstance;
    }

    /**
     * Connects to host:port and logs in with user and pass once connected; returns the session id.
     * The port arrives narrowed to short and is read back unsigned.
     */
    public int avsz_init(String host, short port, String user, String pass, String ver) {
        mCloseReported = false;
        return AioClient.start(host, port & 0xFFFF, user, pass);
    }

    public int avsz_fini_all() {
        mCloseReported = true;
        AioClient.stop();
        AioUdpClient.stop();
        return 0;
    }

    /**
     * Nothing is loaded ahead: the netty client has no native part.
     */
    public int avsz_preload() {
        return 0;
    }

    /**
     * Returns 0 when the text was handed to the connection, -1 without one.
     */
    public int avsz_send_svr_xml(int sess, String xml) {
        return send(xml);
    }

    public int avsz_task_add_or_edit(int sess, String xml) {
        return send(xml);
    }

    public int avsz_task_del(int sess, String tskGuid) {
        return send(command("task_del", sess, "tsk_guid", tskGuid));
    }

    public int avsz_task_start(int sess, String tskGuid) {
        return send(command("task_start", sess, "tsk_guid", tskGuid));
    }

    public int avsz_task_stop(int sess, String tskGuid) {
        return send(command("task_stop", sess, "tsk_guid", tskGuid));
    }

    /**
     * Ends a call, monitor or live task the server runs.
     */
    public int avsz_stop_task(int sess, String tskGuid) {
        return send(command("stop_task", sess, "tsk_guid", tskGuid));
    }

    /**
     * mediaType: 3 audio and video, 2 audio only; proto 1 tcp, 2 udp, 3 udp multicast.
     */
    public int avsz_usr_call_req(int sess, String calleeId, int usrStat, int callType, int mediaType, int proto) {
        return send(command("usr_call_req", sess, "callee_guid", calleeId,
                "tp", Wrapper.tpTransfer(mediaType), "proto", Wrapper.protoTransfer(proto)));
    }

    /**
     * ctrl: 2 answers, 1 rejects, 0 hangs up.
     */
    public int avsz_usr_call_req_ret(int sess, String tskGuid, int ctrl) {
        return send(command("usr_call_req_ret", sess, "tsk_guid", tskGuid, "ctrl", String.valueOf(ctrl)));
    }

    /**
     * mediaType: 1 video, 2 audio, 3 both; proto as in avsz_usr_call_req.
     */
    public int avsz_start_monitor(int sess, String calleeId, int force170, int forceT264, int mediaType, int proto) {
        return send(command("start_monitor", sess, "callee_guid", calleeId,
                "tp", Wrapper.tpTransfer(mediaType), "proto", Wrapper.protoTransfer(proto)));
    }

    public int avsz_notify_usr_ctrl(int sess, String usrId, String ctrl) {
        return send(command("notify_usr_ctrl", sess, "usr_guid", usrId, "ctrl", ctrl));
    }

    public int avsz_req_idr(int sess, String tskGuid) {
        return send(command("req_idr", sess, "tsk_guid", tskGuid));
    }

    /**
     * frmTp: 1 key frame, 2 other; the frame is H.264.
     */
    public int avsz_send_vid(int sess, int channel, byte[] frame, int frmTp, int width, int height, int rate) {
        try {
            return send(Wrapper.vdWrapper(1, NdkHelper.getUsrGuid(), frame, frmTp, (short) width, (short) height,
                    rate, 1, channel, mStrm, null));
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * Sends the first size bytes of pcm, captured at AudioRecorder's rate, encoded as start_av
     * asked.
     */
    public int avsz_send_aud(int sess, int streamId, byte[] pcm, int channel, int bits, int size) {
        try {
            return send(Wrapper.adWrapper(NdkHelper.getUsrGuid(), size < pcm.length ? Arrays.copyOf(pcm, size) : pcm,
                    channel, bits, AudioRecorder.SAMPLE_RATE, mCh, streamId, null));
        } catch (IOException e) {
            return -1;
        }
    }

    /**
     * type "xml": a server message, ord its name; "exception" and "base_close": the connection
     * ended; "json": no part of the app reads server JSON.
     */
    public void avsz_callback(String ord, String type, byte[] data, byte[] extra) {
        String text = data == null ? "" : new String(data, Charset.forName("GBK"));
        try {
            if ("xml".equals(type)) {
                onServerXml(ord, text);
            } else if ("exception".equals(type) || "base_close".equals(type)) {
                onConnectionEnd(text);
            }
        } catch (RuntimeException e) {
            // kept off the netty pipeline, which would drop the connection
            Logger.logError(TAG, ord + ": " + e);
        }
    }

    public void avsz_cb_pcm(String sender, int userType, int chIdx, int strmMode, byte[] pcm,
                            int channel, int bitsPerSample, int sampleRate, int syncFlag) {
        AudioController.pushPacket(new AudioPacket(sender, pcm, channel, bitsPerSample, sampleRate, syncFlag));
    }

    /**
     * encTp 1 is H.264; anything else is taken as H.265.
     */
    public void avsz_cb_h26x(String sender, int userType, int chIdx, int strmMode, byte[] data,
                             int frmTp, int width, int height, int rate, int encTp) {
        VideoRenderManager.dispatchPacket(new H2645Packet(sender, data, frmTp, width, height, rate,
                encTp == 1 ? "video/avc" : "video/hevc"));
    }

    /**
     * No part of the app takes received files; their progress is only logged.
     */
    public void avsz_cb_file(int id, int size, String path, String state, byte[] data) {
        Logger.logInfo(TAG, "file " + id + " " + path + ": " + state);
    }

    private void onServerXml(String ord, String xml) {
        if ("period".equals(ord)) {
            return; // keep-alive answer
        }
        if (CALLBACKS.contains(ord)) {
            post(new NdkCallBack(ord, xml));
            if ("usr_call_req".equals(ord)) {
                post(new AppEvent("type_receive_call_req", null, null));
            }
            return;
        }
        byte[] bytes = xml.getBytes(StandardCharsets.UTF_8);
        if ("file_transfer_ret".equals(ord)) {
            // for FlPackHandler, which then takes the file's data packets
            FileTransferRetRoot file = XmlUtils.parseXmlBytes(FileTransferRetRoot.class, bytes);
            if (file != null) {
                post(file);
            }
            return;
        }
        SvrRoot root = XmlUtils.parseXmlBytes(SvrRoot.class, bytes);
        if (root == null) {
            return;
        }
        switch (ord) {
            case "usr_login_ret":
                onLogin(root);
                break;
            case "area_list":
                replaceAll(DaoManager.getAreaDao(), listOf(root.area));
                break;
            case "prog_list":
                replaceAll(DaoManager.getProgDao(), listOf(root.prog));
                break;
            case "task_list":
                replaceAll(DaoManager.getTskDao(), listOf(root.tsk));
                break;
            case "usr_list":
                replaceAll(DaoManager.getUsrDao(), usersOf(root));
                postStatusBatch(usersOf(root));
                break;
            case "usr_status_batch":
                for (Usr usr : usersOf(root)) {
                    updateStatus(usr.getId(), usr.getStatus());
                }
                DaoManager.getUsrDao().detachAll();
                postStatusBatch(usersOf(root));
                break;
            case "usr_status": {
                Usr usr = updateStatus(root.usr_guid, root.status);
                if (usr != null) {
                    post(new AppEvent("type_usr_status_update", usr, null));
                }
                break;
            }
            case "start_av":
                startAv(root);
                break;
            case "stop_av":
                stopAv(root);
                break;
            case "req_idr":
                VideoEncoder.requestKeyFrame();
                break;
            default:
                Logger.logInfo(TAG, "unhandled server message " + ord);
        }
    }

    /**
     * Sets the login state before the success event, which opens the main screen; the lists come
     * before this reply.
     */
    private void onLogin(SvrRoot root) {
        if ("ok".equalsIgnoreCase(root.ret)) {
            NdkHelper.setUsrGuid(root.usr_guid);
            NdkHelper.setNickName(root.name);
            NdkHelper.setPriority(SafeIntParser.parseIntOrDefault(root.usr_priority, 16));
            NdkHelper.setLogined(true);
            post(new AppEvent("type_login_svr_success", null, null));
        } else {
            // the server closes the connection next; that end is this failure
            mCloseReported = true;
            post(new AppEvent("type_login_svr_failed", null,
                    TextUtils.isEmpty(root.reason) ? getString(R.string.request_failed) : root.reason));
            AioClient.stop();
        }
    }

    private synchronized void onConnectionEnd(String why) {
        if (mCloseReported) {
            return;
        }
        mCloseReported = true;
        Logger.logInfo(TAG, "connection ended: " + why);
        if (NdkHelper.getLogined()) {
            NdkHelper.setLogined(false);
            AudioController.forceStop();
            AudioController.stopCapture();
            ActivityHelper.release();
            post(new AppEvent("type_connect_svr_failed", null, getString(R.string.connect_svr_failed)));
        } else {
            post(new AppEvent("type_login_svr_failed", null, getString(R.string.connect_svr_failed)));
        }
    }

    /**
     * dir: "recv" plays what the peer sends, "send" captures and sends, "both" does both; tp "ad",
     * "vd" or "av" says which media. bc "1" marks a broadcast to this user.
     */
    private void startAv(SvrRoot root) {
        Wrapper.START_AV_ENC = TextUtils.isEmpty(root.enc) ? "g711" : root.enc;
        mCh = SafeIntParser.parseIntOrDefault(root.ch, 0);
        mStrm = SafeIntParser.parseIntOrDefault(root.strm, 0);
        if ("udp".equalsIgnoreCase(root.proto)) {
            AioUdpClient.start(AioClient.getPort());
        } else if ("udp_multicast".equalsIgnoreCase(root.proto)) {
            AioUdpClient.start(root.multicast_ip);
        }
        boolean audio = !"vd".equalsIgnoreCase(root.tp);
        boolean video = !"ad".equalsIgnoreCase(root.tp);
        if (audio && !"send".equalsIgnoreCase(root.dir)) {
            AudioController.startStream(1, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                    root.tsk_guid, "both".equalsIgnoreCase(root.dir),
                    "1".equals(root.bc) ? AudioManager.STREAM_MUSIC : AudioManager.STREAM_VOICE_CALL);
        }
        if (!"recv".equalsIgnoreCase(root.dir)) {
            if (audio) {
                AudioController.setStreamId(mStrm);
                AudioController.startCapture(AudioRecorder.SAMPLE_RATE / 50); // 20 ms frames
            }
            if (video) {
                VideoEncoder.setChannel(mCh);
                ActivityHelper.start(); // the camera, which starts the encoder
            }
        }
        if ("1".equals(root.bc)) {
            NdkHelper.setBroadStatus(true);
        }
    }

    /**
     * Undoes start_av for the same tp and dir; ending the played stream also ends a broadcast.
     */
    private void stopAv(SvrRoot root) {
        if (!"recv".equalsIgnoreCase(root.dir)) {
            AudioController.stopCapture();
            ActivityHelper.release();
        }
        if (!"vd".equalsIgnoreCase(root.tp) && !"send".equalsIgnoreCase(root.dir)) {
            AudioController.release();
        }
        if ("udp".equalsIgnoreCase(root.proto) || "udp_multicast".equalsIgnoreCase(root.proto)) {
            AioUdpClient.stop();
        }
    }

    /**
     * Returns the stored user, or null when the id is unknown.
     */
    private Usr updateStatus(String id, String status) {
        UsrDao dao = DaoManager.getUsrDao();
        Usr usr = dao.queryBuilder().where(UsrDao.Properties.Id.eq(id)).unique();
        if (usr != null) {
            usr.setStatus(status);
            dao.update(usr);
        }
        return usr;
    }

    /**
     * Every area's list reloads: the changed users' areas and the areas above them, and (id null)
     * the list of all areas.
     */
    private void postStatusBatch(List<Usr> usrs) {
        ArrayList<String> areaIds = new ArrayList<>();
        areaIds.add(null);
        for (Area area : DaoManager.getAreaDao().loadAll()) {
            areaIds.add(area.getId());
        }
        for (Usr usr : usrs) {
            if (!areaIds.contains(usr.getPid())) {
                areaIds.add(usr.getPid());
            }
        }
        post(new AppEvent("type_usr_status_update", areaIds, "usr_status_batch"));
    }

    private int send(Object message) {
        if (AioClient.channel == null) {
            return -1;
        }
        AioClient.send(message);
        return 0;
    }

    /**
     * A command with its parameters as child elements, e.g. <tsk_guid val="..."/>.
     */
    private static String command(String ord, int sess, String... params) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i + 1 < params.length; i += 2) {
            body.append('<').append(params[i]).append(" val=\"")
                    .append(TextUtils.htmlEncode(params[i + 1] == null ? "" : params[i + 1])).append("\"/>");
        }
        return new Wrapper().makeRoot(body.toString(), ord, sess);
    }

    private static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    private static String getString(int id) {
        return LiteApplication.getAppContext().getString(id);
    }

    private static <T> List<T> listOf(List<T> list) {
        return list == null ? Collections.<T>emptyList() : list;
    }

    /** A list the server sends whole replaces the stored table. */
    private static <T> void replaceAll(AbstractDao<T, ?> dao, List<T> rows) {
        dao.deleteAll();
        dao.insertInTx(rows);
    }

    private static List<Usr> usersOf(SvrRoot root) {
        return root.usrs == null ? Collections.<Usr>emptyList() : listOf(root.usrs.getUsr());
    }

    /**
     * Every server message this class reads itself: flat attributes, and the lists of area_list,
     * usr_list (in <usrs>), prog_list and task_list.
     */
    @XStreamAlias("root")
    static class SvrRoot {
        @XStreamAsAttribute
        String ret;
        @XStreamAsAttribute
        String reason;
        @XStreamAsAttribute
        String usr_guid;
        @XStreamAsAttribute
        String name;
        @XStreamAsAttribute
        String usr_priority;
        @XStreamAsAttribute
        String status;
        @XStreamAsAttribute
        String tsk_guid;
        @XStreamAsAttribute
        String tp;
        @XStreamAsAttribute
        String dir;
        @XStreamAsAttribute
        String enc;
        @XStreamAsAttribute
        String proto;
        @XStreamAsAttribute
        String multicast_ip;
        @XStreamAsAttribute
        String ch;
        @XStreamAsAttribute
        String strm;
        @XStreamAsAttribute
        String bc;
        Users usrs;
        @XStreamImplicit(itemFieldName = "area")
        List<Area> area;
        @XStreamImplicit(itemFieldName = "prog")
        List<Prog> prog;
        @XStreamImplicit(itemFieldName = "tsk")
        List<Tsk> tsk;
    }
}
