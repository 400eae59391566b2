/*
 * Java side of the "jni_avsz" native library. It loads the library at class initialisation, hands
 * out one lazily created instance, and declares native methods for session setup and teardown,
 * server XML commands, calls, monitoring, meetings, tasks, file transfer, audio coding and sending
 * media. Its non-native methods, described in their comments as callbacks, take incoming data.
 * Video frames go as H2645Packet to VideoRenderManager and PCM audio as AudioPacket to
 * AudioController. The general and file callbacks do nothing, and the UDP one only logs a length.
 */
package com.obrotix.android.android_sta_jni_avsz;

import android.util.Log;

import com.obrotix.android.android_aio_lite.codec2.AudioController;
import com.obrotix.android.android_aio_lite.codec2.VideoRenderManager;
import com.obrotix.android.android_aio_lite.model.AudioPacket;
import com.obrotix.android.android_aio_lite.model.H2645Packet;

/**
 * <p/>
 * 广播库调用封装类
 */
public class ndk_wrapper {
    static {
        // Runs once at class initialisation, before any native method here can be used; if the
        // library cannot be loaded, that first use throws UnsatisfiedLinkError and the class stays
        // unusable.
        System.loadLibrary("jni_avsz");
    }

    private ndk_wrapper() {
    }

    private static final String TAG = "ndk_wrapper";
    private static ndk_wrapper sNdkWrapper;

    /**
     * Synchronized so concurrent first calls still create a single instance; with the private
     * constructor, this is the only way to obtain one.
     */
    public static synchronized ndk_wrapper instance() {
        if (sNdkWrapper == null) {
            sNdkWrapper = new ndk_wrapper();
        }
        return sNdkWrapper;
    }

    /**
     * 语音编码
     */
    public native byte[] audio_encode(byte[] src_audio, int enc_tp);

    /**
     * 语音解码
     */
    public native byte[] audio_decode(byte[] src_audio, int enc_tp);

    /*
     * SDK 回调
     */
    public void avsz_callback(int code,
                              String resp_args,
                              String server_info, byte[] server_info2,
                              byte[] server2) {
    }

    /*
     * 文件传输回调
     */
    public void avsz_cb_file(int code,
                             int code2,
                             long length,
                             byte[] bytes,
                             String name,
                             byte[] sessions) {
    }

    /*
     *UDP数据透传
     */
    public void avsz_cb_udp(byte[] bytes) {
        // Only the byte count is logged; the payload itself goes nowhere.
        Log.e("##### ", "recv_len:" + bytes.length);
    }

    /**
     * 视频数据回调
     */
    public void avsz_cb_h26x(int code,
                             String sesions,
                             int sesions2,
                             int sesions3,
                             int sesions4,
                             byte[] data, int width, int height, int send_stamp,
                             int idr_flag, int encode_type) {
        // encode_type 1 selects "video/avc" and any other value "video/hevc", so 2 gives hevc; the
        // packet also carries the string session, size, send stamp and idr flag.
        H2645Packet packet = new H2645Packet(sesions, data, width, height, send_stamp, idr_flag, encode_type == 1 ? "video/avc" : "video/hevc");
        VideoRenderManager.dispatchPacket(packet);
    }

    /*
     * 音频数据回调
     */
    public void avsz_cb_pcm(int code,
                            String sesions,
                            int sesions2,
                            int sesions3,
                            int sesions4,
                            byte[] pcm, int pcm_len,
                            int len,
                            int bitrate,
                            int send_stamp) {
        Log.i(TAG, "avsz_cb_pcm: ");
        // The buffer is wrapped with both length values, the bitrate and the send stamp, then
        // queued on AudioController for playback handling.
        AudioPacket packet = new AudioPacket(sesions, pcm, pcm_len, len, bitrate, send_stamp);
        AudioController.pushPacket(packet);
    }

    /**
     * SDK 初始化
     */
    public native int avsz_init(String sn, short sec_code,
                                String server_info, String register_work_pwd,
                                String test);

    /**
     * 清除 SDK 初始化
     */
    public native int avsz_fini(int sess_id);

