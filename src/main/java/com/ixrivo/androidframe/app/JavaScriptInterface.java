/*
 * Bridge whose @JavascriptInterface methods are called by page script in a ProgressWebView. They
 * open pages, the photo picker, the barcode scanner and speech recognition, and they push results
 * back by calling named page functions. JavaScript calls arrive on a WebView background thread, so
 * each method that touches the WebView or starts an activity posts its work to the handler.
 * Results of launched activities reach the fragment's onActivityResult under RequestConstants
 * codes, and the *Return methods forward them to the page. The two getters run directly on the
 * calling thread.
 */
package com.ixrivo.androidframe.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.webkit.JavascriptInterface;

import cn.hugo.android.scanner.CaptureActivity;

import com.ixrivo.androidframe.widget.ProgressWebView;

import java.text.MessageFormat;

@Deprecated
public class JavaScriptInterface {

    /**
     * A Handler built with no looper binds to the looper of the thread creating this object, so
     * the object must be constructed on the main thread for posted work to run there.
     */
    private Handler handler = new Handler();
    Fragment fragment;
    private ProgressWebView webView;
    public JavaScriptInterface(Fragment fragment, ProgressWebView webView){
        this.fragment = fragment;
        this.webView = webView;
    }

    // 转义后放入单引号包围的JS字符串
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are escaped first so the backslashes added before quotes and newlines are
        // not doubled again. For example, it's becomes it\'s. A null value passes through, and
        // MessageFormat then inserts the text null.
        return value.replace("\\", "\\\\").replace("'", "\\'")
                .replace("\n", "\\n").replace("\r", "\\r");
    }

    @JavascriptInterface
    public void clickOnAndroid() {
        handler.post(new Runnable() {
            public void run() {
                webView.loadUrl("javascript:wave('bb')");
            }
        });
    }

    @JavascriptInterface
    public void clickOnOpenActivity(final String uri, final String title) {
        handler.post(new Runnable() {
            public void run() {
                Intent intent = new Intent(fragment.getActivity(), NoneTabActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("uri", uri);
                // A null or empty title falls back to the app_name string.
                if (title == null || title.equals("")) {
                    bundle.putString("title", fragment.getString(R.string.app_name));
                } else {
                    bundle.putString("title", title);
                }
                intent.putExtras(bundle);
                fragment.startActivity(intent);
            }
        });
    }

    @JavascriptInterface
    public void clickOntakePhoto() {
        handler.post(new Runnable() {
            public void run() {
                Intent intent = new Intent(fragment.getActivity(), SelectPicPopupWindowActivity.class);
                // The request codes tell results apart in the fragment's onActivityResult, so they
                // must stay distinct.
                fragment.startActivityForResult(intent, RequestConstants.IMAGE_REQUEST);
            }
        });
    }

    @JavascriptInterface
    public void clickOnZbar() {
        handler.post(new Runnable() {
            public void run() {
                Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
                fragment.startActivityForResult(intent, RequestConstants.SCAN_REQUEST); //启动二维码扫描
            }
        });
    }
    
    @JavascriptInterface
    public void clickOnBarCodeReturn(final String code) {
        handler.post(new Runnable() {
            public void run() {
                // In MessageFormat a doubled quote yields one literal quote, and a single quote
                // would instead start quoted text that leaves {0} unreplaced. So code A1 becomes
                // javascript:barCode('A1').
                String jsStr = "javascript:barCode(''{0}'')";
                jsStr = MessageFormat.format(jsStr,escapeJs(code));
                webView.loadUrl(jsStr);
            }
        });
    }

    @JavascriptInterface
    public void clickOnVoice() {
        handler.post(new Runnable() {
            public void run() {
                Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
                intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
                // This prompt text is passed to the recognizer UI.
                intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "Speech recognition demo");
                fragment.startActivityForResult(intent, RequestConstants.VOICE_REQUEST); //启动语音识别
            }
        });
    }
    
    @JavascriptInterface
    public void clickOnVoiceReturn(final String code) {
        handler.post(new Runnable() {
            public void run() {
                String jsStr = "javascript:voiceCode(''{0}'')";
                jsStr = MessageFormat.format(jsStr,escapeJs(code));
                webView.loadUrl(jsStr);
            }
        });
    }



    @JavascriptInterface
    public void clickOnSearchReturn(final String searchText) {
        handler.post(new Runnable() {
            public void run() {
                String jsStr = "javascript:searchText(''{0}'')";
                jsStr = MessageFormat.format(jsStr, escapeJs(searchText));
                webView.loadUrl(jsStr);
            }
        });
    }

    @JavascriptInterface
    public String getDeviceUUID(){
        // getActivity() returns null once the fragment is detached, and this line then throws
        // NullPointerException.
        AndroidFrameApplication androidFrameApplication = (AndroidFrameApplication)fragment.getActivity().getApplication();
        return String.format("2,%s",androidFrameApplication.getTelePhoneString());
    }

    @JavascriptInterface
    public String getAppVersion(){
        // Stays empty, and is returned as an empty string, when the package lookup throws.
        String s = "";
        try
        {
            PackageManager packageManager = fragment.getActivity().getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(fragment.getActivity().getPackageName(),0);
            // The result has the form "2," followed by the version name, the same prefix
            // getDeviceUUID uses.
            s = String.format("2,%s", packInfo.versionName);
        }catch (Exception e){
            e.printStackTrace();
        }
        return  s;
    }
}
