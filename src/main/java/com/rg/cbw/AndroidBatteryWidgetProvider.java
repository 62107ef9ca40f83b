/*
 * Drives the first home-screen battery widget: on each update request it gives every widget
 * instance a click action that opens HomeScreenActivity. It then shows a placeholder level text on
 * all instances and starts MyBatteryReceiver, which later replaces that text with live readings.
 * It also sets the shared Constant.WIDGET_ADDED flag whenever at least one instance is updated.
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

import com.rg.cbw.util.Constant;

public class AndroidBatteryWidgetProvider extends AppWidgetProvider {

	public Context mContext = null;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		this.mContext = context;  
		int no_of_widgets = appWidgetIds.length;
		Log.d("UPDATE", "in on update");
		for (int i = 0; i < no_of_widgets; i++) {
			// Set inside the loop, so an update with an empty id array leaves the flag untouched.
			Constant.WIDGET_ADDED = true;
			int appWidgetId = appWidgetIds[i];
			Intent intent = new Intent(mContext, HomeScreenActivity.class);
			
			// Request code 0 with the same intent gives every instance the same PendingIntent, and
			// FLAG_UPDATE_CURRENT keeps it while refreshing its extras.
			PendingIntent pendingIntent = PendingIntent.getActivity(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
			RemoteViews views = new RemoteViews(mContext.getPackageName(), R.layout.new_layout);
			views.setOnClickPendingIntent(R.id.imageView1, pendingIntent);
			appWidgetManager.updateAppWidget(appWidgetId, views);
		}
		
		// Pushes to every instance at once through the provider's ComponentName, so it must run
		// after the loop; otherwise the loop's per-id views, which set no text, would replace the
		// placeholder.
		updateWidget(mContext);
		// Start Battery Receiver class to get battery values
		context.startService(new Intent(mContext, MyBatteryReceiver.class));
		super.onUpdate(mContext, appWidgetManager, appWidgetIds);
	}
	
	// Shows a placeholder text until the first battery reading arrives
    public void updateWidget(Context context) {
        RemoteViews updateViews = new RemoteViews(context.getPackageName(),R.layout.new_layout);
        updateViews.setTextViewText(R.id.level, "waiting!");
        // This replaces the views set in onUpdate's loop, so the click action is set again.
        updateViews.setOnClickPendingIntent(R.id.imageView1, PendingIntent.getActivity(context, 0,
                new Intent(context, HomeScreenActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
        ComponentName myComponentName = new ComponentName(context, AndroidBatteryWidgetProvider.class);
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        manager.updateAppWidget(myComponentName, updateViews);        
    }
    
    @Override
    public void onEnabled(Context context) {
    	super.onEnabled(context);
    }
}
