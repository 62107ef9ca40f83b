/*
 * Keeps a status-bar notification in step with the battery. A started service registers for
 * battery-change broadcasts and formats level, status, temperature and voltage from each one into
 * strings held in fields. It then reposts one notification that opens HomeScreenActivity when
 * tapped. A static method lets other code remove that notification.
 */
package com.rg.cbw;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

public class NotificationReceiver extends Service {

	public static NotificationManager mNotifyMgr;
	/**
	 * One fixed id, so every reading replaces the existing notification instead of adding another.
	 */
	static int mNotificationId = 2;
	public static boolean b = true;
	NotificationManager firstNotifyMgr;
	public int level;
	public int scale;
	public int voltage;
	public int temp;
	public String strStatus;
	public String levelString;
	public String voltageString;
	public String tempString;
	public int batterylevel = 0;
	public String batteryStatus = "";
	int firstNotificationId = 1;


	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public void onCreate() {
		// Register broadcast receiver to receive battery level change
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(myReceiver, intentFilter);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {

				levelString = String.valueOf(intent.getIntExtra("level", 0));
				// The voltage extra is in millivolts and the temperature in tenths of a degree
				// Celsius, so 4123 becomes "4.123" and 315 becomes "31.5".
				voltageString = String.valueOf(intent.getIntExtra("voltage", 0) / 1000.0f);
				tempString = String.valueOf(intent.getIntExtra("temperature", 0) / 10.0f);

				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
						BatteryManager.BATTERY_STATUS_UNKNOWN);

				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					strStatus = "Charging";

				} else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
					strStatus = "Discharging";
				} else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
					strStatus = "Not charging";
				} else if (status == BatteryManager.BATTERY_STATUS_FULL) {
					strStatus = "Full";
				} else {
					// Unlike the widget receivers, an unrecognized status is shown as a word
					// rather than left blank.
					strStatus = "Unknown";
				}

				  Log.d("NOTIFY","before metohd");
				  createNotification();
				  Log.d("AFTERNOTIFY","after method");

			}
		}

		private void createNotification() {
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					getApplicationContext()).setSmallIcon(R.drawable.battery_empty)
					.setContentTitle("Battery Level :" + levelString + "%")
					.setContentText(strStatus + " / " + tempString + " \u00B0C / " + voltageString + " V");

			Intent resultIntent = new Intent(getApplicationContext(), HomeScreenActivity.class);

			PendingIntent resultPendingIntent = PendingIntent.getActivity(
					getApplicationContext(), 0, resultIntent, 0);

			mBuilder.setContentIntent(resultPendingIntent);

			// Stored statically so cancelNotification can reach the manager without a service
			// instance.
			mNotifyMgr = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

			// Builds the notification and issues it.
			mNotifyMgr.notify(mNotificationId, mBuilder.build());
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this the registered receiver would outlive the service.
		unregisterReceiver(myReceiver);
	}

	public static void cancelNotification() {

		// The manager is only set once a reading has been posted, so calling this earlier does
		// nothing instead of failing.
		if (mNotifyMgr != null) {
			mNotifyMgr.cancel(mNotificationId);
		}
	}

}
