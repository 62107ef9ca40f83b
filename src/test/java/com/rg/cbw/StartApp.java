package com.rg.cbw;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Starts the app with Robolectric as its host and prints what it shows for one battery reading:
 * mvn -q test -Dtest=StartApp -Dlevel=45 -Dstatus=2 -Dvoltage=4123 -Dtemperature=315 -Dtechnology=Li-ion
 * (status: 1 unknown, 2 charging, 3 discharging, 4 not charging, 5 full).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The home screen adds one widget of each kind, and the launcher opens the app.
		View view1 = addWidget(AndroidBatteryWidgetProvider.class, R.layout.new_layout);
		View view2 = addWidget(AndroidBatteryWidgetProvider2.class, R.layout.widget2_layout);
		HomeScreenActivity home = Robolectric.setupActivity(HomeScreenActivity.class);
		startServices(app);

		sendBattery(Integer.getInteger("level", 45), Integer.getInteger("status", 2),
				Integer.getInteger("voltage", 4123), Integer.getInteger("temperature", 315),
				System.getProperty("technology", "Li-ion"));

		TextView level1 = view1.findViewById(R.id.level);
		System.out.printf("Widget 1: \"%s\" in #%06X%n", level1.getText(), level1.getCurrentTextColor() & 0xFFFFFF);
		System.out.printf("Widget 2: \"%s\" with %s%n", text(view2, R.id.level_widget2),
				image(view2, R.id.imageView_widget2));
		View screen = home.getWindow().getDecorView();
		System.out.printf("Home screen: %s, %s, %s, %s%n", text(screen, R.id.batteryLevelTxtView),
				text(screen, R.id.batteryVoltTxtView), text(screen, R.id.batteryTempTxtView),
				text(screen, R.id.batteryTechTxtView));
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
				.getAllNotifications()) {
			System.out.printf("Notification: \"%s\" / \"%s\"%n", n.extras.getCharSequence(Notification.EXTRA_TITLE),
					n.extras.getCharSequence(Notification.EXTRA_TEXT));
		}
	}

	/** Adds a widget as the home screen does, creates the services that it starts, and returns its view. */
	public static View addWidget(Class<? extends AppWidgetProvider> provider, int layout)
			throws ClassNotFoundException {
		Application app = RuntimeEnvironment.getApplication();
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		View view = widgets.getViewFor(widgets.createWidget(provider, layout));
		startServices(app);
		return view;
	}

	/** Android creates each service that the app starts; Robolectric only records the start. */
	public static void startServices(Application app) throws ClassNotFoundException {
		for (Intent service; (service = shadowOf(app).getNextStartedService()) != null;) {
			Robolectric.buildService(Class.forName(service.getComponent().getClassName())
					.asSubclass(android.app.Service.class), service).create();
		}
	}

	/** Sends the sticky battery broadcast, as the system does when the battery changes. */
	public static void sendBattery(int level, int status, int voltage, int temperature, String technology) {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra("level", level).putExtra("status", status).putExtra("voltage", voltage)
				.putExtra("temperature", temperature).putExtra("technology", technology));
		shadowOf(Looper.getMainLooper()).idle();
	}

	static CharSequence text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText();
	}

	/** The name of the drawable that an ImageView shows. */
	static String image(View root, int id) {
		return root.getResources().getResourceEntryName(
				shadowOf(((ImageView) root.findViewById(id)).getDrawable()).getCreatedFromResId());
	}
}
