/*
 * Exercises the object that NoneTabActivity's web view exposes to page script under the name
 * android. Before each test it opens NoneTabActivity with a page URI, finds the
 * NoneTabWebViewFragment in none_tab_container and takes the registered interface from the shadow
 * web view. Calls that start another activity are answered through the shadow activity's
 * receiveResult. Each check then reads back the javascript: URL the fragment loaded, which carries
 * the result into a page function such as barCode or voiceCode.
 */
package com.ixrivo.androidframe.app;

import static com.ixrivo.androidframe.app.AppTests.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.speech.RecognizerIntent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import cn.hugo.android.scanner.CaptureActivity;

/** What the page's script calls through window.android, and the results back. */
@RunWith(RobolectricTestRunner.class)
public class JavaScriptInterfaceTest {
    private NoneTabActivity activity;
    private NoneTabWebViewFragment fragment;
    private JavaScriptInterface js;

    @Before
    public void openPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NoneTabActivity.class)
                .putExtra("uri", "http://localhost/page").putExtra("title", "T").putExtra("toolbarVisable", true);
        activity = Robolectric.buildActivity(NoneTabActivity.class, intent).setup().get();
        fragment = (NoneTabWebViewFragment) activity.getSupportFragmentManager().findFragmentById(R.id.none_tab_container);
        js = (JavaScriptInterface) shadowOf(webView(fragment)).getJavascriptInterface("android");
    }

    /**
     * Drains the main looper before reading, so any start posted to it has already happened.
     */
    private ShadowActivity.IntentForResult started() {
        idle();
        return shadowOf(activity).getNextStartedActivityForResult();
    }

    /**
     * Delivers the result as if the started activity had returned, then drains the looper so the
     * page load it triggers shows up in lastUrl.
     */
    private void answer(ShadowActivity.IntentForResult request, int resultCode, Intent data) {
        shadowOf(activity).receiveResult(request.intent, resultCode, data);
        idle();
    }

    @Test
    public void pageCalls() {
        // An empty second argument still opens NoneTabActivity, with the app name as its title.
        js.clickOnOpenActivity("http://localhost/other", "");
        idle();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoneTabActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("http://localhost/other", opened.getStringExtra("uri"));
        assertEquals(activity.getString(R.string.app_name), opened.getStringExtra("title"));

        js.clickOnAndroid();
        idle();
        // clickOnAndroid answers by calling the page's wave function with the fixed argument bb.
        assertEquals("javascript:wave('bb')", lastUrl(fragment));
        // The input holds an apostrophe, a backslash and a newline; the expected URL escapes each
        // one with a backslash, so the text stays a single JavaScript string literal.
        js.clickOnSearchReturn("it's \\ new\nline");
        idle();
        assertEquals("javascript:searchText('it\\'s \\\\ new\\nline')", lastUrl(fragment));

        AndroidFrameApplication app = (AndroidFrameApplication) activity.getApplication();
        // Both answers start with 2 and a comma; then come the application's ANDROID_ID and 1.0
        // respectively.
        assertEquals("2," + app.getTelePhoneString(), js.getDeviceUUID());
        assertEquals("2,1.0", js.getAppVersion());
    }

    @Test
    public void scanThroughTheCaptureStandIn() {
        js.clickOnZbar();
        ShadowActivity.IntentForResult scan = started();
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, scan.intent).setup().get();
        // The capture screen's first content view is a form whose first child is the code field
        // and whose second child is the submit button.
        ViewGroup form = (ViewGroup) ((ViewGroup) capture.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("6901234567892");
        form.getChildAt(1).performClick();
        assertTrue(capture.isFinishing());
        // The capture result is passed back unchanged, so the barcode comes from the intent the
        // capture activity set.
        answer(scan, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        assertEquals("javascript:barCode('6901234567892')", lastUrl(fragment));

        js.clickOnZbar();
        // A cancelled scan leaves the last URL unchanged, which shows that no barCode call was
        // made.
        answer(started(), Activity.RESULT_CANCELED, null);
        assertEquals("javascript:barCode('6901234567892')", lastUrl(fragment));
    }

    @Test
    public void voiceFirstResultBack() {
        js.clickOnVoice();
        ShadowActivity.IntentForResult voice = started();
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, voice.intent.getAction());
        // Two candidates are returned, and only the first reaches voiceCode.
        answer(voice, Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("hello there", "hello bear"))));
        assertEquals("javascript:voiceCode('hello there')", lastUrl(fragment));
    }

    @Test
    public void pickedPictureShownInTheImageDialog() throws Exception {
        js.clickOntakePhoto();
        ShadowActivity.IntentForResult photo = started();
        SelectPicPopupWindowActivity select = Robolectric.buildActivity(SelectPicPopupWindowActivity.class, photo.intent)
                .setup().get();
        select.findViewById(R.id.btn_pick_photo).performClick();
        Intent pick = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Writes a real PNG into the activity's cache folder, so the picker's Uri can be opened
        // and decoded.
        Uri file = Uri.fromFile(picture(activity.getCacheDir(), "p.png"));
        shadowOf(select).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertTrue(select.isFinishing());
        answer(photo, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // The picked bitmap ends up in a dialog fragment added under the tag image, titled with
        // the picture string and showing a drawable in its imageView.
        ImageDialogFragment dialog = (ImageDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("image");
        assertEquals(activity.getString(R.string.picture), shadowOf((AlertDialog) dialog.getDialog()).getTitle());
        assertNotNull(((ImageView) dialog.getDialog().findViewById(R.id.imageView)).getDrawable());
    }
}
