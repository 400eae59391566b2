/*
 * Runs the client against a StandInServer. Each test calls NdkHelper.login and waits for the
 * matching AppEvent or NdkCallBack posted on the default EventBus. The test object registers on
 * that bus in startServer and unregisters in stop. Its two subscriber methods push each event into
 * one queue, which next drains in arrival order. TestLiteApplication clears the default bus left
 * by an earlier test before the application installs its own.
 */
package com.obrotix.android.android_sta_jni_avsz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.activity.AppDriver;
import com.obrotix.android.android_aio_lite.app.TestLiteApplication;
import com.obrotix.android.android_aio_lite.codec2.XmlUtils;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.dao.UsrDao;
import com.obrotix.android.android_aio_lite.model.AppEvent;
import com.obrotix.android.android_aio_lite.model.NdkCallBack;
import com.obrotix.android.android_aio_lite.model.task.Dsts;
import com.obrotix.android.android_aio_lite.model.task.Row;
import com.obrotix.android.android_aio_lite.model.task.Srcs;
import com.obrotix.android.android_aio_lite.model.task.TaskRoot;
import com.obrotix.android.android_aio_lite.model.task.Tsk;
import com.obrotix.android.android_aio_lite.model.task.attr.TskGuid;
import com.obrotix.android.android_aio_lite.model.task.attr.TskName;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.server.StandInServer;

/**
 * The client against the stand-in server on a free loopback port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestLiteApplication.class)
public class NdkClientTest {

    /**
     * Filled by EventBus delivery and drained by next on the test thread; a LinkedBlockingQueue
     * has no bound, so add never blocks.
     */
    private final BlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private StandInServer server;

    /**
     * Both subscribers feed the same queue, so next sees app events and native callbacks
     * interleaved in arrival order.
     */
    @Subscribe
    public void onAppEvent(AppEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onNdkCallBack(NdkCallBack callBack) {
        events.add(callBack);
    }

    @Before
    public void startServer() throws Exception {
        server = AppDriver.server();
        // Registration comes before any login call, so no event a test waits for is missed.
        EventBus.getDefault().register(this);
    }

    @After
    public void stop() throws Exception {
        AppDriver.logOut();
        server.close();
        // Unregistering last means events raised by the logout still reach this object's queue.
        EventBus.getDefault().unregister(this);
    }

    /** The next event of the given AppEvent or NdkCallBack type. */
    private Object next(String type) throws InterruptedException {
        // Each poll waits up to 10 s and events of other types are discarded, so the
        // AssertionError comes only after 10 s pass with no event at all.
        for (Object event; (event = events.poll(10, TimeUnit.SECONDS)) != null; ) {
            // Anything not an AppEvent is cast to NdkCallBack, which holds because only the two
            // subscribers add to the queue.
            String t = event instanceof AppEvent ? ((AppEvent) event).getType() : ((NdkCallBack) event).getType();
            if (type.equals(t)) return event;
        }
        throw new AssertionError("no " + type);
    }

    @Test
    public void loginFillsTheStateAndTheUsers() throws Exception {
        // server.port() gives the port the server actually bound.
        NdkHelper.login("admin", "admin", "127.0.0.1", server.port());

        // The success event must arrive before the state is read; the checks below expect the user
        // guid, nickname and a T1 user row taken from the server's data.
        next("type_login_svr_success");
        assertTrue(NdkHelper.getLogined());
        assertEquals("U1", NdkHelper.getUsrGuid());
        assertEquals("Administrator", NdkHelper.getNickName());
        assertNotNull(DaoManager.getUsrDao().queryBuilder().where(UsrDao.Properties.Id.eq("T1")).unique());
    }

    @Test
    public void wrongPasswordFailsWithTheServersReason() throws Exception {
        NdkHelper.login("admin", "nope", "127.0.0.1", server.port());

        // getInfo carries the server's text unchanged.
        assertEquals("Wrong password for admin", ((AppEvent) next("type_login_svr_failed")).getInfo());
    }

    @Test
    public void addedTaskIsAnsweredAndListed() throws Exception {
        NdkHelper.login("admin", "admin", "127.0.0.1", server.port());
        next("type_login_svr_success");
        Tsk tsk = new Tsk();
        Row row = new Row();
        row.setTsk_name(new TskName("Evening bell"));
        // The empty tsk_guid and sess values are sent as they are; the checks below rely only on
        // the task name.
        row.setTsk_guid(new TskGuid(""));
        tsk.setRow(row);
        tsk.setSrcs(new Srcs());
        tsk.setDsts(new Dsts());
        // Destinations are given as an empty list.
        tsk.getDsts().setUsr_guid(new ArrayList<>());
        TaskRoot root = new TaskRoot();
        root.setOrd("task_add");
        root.setSess("");
        root.setTsk(tsk);

        // Sent with the session of the login above.
        ndk_wrapper_netty.instance().avsz_task_add_or_edit(NdkHelper.getLoginedSess(), XmlUtils.toXml(root));

        // The reply arrives as a task_add_ret callback whose value must include ret="ok";
        // taskNames then confirms the server recorded the task's name.
        assertTrue(((NdkCallBack) next("task_add_ret")).getValue().contains("ret=\"ok\""));
        assertTrue(server.taskNames().contains("Evening bell"));
    }
}
