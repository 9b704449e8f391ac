package com.calvavo;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import java.net.URL;

/**
 * Keeps the LongConnection to the push host open while the app runs. The host name is the reply of
 * the long_connection_url address; a "ping" on the connection makes AlarmService_Service pull the
 * waiting messages.
 */
public class PushService extends Service {
	private static final String Tag = PushService.class.getName();

	private LongConnection connection = null;

	public static Intent startIntent(Context context) {
		return new Intent(context, PushService.class);
	}

	/**
	 * Starting the service again while it runs keeps the open connection.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (connection == null) {
			try {
				connection = new LongConnection(new URL(getString(R.string.long_connection_url)));
				connection.start();
			} catch (Exception e) {
				e.printStackTrace();
				connection = null;
			}
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		if (connection != null) {
			connection.close();
			connection = null;
		}
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
