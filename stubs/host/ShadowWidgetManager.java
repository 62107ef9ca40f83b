package host;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Stand-in for the home screen's widget host, not part of the app. Robolectric's AppWidgetManager
 * shadow does not carry out updateAppWidget(ComponentName, RemoteViews); as a launcher does, this
 * applies those views to every widget of that provider. Named in robolectric.properties.
 */
@Implements(AppWidgetManager.class)
public class ShadowWidgetManager extends ShadowAppWidgetManager {

	@RealObject
	AppWidgetManager manager;

	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		manager.updateAppWidget(manager.getAppWidgetIds(provider), views);
	}
}
