package com.rg.cbw;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Tap target of the second widget: opens the home screen and finishes.
 */
public class OpenActivityOnClick extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, HomeScreenActivity.class));
		finish();
	}
}
