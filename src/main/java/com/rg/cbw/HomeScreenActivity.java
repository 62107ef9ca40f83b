package com.rg.cbw;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Launcher screen. Its layout holds BatteryDetailsFragment and StatisticsFragment, and opening it
 * starts the NotificationReceiver service.
 */
public class HomeScreenActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home_screen);
		startService(new Intent(this, NotificationReceiver.class));
	}
}
