/*
 * Builds a tab host in which each tab shows a NoneTabWebViewFragment. Titles and URIs are paired
 * by index from tab_titles and tab_uris, and each URI goes into its fragment's arguments under
 * uri. After the tabs are added, a pending advertLinkUrl on the application is opened once in
 * NoneTabActivity, with the app name as title and the toolbar shown.
 */
package com.ixrivo.androidframe.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixrivo.androidframe.widget.XwFragmentTabHost;

/**
 * Tabs of web pages; opens the advert link that the launcher handed on.
 */
public class MainTabActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main_tab);
		XwFragmentTabHost tabHost = (XwFragmentTabHost) findViewById(android.R.id.tabhost);
		tabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_content);
		String[] titles = getResources().getStringArray(R.array.tab_titles);
		String[] uris = getResources().getStringArray(R.array.tab_uris);
		// The loop counts titles, so tab_uris must have at least as many entries or uris[i]
		// throws.
		for (int i = 0; i < titles.length; i++) {
			Bundle args = new Bundle();
			args.putString("uri", uris[i]);
			tabHost.addTab(tabHost.newTabSpec(titles[i]).setIndicator(titles[i]), NoneTabWebViewFragment.class, args);
		}

		AndroidFrameApplication application = (AndroidFrameApplication) getApplication();
		if (application.advertLinkUrl != null) {
			Intent intent = new Intent(this, NoneTabActivity.class);
			intent.putExtra("uri", application.advertLinkUrl);
			intent.putExtra("title", getString(R.string.app_name));
			intent.putExtra("toolbarVisable", true);
			startActivity(intent);
			// Clearing the link after starting the activity keeps it from opening again when this
			// activity is created anew.
			application.advertLinkUrl = null;
		}
	}
}
