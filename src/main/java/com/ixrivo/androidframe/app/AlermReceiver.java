/*
 * Broadcast receiver that restarts a push service on each broadcast by stopping it and then
 * starting it again, then reads the login name and role from the application object. A
 * package-level helper posts a notification that, when tapped, opens NoneTabActivity with a page
 * uri and a toolbar flag taken from its arguments.
 */
package com.ixrivo.androidframe.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.fennonia.sdk.FennoNiaService;

public class AlermReceiver extends BroadcastReceiver {
	private FennoNiaService fennoNiaService;
	@Override
	public void onReceive(Context context, Intent intent) {

		if(fennoNiaService == null){
			fennoNiaService = new FennoNiaService();
		}
		// 重启推送服务
		Intent mIntent = new Intent();
		mIntent.setAction("com.fennonia.sdk.FennoNiaService");
		// Setting the package makes the intent explicit. Since Android 5.0, calling startService
		// with an implicit intent throws IllegalArgumentException.
		mIntent.setPackage("com.ixrivo.androidframe.app");
		// Stopping before starting tears down any running instance, so the service is created
		// again instead of only getting another start command.
		context.stopService(mIntent);
		context.startService(mIntent);

		Log.i("onReceive", "bindService");

		Log.d("AlermReceiver", "AlermReceiver触发......................");
		// The cast requires the manifest to name AndroidFrameApplication as the application class.
		// Any other class throws ClassCastException here.
		AndroidFrameApplication application = (AndroidFrameApplication) context
				.getApplicationContext();
		application.getLoginName();
		application.getUserRole();
	}

	/**
	 * 新增消息提醒
	 * 
	 * @param context
	 * @param msg
	 * @param activity_uri
	 * @param toolBarVisable
	 */
	void addNotificaction(Context context, String msg,
			String activity_uri, boolean toolBarVisable) {
		Intent myIntent = new Intent(context, NoneTabActivity.class);
		// The notification starts the activity from outside an activity context, so the intent
		// needs FLAG_ACTIVITY_NEW_TASK.
		myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle extras = new Bundle();
		extras.putString("uri", activity_uri);

		extras.putString("title", "");
		extras.putBoolean("toolbarVisable", toolBarVisable);

		myIntent.putExtras(extras);
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				myIntent, Intent.FLAG_ACTIVITY_NEW_TASK);

		String contentTitle = context.getString(R.string.app_name);
		String contentText = msg;
		// The small icon is the application's own launcher icon taken from its ApplicationInfo.
		int iconId = context.getApplicationInfo().icon;
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context)
				.setSmallIcon(iconId).setContentTitle(contentTitle)
				.setContentText(contentText)
				.setContentIntent(pendingIntent)
				.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION), 5)
				.setAutoCancel(true);

		mBuilder.setContentText(contentText);
		// Every call uses notification id 0, so a new message replaces the one already shown and
		// at most one is visible.
		mNotificationManager.notify(0, mBuilder.build());

	}

}
