/*
 * Runs as a foreground service that stays alive under a low-importance notification and reacts to
 * events on the default EventBus. onCreate does its setup in a fixed order: it creates the
 * notification channel where the platform needs one, promotes the service to the foreground, and
 * only then registers for events. onDestroy undoes the registration. An AppEvent of type
 * "type_mp3_broadcast" opens the broadcast screen. An NdkCallBack of type "usr_call_req" is parsed
 * as XML, matched to a stored user and turned into a task that opens the media screen in callee
 * mode.
 */
package com.obrotix.android.android_aio_lite;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.activity.main.MainActivity;
import com.activity.main.broad.BroadActivity;
import com.activity.main.user.MediaActivity;
import com.obrotix.android.android_aio_lite.codec2.XmlUtils;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.dao.UsrDao;
import com.obrotix.android.android_aio_lite.model.AppEvent;
import com.obrotix.android.android_aio_lite.model.NdkCallBack;
import com.obrotix.android.android_aio_lite.model.call.CallRoot;
import com.obrotix.android.android_aio_lite.model.tsk.TskRoot;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiteService extends Service {
    public LiteService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();

        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26 on; on older versions NotificationCompat
        // ignores the channel id given to the builder below.
        if(nm!=null && android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            String channel = "Channel";
            String name = "creation";
            // Low importance posts the notification without sound, and the launcher badge is
            // turned off.
            NotificationChannel mNotificationChannel = new NotificationChannel(channel, name, NotificationManager.IMPORTANCE_LOW);
            mNotificationChannel.setShowBadge(false);
            nm.createNotificationChannel(mNotificationChannel);
        }

        // This id must match the channel created above, or on API 26 and later the notification
        // has no channel to post to.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this,"Channel");
        Intent intentNotify = new Intent(this, MainActivity.class);
        // Tapping the notification opens MainActivity.
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intentNotify, 0);

        builder.setContentTitle(getString(R.string.app_name));
        builder.setContentText("");
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setContentIntent(pIntent);

        Notification notification = builder.build();
        // Notification id 1 stays shown while the service is in the foreground;
        // stopForeground(true) in onDestroy removes it.
        startForeground(1, notification);

        // getDefault returns the bus that LiteApplication.onCreate installs with the generated
        // index, since the application is created before any of its services.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after killing it, possibly with a
        // null intent, which is harmless here because the intent is never read.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        stopForeground(true);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread; event types other than the one case are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(AppEvent appEvent) {
        switch (appEvent.getType()) {
            case "type_mp3_broadcast": {
                Intent intent = new Intent(this, BroadActivity.class);
                // A Service context has no task of its own, so starting an activity from it needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * BACKGROUND mode delivers off the main thread, so the XML parse and database query below do
     * not block the UI.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receiveNdkResult(NdkCallBack callBack) {
        switch (callBack.getType()) {
            case "usr_call_req": {
                byte[] user_bytes = callBack.getValue().getBytes();
                // A payload that does not parse gives null, and the request is dropped.
                CallRoot callRoot = XmlUtils.parseXmlBytes(CallRoot.class,user_bytes);
                if (callRoot == null) {
                    return;
                }

                // Looks up the stored user whose Id equals the caller guid; unique() gives null
                // when none matches, which ends handling, and throws if several rows match.
                Usr caller_usr = DaoManager.getUsrDao().queryBuilder().where(UsrDao.Properties.Id.eq(callRoot.getCaller_guid())).unique();
                if (caller_usr == null) {
                    return;
                }

                // The window, status and order values are fixed. The other fields are copied from
                // the request, and the task's callee guid is filled with the request's caller
                // guid.
                TskRoot callee_task = new TskRoot();
                callee_task.setWnd("-1");
                callee_task.setStatus("2");
                callee_task.setCh(callRoot.getCh());
                callee_task.setOrd("tk_tsk_status");
                callee_task.setTp(callRoot.getTp());
                callee_task.setRet(callRoot.getRet());
                callee_task.setSess(callRoot.getSess());
                callee_task.setStrm(callRoot.getStrm());
                callee_task.setProto(callRoot.getProto());
                callee_task.setTsk_guid(callRoot.getTsk_guid());
                callee_task.setCallee_guid(callRoot.getCaller_guid());

                MediaActivity.start(this, caller_usr, callee_task, "type_callee_usr");
                break;
            }
            default: {
                break;
            }
        }
    }
}
