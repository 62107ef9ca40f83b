/*
 * Robolectric tests of the reading history: rows that widget 1's service writes on its own thread,
 * pruning of rows older than a week, and the lines that the chart view draws from two recorded
 * readings. Polling with short sleeps lets each assertion wait for the background writes.
 */
package com.rg.cbw.chart;

import static com.rg.cbw.StartApp.addWidget;
import static com.rg.cbw.StartApp.sendBattery;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Canvas;
import android.os.BatteryManager;
import android.view.ViewGroup;

import com.rg.cbw.AndroidBatteryWidgetProvider;
import com.rg.cbw.HomeScreenActivity;
import com.rg.cbw.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	Application app = RuntimeEnvironment.getApplication();

	/**
	 * Writes a row directly, unlike record, so the time can be set freely; status and plugged stay
	 * null, which the table allows.
	 */
	static void insert(DBHelper db, long time, int level) {
		ContentValues values = new ContentValues();
		values.put(DBHelper.TIME, time);
		values.put(DBHelper.LEVEL, level);
		db.getWritableDatabase().insert(DBHelper.TABLE, null, values);
	}

	/**
	 * Opens a fresh helper on each call and returns the levels in time order.
	 */
	List<Integer> levels() {
		List<Integer> levels = new ArrayList<>();
		DBHelper db = new DBHelper(app);
		try (Cursor cursor = db.getReadings()) {
			while (cursor.moveToNext()) {
				levels.add(cursor.getInt(1));
			}
		}
		db.close();
		return levels;
	}

	/** MyBatteryReceiver writes on a thread of its own: waits up to five seconds for the readings. */
	List<Integer> awaitLevels(Integer... expected) throws InterruptedException {
		// At most 100 tries of 50 ms each; it returns the last read even if it never matched, so
		// the caller's assertion shows the actual list.
		for (int tries = 0; tries < 100 && !levels().equals(Arrays.asList(expected)); tries++) {
			Thread.sleep(50);
		}
		return levels();
	}

	@Test
	public void widget1RecordsEachReadingAndPrunesOldOnes() throws Exception {
		DBHelper db = new DBHelper(app);
		// A row a minute older than MAX_AGE; the test expects it gone once the first reading is
		// recorded, leaving only 80.
		insert(db, System.currentTimeMillis() - DBHelper.MAX_AGE - 60000, 99);
		db.close();
		addWidget(AndroidBatteryWidgetProvider.class, R.layout.new_layout);
		sendBattery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 4000, 300, "Li-ion");
		assertEquals(Arrays.asList(80), awaitLevels(80));
		// A short pause gives the second reading a later time, so ordering by time puts 80 before
		// 40.
		Thread.sleep(5);
		sendBattery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 3800, 300, "Li-ion");
		assertEquals(Arrays.asList(80, 40), awaitLevels(80, 40));
	}

	@Test
	public void readingsInQuickSuccessionOnANewDatabaseAreAllKept() throws Exception {
		addWidget(AndroidBatteryWidgetProvider.class, R.layout.new_layout);
		for (int level = 50; level < 55; level++) {
			sendBattery(level, BatteryManager.BATTERY_STATUS_DISCHARGING, 3800, 300, "Li-ion");
		}
		// Waits for five rows rather than an exact list and sorts them, because each reading is
		// written on its own thread and they may finish in any order.
		for (int tries = 0; tries < 100 && levels().size() < 5; tries++) {
			Thread.sleep(50);
		}
		List<Integer> levels = levels();
		Collections.sort(levels);
		assertEquals(Arrays.asList(50, 51, 52, 53, 54), levels);
	}

	@Test
	public void pruningKeepsReadingsYoungerThanAWeek() {
		DBHelper db = new DBHelper(app);
		long now = System.currentTimeMillis();
		// One row a second beyond the cutoff is deleted, one a minute inside it and one at the
		// current time are kept.
		insert(db, now - DBHelper.MAX_AGE - 1000, 10);
		insert(db, now - DBHelper.MAX_AGE + 60000, 20);
		insert(db, now, 30);
		db.deleteOldEntries();
		db.close();
		assertEquals(Arrays.asList(20, 30), levels());
	}

	@Test
	public void batteryGraphDrawsTheRecordedLevelsAgainstTime() throws Exception {
		addWidget(AndroidBatteryWidgetProvider.class, R.layout.new_layout);
		sendBattery(80, BatteryManager.BATTERY_STATUS_DISCHARGING, 4000, 300, "Li-ion");
		awaitLevels(80);
		Thread.sleep(5);
		sendBattery(40, BatteryManager.BATTERY_STATUS_DISCHARGING, 3800, 300, "Li-ion");
		assertEquals(Arrays.asList(80, 40), awaitLevels(80, 40));

		Robolectric.setupActivity(HomeScreenActivity.class).findViewById(R.id.viewBtrygraphBtn).performClick();
		Intent graph = shadowOf(app).getNextStartedActivity();
		assertEquals(AndroidBatteryActivity.class.getName(), graph.getComponent().getClassName());
		ViewGroup content = Robolectric.buildActivity(AndroidBatteryActivity.class, graph).setup().get()
				.findViewById(android.R.id.content);
		AndroidBatteryActivity.ChartView chart = (AndroidBatteryActivity.ChartView) content.getChildAt(0);
		// A 201 by 101 layout gives w = 200 and h = 100, so level 80 maps to y = 100 × 20 / 100 =
		// 20 and level 40 to y = 60, running from x = 0 to x = 200.
		chart.layout(0, 0, 201, 101);
		Canvas canvas = new Canvas();
		chart.draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		// Two axes, then one line from the older reading (80, at the left) to the newer (40, at the right).
		assertEquals(3, drawn.getLinePaintHistoryCount());
		// Index 2 is the third line drawn, after the two axes.
		ShadowCanvas.LinePaintHistoryEvent line = drawn.getDrawnLine(2);
		assertEquals(0, line.startX, 0.01);
		assertEquals(20, line.startY, 0.01);
		assertEquals(200, line.stopX, 0.01);
		assertEquals(60, line.stopY, 0.01);
	}
}
