/*
 * Robolectric tests of the first screen HomeActivity shows, chosen by the stored first-run flag
 * and uid: intro slides on a first run, then login, or home once a uid is stored. A second start
 * in the same process starts no further service.
 */
package com.velnebex.smart24.ui;

import android.view.View;
import android.widget.TextView;

import com.velnebex.smart24.App;
import com.velnebex.smart24.R;
import com.velnebex.smart24.manager.PrefManager;
import com.velnebex.smart24.service.ChatUpdateService;
import com.velnebex.smart24.service.UpdaterService;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.fragment.AboutProgramFragment;
import com.velnebex.smart24.ui.fragment.HomeFragment;
import com.velnebex.smart24.ui.fragment.LoginFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Values set here before App.start() choose the first screen.
     */
    private PrefManager mPrefManager;

    @Before
    public void setUp() throws Exception {
        mPrefManager = App.prefs();
    }

    @Test
    public void firstRunShowsTheIntroSlidesThenLogin() throws Exception {
        HomeActivity activity = App.start();
        assertTrue(App.screen(activity) instanceof AboutProgramFragment);
        TextView next = (TextView) activity.findViewById(R.id.fragment_about_next_text);
        // Two clicks reach the last slide, whose button then shows the start label; the third
        // click opens login and clears the first-run flag.
        next.performClick();
        next.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.start), next.getText().toString());

        next.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof LoginFragment);
        assertFalse(mPrefManager.isAppFirstRunning());
    }

    @Test
    public void splashOncePerProcessThenTheUpdater() throws Exception {
        mPrefManager.setAppFirstRunning(false);
        HomeActivity activity = App.start();
        assertTrue(App.screen(activity) instanceof LoginFragment);
        assertEquals(View.GONE, activity.findViewById(R.id.activity_home_splash_relative_layout).getVisibility());
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // The first start launches ChatUpdateService and then UpdaterService, in that order, with
        // the splash already gone.
        assertEquals(ChatUpdateService.class.getName(), application.getNextStartedService().getComponent().getClassName());
        assertEquals(UpdaterService.class.getName(), application.getNextStartedService().getComponent().getClassName());

        HomeActivity again = App.start();
        assertEquals(View.GONE, again.findViewById(R.id.activity_home_splash_relative_layout).getVisibility());
        // Null means the second start queued no service.
        assertEquals(null, application.getNextStartedService());
    }

    @Test
    public void homeWhenAUserIsStored() throws Exception {
        mPrefManager.setAppFirstRunning(false);
        mPrefManager.setUid("demo0001");
        HomeActivity activity = App.start();
        assertTrue(App.screen(activity) instanceof HomeFragment);
    }
}
