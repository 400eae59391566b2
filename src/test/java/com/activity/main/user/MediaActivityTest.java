/*
 * Runs calls, monitoring and speaking through MediaActivity, with Robolectric's media shadows
 * wired in setUp: played audio goes into played, each AVC decoder input adds an entry to decoded,
 * a registered encoder emits a codec config and then frames, the microphone sleeps 20 ms per read,
 * and the ringtone is given media info. Screens are opened from the user list (open) or by the
 * service for an incoming call (ring). connect waits for status 2 and fires the surface callbacks,
 * and traffic is checked by counting the server's messages under "U1" through sent. setUp logs in
 * as admin; tearDown resets the driver and then closes the server.
 */
package com.activity.main.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Camera;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import androidx.databinding.ObservableBoolean;

import com.activity.AppDriver;
import com.activity.login.LoginActivity;
import com.activity.main.MainActivity;
import com.obrotix.android.android_aio_lite.LiteService;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.binding.ActivityMediaBinding;
import com.obrotix.android.android_aio_lite.binding.MainBinding;
import com.obrotix.android.android_aio_lite.codec2.ActivityHelper;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.dao.UsrDao;
import com.obrotix.android.android_sta_jni_avsz.netty.AioClient;
import com.obrotix.android.android_sta_jni_avsz.netty.udp.AioUdpClient;

import common.dialog.LoadingDialog;
import io.reactivex.disposables.Disposable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.concurrent.LinkedBlockingQueue;

import me.xiaopan.android.preference.PreferencesUtils;
import standin.server.StandInServer;
import talvovio.view.ViewBindingAdapters;
import talvovio.view.listview.LinearView;

