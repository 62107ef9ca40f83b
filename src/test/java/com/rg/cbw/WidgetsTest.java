/*
 * Robolectric tests of the two home-screen widgets: how each looks before any reading, what
 * service it starts, how level, status and colour (and, for the second, an image) follow each
 * battery broadcast, and what a tap opens. A final test checks the status words on both widgets
 * against those in the notification.
 */
package com.rg.cbw;

import static com.rg.cbw.StartApp.addWidget;
import static com.rg.cbw.StartApp.image;
import static com.rg.cbw.StartApp.sendBattery;
import static com.rg.cbw.StartApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.graphics.Color;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import com.rg.cbw.util.Constant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	static final int CHARGING = BatteryManager.BATTERY_STATUS_CHARGING;

	Application app = RuntimeEnvironment.getApplication();
	ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	@Before
	public void processStarts() {
		// The static flag is cleared so that a value set by an earlier test does not carry over.
		Constant.WIDGET_ADDED = false;
	}

	/**
	 * Fails with a NullPointerException if no activity has been started since the last call, as
	 * getNextStartedActivity then returns null.
	 */
	String nextActivity() {
		return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void widget1AddedWaitsOpensHomeAndStartsItsService() {
		// The widget is created without creating the service it starts, so no reading reaches it
		// and it keeps its waiting text.
		int id = widgets.createWidget(AndroidBatteryWidgetProvider.class, R.layout.new_layout);
		View view = widgets.getViewFor(id);
		assertEquals("waiting!", text(view, R.id.level));
		assertTrue(Constant.WIDGET_ADDED);
		assertEquals(MyBatteryReceiver.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		view.findViewById(R.id.imageView1).performClick();
		assertEquals(HomeScreenActivity.class.getName(), nextActivity());
	}

	@Test
	public void widget1LiveShowsLevelInItsBandColourAndKeepsTap() throws Exception {
		// addWidget also creates MyBatteryReceiver, so each broadcast below reaches this view.
		View view = addWidget(AndroidBatteryWidgetProvider.class, R.layout.new_layout);
		sendBattery(60, CHARGING, 4123, 315, "Li-ion");
		TextView level = view.findViewById(R.id.level);
		assertEquals("60% Charging", level.getText().toString());
		// Level 60 lies in the 50 to 74 band, which is yellow.
		assertEquals(Color.YELLOW, level.getCurrentTextColor());
		view.findViewById(R.id.imageView1).performClick();
		assertEquals(HomeScreenActivity.class.getName(), nextActivity());
	}

	@Test
	public void widget1ColourBandsAtTheirEdges() throws Exception {
		View view = addWidget(AndroidBatteryWidgetProvider.class, R.layout.new_layout);
		int orange = Color.rgb(255, 153, 0);
		// Pairs of level and expected colour at each band edge: 75 and above green (101 included),
		// 50 to 74 yellow, 25 to 49 orange, 0 to 24 red.
		int[][] levelColour = { { 101, Color.GREEN }, { 75, Color.GREEN }, { 74, Color.YELLOW },
				{ 50, Color.YELLOW }, { 49, orange }, { 25, orange }, { 24, Color.RED }, { 0, Color.RED } };
		for (int[] lc : levelColour) {
			sendBattery(lc[0], CHARGING, 4123, 315, "Li-ion");
			TextView level = view.findViewById(R.id.level);
			assertEquals(lc[0] + "% Charging", level.getText().toString());
			assertEquals("level " + lc[0], lc[1], level.getCurrentTextColor());
		}
	}

	@Test
	public void widget2AddedWaitsOpensTapTargetAndStartsItsService() {
		int id = widgets.createWidget(AndroidBatteryWidgetProvider2.class, R.layout.widget2_layout);
		View view = widgets.getViewFor(id);
		assertEquals("waiting!", text(view, R.id.level_widget2));
		assertEquals(MyBatteryReceiver2.class.getName(),
				shadowOf(app).getNextStartedService().getComponent().getClassName());
		view.findViewById(R.id.widgetId2).performClick();
		assertEquals(OpenActivityOnClick.class.getName(), nextActivity());
	}

	@Test
	public void widget2LiveShowsLevelColourAndImageAndKeepsTap() throws Exception {
		addWidget(AndroidBatteryWidgetProvider2.class, R.layout.widget2_layout);
		// Because each update now replaces the views, the view is looked up again after the
		// broadcast instead of reusing the one addWidget returned.
		widgets.setAlwaysRecreateViewsDuringUpdate(true); // as a launcher, each update replaces the views
		sendBattery(45, CHARGING, 4123, 315, "Li-ion");
		View view = widgets.getViewFor(AppWidgetManager.getInstance(app).getAppWidgetIds(
				new ComponentName(app, AndroidBatteryWidgetProvider2.class))[0]);
		TextView level = view.findViewById(R.id.level_widget2);
		assertEquals("45% Charging", level.getText().toString());
		assertEquals(Color.YELLOW, level.getCurrentTextColor());
		// Level 45 takes image 40, the largest image step not above the level.
		assertEquals("shadowfax2009_40", image(view, R.id.imageView_widget2));
		view.findViewById(R.id.widgetId2).performClick();
		assertEquals(OpenActivityOnClick.class.getName(), nextActivity());
	}

	@Test
	public void widget2ImageBandsAtTheirEdgesAndNoneAbove100() throws Exception {
		View view = addWidget(AndroidBatteryWidgetProvider2.class, R.layout.widget2_layout);
		// Rows of level, image suffix and colour: the image steps are 100, 90, 80, 65, 50, 40, 20,
		// 10 and 0, and the colour is green from 65, yellow from 20 to 64, and red below 20.
		Object[][] levelImageColour = { { 100, 100, Color.GREEN }, { 99, 90, Color.GREEN },
				{ 90, 90, Color.GREEN }, { 89, 80, Color.GREEN }, { 80, 80, Color.GREEN },
				{ 79, 65, Color.GREEN }, { 65, 65, Color.GREEN }, { 64, 50, Color.YELLOW },
				{ 50, 50, Color.YELLOW }, { 49, 40, Color.YELLOW }, { 40, 40, Color.YELLOW },
				{ 39, 20, Color.YELLOW }, { 20, 20, Color.YELLOW }, { 19, 10, Color.RED },
				{ 10, 10, Color.RED }, { 9, 0, Color.RED }, { 0, 0, Color.RED } };
		for (Object[] lic : levelImageColour) {
			sendBattery((Integer) lic[0], CHARGING, 4123, 315, "Li-ion");
			TextView level = view.findViewById(R.id.level_widget2);
			assertEquals(lic[0] + "% Charging", level.getText().toString());
			assertEquals("level " + lic[0], lic[2], level.getCurrentTextColor());
			assertEquals("shadowfax2009_" + lic[1], image(view, R.id.imageView_widget2));
		}
		// Above 100 no band matches: the widget keeps what it showed.
		sendBattery(101, CHARGING, 4123, 315, "Li-ion");
		// The loop's last reading was level 0, which is why the kept text and image are those of
		// 0.
		assertEquals("0% Charging", text(view, R.id.level_widget2));
		assertEquals("shadowfax2009_0", image(view, R.id.imageView_widget2));
	}

	@Test
	public void statusWordsOnBothWidgetsAndTheNotification() throws Exception {
		// The activity is set up first so that addWidget's startServices also creates the
		// NotificationReceiver service it started, without which there would be no notification to
		// read.
		Robolectric.setupActivity(HomeScreenActivity.class);
		View view1 = addWidget(AndroidBatteryWidgetProvider.class, R.layout.new_layout);
		View view2 = addWidget(AndroidBatteryWidgetProvider2.class, R.layout.widget2_layout);
		// Rows of status, widget word and notification word; an unknown status leaves the widget
		// word empty, giving "42% " with a trailing space, while the notification says Unknown.
		Object[][] statusWord = { { BatteryManager.BATTERY_STATUS_CHARGING, "Charging", "Charging" },
				{ BatteryManager.BATTERY_STATUS_DISCHARGING, "Discharging", "Discharging" },
				{ BatteryManager.BATTERY_STATUS_NOT_CHARGING, "Not charging", "Not charging" },
				{ BatteryManager.BATTERY_STATUS_FULL, "Full", "Full" },
				{ BatteryManager.BATTERY_STATUS_UNKNOWN, "", "Unknown" } };
		NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		for (Object[] sw : statusWord) {
			sendBattery(42, (Integer) sw[0], 4000, 300, "Li-ion");
			assertEquals("42% " + sw[1], text(view1, R.id.level).toString());
			assertEquals("42% " + sw[1], text(view2, R.id.level_widget2).toString());
			// 300 tenths of a degree and 4000 millivolts appear as 30.0 °C and 4.0 V.
			assertEquals(sw[2] + " / 30.0 \u00B0C / 4.0 V", shadowOf(notifications)
					.getNotification(NotificationReceiver.mNotificationId).extras
					.getCharSequence(Notification.EXTRA_TEXT).toString());
		}
	}

	@Test
	public void widget2TapTargetOpensHomeScreen() {
		// The activity starts the home screen and finishes within onCreate, so it is already
		// finishing once setup returns.
		assertTrue(Robolectric.setupActivity(OpenActivityOnClick.class).isFinishing());
		assertEquals(HomeScreenActivity.class.getName(), nextActivity());
	}
}
