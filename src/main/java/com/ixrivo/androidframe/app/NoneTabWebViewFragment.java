/*
 * Shows a URL in a progress-reporting WebView placed inside a pull-to-refresh layout, and exposes
 * a bridge object to page scripts under the name "android". Pulling down reloads the page, and the
 * refresh spinner stops once progress reaches 100. Results of scan, voice and image requests come
 * back through onActivityResult. Scan and voice text are handed to the bridge, and an image is
 * shown in a dialog. The URL travels in the fragment arguments set by newInstance.
 */
package com.ixrivo.androidframe.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixrivo.androidframe.widget.ProgressWebView;

public class NoneTabWebViewFragment extends Fragment implements
		SwipeRefreshLayout.OnRefreshListener,
		ProgressWebView.OnProgressListener {
	private View rootView;
	private SwipeRefreshLayout swipeRefreshLayout;
	private ProgressWebView webFragmentWebView;
	private JavaScriptInterface javaScriptInterface;
	private String uri;

	private Handler handler = new Handler();

	/**
	 * Build the fragment through this factory rather than the constructor, because initView reads
	 * the "uri" argument and the constructor sets none.
	 */
	public static NoneTabWebViewFragment newInstance(String uri) {
		NoneTabWebViewFragment fragment = new NoneTabWebViewFragment();
		Bundle args = new Bundle();
		args.putString("uri", uri);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * An empty public constructor lets the framework recreate the fragment; the arguments bundle
	 * is restored with it.
	 */
	public NoneTabWebViewFragment() {
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		initView(inflater);
		return rootView;
	}

	/**
	 * 初始化了所有的UI的操作
	 */
	private void initView(LayoutInflater inflater) {
		rootView = inflater.inflate(
				R.layout.fragment_nonetab_web_view, null);
		swipeRefreshLayout = (SwipeRefreshLayout) rootView
				.findViewById(R.id.none_tab_swip);
		swipeRefreshLayout.setOnRefreshListener(this);
		swipeRefreshLayout.setColorSchemeResources(
				android.R.color.holo_blue_bright,
				android.R.color.holo_green_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_red_light);
		// The WebView is built in code with the application context and added as the refresh
		// layout's child, so the pull gesture acts on it.
		webFragmentWebView = new ProgressWebView(getActivity()
				.getApplicationContext());
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		webFragmentWebView.setLayoutParams(layoutParams);
		swipeRefreshLayout.addView(webFragmentWebView);
		webFragmentWebView.setOnProgressListener(this);

		javaScriptInterface = new JavaScriptInterface(this,
				webFragmentWebView);

		// Page scripts reach the bridge object through the global name "android".
		webFragmentWebView.addJavascriptInterface(javaScriptInterface, "android");

		uri = getArguments().getString("uri");
		webFragmentWebView.loadUrl(uri);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // The WebView is detached from its parent and cleared before destroy. After destroy it
        // must not be used again.
        swipeRefreshLayout.removeView(webFragmentWebView);
		webFragmentWebView.removeAllViews();
		webFragmentWebView.destroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, and results with no data, are ignored.
		if (resultCode != Activity.RESULT_OK || data == null) {
			return;
		}
		switch (requestCode) {
			case RequestConstants.SCAN_REQUEST:
				javaScriptInterface.clickOnBarCodeReturn(data.getStringExtra("result"));
				break;
			case RequestConstants.VOICE_REQUEST:
				// Only the first entry of the recognizer's result list is passed on.
				javaScriptInterface.clickOnVoiceReturn(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS).get(0));
				break;
			case RequestConstants.IMAGE_REQUEST:
				// The bitmap is read from the "data" extra and shown in a dialog titled with the
				// picture string.
				Bitmap picture = data.getParcelableExtra("data");
				ImageDialogFragment.newInstance(getString(R.string.picture), picture).show(getFragmentManager(), "image");
				break;
		}
	}

	@Override
	public void onRefresh() {
		// Posting to the handler runs the reload on the handler's thread instead of inside the
		// refresh callback.
		handler.post(new Runnable() {
			@Override
			public void run() {
				webFragmentWebView.reload();
			}
		});
	}

	@Override
	public void onProgress(final int progress) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Only the final value stops the spinner. For example, progress 40 and 80 leave it
				// running, and 100 hides it.
				if (progress == 100) {
					swipeRefreshLayout.setRefreshing(false);
				}
			}
		});
	}

}
