/*
 * Runs as a started service that listens for battery-change broadcasts while it lives. Each
 * reading is turned into a level and a status label held in fields. The reading is written to the
 * chart database on a short-lived worker thread, which also prunes old entries, and is then drawn
 * onto every instance of the first widget with a color chosen by level band. Registration in
 * onCreate must be paired with the unregister in onDestroy.
 */
package com.rg.cbw;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.BatteryManager;
import android.os.IBinder;
import android.util.Log;
import android.widget.RemoteViews;

import com.rg.cbw.chart.DBHelper;

import java.util.Calendar;

public class MyBatteryReceiver extends Service {

	public static final String TAG = "Bat";
	/**
	 * Gates the per-record log line written by the worker thread.
	 */
	public static Boolean debug = BuildConfig.DEBUG;

	/**
	 * Shared between onReceive and updateAppWidget; it holds the latest raw level extra, which
	 * defaults to 0 when absent.
	 */
	private int batterylevel = 0;
	private String batteryStatus = "";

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
		// Battery-change broadcasts are sticky, so the receiver gets the current reading shortly
		// after registering rather than waiting for the next change.
		registerReceiver(myReceiver, intentFilter);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				batterylevel = intent.getIntExtra("level", 0);
				final int plugged = intent.getIntExtra("plugged", 0);

				final int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
						BatteryManager.BATTERY_STATUS_UNKNOWN);

				if (status == BatteryManager.BATTERY_STATUS_CHARGING) {
					batteryStatus = "Charging";

				} else if (status == BatteryManager.BATTERY_STATUS_DISCHARGING) {
					batteryStatus = "Discharging";
				} else if (status == BatteryManager.BATTERY_STATUS_NOT_CHARGING) {
					batteryStatus = "Not charging";
				} else if (status == BatteryManager.BATTERY_STATUS_FULL) {
					batteryStatus = "Full";
				} else {
					// Any other status, such as unknown, leaves only the level and a trailing
					// space in the widget text.
					batteryStatus = "";
				}

				// Add a new battery level to the database, using a worker
				// thread
				final int level = batterylevel; // this reading's, not the field a later one rewrites
				// The database work runs off the main thread that delivers broadcasts; each
				// reading opens and closes its own DBHelper.
				new Thread(new Runnable() {
					public void run() {
						Context c = getApplicationContext();
						DBHelper db = new DBHelper(c);
						db.record(level, status, plugged);
						// Prune old entries
						db.deleteOldEntries();
						db.close();
						if (debug)
							Log.i(TAG, ("---------- Add record: "
									+ level + " time: " + Calendar
										.getInstance().getTimeInMillis()));
					}
				}).start();

				updateAppWidget(context);

			}
		}

		public void updateAppWidget(Context context) {
			// Set the correct text, based on battery level
			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
					R.layout.new_layout);

			// Four exclusive bands pick the color: 75 and up green, 50 to 74 yellow, 25 to 49
			// orange, below 25 red. A level of 60 while charging shows yellow "60% Charging".
			if (batterylevel >= 75) {
				updateViews.setTextColor(R.id.level, Color.GREEN);
				updateViews.setTextViewText(R.id.level, batterylevel + "% "
						+ batteryStatus);

			}
			if (batterylevel >= 50 && batterylevel < 75) {
				updateViews.setTextColor(R.id.level, Color.YELLOW);
				updateViews.setTextViewText(R.id.level, batterylevel + "% "
						+ batteryStatus);

			}
			if (batterylevel >= 25 && batterylevel < 50) {
				updateViews.setTextColor(R.id.level, Color.rgb(255, 153, 0));
				updateViews.setTextViewText(R.id.level, batterylevel + "% "
						+ batteryStatus);

			}
			if (batterylevel < 25) {
				updateViews.setTextColor(R.id.level, Color.RED);
				updateViews.setTextViewText(R.id.level, batterylevel + "% "
						+ batteryStatus);

			}

			Intent intent = new Intent(context, HomeScreenActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
			updateViews.setOnClickPendingIntent(R.id.imageView1, pendingIntent);
			ComponentName myComponentName = new ComponentName(context,
					AndroidBatteryWidgetProvider.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			manager.updateAppWidget(myComponentName, updateViews);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}

}
