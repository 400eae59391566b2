/*
 * Stores one task, with nested row, source and destination objects, through DaoManager's task DAO.
 * It then opens a new session, loads the task back and checks that the nested values survive
 * storage. AppUtils.appContext is set before the first initSession.
 */
package com.obrotix.android.android_aio_lite.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import com.obrotix.android.android_aio_lite.model.task.Dsts;
import com.obrotix.android.android_aio_lite.model.task.Row;
import com.obrotix.android.android_aio_lite.model.task.SrcInfo;
import com.obrotix.android.android_aio_lite.model.task.Srcs;
import com.obrotix.android.android_aio_lite.model.task.Tsk;
import com.obrotix.android.android_aio_lite.model.task.UsrGuid;
import com.obrotix.android.android_aio_lite.model.task.attr.Status;
import com.obrotix.android.android_aio_lite.model.task.attr.TskName;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.List;

import app.drawable.AppUtils;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class TskDaoTest {

    @Test
    public void taskIsStoredAndReadBackThroughTheConverters() {
        AppUtils.appContext = RuntimeEnvironment.getApplication();
        DaoManager.initSession();
        Row row = new Row();
        row.setTsk_name(new TskName("Evening"));
        row.setStatus(new Status("2"));
        Srcs srcs = new Srcs();
        srcs.setSrc_info(Arrays.asList(new SrcInfo("D:\\c.mp3")));
        Dsts dsts = new Dsts();
        dsts.setUsr_guid(Arrays.asList(new UsrGuid("U7"), new UsrGuid("U8")));
        Tsk tsk = new Tsk(null, row, srcs, dsts);
        DaoManager.getTskDao().insert(tsk);

        // Opening a new session before loading means the task comes from storage rather than from
        // the session that inserted it, which assertNotSame then confirms.
        DaoManager.initSession();
        List<Tsk> stored = DaoManager.getTskDao().loadAll();
        // Exactly one row relies on the store holding no tasks when the test starts.
        assertEquals(1, stored.size());
        Tsk read = stored.get(0);
        assertNotSame(tsk, read);
        assertEquals("Evening", read.getRow().getTsk_name().getVal());
        assertEquals("2", read.getRow().getStatus().getVal());
        // In Java source "D:\\c.mp3" is the text D:\c.mp3, backslash included.
        assertEquals("D:\\c.mp3", read.getSrcs().getSrc_info().get(0).getVal());
        // Index 1 checks that the order of the two destination guids is kept.
        assertEquals("U8", read.getDsts().getUsr_guid().get(1).getVal());
    }
}
