/*
 * WebView that turns on JavaScript and keeps navigation inside itself through a plain
 * WebViewClient. It also lays a horizontal ProgressBar, 5 pixels high, across its top. Its
 * WebChromeClient copies each progress value into the bar, hides the bar at 100 and shows it below
 * that. It then passes the value to an optional listener.
 */
package com.ixrivo.androidframe.widget;

import android.content.Context;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * WebView with JavaScript on, links loaded inside it, and a thin progress bar along its top that
 * follows the page's progress and hides at 100.
 */
public class ProgressWebView extends WebView {

	public interface OnProgressListener {
		void onProgress(int progress);
	}

	private final ProgressBar progressBar;
	private OnProgressListener onProgressListener;

	public ProgressWebView(Context context) {
		super(context);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		// WebView is an AbsoluteLayout, so these params place the bar at x 0 and y 0, full width
		// and 5 pixels high.
		progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(AbsoluteLayout.LayoutParams.MATCH_PARENT, 5, 0, 0));
		addView(progressBar);
		getSettings().setJavaScriptEnabled(true);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
				progressBar.setProgress(newProgress);
				// The listener can be set or cleared at any time; with none set, progress only
				// updates the bar.
				if (onProgressListener != null) {
					onProgressListener.onProgress(newProgress);
				}
				super.onProgressChanged(view, newProgress);
			}
		});
	}

	public void setOnProgressListener(OnProgressListener onProgressListener) {
		this.onProgressListener = onProgressListener;
	}
}
