/*
 * Activity that loads a page into a WebView with JavaScript enabled. The address is the server_uri
 * and download_uri string resources joined together. The downloadUrl field is read and written
 * only through its package-level accessors, and onCreate does not use it.
 */
package com.ixrivo.androidframe.app;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DownLoadActivity extends AppCompatActivity {
    private String downloadUrl;
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        webView = (WebView) findViewById(R.id.downloadwebview);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The format simply joins the two resources, so any separator must come from the resource
        // values.
        String dUrl = String.format("%s%s", getString(R.string.server_uri), getString(R.string.download_uri));
        webView.loadUrl(dUrl);
    }

    void setDownloadUrl(String url){
        this.downloadUrl = url;
    }

    String getDownloadUrl(){
        return this.downloadUrl;
    }
}
