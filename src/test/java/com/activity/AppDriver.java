package com.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.activity.login.LoginActivity;
import com.activity.login.LoginViewModel;
import com.activity.main.MainActivity;
import com.obrotix.android.android_aio_lite.LiteService;
import com.obrotix.android.android_aio_lite.binding.LoginBinding;
import com.obrotix.android.android_aio_lite.model.Constant;
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;
import com.obrotix.android.android_sta_jni_avsz.netty.AioClient;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import standin.server.StandInServer;

/**
 * Runs the program under Robolectric as the platform would: the launcher activity of the
 * manifest (with the manifest's application, LiteApplication), then each activity the program
 * starts. The main looper's clock moves on in steps while background threads (database, server
 * connection) work in real time.
 */
public final class AppDriver {

    private AppDriver() {
    }

    /**
     * Grants the runtime permissions the program asks for, as a user answering yes would.
     */
    public static void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Constant.PERMISSIONS);
    }

    /**
     * Starts the launcher activity named in the manifest.
     */
    public static Activity launch() {
        Application app = RuntimeEnvironment.getApplication();
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Creates, starts, resumes and shows the activity the intent names.
     */
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * From the launcher to the main screen: logs in as user on the login screen to the server on
     * loopback.
     */
    public static MainActivity logIn(StandInServer server, String user, String password) throws Exception {
        grantPermissions();
        launch();
        LoginActivity login = (LoginActivity) start(awaitStarted(10_000));
        LoginViewModel form = ViewModelProviders.of(login).get(LoginViewModel.class);
        form.serverAddress.set(InetAddress.getLoopbackAddress().getHostAddress());
        form.serverPort.set(String.valueOf(server.port()));
        form.username.set(user);
        form.password.set(password);
        ((LoginBinding) field(login, "binding")).submitText.performClick();
        MainActivity main = (MainActivity) start(awaitStarted(20_000));
        pause(300);
        return main;
    }

    /**
     * The value of a field of owner's class (a static one when owner is a class).
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        try {
            Field field = (owner instanceof Class ? (Class<?>) owner : owner.getClass()).getDeclaredField(name);
            field.setAccessible(true);
            return (T) field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * In the main screen's first tab (the terminals of all areas) taps the row of id and, unless
     * label is null, chooses label in the menu it opens; the intent of the activity that starts.
     */
    public static Intent act(MainActivity main, String id, String label) {
        ListView list = (ListView) main.getSupportFragmentManager().findFragmentByTag("Tab1")
                .getChildFragmentManager().getFragments().get(0).getView();
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10_000);
        click(list, item -> item instanceof Usr && id.equals(((Usr) item).getId()), true);
        if (label != null) {
            click((ListView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0),
                    label::equals, false);
        }
        return awaitStarted(5_000);
    }

    /** Clicks the (first) row of list whose item matches, as the row itself or as a list item. */
    private static void click(ListView list, java.util.function.Predicate<Object> match, boolean row) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (match.test(adapter.getItem(i))) {
                if (row) {
                    adapter.getView(i, null, list).performClick();
                } else {
                    list.performItemClick(adapter.getView(i, null, list), i, i);
                }
                return;
            }
        }
        throw new AssertionError("no such row");
    }

    /**
     * Creates and starts LiteService from the start request the program made, as the platform
     * would (Robolectric only records the request).
     */
    public static LiteService startService() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        return Robolectric.buildService(LiteService.class, intent).create().startCommand(0, 1).get();
    }

    /**
     * The first view under root (root itself included) that matches, or null.
     */
    public static View find(View root, Predicate<View> match) {
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The view under root that shows text, or null.
     */
    public static TextView findText(View root, CharSequence text) {
        return (TextView) find(root, v -> v instanceof TextView && text.toString().equals(((TextView) v).getText().toString()));
    }

    /**
     * Clicks the view under root that shows text (once one does, within 5 s), or the nearest of
     * its parents that takes clicks, and lets the main looper run.
     */
    public static void clickText(View root, CharSequence text) {
        await(() -> findText(root, text) != null, 5_000);
        View view = findText(root, text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        pause(100);
    }

    /**
     * Lets time pass until the program starts an activity; its intent, or null after timeoutMillis
     * of real time.
     */
    public static Intent awaitStarted(long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            step();
        }
        return null;
    }

    /**
     * Lets time pass until condition holds; whether it did within timeoutMillis of real time.
     */
    public static boolean await(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) {
                return true;
            }
            step();
        }
        return condition.getAsBoolean();
    }

    /**
     * Lets realMillis of real time pass, and about five times as much on the main looper's clock.
     */
    public static void pause(long realMillis) {
        await(() -> false, realMillis);
    }

    /**
     * One step: 50 ms on the main looper's clock, 10 ms of real time for the other threads.
     */
    private static void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Ends the session, waiting for the connection's thread to end, so that the next login
     * connects again.
     */
    public static void logOut() throws InterruptedException {
        NdkHelper.logout();
        for (int i = 0; i < 100 && AioClient.aioClient != null; i++) {
            Thread.sleep(50);
        }
    }

    /**
     * Ends the session and removes the default EventBus, so that the next LiteApplication can
     * install its own (installDefaultEventBus throws while one exists).
     */
    public static void reset() throws Exception {
        logOut();
        Field field = EventBus.class.getDeclaredField("defaultInstance");
        field.setAccessible(true);
        field.set(null, null);
    }
}
