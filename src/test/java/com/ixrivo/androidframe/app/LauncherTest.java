/*
 * Robolectric tests of the launcher ViewPagerDemoActivity, which picks its screen from what the
 * cached advert folder holds. With no folder or an empty one it starts MainTabActivity and
 * finishes; with several pictures it shows a pager, one dot per page and an enter button; with one
 * picture it counts down and hides the enter button. Clicking that picture puts its link on the
 * application's advertLinkUrl, which the next MainTabActivity opens in NoneTabActivity and then
 * clears. Each test builds the launcher with setup() and reads started activities from its shadow.
 */
package com.ixrivo.androidframe.app;

import static com.ixrivo.androidframe.app.AppTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher over the cached advert pictures (or none), and MainTabActivity opening a picture's link. */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Each call takes one intent off the shadow's queue of started activities, so two calls in a
     * row check two separate starts.
     */
    private static String next(ViewPagerDemoActivity launcher) {
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void noFolderOrEmptyOneGoesStraightToMainTab() throws Exception {
        // This folder must not exist when the test begins: mkdirs returns false for an existing
        // folder, and the assertion in the second pass would then fail.
        File cache = new File(Environment.getExternalStorageDirectory(), "b2bAppCache");
        // The first pass runs with no folder, the second with a freshly made empty one; both must
        // end in the same jump to the main tab.
        for (int i = 0; i < 2; i++) {
            if (i == 1) {
                assertTrue(cache.mkdirs());
            }
            ViewPagerDemoActivity launcher = Robolectric.buildActivity(ViewPagerDemoActivity.class).setup().get();
            assertEquals(MainTabActivity.class.getName(), next(launcher));
            assertTrue(launcher.isFinishing());
        }
    }

    @Test
    public void severalPicturesGiveAPagerWithDotsAndEnter() throws Exception {
        // Two advert names are set up, so the pager below should have two pages and the dot row
        // two children.
        adverts("x@@1@@42@@1.png", "x@@2@@7@@2.png");
        ViewPagerDemoActivity launcher = Robolectric.buildActivity(ViewPagerDemoActivity.class).setup().get();
        ViewPager pager = (ViewPager) launcher.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        ViewGroup dots = (ViewGroup) launcher.findViewById(R.id.ll);
        assertEquals(2, dots.getChildCount());
        // After moving to page 1, the current page's dot is disabled and the other is enabled, as
        // asserted.
        pager.setCurrentItem(1);
        assertFalse(dots.getChildAt(1).isEnabled());
        assertTrue(dots.getChildAt(0).isEnabled());
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.toOut).getVisibility());

        // The enter button toIndex is the way out when several pictures are shown; toOut stays
        // invisible in that case.
        launcher.findViewById(R.id.toIndex).performClick();
        assertEquals(MainTabActivity.class.getName(), next(launcher));
        assertTrue(launcher.isFinishing());
    }

    @Test
    public void onePictureCountsDownAndItsLinkOpensInMainTab() throws Exception {
        adverts("x@@1@@42@@1.png");
        ViewPagerDemoActivity launcher = Robolectric.buildActivity(ViewPagerDemoActivity.class).setup().get();
        // With a single picture the enter button is hidden and the countdown takes its place.
        assertEquals(View.INVISIBLE, launcher.findViewById(R.id.toIndex).getVisibility());
        TextView countDown = (TextView) launcher.findViewById(R.id.countDown);
        // The loop polls every 50 ms for up to 5 s, running idle() between polls, until the
        // countdown reads "3" followed by the timeCo string, and fails if that takes longer.
        long end = System.currentTimeMillis() + 5000;
        while (!countDown.getText().toString().equals("3" + launcher.getString(R.string.timeCo))) {
            assertTrue(System.currentTimeMillis() < end);
            Thread.sleep(50);
            idle();
        }
        launcher.findViewById(R.id.toOut).performClick();
        assertEquals(MainTabActivity.class.getName(), next(launcher));

        ((ViewPager) launcher.findViewById(R.id.viewpager)).getChildAt(0).performClick();
        // The picture's name x@@1@@42@@1.png yields the link getgood_uri + "/42", which the click
        // stores on the application.
        AndroidFrameApplication app = (AndroidFrameApplication) RuntimeEnvironment.getApplication();
        String link = launcher.getString(R.string.getgood_uri) + "/42";
        assertEquals(link, app.advertLinkUrl);
        assertEquals(MainTabActivity.class.getName(), next(launcher));
        // Worked cases of getlinkUrl: second field 2 gives getnotice_uri + "/7", 3 gives
        // getpzone_uri + "/7/null", and 9 gives an empty string.
        assertEquals(launcher.getString(R.string.getnotice_uri) + "/7", launcher.getlinkUrl("x@@2@@7@@2.png"));
        assertEquals(launcher.getString(R.string.getpzone_uri) + "/7/null", launcher.getlinkUrl("x@@3@@7@@2.png"));
        assertEquals("", launcher.getlinkUrl("x@@9@@7@@2.png"));

        // A new MainTabActivity built after the link was stored starts NoneTabActivity with the
        // link, the app name as title and the toolbar shown, then sets advertLinkUrl to null.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(NoneTabActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(link, opened.getStringExtra("uri"));
        assertEquals(main.getString(R.string.app_name), opened.getStringExtra("title"));
        assertTrue(opened.getBooleanExtra("toolbarVisable", false));
        assertNull(app.advertLinkUrl);
    }
}
