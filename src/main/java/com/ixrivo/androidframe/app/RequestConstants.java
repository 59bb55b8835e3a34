package com.ixrivo.androidframe.app;

/**
 * Request codes passed when starting activities for image, scan and voice results, matched again
 * in onActivityResult.
 */
public class RequestConstants {
    public static final int SCAN_REQUEST = 2;
    public static final int IMAGE_REQUEST = 1;
    public static final int VOICE_REQUEST = 3;

    public RequestConstants() {
    }
}
