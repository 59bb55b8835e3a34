/*
 * Drives the app's launch path end to end under Robolectric and prints what it sees instead of
 * asserting. It writes two PNG files into the external b2bAppCache folder and builds the launcher
 * activity. It clicks the launcher's enter view, then builds the next activity from the captured
 * Intent and switches through every tab named in tab_titles, printing the URL each tab's web view
 * last loaded. The main method runs the same test outside a build tool and exits 0 only when JUnit
 * reports success.
 */
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.ixrivo.androidframe.app.MainTabActivity;
import com.ixrivo.androidframe.app.R;
import com.ixrivo.androidframe.app.ViewPagerDemoActivity;

/**
 * Starts the Android app in its host here, Robolectric: two advert pictures in b2bAppCache, the
 * launcher, a tap on enter, then the activity that follows and the url that each tab loaded.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLaunch {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(AppLaunch.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void launch() throws Exception {
        File cache = new File(Environment.getExternalStorageDirectory(), "b2bAppCache");
        cache.mkdirs();
        // The names are written exactly as given; the child count of the launcher's ll view,
        // printed below, shows how many pictures it picked up.
        for (String name : new String[] {"x@@1@@42@@1.png", "x@@2@@7@@2.png"}) {
            try (FileOutputStream out = new FileOutputStream(new File(cache, name))) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        ViewPagerDemoActivity launcher = Robolectric.buildActivity(ViewPagerDemoActivity.class).setup().get();
        System.out.println("launcher: " + launcher.getClass().getSimpleName() + " with "
                + ((ViewGroup) launcher.findViewById(R.id.ll)).getChildCount() + " pictures; tapping enter");
        launcher.findViewById(R.id.toIndex).performClick();
        // Robolectric only records the started Intent, so it is read back here and handed to
        // buildActivity, letting MainTabActivity see the same extras; it is null if the click
        // started nothing, and the next line then throws.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("next activity: " + next.getComponent().getClassName());

        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        for (String title : main.getResources().getStringArray(R.array.tab_titles)) {
            tabHost.setCurrentTabByTag(title);
            // A tab switch commits its fragment through the main looper, so the looper is drained
            // before the fragment is looked up by its tag, the tab title.
            shadowOf(Looper.getMainLooper()).idle();
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag(title);
            ViewGroup root = (ViewGroup) tab.getView();
            // The web view is taken to be the last child of the fragment's root view; the cast
            // throws if the layout ends with another view.
            WebView web = (WebView) root.getChildAt(root.getChildCount() - 1);
            System.out.println("tab " + title + ": " + shadowOf(web).getLastLoadedUrl());
        }
    }
}
