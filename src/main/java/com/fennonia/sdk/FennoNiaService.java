package com.fennonia.sdk;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ixrivo.androidframe.app.R;
import com.lanvovia.client.manager.MsgClient;

import lanvovia.client.AppAgent;
import rebels.exception.SysError;

/**
 * Push service: runs the push client (Android copy) with the application as its AppAgent. The
 * message center's host, port and root context are the string settings msg_host, msg_port and
 * msg_root. AlermReceiver stops and starts it on each alarm.
 */
public class FennoNiaService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MsgClient.getInstance().init(getString(R.string.msg_host), getString(R.string.msg_port), getString(R.string.msg_root));
		try {
			MsgClient.getInstance().start((AppAgent) getApplication());
		} catch (SysError e) {
			Log.e("FennoNiaService", "push client not started", e);
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		MsgClient.getInstance().netInterrupt();
		MsgClient.getInstance().leave();
		super.onDestroy();
	}
}
