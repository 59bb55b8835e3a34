/*
 * Robolectric tests of the app's push path, reusing the static server, publish and wait helpers of
 * PushClientJobs. A repeating fifteen-minute alarm fires AlermReceiver, which starts a service
 * intent with the FennoNiaService action inside the app's package. Run with that intent,
 * FennoNiaService gets a token from the message center with the app's package name as publisher.
 * Messages routed to the token or to the stored role then appear as a notification titled with the
 * app name.
 */
package com.ixrivo.androidframe.app;

import static lanvovia.client.PushClientJobs.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.List;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import com.fennonia.sdk.FennoNiaService;

/** The alarm, AlermReceiver, FennoNiaService and the notification of a pushed message. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    private static AndroidFrameApplication app() {
        return (AndroidFrameApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Takes the next scheduled alarm, checks its fifteen-minute interval, pulls the broadcast
     * intent out of its PendingIntent, hands it to a new AlermReceiver by hand, and returns the
     * service intent that the receiver started.
     */
    private static Intent alarmFiresReceiver() {
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm.getIntervalMs());
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlermReceiver.class.getName(), fired.getComponent().getClassName());
        new AlermReceiver().onReceive(app(), fired);
        return shadowOf(app()).getNextStartedService();
    }

    /**
     * Returns "title: text" of the first notification in the shadow's list, or null while there is
     * none, so await can compare it to an expected string.
     */
    private static String notified() {
        List<Notification> all = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
        return all.isEmpty() ? null : all.get(0).extras.getString(Notification.EXTRA_TITLE) + ": "
                + all.get(0).extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    @Test
    public void alarmRestartsThePushService() {
        Intent started = alarmFiresReceiver();
        assertEquals("com.fennonia.sdk.FennoNiaService", started.getAction());
        assertEquals("com.ixrivo.androidframe.app", started.getPackage());
    }

    @Test
    public void serviceRegistersAndNotifiesPushedMessages() throws Exception {
        // Port and root come from the app's resources, so the service reaches the server started
        // here.
        startServers(Integer.parseInt(app().getString(R.string.msg_port)), app().getString(R.string.msg_root));
        // A random role makes its routing key unique to this run.
        String role = "role-" + UUID.randomUUID();
        PreferenceManager.getDefaultSharedPreferences(app()).edit().putString("name", "bob").putString("role", role).commit();
        ServiceController<FennoNiaService> service = Robolectric.buildService(FennoNiaService.class, alarmFiresReceiver())
                .create().startCommand(0, 1);
        try {
            await(() -> app().getToken() != null);
            assertEquals(app().getPackageName(), server.getDevice(app().getToken()).get("publisher"));
            String appName = app().getString(R.string.app_name);
            publishRouted(app().getToken(), "hello");
            await(() -> (appName + ": hello").equals(notified()));
            publishRouted(role, "to the role");
            await(() -> (appName + ": to the role").equals(notified()));
        } finally {
            service.destroy();
            await(() -> readers() == 0);
            stopServers();
        }
    }
}
