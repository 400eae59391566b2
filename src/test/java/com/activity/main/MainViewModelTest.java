/*
 * Checks MainViewModel.loadUsers against areas and users written straight into the database
 * through DaoManager. The areas form a chain (W under S, R under W) plus a separate O, and the usr
 * helper stores one terminal per call. The test gives both LiveData values an observer, asks for
 * area S with type 2, then waits for both values to be set before it reads the order of ids and
 * the pair of counts.
 */
package com.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Pair;

import androidx.lifecycle.MutableLiveData;

import com.activity.AppDriver;
import com.obrotix.android.android_aio_lite.app.TestLiteApplication;
import com.obrotix.android.android_aio_lite.dao.DaoManager;
import com.obrotix.android.android_aio_lite.model.area.Area;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestLiteApplication.class)
public class MainViewModelTest {

    /**
     * Stores a Usr whose three leading string fields all get the id; only area, tp and status
     * change between calls, and every other argument is fixed.
     */
    private static void usr(String id, String area, String tp, String status) {
        DaoManager.getUsrDao().insert(new Usr(null, id, id, id, area, "16", status, "0", "1", "", tp, "0", "0"));
    }

    /**
     * An area's list holds the terminals of the area and of every area below it, on line first
     * over the whole list, and counts them as on line / all.
     */
    @Test
    public void anAreasListPutsOnLineFirstAcrossSubAreasAndCountsThem() {
        DaoManager.getAreaDao().insert(new Area(null, "Site", "S", ""));
        DaoManager.getAreaDao().insert(new Area(null, "Wing", "W", "S"));
        DaoManager.getAreaDao().insert(new Area(null, "Room", "R", "W"));
        DaoManager.getAreaDao().insert(new Area(null, "Other", "O", ""));
        usr("site-off", "S", "2", "0");
        usr("site-on", "S", "2", "1");
        usr("room-on", "R", "2", "1");
        usr("wing-off", "W", "2", "0");
        // The next two stay out of S's list: other-on sits in O, outside S's tree, and user-on has
        // type 1 while the load asks for type 2.
        usr("other-on", "O", "2", "1");
        usr("user-on", "S", "1", "1");
        MainViewModel model = new MainViewModel();
        MutableLiveData<List<Usr>> users = new MutableLiveData<>();
        users.observeForever(list -> { });
        model.secondCounts.observeForever(pair -> { });

        model.loadUsers(users, "S", 2);

        // Both values are polled for up to five seconds instead of being read straight after the
        // call.
        assertTrue(AppDriver.await(() -> users.getValue() != null && model.secondCounts.getValue() != null, 5_000));
        StringBuilder ids = new StringBuilder();
        for (Usr usr : users.getValue()) ids.append(usr.getId()).append(' ');
        // The builder leaves a trailing space after the last id.
        assertEquals("site-on room-on site-off wing-off ", ids.toString());
        // Two of the four listed terminals, site-on and room-on, have status 1, which gives the
        // pair (2, 4).
        assertEquals(Pair.create(2, 4), model.secondCounts.getValue());
    }
}
