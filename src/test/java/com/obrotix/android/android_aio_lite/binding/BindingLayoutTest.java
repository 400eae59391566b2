package com.obrotix.android.android_aio_lite.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.ObservableBoolean;

import com.obrotix.android.android_aio_lite.R;
import com.obrotix.android.android_aio_lite.model.usr.Usr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import app.drawable.AppUtils;

@RunWith(RobolectricTestRunner.class)
// LiteApplication joins the build with the screens; a plain Application hosts the views until then.
@Config(application = android.app.Application.class)
public class BindingLayoutTest {

    private Activity activity;

    @Before
    public void setUp() {
        AppUtils.appContext = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private View inflate(int layoutId) {
        return LayoutInflater.from(activity).inflate(layoutId, null, false);
    }

    @Test
    public void callScreenFollowsTheCallStatusOfItsUser() {
        // MediaActivity inflates 0x7f0c0025 and, once the call connects, sets the status on the
        // bound user and notifies.
        View root = inflate(2131492901);
        CallItemBindingImpl binding = new CallItemBindingImpl(null, root);
        activity.setContentView(root);
        Usr usr = new Usr();
        usr.setTp("1");
        usr.setName("Gate 3");
        binding.setUsr(usr);
        ObservableBoolean portrait = new ObservableBoolean();
        portrait.set(true);
        binding.setPortrait(portrait);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.INVISIBLE, binding.surfaceView.getVisibility());

        usr.setCallStatus(2);
        usr.notifyChange();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, binding.surfaceView.getVisibility());
        assertSame(root.findViewById(R.id.localView), binding.callVideoView);
        assertSame(root.findViewById(R.id.remoteView), binding.videoLayout);
    }

    @Test
    public void viewsFoundByIdLandInTheSlotsTheScreensUse() {
        // The area tabs (0x7f0c0042) put their lists into R.id.mainContainer: the panel the
        // binding hands out as rightPanel.
        View tab = inflate(2131492930);
        FrameBindingImpl frame = new FrameBindingImpl(null, tab);
        assertSame(tab.findViewById(R.id.mainContainer), frame.rightPanel);
        assertSame(tab.findViewById(R.id.titleText).getParent(), frame.leftPanel);

        // TaskFragment (rows of 0x7f0c002d) edits on 2131296364, freezes on 2131296367 and
        // deletes through firstIcon.
        TaskSlideItemBinding row = new TaskSlideItemBinding(null, inflate(2131492909));
        assertEquals(2131296364, row.secondIcon.getId());
        assertEquals(2131296367, row.thirdIcon.getId());
        assertEquals(R.id.btn_delete, row.firstIcon.getId());
    }
}
