/*
 * Static helpers shared by the app's Robolectric tests. They drain the main looper, write small
 * PNG files and fill the external b2bAppCache folder with advert pictures. They also find the
 * ProgressWebView inside a fragment's view so a test can read the last URL it loaded.
 */
package com.ixrivo.androidframe.app;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.ixrivo.androidframe.widget.ProgressWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Helpers of the app's tests. */
final class AppTests {

    static void idle() {
        // Runs every task queued on the main looper, so posted work has finished before a test
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A small PNG file. */
    static File picture(File dir, String name) throws IOException {
        // Missing parent folders are created first, and an existing file with the same name is
        // overwritten.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Advert pictures in external storage b2bAppCache, as the launcher reads them. */
    static void adverts(String... names) throws IOException {
        for (String name : names) {
            picture(new File(Environment.getExternalStorageDirectory(), "b2bAppCache"), name);
        }
    }

    /** The web view that a NoneTabWebViewFragment shows. */
    static ProgressWebView webView(Fragment fragment) {
        ViewGroup root = (ViewGroup) fragment.getView();
        // Only direct children of the fragment's root view are searched, and the first
        // ProgressWebView wins; a fragment with no view gives a null root, which throws.
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof ProgressWebView) {
                return (ProgressWebView) child;
            }
        }
        throw new AssertionError("no web view");
    }

    static String lastUrl(Fragment fragment) {
        return shadowOf(webView(fragment)).getLastLoadedUrl();
    }
}
