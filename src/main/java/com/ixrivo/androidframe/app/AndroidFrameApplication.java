/*
 * Application object that holds the advert link passed from the launcher to the tab screen and
 * acts as the push client's AppAgent. The login name, role, token and old device and user tag sets
 * all live in the default SharedPreferences. Each getter reads its value afresh and each update
 * writes it back with apply. onCreate sets a wakeup alarm that broadcasts to AlermReceiver right
 * away and then every fifteen minutes. User tags follow the stored role, and the user counts as
 * registered once a login name is stored.
 */
package com.ixrivo.androidframe.app;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import lanvovia.client.AppAgent;
import lanvovia.client.DeviceInfo;
import lanvovia.client.MsgManager;

/**
 * The app: the advert link that the launcher hands on, the stored login, and the push client's
 * AppAgent (token and old tags kept in the default preferences).
 */
public class AndroidFrameApplication extends Application implements AppAgent {

	/** Set by ViewPagerDemoActivity when an advert picture is tapped; MainTabActivity opens it. */
	public String advertLinkUrl;

	private MsgManager msgManager;

	@Override
	public void onCreate() {
		super.onCreate();
		// AlermReceiver (re)starts the push service on each alarm
		PendingIntent alarm = PendingIntent.getBroadcast(this, 0, new Intent(this, AlermReceiver.class), 0);
		((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP,
				SystemClock.elapsedRealtime(), AlarmManager.INTERVAL_FIFTEEN_MINUTES, alarm);
	}

	private SharedPreferences preferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	/** The stored login name (default preferences, key name). */
	public String getLoginName() {
		return preferences().getString("name", null);
	}

	/** The stored user role (default preferences, key role). */
	public String getUserRole() {
		return preferences().getString("role", null);
	}

	/** This phone's id. */
	public String getTelePhoneString() {
		return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	@Override
	public DeviceInfo getDeviceInfo() {
		DeviceInfo deviceInfo = new DeviceInfo();
		deviceInfo.setProducer(Build.MANUFACTURER);
		deviceInfo.setIsp(((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName());
		deviceInfo.setDevice(Build.MODEL);
		try {
			// If the package lookup fails, the app version becomes an empty string rather than
			// null.
			deviceInfo.setApp(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			deviceInfo.setApp("");
		}
		// String.valueOf turns a null id into the text null instead of passing null on.
		deviceInfo.setPhone(String.valueOf(getTelePhoneString()));
		return deviceInfo;
	}

	@Override
	public String getToken() {
		return preferences().getString("token", null);
	}

	@Override
	public void saveToken(String token) {
		preferences().edit().putString("token", token).apply();
	}

	@Override
	public boolean isUserRegisted() {
		// Registration depends only on a stored login name; the role and the token play no part.
		return getLoginName() != null;
	}

	@Override
	public String getPublisher() {
		return getPackageName();
	}

	@Override
	public List<String> getDeviceTags() {
		return new ArrayList<String>();
	}

	@Override
	public List<String> getUserTags() {
		String role = getUserRole();
		// With no stored role the user has no tags; otherwise there is exactly one tag, the role
		// itself, in a list callers cannot change.
		return role == null ? new ArrayList<String>() : Collections.singletonList(role);
	}

	@Override
	public List<String> getOldDeviceTags() {
		// Preferences keep tags as a set, so the order and duplicates given to updateOldDeviceTags
		// are lost; each call builds a fresh list from the set.
		return new ArrayList<String>(preferences().getStringSet("oldDeviceTags", new HashSet<String>()));
	}

	@Override
	public List<String> getOldUserTags() {
		return new ArrayList<String>(preferences().getStringSet("oldUserTags", new HashSet<String>()));
	}

	@Override
	public void updateOldDeviceTags(List<String> oldTags) {
		// Duplicates in oldTags collapse to one stored entry, and a null list throws in the
		// HashSet constructor.
		preferences().edit().putStringSet("oldDeviceTags", new HashSet<String>(oldTags)).apply();
	}

	@Override
	public void updateOldUserTags(List<String> oldTags) {
		preferences().edit().putStringSet("oldUserTags", new HashSet<String>(oldTags)).apply();
	}

	@Override
	public void receiveMsg(String msg) {
		// Each pushed message goes to addNotificaction on a new AlermReceiver, together with the
		// server_uri string and true.
		new AlermReceiver().addNotificaction(this, msg, getString(R.string.server_uri), true);
	}

	@Override
	public void setMsgManager(MsgManager msgManager) {
		this.msgManager = msgManager;
	}
}
