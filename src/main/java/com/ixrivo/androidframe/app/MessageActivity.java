/*
 * Shows a web page whose address arrives in the launching intent's "uri" extra, in a WebView with
 * JavaScript turned on. Before loading, it copies the cookie string saved in the "xwLogin"
 * preferences into the cookie store for that address. It also appends the saved user name to the
 * address as a "user" query parameter. The back button and the action bar's home item both just
 * finish the activity.
 */
package com.ixrivo.androidframe.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;

public class MessageActivity extends AppCompatActivity{

    private String messageUrl;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // 实例化按钮
        Button button = (Button) findViewById(R.id.backMesButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        webView=(WebView)findViewById(R.id.messagewebview);
        webView.getSettings().setJavaScriptEnabled(true);
        // The intent must carry extras holding a "uri" string. The same value is the cookie target
        // and the base of the loaded address.
        final String dUrl = bundle.getString("uri");
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        SharedPreferences sharedPreferences = getSharedPreferences("xwLogin", 0);

        String cookie = sharedPreferences.getString("cookie", "cookie");
        cookieManager.setCookie(dUrl ,cookie);
        // Flushes the cookie store so the cookie set above is in place for the load that follows.
        CookieSyncManager.getInstance().sync();
        final SharedPreferences defaultPreferences= PreferenceManager.getDefaultSharedPreferences(this);
        final String urlStr=String.format("%s?user=%s",dUrl,Uri.encode(defaultPreferences.getString("name","name")));
        webView.loadUrl(urlStr);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu stays empty.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        int id = item.getItemId();
        // The home (up) item closes the screen; every other item goes to the default handling,
        // whose result is returned.
        switch (id){
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }
        return result;
    }

}
