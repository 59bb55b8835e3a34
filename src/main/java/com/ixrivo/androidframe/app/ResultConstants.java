package com.ixrivo.androidframe.app;

/**
 * Result codes numbered the same as the request codes, one each for the image, scan and voice
 * flows.
 */
public class ResultConstants {
    public static final int SCAN_RESULT = 2;
    public static final int IMAGE_RESULT = 1;
    public static final int VOICE_RESULT = 3;

    public ResultConstants() {
    }
}
