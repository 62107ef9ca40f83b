/*
 * Runs as a started service that listens for battery-change broadcasts and redraws every instance
 * of the second widget on each one. The latest level and status label are kept in fields, then
 * mapped to a text color and one of nine level images. Unlike the first receiver, it stores
 * nothing in the database. The receiver registered in onCreate is removed in onDestroy.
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
import android.widget.RemoteViews;

public class MyBatteryReceiver2 extends Service {

	/**
	 * Holds the raw level extra of the last broadcast, 0 when the extra is absent, and is read by
	 * updateAppWidget.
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
		// Registering for this sticky broadcast delivers the current reading soon after, so the
		// widget is filled in without waiting for a change.
		registerReceiver(myReceiver, intentFilter);
	}

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action.equals(Intent.ACTION_BATTERY_CHANGED)) {
				batterylevel = intent.getIntExtra("level", 0);

				int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS,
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
					// Unrecognized statuses show only the level followed by a space.
					batteryStatus = "";
				}

				// Runs on every broadcast, even when level and status are unchanged.
				updateAppWidget(context);

			}
		}

		public void updateAppWidget(Context context) {
			// Set the correct text, based on battery level
			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
					R.layout.widget2_layout);

			// Nine exclusive bands pick the image and color: 100, 90 to 99, 80 to 89 and 65 to 79
			// are green; 50 to 64, 40 to 49 and 20 to 39 are yellow; 10 to 19 and below 10 are
			// red. Each band uses the image named for its lower bound, so 85 shows the _80 image
			// with green "85% Discharging".
			if (batterylevel == 100) {
				updateViews.setTextColor(R.id.level_widget2, Color.GREEN);
				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.shadowfax2009_100);
				updateViews.setTextViewText(R.id.level_widget2, batterylevel
						+ "% " + batteryStatus);

			}
			if (batterylevel < 100 && batterylevel >= 90) {
				updateViews.setTextColor(R.id.level_widget2, Color.GREEN);
				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.shadowfax2009_90);
				updateViews.setTextViewText(R.id.level_widget2, batterylevel
						+ "% " + batteryStatus);

			}

			if (batterylevel < 90 && batterylevel >= 80) {
				updateViews.setTextColor(R.id.level_widget2, Color.GREEN);
				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.shadowfax2009_80);
				updateViews.setTextViewText(R.id.level_widget2, batterylevel
						+ "% " + batteryStatus);

			}
			// The lower bound here is 65, so this green band spans 15 levels while the bands above
			// it span 10.
			if (batterylevel < 80 && batterylevel >= 65) {
				updateViews.setTextColor(R.id.level_widget2, Color.GREEN);
				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.shadowfax2009_65);
				updateViews.setTextViewText(R.id.level_widget2, batterylevel
						+ "% " + batteryStatus);

			}
			if (batterylevel < 65 && batterylevel >= 50) {
				updateViews.setTextColor(R.id.level_widget2, Color.YELLOW);
				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.shadowfax2009_50);
				updateViews.setTextViewText(R.id.level_widget2, batterylevel
						+ "% " + batteryStatus);

			}
			if (batterylevel < 50 && batterylevel >= 40) {
				updateViews.setTextColor(R.id.level_widget2, Color.YELLOW);
				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.shadowfax2009_40);
				updateViews.setTextViewText(R.id.level_widget2, batterylevel
						+ "% " + batteryStatus);

			}

			if (batterylevel < 40 && batterylevel >= 20) {
				updateViews.setTextColor(R.id.level_widget2, Color.YELLOW);
				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.shadowfax2009_20);
				updateViews.setTextViewText(R.id.level_widget2, batterylevel
						+ "% " + batteryStatus);

			}
			if (batterylevel < 20 && batterylevel >= 10) {
				updateViews.setTextColor(R.id.level_widget2, Color.RED);
				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.shadowfax2009_10);
				updateViews.setTextViewText(R.id.level_widget2, batterylevel
						+ "% " + batteryStatus);

			}
			// Covers 0 and any negative level; a level above 100 matches no band, so neither text
			// nor image is set for it.
			if (batterylevel < 10) {
				updateViews.setTextColor(R.id.level_widget2, Color.RED);
				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.shadowfax2009_0);
				updateViews.setTextViewText(R.id.level_widget2, batterylevel
						+ "% " + batteryStatus);

			}

			// A widget update replaces the whole view set, so the click action is set again.
			Intent intent = new Intent(context, OpenActivityOnClick.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
			// Attached to the widgetId2 view, matching the click target set by
			// AndroidBatteryWidgetProvider2, so clicks keep working after each reading.
			updateViews.setOnClickPendingIntent(R.id.widgetId2, pendingIntent);
			ComponentName myComponentName = new ComponentName(context,
					AndroidBatteryWidgetProvider2.class);
			AppWidgetManager manager = AppWidgetManager.getInstance(context);
			// Addressing the provider's ComponentName updates all instances of the second widget
			// with the same views.
			manager.updateAppWidget(myComponentName, updateViews);
		}

		private void chargingLogic(Context context) {
			RemoteViews updateViews = new RemoteViews(context.getPackageName(),
					R.layout.widget2_layout);
			while (true) {

				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.cutting_chai_100);
				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.cutting_chai_75);
				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.cutting_chai_50);
				updateViews.setImageViewResource(R.id.imageView_widget2,
						R.drawable.cutting_chai_25);

			}

		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(myReceiver);
	}
}
