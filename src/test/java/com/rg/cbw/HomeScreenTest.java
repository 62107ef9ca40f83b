/*
 * Robolectric tests of the home screen: each test opens HomeScreenActivity, creates the services
 * it started, then sends sticky battery broadcasts and checks the fragment text views, the single
 * notification, and what the two buttons start.
 */
package com.rg.cbw;

import static com.rg.cbw.StartApp.sendBattery;
import static com.rg.cbw.StartApp.startServices;
import static com.rg.cbw.StartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;

import com.rg.cbw.chart.AndroidBatteryActivity;
import com.rg.cbw.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

	Application app = RuntimeEnvironment.getApplication();
	ShadowNotificationManager notifications = shadowOf(
			(NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	ActivityController<HomeScreenActivity> home;
	View screen;

	@Before
	public void openHomeScreen() throws Exception {
		// The flag is static, so it is cleared before each test so that a value set earlier in the
		// same process does not carry over.
		Constant.WIDGET_ADDED = false;
		home = Robolectric.buildActivity(HomeScreenActivity.class).setup();
		screen = home.get().getWindow().getDecorView();
		// Creates the NotificationReceiver service that onCreate started; without this no
		// notification would be posted.
		startServices(app);
	}

	@Test
	public void showsBatteryDetails() {
		// Voltage is in millivolts and temperature in tenths of a degree: 4123 is shown as 4.123V
		// and 315 as 31.5C.
		sendBattery(60, BatteryManager.BATTERY_STATUS_CHARGING, 4123, 315, "Li-ion");
		assertEquals("60%", text(screen, R.id.batteryLevelTxtView).toString());
		assertEquals("4.123V", text(screen, R.id.batteryVoltTxtView).toString());
		assertEquals("31.5C", text(screen, R.id.batteryTempTxtView).toString());
		assertEquals("Li-ion", text(screen, R.id.batteryTechTxtView).toString());

		// Left, the screen stops listening; back, it shows the current reading.
		home.pause();
		// While paused the screen keeps 60%; on resume it shows 59%, the last sticky broadcast.
		sendBattery(59, BatteryManager.BATTERY_STATUS_DISCHARGING, 3950, 298, "Li-ion");
		assertEquals("60%", text(screen, R.id.batteryLevelTxtView).toString());
		home.resume();
		assertEquals("59%", text(screen, R.id.batteryLevelTxtView).toString());
	}

	@Test
	public void notificationIsPostedReplacedAndCancelled() {
		sendBattery(60, BatteryManager.BATTERY_STATUS_CHARGING, 4123, 315, "Li-ion");
		sendBattery(59, BatteryManager.BATTERY_STATUS_DISCHARGING, 3950, 298, "Li-ion");
		// Two readings leave one notification, since the second is posted under the same id and
		// replaces the first.
		assertEquals(1, notifications.size());
		Notification n = notifications.getNotification(NotificationReceiver.mNotificationId);
		assertEquals("Battery Level :59%", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// The notification formats the same kind of reading differently from the screen: 298
		// becomes 29.8 °C and 3950 becomes 3.95 V.
		assertEquals("Discharging / 29.8 \u00B0C / 3.95 V",
				n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		NotificationReceiver.cancelNotification();
		assertEquals(0, notifications.size());
	}

	@Test
	public void batteryUsageOpensPowerUsageSummary() {
		screen.findViewById(R.id.viewBtryUsgeBtn).performClick();
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, shadowOf(app).getNextStartedActivity().getAction());
	}

	@Test
	public void batteryGraphNeedsWidget1() {
		screen.findViewById(R.id.viewBtrygraphBtn).performClick();
		// With no widget the button starts nothing and shows a toast; after a widget of the first
		// provider exists, the same click starts the chart activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals("Please Add Widget First to Home Screen", ShadowToast.getTextOfLatestToast());

		shadowOf(AppWidgetManager.getInstance(app)).createWidget(AndroidBatteryWidgetProvider.class,
				R.layout.new_layout);
		screen.findViewById(R.id.viewBtrygraphBtn).performClick();
		assertEquals(AndroidBatteryActivity.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
	}
}
