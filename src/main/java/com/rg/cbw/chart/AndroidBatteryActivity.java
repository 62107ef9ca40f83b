/*
 * Reads every stored reading into two parallel arrays in onCreate and hands them to a custom view,
 * which scales time across the width and level up the height and joins consecutive readings with
 * lines. The cursor and helper are closed before the view is built, so the view draws only from
 * its own arrays.
 */
package com.rg.cbw.chart;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

/**
 * Draws the readings that DBHelper holds as a line chart of level against time.
 */
public class AndroidBatteryActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DBHelper db = new DBHelper(this);
		Cursor cursor = db.getReadings();
		// Both arrays are sized from the row count, and column 0 is time and column 1 level,
		// following the projection order in getReadings.
		long[] times = new long[cursor.getCount()];
		int[] levels = new int[cursor.getCount()];
		for (int i = 0; cursor.moveToNext(); i++) {
			times[i] = cursor.getLong(0);
			levels[i] = cursor.getInt(1);
		}
		cursor.close();
		db.close();
		setContentView(new ChartView(this, times, levels));
	}

	/** Level 0 at the bottom to 100 at the top, the oldest reading at the left, the newest at the right. */
	static class ChartView extends View {
		final long[] times;
		final int[] levels;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		ChartView(Context context, long[] times, int[] levels) {
			super(context);
			this.times = times;
			this.levels = levels;
			paint.setStrokeWidth(3);
		}

		@Override
		protected void onDraw(Canvas canvas) {
			// One pixel is taken off so that x = w and y = h fall on the last pixel; a 201 by 101
			// view gives w = 200 and h = 100.
			float w = getWidth() - 1, h = getHeight() - 1;
			paint.setColor(Color.GRAY);
			canvas.drawLine(0, h, w, h, paint);
			canvas.drawLine(0, 0, 0, h, paint);
			paint.setColor(Color.GREEN);
			int n = times.length;
			// Span is at least 1, so readings that share one time cannot divide by zero; with
			// fewer than two readings only the axes are drawn.
			float span = n > 1 ? Math.max(1, times[n - 1] - times[0]) : 1;
			for (int i = 1; i < n; i++) {
				canvas.drawLine(w * (times[i - 1] - times[0]) / span, h * (100 - levels[i - 1]) / 100,
						w * (times[i] - times[0]) / span, h * (100 - levels[i]) / 100, paint);
			}
		}
	}
}
