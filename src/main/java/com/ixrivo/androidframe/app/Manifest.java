/*
 * Holds, as a constant, the name of one custom permission declared under the app's package.
 */
package com.ixrivo.androidframe.app;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.ixrivo.androidframe.app.permission.JPUSH_MESSAGE";

        public permission() {
        }
    }
}