/**
 * Calls, monitoring and speaking from the program's start against the stand-in server, whose
 * terminal T1 ("Main gate", with video) sends a tone and video frames while its media run. The
 * platform's camera, H.264 encoder and decoder, microphone, speaker and ringtone are Robolectric's.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Blocking queues, since the audio and codec listeners add to them while the test thread
     * clears and polls them.
     */
    private final LinkedBlockingQueue<byte[]> played = new LinkedBlockingQueue<>();
    private final LinkedBlockingQueue<byte[]> decoded = new LinkedBlockingQueue<>();
    private StandInServer server;
    private MainActivity main;
    /**
     * Stays null until the first ring creates it; later rings in the same test reuse it.
     */
    private LiteService service;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.server();
        // Every PCM buffer written to any AudioTrack is queued.
        ShadowAudioTrack.addAudioDataListener((track, pcm, format) -> played.add(pcm));
        // Only the input's size is recorded, as an empty array of in.remaining() bytes; input and
        // output buffers are 1 << 16 = 65,536 bytes.
        ShadowMediaCodec.addDecoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(1 << 16, 1 << 16,
                (in, out) -> decoded.add(new byte[in.remaining()])));
        // an encoder whose first output is the codec config (SPS, PPS), then a key frame for each frame
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName("avc").setIsEncoder(true)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder().setIsEncoder(true)
                        .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 480, 640))
                        .setColorFormats(new int[]{MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar})
                        .build()).build());
        // A one-element array acts as a counter the lambda can change: call 0 gets the config
        // bytes, and every later call gets the frame bytes.
        int[] frames = {0};
        // Input buffers are 1 << 20 = 1,048,576 bytes and output buffers 1 << 10 = 1,024 bytes.
        ShadowMediaCodec.addEncoder("avc", new ShadowMediaCodec.CodecConfig(1 << 20, 1 << 10, (in, out) -> {
            // Moving the position to the limit marks the whole input as consumed.
            in.position(in.limit());
            out.put(frames[0]++ == 0 ? new byte[]{0, 0, 0, 1, 0x67, 66, 0, 0, 0, 1, 0x68, 1} : new byte[]{0, 0, 0, 1, 0x65, 1});
        }));
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInByteArray(byte[] data, int offset, int size, boolean blocking) {
                try {
                    Thread.sleep(20); // a microphone delivers in real time
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                // Each read reports the full size, leaving the buffer's contents as they were.
                return size;
            }
        });
        // The ring resource is registered with a duration of 3,000 ms and no preparation delay, so
        // the player can start it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + app.getPackageName() + "/"
                + R.raw.ring), new ShadowMediaPlayer.MediaInfo(3000, 0));
        main = AppDriver.logIn(server, "admin", "admin");
    }

    @After
    public void tearDown() throws Exception {
        AppDriver.reset();
        server.close();
    }

    /** The media screen the program opens for label on terminal id of the user list. */
    private MediaActivity open(String id, String label) {
        // The cast fails if the activity started for this intent is not a MediaActivity.
        return (MediaActivity) AppDriver.start(AppDriver.act(main, id, label));
    }

    private static ActivityMediaBinding binding(MediaActivity media) {
        return AppDriver.field(media, "binding");
    }

    private static boolean has(MediaActivity media, int status) {
        return has(media.getViewModel(), status);
    }

    private static boolean has(CallController call, int status) {
        // Integer.valueOf(status).equals gives false for a null status instead of failing on
        // unboxing.
        return Integer.valueOf(status).equals(call.status.getValue());
    }

    /** Taps the menu item with icon, first tapping the screen if the menu has hidden itself. */
    private static void tap(MediaActivity media, int icon) {
        // The await's result is ignored: if the menu is still sliding after 2,000 ms, the tap goes
        // ahead anyway.
        AppDriver.await(() -> panel(media) != 1, 2_000); // not sliding
        // A hidden menu is brought back by a tap on the root view, then the code waits for it to
        // be fully shown.
        if (panel(media) == 0) {
            binding(media).getRoot().performClick();
            AppDriver.await(() -> panel(media) == 2, 2_000);
        }
        LinearView grid = binding(media).menuGrid;
        // Item i is taken as grid child i, so the children must stay in the adapter's icon order.
        int[] icons = AppDriver.field(grid.getAdapter(), "iconIds");
        for (int i = 0; i < icons.length; i++) {
            if (icons[i] == icon) {
                // The item listener is called directly rather than through a click on the child
                // view.
                grid.getOnItemClickListener().onItemClick(grid, grid.getChildAt(i), i);
                return;
            }
        }
        throw new AssertionError("no such item");
    }

    /** Waits until the session connects, then shows the remote video's surface (Robolectric's never shows itself). */
    private void connect(MediaActivity media) {
        // Status 2 is what every test takes as connected; the wait is up to 10,000 ms.
        assertTrue(AppDriver.await(() -> has(media, 2), 10_000));
        SurfaceView view = binding(media).surfaceView;
        // Every callback registered on the fake holder gets surfaceCreated, in registration order.
        for (SurfaceHolder.Callback callback : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(view.getHolder());
        }
    }

    /** Whether the peer's audio is played and its video decoded from now on. */
    private boolean received() {
        // Clearing first means only audio and video arriving after this call count, for up to
        // 5,000 ms.
        played.clear();
        decoded.clear();
        return AppDriver.await(() -> !played.isEmpty() && !decoded.isEmpty(), 5_000);
    }

    /** Whether the server gets (only) count messages of ord. */
    private boolean sent(String ord, int count) {
        // Waits until at least count messages have arrived, then 200 ms more so that extra ones
        // show up; exactly count is required. With count 0, the wait passes at once and only the
        // pause and the final check matter.
        AppDriver.await(() -> server.count("U1", ord) >= count, 5_000);
        AppDriver.pause(200);
        return server.count("U1", ord) == count;
    }

    private static boolean back(MediaActivity media) {
        // Returns whether the screen consumed the back key.
        return media.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void talkConnectsBothWaysAndHangingUpStopsIt() throws Exception {
        MediaActivity media = open("T1", "Talk");
        connect(media);
        assertTrue(received());
        // The camera is read from a static field of ActivityHelper and must be previewing.
        assertTrue(AppDriver.await(() -> camera() != null && shadowOf(camera()).isPreviewing(), 5_000));
        for (int i = 0; i < 3; i++) {
            // Each frame is frameWidth × frameHeight × 3 / 2 bytes, the size of a YUV 4:2:0 frame.
            shadowOf(camera()).invokePreviewCallback(new byte[ActivityHelper.frameWidth * ActivityHelper.frameHeight * 3 / 2]);
        }
        assertTrue(AppDriver.await(() -> server.count("U1", "vd") > 0 && server.count("U1", "ad") > 0, 5_000));
        // The duration text must change within 3,000 ms, which shows that the call timer runs.
        String duration = binding(media).durationText.getText().toString();
        assertTrue(AppDriver.await(() -> !duration.equals(binding(media).durationText.getText().toString()), 3_000));

        tap(media, R.drawable.btn_hangup);
        assertTrue(media.isFinishing());
        assertTrue(sent("stop_task", 1));
        // Hanging up clears the camera field.
        assertTrue(AppDriver.await(() -> camera() == null, 5_000));
        // The "ad" count stays the same over 300 ms, so the microphone has stopped sending.
        int frames = server.count("U1", "ad");
        AppDriver.pause(300);
        assertEquals(frames, server.count("U1", "ad"));
        played.clear();
        AppDriver.pause(300);
        // Nothing is played after the hang-up.
        assertTrue(played.isEmpty());
    }

    private static Camera camera() {
        return AppDriver.field(ActivityHelper.class, "camera");
    }

    /** 0 hidden, 1 sliding, 2 shown. */
    private static int panel(MediaActivity media) {
        return AppDriver.<Integer>field(media, "panelState");
    }

    @Test
    public void monitorShowsTheTerminal() throws Exception {
        MediaActivity media = open("T1", "Monitor");
        connect(media);
        assertTrue(received());
        assertTrue(sent("req_idr", 1)); // a key frame for the new decoder
        // the surface takes the 320x240 video's shape across the portrait screen
        assertEquals((int) (ViewBindingAdapters.screenWidth * 0.75), binding(media).surfaceView.getLayoutParams().height);
        tap(media, R.drawable.btn_hangup);
        assertTrue(media.isFinishing());
        assertTrue(sent("stop_task", 1));
    }

    @Test
    public void speakingSendsTheMicrophoneAndShowsTheTerminal() throws Exception {
        MediaActivity media = open("T1", "Speak");
        connect(media);
        // Speaking is checked by decoded video and sent audio only; nothing needs to be played.
        assertTrue(AppDriver.await(() -> !decoded.isEmpty() && server.count("U1", "ad") > 0, 5_000));
        tap(media, R.drawable.btn_hangup);
        assertTrue(media.isFinishing());
        // Two stop_task messages end a speaking session.
        assertTrue(sent("stop_task", 2));
    }

    private MediaActivity ring() {
        return ring("T1");
    }

    /** The media screen the service opens for a call of caller. */
    private MediaActivity ring(String caller) {
        if (service == null) { // the service the screens started, created as the platform would
            // The first ring builds the service from the next started-service intent, which must
            // name LiteService.
            Intent intent = shadowOf(app).getNextStartedService();
            assertEquals(LiteService.class.getName(), intent.getComponent().getClassName());
            // startCommand is called with flags 0 and start id 1.
            service = Robolectric.buildService(LiteService.class, intent).create().startCommand(0, 1).get();
        }
        server.incomingCall(caller, "av");
        // The screen the service starts is awaited for up to 5,000 ms.
        MediaActivity media = (MediaActivity) AppDriver.start(AppDriver.awaitStarted(5_000));
        // A ringing screen arrives with status 1.
        assertTrue(has(media, 1));
        return media;
    }

    private boolean ringing(MediaActivity media) {
        MediaPlayer player = AppDriver.field(media, "mediaPlayer");
        // Ringing requires both the ringtone playing and the vibrator running.
        return player != null && shadowOf(player).isReallyPlaying()
                && shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating();
    }

    @Test
    public void anIncomingCallRingsAndIsAnswered() throws Exception {
        MediaActivity media = ring();
        assertTrue(ringing(media));
        // The ringing screen's menu holds 3 items.
        assertEquals(3, binding(media).menuGrid.getAdapter().getCount());
        tap(media, R.drawable.btn_answer);
        connect(media);
        // Answering stops both the ringtone and the vibration.
        assertFalse(ringing(media));
        assertTrue(received());
        tap(media, R.drawable.btn_hangup);
        assertTrue(media.isFinishing());
        assertTrue(sent("stop_task", 1));
    }

    @Test
    public void rejectingOrHangingUpTheRingingSendsOneReply() throws Exception {
        MediaActivity media = ring();
        tap(media, R.drawable.btn_callforwarding);
        assertTrue(media.isFinishing());
        // Rejecting sends one usr_call_req_ret.
        assertTrue(sent("usr_call_req_ret", 1));
        assertFalse(ringing(media));
        media = ring();
        tap(media, R.drawable.btn_hangup);
        assertTrue(media.isFinishing());
        // Hanging up a second ringing screen also replies, bringing the total to 2.
        assertTrue(sent("usr_call_req_ret", 2));
    }

    @Test
    public void theCallerHangingUpEndsTheRinging() throws Exception {
        MediaActivity media = ring();
        server.cancelCall("T1");
        assertTrue(AppDriver.await(media::isFinishing, 5_000));
        assertEquals(app.getString(R.string.cancel_call), ShadowToast.getTextOfLatestToast());
        // When the caller cancels, no usr_call_req_ret is sent.
        assertTrue(sent("usr_call_req_ret", 0));
    }

    @Test
    public void answeringAnotherCallOrABroadcastEndsTheRunningOne() throws Exception {
        MediaActivity talk = open("T1", "Talk");
        connect(talk);
        MediaActivity incoming = ring("T2");
        tap(incoming, R.drawable.btn_answer);
        // Answering T2 ends the running talk with one stop_task.
        assertTrue(AppDriver.await(talk::isFinishing, 5_000));
        assertTrue(sent("stop_task", 1));
        connect(incoming);
        server.startBroadcast();
        // A broadcast from the server ends the answered call with a second stop_task.
        assertTrue(AppDriver.await(incoming::isFinishing, 5_000));
        assertTrue(sent("stop_task", 2));
    }

    @Test
    public void closingAnotherMediaScreenKeepsTheRunningCall() throws Exception {
        MediaActivity talk = open("T1", "Talk");
        CallController call = talk.getViewModel();
        connect(talk);
        MediaActivity incoming = ring("T2");
        tap(incoming, R.drawable.btn_callforwarding); // rejected
        AppDriver.destroy(incoming); // which recreates the open screens
        AppDriver.pause(300);
        // The talk keeps status 2 after the other screen is destroyed.
        assertTrue(has(call, 2));
        // Only the talk's own call request was sent; the recreated screens did not dial again.
        assertTrue(sent("usr_call_req", 1));
    }

    @Test
    public void logOutEndsASessionThatRanOverUdp() throws Exception {
        // Protocol 1 is set before the screen opens, so this session runs over UDP.
        PreferencesUtils.putInt(app, "protocol", 1);
        MediaActivity media = open("T1", "Speak");
        connect(media);
        tap(media, R.drawable.btn_hangup);
        assertTrue(sent("stop_task", 2));
        // Hanging up clears the UDP client.
        assertTrue(AppDriver.await(() -> AioUdpClient.aioUdpClient == null, 5_000));
        // This view logs out, which starts LoginActivity.
        AppDriver.<MainBinding>field(main, "binding").subtitleText2.performClick();
        assertEquals(LoginActivity.class.getName(), AppDriver.awaitStarted(3_000).getComponent().getClassName());
        // Logging out clears the client within 30,000 ms.
        assertTrue(AppDriver.await(() -> AioClient.aioClient == null, 30_000));
    }

    @Test
    public void aTerminalGoingOffLineEndsTheCall() throws Exception {
        MediaActivity media = open("T1", "Talk");
        connect(media);
        server.setStatus("T1", "0");
        assertTrue(AppDriver.await(media::isFinishing, 5_000));
        // The toast puts the terminal's name in brackets before the offline text.
        assertEquals("[Main gate]" + app.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
        assertTrue(sent("stop_task", 0)); // nothing to stop with a terminal that is gone
    }

    @Test
    public void losingTheServerEndsTheCallWithItsMessage() throws Exception {
        MediaActivity media = open("T1", "Talk");
        connect(media);
        server.close();
        assertTrue(AppDriver.await(media::isFinishing, 5_000));
        assertEquals(app.getString(R.string.connect_svr_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aBusyTerminalRefusesTheCallAndTheShout() throws Exception {
        server.incomingCall("T1", "av"); // T1 calls, with nobody to ring here
        MediaActivity media = open("T1", "Talk");
        // The call is refused while T1 is calling, and the screen finishes with the reject toast.
        assertTrue(AppDriver.await(media::isFinishing, 5_000));
        assertEquals("[Main gate]" + app.getString(R.string.reject_call), ShadowToast.getTextOfLatestToast());
        MediaActivity speak = open("T1", "Speak"); // and the shout to speak to it
        assertTrue(AppDriver.await(speak::isFinishing, 5_000));
    }

    @Test
    public void backWaitsForThePendingCallTurnsToPortraitAndThenHangsUp() throws Exception {
        ActivityController<MediaActivity> controller;
        synchronized (server) { // the stand-in answers nothing while held
            controller = Robolectric.buildActivity(MediaActivity.class, AppDriver.act(main, "T1", "Talk")).setup();
            // Back while the call is pending is consumed and only shows a toast.
            assertTrue(back(controller.get()));
            assertFalse(controller.get().isFinishing());
            assertEquals(app.getString(R.string.call_connecting), ShadowToast.getTextOfLatestToast());
        }
        MediaActivity media = controller.get();
        connect(media);
        // The orientation button requests landscape.
        binding(media).orientationButton.performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, media.getRequestedOrientation());
        Configuration landscape = new Configuration(media.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // The requested orientation takes effect here only when the configuration change is
        // delivered through the controller.
        controller.configurationChange(landscape);
        assertFalse(AppDriver.<ObservableBoolean>field(media, "portrait").get());
        // The first back in landscape only requests portrait and keeps the screen.
        back(media);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, media.getRequestedOrientation());
        assertFalse(media.isFinishing());
        landscape.orientation = Configuration.ORIENTATION_PORTRAIT;
        controller.configurationChange(landscape);
        // Once the screen is in portrait, back hangs up and finishes it.
        back(media);
        assertTrue(media.isFinishing());
        assertTrue(sent("stop_task", 1));
    }

    @Test
    public void theIconGridDialsSwitchesAndCloses() throws Exception {
        // Call mode 1 gives the screen an icon grid, and an intent without a label opens it in
        // landscape with 4 items.
        PreferencesUtils.putInt(app, "call_mode", 1);
        MediaActivity media = (MediaActivity) AppDriver.start(AppDriver.act(main, "T1", null));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, media.getRequestedOrientation());
        assertEquals(4, binding(media).menuGrid.getAdapter().getCount());
        synchronized (server) {
            tap(media, R.drawable.btn_option_dial);
            // While the server holds its answers, dialling leaves the status at 1.
            assertTrue(AppDriver.await(() -> has(media, 1), 5_000));
            tap(media, R.drawable.btn_option_broadcast);
            // A broadcast while a call is pending only shows the connecting toast, and back does
            // not close the screen.
            assertEquals(app.getString(R.string.call_connecting), ShadowToast.getTextOfLatestToast());
            back(media);
            assertFalse(media.isFinishing());
        }
        connect(media);
        tap(media, R.drawable.btn_option_camera);
        assertEquals(app.getString(R.string.switching), ShadowToast.getTextOfLatestToast());
        // Switching the camera starts a monitor once and returns to status 2, ending the earlier
        // session with one stop_task.
        assertTrue(AppDriver.await(() -> server.count("U1", "start_monitor") == 1 && has(media, 2), 10_000));
        assertTrue(sent("stop_task", 1));
        tap(media, R.drawable.btn_option_close);
        assertTrue(media.isFinishing());
        // Closing ends the monitor with a second stop_task.
        assertTrue(sent("stop_task", 2));
    }

    @Test
    public void theIconGridOfATerminalWithoutVideoSwitchesAtOnce() throws Exception {
        PreferencesUtils.putInt(app, "call_mode", 1);
        MediaActivity media = (MediaActivity) AppDriver.start(AppDriver.act(main, "T2", null));
        assertEquals(3, binding(media).menuGrid.getAdapter().getCount()); // no dial
        // Without video, broadcast starts at once.
        tap(media, R.drawable.btn_option_broadcast);
        connect(media);
        tap(media, R.drawable.btn_option_camera);
        assertTrue(sent("stop_task", 2)); // the speaking's monitor and its live task
        // The second switch is awaited for up to 5,000 ms.
        assertTrue(AppDriver.await(() -> server.count("U1", "start_monitor") == 2 && has(media, 2), 5_000));
    }

    @Test
    public void theIconGridDialsAgainWhenOpenedAgain() throws Exception {
        PreferencesUtils.putInt(app, "call_mode", 1);
        // The stop_task count adds up across rounds, so round i expects a total of i.
        for (int i = 1; i <= 2; i++) {
            MediaActivity media = (MediaActivity) AppDriver.start(AppDriver.act(main, "T1", null));
            tap(media, R.drawable.btn_option_dial);
            connect(media);
            tap(media, R.drawable.btn_option_close);
            assertTrue(sent("stop_task", i));
        }
    }

    @Test
    public void theIconGridChecksTheTerminalBeforeDialling() throws Exception {
        PreferencesUtils.putInt(app, "call_mode", 1);
        MediaActivity media = (MediaActivity) AppDriver.start(AppDriver.act(main, "T1", null));
        server.setStatus("T1", "0");
        // The pause gives the new status time to reach the program before the tap.
        AppDriver.pause(300);
        tap(media, R.drawable.btn_option_dial);
        AppDriver.pause(1_000);
        assertEquals("[Main gate]" + app.getString(R.string.offline), ShadowToast.getTextOfLatestToast());
        // No call request is sent to an offline terminal.
        assertEquals(0, server.count("U1", "usr_call_req"));
        server.setStatus("T1", "1");
        AppDriver.pause(300);
        tap(media, R.drawable.btn_option_dial); // the same icon dials once the terminal is back
        assertTrue(sent("usr_call_req", 1));
    }

    @Test
    public void theIconGridClosesItsDialogForAUserNoLongerStored() throws Exception {
        PreferencesUtils.putInt(app, "call_mode", 1);
        MediaActivity media = (MediaActivity) AppDriver.start(AppDriver.act(main, "T1", null));
        UsrDao users = DaoManager.getUsrDao(); // as a list the server sends without it leaves the store
        users.delete(users.queryBuilder().where(UsrDao.Properties.Id.eq("T1")).unique());
        tap(media, R.drawable.btn_option_dial);
        // The loading dialog closes within 2,000 ms, while the screen itself stays open.
        assertTrue(AppDriver.await(() -> !AppDriver.<LoadingDialog>field(media, "dialog").isShowing(), 2_000));
        assertFalse(media.isFinishing());
        // No call request is sent for a user the store no longer holds.
        assertTrue(sent("usr_call_req", 0));
    }

    @Test
    public void aRingingScreenGoneWithoutAnEndStopsRinging() throws Exception {
        MediaActivity media = ring();
        assertTrue(ringing(media));
        MediaPlayer player = AppDriver.field(media, "mediaPlayer");
        AppDriver.destroy(media); // as the platform ends a screen it has no room for
        // Destroying the screen releases the player to END, stops the vibration and disposes the
        // timer subscription.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
        assertFalse(shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating());
        assertTrue(AppDriver.<Disposable>field(media, "timerSubscription").isDisposed());
    }
}
