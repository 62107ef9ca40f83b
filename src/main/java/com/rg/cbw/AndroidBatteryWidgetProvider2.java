/*
 * Drives the second battery widget the same way as the first. Each instance gets a click action
 * opening OpenActivityOnClick, all instances then show a placeholder text, and MyBatteryReceiver2
 * is started to fill in live readings.
 */
package com.rg.cbw;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;

public class AndroidBatteryWidgetProvider2 extends AppWidgetProvider {

	public Context mContext = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		this.mContext = context;
		int no_of_widgets = appWidgetIds.length;
		Log.d("UPDATE", "in on update");
		for (int i = 0; i < no_of_widgets; i++) {
			int appWidgetId = appWidgetIds[i];
			Intent intent = new Intent(context, OpenActivityOnClick.class);

			// Flags 0 with request code 0 returns the existing PendingIntent for this intent if
			// one is alive, so all instances share it.
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
					intent, 0);
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.widget2_layout);
			views.setOnClickPendingIntent(R.id.widgetId2, pendingIntent);
			appWidgetManager.updateAppWidget(appWidgetId, views);

		}
		updateWidget(context);
		// Starting a service that is already running does not call onCreate again, so its battery
		// receiver is registered only once across repeated updates.
		context.startService(new Intent(context, MyBatteryReceiver2.class));
	}

	/**
	 * Nothing is set up for the first instance here; all setup happens in onUpdate.
	 */
	@Override
	public void onEnabled(Context context) {
	}

	// Shows a placeholder text until the first battery reading arrives
	public void updateWidget(Context context) {
		RemoteViews updateViews = new RemoteViews(context.getPackageName(),
				R.layout.widget2_layout);
		updateViews.setTextViewText(R.id.level_widget2, "waiting!");
		// This replaces the views set in onUpdate's loop, so the click action is set again.
		updateViews.setOnClickPendingIntent(R.id.widgetId2, PendingIntent.getActivity(context, 0,
				new Intent(context, OpenActivityOnClick.class), 0));
		ComponentName myComponentName = new ComponentName(context,
				AndroidBatteryWidgetProvider2.class);
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(myComponentName, updateViews);
	}
}
