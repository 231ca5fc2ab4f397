/*
 * Checks two screens reached from the side menu of a signed-in user. One is the how-it-works
 * screen, opened from the services list, with its three device tabs and the slider each tab brings
 * to the pager. The other is the developers screen, whose texts start a mail chooser and two site
 * views. shownSlider finds the slider on the current page by looking through the screen's child
 * fragments.
 */
package com.velnebex.smart24.ui;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velnebex.smart24.App;
import com.velnebex.smart24.R;
import com.velnebex.smart24.common.Constants;
import com.velnebex.smart24.ui.activity.HomeActivity;
import com.velnebex.smart24.ui.fragment.AboutProgramFragment;
import com.velnebex.smart24.ui.fragment.DevelopersFragment;
import com.velnebex.smart24.ui.fragment.HowItWorkFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** How it works and developers. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Test
    public void howItWorksFromServicesHasThreeTabs() throws Exception {
        HomeActivity activity = App.startSignedIn();
        activity.findViewById(R.id.sliding_menu_services_layout).performClick();
        // The services list fills in later, so the test waits until the how-it-works text exists
        // before clicking it.
        App.waitUntil(() -> activity.findViewById(R.id.view_service_how_this_work_text) != null);
        activity.findViewById(R.id.view_service_how_this_work_text).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof HowItWorkFragment);

        TabLayout tabs = (TabLayout) activity.findViewById(R.id.fragment_how_it_work_tab_layout);
        List<String> titles = new ArrayList<>();
        // Titles are collected in tab order, so comparing with the PC, mobile and tablet strings
        // checks both the labels and their order.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(String.valueOf(tabs.getTabAt(i).getText()));
        }
        assertEquals(Arrays.asList(activity.getString(R.string.tab_pc), activity.getString(R.string.tab_mobile),
                activity.getString(R.string.tab_tablet)), titles);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.fragment_how_it_work_pager);
        // The first tab starts with the PC slider; selecting tab 2 and idling the looper must
        // bring the tablet slider to the current page.
        assertEquals(Constants.AboutProgramTypeEnum.PC_TYPE, shownSlider(activity, pager));
        tabs.getTabAt(2).select();
        ShadowLooper.idleMainLooper();
        assertEquals(Constants.AboutProgramTypeEnum.TABLET_TYPE, shownSlider(activity, pager));
    }

    @Test
    public void developersMailAndSites() throws Exception {
        HomeActivity activity = App.startSignedIn();
        activity.findViewById(R.id.sliding_menu_dev_layout).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(App.screen(activity) instanceof DevelopersFragment);
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        // getNextStartedActivity removes each intent it returns, so the empty loop runs until the
        // queue is empty.
        while (application.getNextStartedActivity() != null) {
            // only what the taps below start
        }

        activity.findViewById(R.id.fragment_developers_ukraine_email_text).performClick();
        // The email text starts a chooser that wraps an ACTION_SEND whose EXTRA_EMAIL holds a
        // single address.
        Intent chooser = application.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"INFO@SUPPORT.EXAMPLE"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        activity.findViewById(R.id.fragment_developers_site_text).performClick();
        // Each site text starts an activity whose data string is that site's address.
        assertEquals("http://developer.example/", application.getNextStartedActivity().getDataString());
        activity.findViewById(R.id.fragment_developers_site_text2).performClick();
        assertEquals("http://designer.example/", application.getNextStartedActivity().getDataString());
    }

    /** The slider on the pager's current page, among the screen's own pages. */
    private static Constants.AboutProgramTypeEnum shownSlider(HomeActivity activity, ViewPager pager) {
        // A page counts only if it is an AboutProgramFragment whose view sits directly in this
        // pager and whose user-visible hint is set; a ViewPager fragment adapter sets that hint on
        // its current page.
        for (Fragment fragment : App.screen(activity).getChildFragmentManager().getFragments()) {
            if (fragment instanceof AboutProgramFragment && fragment.getView() != null
                    && fragment.getView().getParent() == pager && fragment.getUserVisibleHint()) {
                // The slider type is read back from the typeSlider argument, which is stored as a
                // Serializable.
                return (Constants.AboutProgramTypeEnum) fragment.getArguments().getSerializable("typeSlider");
            }
        }
        // null when no page matches, for example before the pager has attached a page, and the
        // caller's assertEquals then fails.
        return null;
    }
}