    /**
     * 清除所有 SDK 初始化
     */
    public native int avsz_fini_all();

    /**
     * 发送命令请求到服务器
     *
     * @param sess_id sess_id初始化的返回值
     * @param xml_ent 实体文本
     */
    public native int avsz_send_svr_xml(int sess_id, String xml_ent);

    /**
     * SDK 预加载
     */
    public native int avsz_preload();

    /**
     * 设置 SDK 参数
     */
    public native int avsz_set(String key, String value);

    /*
     *发送指控数据透传
     */
    public native int avsz_send_usr_data(int sess_id, byte[] dest_usr, String usrid);

    /**
     * 文件传输
     */
    public native int avsz_file_transfer(int sess_id, String file_path);

    /**
     * 取消文件传输
     */
    public native int avsz_file_transfer_cancel(int sess_id, int tran_id);

    /**
     * 发起用户音视频呼叫
     */
    public native int avsz_usr_call_req(int sess_id, String calleeLogid,
                                        int usrStat, int callType,
                                        int vidQlty, int token);

    /**
     * 音视频呼叫应答
     */
    public native int avsz_usr_call_req_ret(int sess_id,
                                            String callerLogid, int callCtrl);

    /**
     * 取消呼叫
     */
    public native int avsz_usr_call_req_cancel(int sess_id, String calleeLogid);

    public native int avsz_start_av_ret(int sess_id, String caller_logid,
                                        String call_credential, int is_struct, int force_t264);

    public native int test_crash();

    // task
    public native int avsz_task_add_or_edit(int sess_id, String task_info);

    public native int avsz_task_del(int sess_id, String task);

    public native int avsz_task_start(int sess_id, String task);

    public native int avsz_task_stop(int sess_id, String task);

    public native int avsz_stop_task(int sess_id, String task);
   
    //usr meet
    public native int usr_meet_trans_mode(int sess_id, String meet_id,String trans_mode);
    /**
     * Meeting methods identify meetings, creators and members by string ids and, like most methods
     * here, take the session id first.
     */
    public native int usr_meet_start_ret(int sess_id, String creator_id,String meet_id);
    public native int usr_meet_join_req_ret(int sess_id, String creator_id,String meet_id,String member_id);
    public native int usr_meet_stop(int sess_id, String meet_id);
    public native int launch_usr_meet_start(int sess_id, String usr_id, String meet_id);
    public native int usr_meet_join_req(int sess_id, String meetid);

    public native int usr_meet_mic_grab_req(int sess_id, String meetid);
    public native int usr_meet_mic_grab_req_ret(int sess_id, String meetId,String micId, String memberId, int result);

    //video audio
    public native int avsz_send_vid(int sess_id, int client_id,byte[] data,int width, int height,int idr_flag, int vid_len);
    /**
     * pcm_len and len are separate length arguments, in the same order as the two lengths
     * avsz_cb_pcm delivers for incoming audio.
     */
    public native int avsz_send_aud(int sess_id, int pcm_len, byte[] pcm, int type, int bitrate, int len);
    public native int avsz_send_svr_xd(int sess_id,String data_type, byte[] data);
    public native int avsz_recover_auth_from_bak();
    public native int avsz_confirm_sess_ret(int svr_sess,String svr_xml_head, String rtt_id, int wait_timeout);
    public native int avsz_start_monitor(int svr_sess, String rtt_id, int force_170, int force_t264, int is_struct, int encrpt);
    public native int avsz_pre_start_aud_with_callee(int svr_sess, String machine_userid);
    public native int avsz_pre_start_aud(int sess_id);
    public native int avsz_notify_usr_ctrl(int svr_sess, String to_svrid, String user_ctrl);
    public native int avsz_query_talk_log(int svr_sess, String usrid, String start_day, int limit_day_count);
    public native int avsz_query_talk_sto(int svr_sess, int qry_rec_type, String usr_id, String dst_id, String date, int shot_byte, int query_sql_type);
    public native int avsz_req_idr(int sess_id,String type1);


}
