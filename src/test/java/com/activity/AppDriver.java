package com.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProviders;

import com.activity.login.LoginActivity;
import com.activity.login.LoginViewModel;
import com.activity.main.MainActivity;
import com.obrotix.android.android_aio_lite.LiteService;
import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.app.TestLiteApplication;
import com.obrotix.android.android_aio_lite.binding.LoginBinding;
import com.obrotix.android.android_aio_lite.model.Constant;
import com.obrotix.android.android_aio_lite.model.usr.Usr;
import com.obrotix.android.android_sta_jni_avsz.NdkHelper;
import com.obrotix.android.android_sta_jni_avsz.netty.AioClient;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.time.Duration;
import java.util.IdentityHashMap;
import java.util.Map;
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

    private static final Map<Activity, ActivityController<?>> controllers = new IdentityHashMap<>();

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
            ActivityController<?> controller = Robolectric.buildActivity(type, intent).setup();
            controllers.put(controller.get(), controller);
            return controller.get();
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
        fillLogin(login, InetAddress.getLoopbackAddress().getHostAddress(), String.valueOf(server.port()), user, password);
        AppDriver.<LoginBinding>field(login, "binding").submitText.performClick();
        MainActivity main = (MainActivity) start(awaitStarted(20_000));
        pause(300);
        return main;
    }

    /**
     * The stand-in server on a free loopback port, with the data it ships.
     */
    public static StandInServer server() throws Exception {
        return new StandInServer(0, StandInServer.class.getResourceAsStream("data.xml"));
    }

    /**
     * Types the server's address and port, the user and the password into the login form; the form.
     */
    public static LoginViewModel fillLogin(LoginActivity login, String address, String port, String user, String password) {
        LoginViewModel form = ViewModelProviders.of(login).get(LoginViewModel.class);
        form.serverAddress.set(address);
        form.serverPort.set(port);
        form.username.set(user);
        form.password.set(password);
        return form;
    }

    /**
     * The value of the named field of owner (a static one when owner is a class), declared by its
     * class or a superclass.
     */
    @SuppressWarnings("unchecked")
    public static <T> T field(Object owner, String name) {
        for (Class<?> type = owner instanceof Class ? (Class<?>) owner : owner.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return (T) field.get(owner);
            } catch (NoSuchFieldException e) {
                // declared further up
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("no field " + name);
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
     * Logs in as admin from the program's start and opens the main screen's task tab; the main
     * screen.
     */
    public static MainActivity openTasks(StandInServer server) throws Exception {
        MainActivity main = logIn(server, "admin", "admin");
        clickText(main.findViewById(android.R.id.tabs), main.getString(R.string.main_tab4));
        pause(300);
        return main;
    }

    /**
     * Starts the activity the program starts next (within 5 s) and lets it settle.
     */
    public static Activity next() {
        Intent intent = awaitStarted(5_000);
        if (intent == null) {
            throw new AssertionError("no screen started");
        }
        Activity activity = start(intent);
        pause(300);
        return activity;
    }

    /**
     * Clicks view, which starts another screen; that screen, started.
     */
    public static Activity open(View view) {
        view.performClick();
        return next();
    }

    /**
     * Clicks text in screen, which caller started for a result, then, once screen has finished
     * (within 5 s), hands its result back to caller as the platform does and destroys screen.
     */
    public static void finish(Activity caller, Activity screen, CharSequence text) {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        clickText(root(screen), text);
        handBack(caller, intent, screen);
    }

    /**
     * As finish with a text, clicking the view.
     */
    public static void finish(Activity caller, Activity screen, View view) {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        view.performClick();
        handBack(caller, intent, screen);
    }

    /**
     * As finish with a view, after the phone has turned while screen was open: caller is made
     * again from its saved state as it comes back, and gets the result after its start and before
     * its resume, as the platform hands it over; the new caller.
     */
    public static Activity finishTurned(Activity caller, Activity screen, View view) {
        Intent intent = shadowOf(caller).getNextStartedActivityForResult().intent;
        view.performClick();
        Bundle state = new Bundle();
        controllers.remove(caller).pause().stop().saveInstanceState(state).destroy();
        ActivityController<?> controller = Robolectric.buildActivity(caller.getClass(), caller.getIntent())
                .create(state).start().restoreInstanceState(state).postCreate(state);
        controllers.put(controller.get(), controller);
        handBack(controller.get(), intent, screen);
        controller.resume().visible();
        return controller.get();
    }

    /**
     * The result's extras pass through a Parcel, as the platform hands a result over.
     */
    private static void handBack(Activity caller, Intent intent, Activity screen) {
        if (!await(screen::isFinishing, 5_000)) {
            throw new AssertionError(screen + " has not finished");
        }
        Intent data = shadowOf(screen).getResultIntent();
        if (data != null) {
            Parcel parcel = Parcel.obtain();
            data.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            data = Intent.CREATOR.createFromParcel(parcel);
            parcel.recycle();
        }
        int resultCode = shadowOf(screen).getResultCode();
        destroy(screen);
        shadowOf(caller).receiveResult(intent, resultCode, data);
    }

    /**
     * Pauses, stops and destroys a finished screen, as the platform does once it has closed.
     */
    public static void destroy(Activity screen) {
        controllers.remove(screen).pause().stop().destroy();
    }

    /**
     * Whether the screen comes to show text within 2 s.
     */
    public static boolean shows(Activity screen, CharSequence text) {
        return await(() -> findText(root(screen), text) != null, 2_000);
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
     * The first shown view under root (root itself included) that matches, or null.
     */
    public static View find(View root, Predicate<View> match) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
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
     * The screen's whole view tree.
     */
    public static View root(Activity screen) {
        return screen.getWindow().getDecorView();
    }

    /**
     * The shown view under root whose text is text, or null.
     */
    public static TextView findText(View root, CharSequence text) {
        return (TextView) find(root, v -> v instanceof TextView && text.toString().equals(((TextView) v).getText().toString()));
    }

    /**
     * Clicks the shown view under root whose text is text (once one shows, within 5 s): the
     * nearest of it and its parents up to root that listens for clicks, or the row of a list that
     * holds it, else a tap on it for the views around it; then lets the main looper run.
     */
    public static void clickText(View root, CharSequence text) {
        step(); // lays out what has just been shown
        await(() -> findText(root, text) != null, 5_000);
        View view = findText(root, text);
        if (view == null) {
            throw new AssertionError("no view shows " + text);
        }
        for (View row = view; ; row = (View) row.getParent()) {
            if (row.hasOnClickListeners()) {
                row.performClick();
                break;
            }
            if (row.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) row.getParent();
                int position = list.getPositionForView(row);
                list.performItemClick(row, position, list.getItemIdAtPosition(position));
                break;
            }
            if (row == root || !(row.getParent() instanceof View)) {
                tap(view);
                break;
            }
        }
        pause(100);
    }

    private static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            view.getRootView().dispatchTouchEvent(event);
            event.recycle();
        }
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
     * Ends the session, waiting for the connection's thread to end (netty's graceful shutdown
     * takes two seconds or more, up to its 15 s timeout), so that the next login connects again.
     */
    public static void logOut() {
        NdkHelper.logout();
        await(() -> AioClient.aioClient == null, 30_000);
    }

    /**
     * Ends the session and removes the default EventBus, so that the next LiteApplication can
     * install its own (installDefaultEventBus throws while one exists).
     */
    public static void reset() throws Exception {
        logOut();
        TestLiteApplication.clearDefaultBus();
        controllers.clear();
    }
}
