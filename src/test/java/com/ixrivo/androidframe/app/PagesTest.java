/*
 * Robolectric tests of the app's web pages, each read back through the shadow WebView's last
 * loaded URL. The MainTabActivity tabs each hold a NoneTabWebViewFragment loading the tab_uris
 * entry at the same index as its tab_titles entry. NoneTabActivity takes its uri, title and
 * toolbarVisable from intent extras and survives recreation with one fragment. MessageActivity
 * adds the stored user name to its uri and sets the stored cookie, and DownLoadActivity loads
 * server_uri followed by download_uri.
 */
package com.ixrivo.androidframe.app;

import static com.ixrivo.androidframe.app.AppTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

/** The app's web pages. */
@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    /**
     * The three extras are the ones NoneTabActivity reads; setup() drives the activity through
     * create, start and resume before it is returned.
     */
    private static ActivityController<NoneTabActivity> noneTab(boolean toolbar) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoneTabActivity.class)
                .putExtra("uri", "http://localhost/page").putExtra("title", "Title").putExtra("toolbarVisable", toolbar);
        return Robolectric.buildActivity(NoneTabActivity.class, intent).setup();
    }

    @Test
    public void mainTabsLoadTheirUris() {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().get();
        FragmentTabHost tabHost = (FragmentTabHost) main.findViewById(android.R.id.tabhost);
        String[] titles = main.getResources().getStringArray(R.array.tab_titles);
        String[] uris = main.getResources().getStringArray(R.array.tab_uris);
        // The tab widget and the tab content view must share one parent in the layout.
        assertSame(tabHost.getTabWidget().getParent(), main.findViewById(R.id.main_tab_content).getParent());
        // After each tab switch idle() runs before the fragment is looked up by its title tag, and
        // the fragment's last URL must equal the uri at the same index.
        for (int i = titles.length - 1; i >= 0; i--) {
            tabHost.setCurrentTabByTag(titles[i]);
            idle();
            Fragment tab = main.getSupportFragmentManager().findFragmentByTag(titles[i]);
            assertTrue(tab instanceof NoneTabWebViewFragment);
            assertEquals(uris[i], lastUrl(tab));
        }
    }

    @Test
    public void noneTabWithToolbarLoadsRefreshesAndGoesHome() {
        ActivityController<NoneTabActivity> controller = noneTab(true);
        // The second pass runs after recreate(); the title, the action bar and exactly one
        // fragment must all be there again, so recreation adds no second fragment.
        for (int created = 0; created < 2; created++) {
            NoneTabActivity page = created == 0 ? controller.get() : controller.recreate().get();
            assertEquals("Title", ((Toolbar) page.findViewById(R.id.none_tab_toolbar)).getTitle());
            assertNotNull(page.getSupportActionBar());
            assertEquals(1, page.getSupportFragmentManager().getFragments().size());
        }
        NoneTabActivity activity = controller.get();
        NoneTabWebViewFragment fragment = (NoneTabWebViewFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.none_tab_container);
        assertEquals("http://localhost/page", lastUrl(fragment));

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.none_tab_swip);
        // Refreshing is set by hand; progress 60 must leave it on and progress 100 must turn it
        // off.
        swipe.setRefreshing(true);
        WebView web = webView(fragment);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 60);
        idle();
        assertTrue(swipe.isRefreshing());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        idle();
        assertFalse(swipe.isRefreshing());

        // The home item closes the page.
        activity.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noneTabWithoutToolbar() {
        // Without the toolbar extra the toolbar is GONE and no support action bar is set, also
        // after recreate().
        NoneTabActivity activity = noneTab(false).recreate().get();
        assertEquals(View.GONE, activity.findViewById(R.id.none_tab_toolbar).getVisibility());
        assertNull(activity.getSupportActionBar());
    }

    @Test
    public void messagePageForTheStoredUserWithTheStoredCookie() {
        Context app = RuntimeEnvironment.getApplication();
        // The user name lives in the default preferences and the cookie in the "xwLogin"
        // preferences; the page then loads uri + "?user=alice" and the cookie manager holds sid=1
        // for that URL.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("name", "alice").commit();
        app.getSharedPreferences("xwLogin", 0).edit().putString("cookie", "sid=1").commit();
        Intent intent = new Intent(app, MessageActivity.class).putExtra("uri", "http://localhost/msg");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class, intent).setup().recreate().get();
        WebView web = (WebView) activity.findViewById(R.id.messagewebview);
        assertEquals("http://localhost/msg?user=alice", shadowOf(web).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("http://localhost/msg").contains("sid=1"));
        // The back button closes the page.
        activity.findViewById(R.id.backMesButton).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void downloadPage() {
        DownLoadActivity activity = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        WebView web = (WebView) activity.findViewById(R.id.downloadwebview);
        // The download page URL is the two resource strings joined with nothing between them.
        assertEquals(activity.getString(R.string.server_uri) + activity.getString(R.string.download_uri),
                shadowOf(web).getLastLoadedUrl());
    }
}
