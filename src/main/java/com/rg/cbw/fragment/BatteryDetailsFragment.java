/*
 * Shows the battery's level, voltage, temperature and technology in four text views, filled from
 * battery-changed broadcasts. The layout is inflated in onCreateView and the views are looked up
 * in onActivityCreated. The receiver is registered in onResume and unregistered in onPause, so the
 * text updates only while the fragment is resumed.
 */
package com.rg.cbw.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rg.cbw.R;

public class BatteryDetailsFragment extends Fragment{
	View view;
	TextView batteryLevelTxtView,batteryVoltTxtView,batteryTempTxtView,batteryTechTxtView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in a field because findViewByIds reads it later; attachToRoot is false because the
		// fragment manager adds the view to the container itself.
		view=inflater.inflate(R.layout.fragment_battery_details, container, false);
		return view;
	}
		
	private void findViewByIds() {
		batteryLevelTxtView=view.findViewById(R.id.batteryLevelTxtView);
		batteryVoltTxtView=view.findViewById(R.id.batteryVoltTxtView);
		batteryTempTxtView=view.findViewById(R.id.batteryTempTxtView);
		batteryTechTxtView=view.findViewById(R.id.batteryTechTxtView);

	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView has set view and before onResume registers the receiver, so the
		// text views exist before any broadcast writes to them.
		findViewByIds();
		
		
	}
	@Override
	public void onResume() {
		super.onResume();
		// The battery-changed broadcast is sticky, so registering delivers the last one and the
		// views fill in at once.
		getActivity().registerReceiver(this.batteryBroadCastRx, new IntentFilter(
				Intent.ACTION_BATTERY_CHANGED));
	}
	@Override
	public void onPause() {
		super.onPause();
		getActivity().unregisterReceiver(this.batteryBroadCastRx);
	}
	
	private BroadcastReceiver batteryBroadCastRx = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_BATTERY_CHANGED)) {
				int batteryLevelInt=intent.getIntExtra("level", 0);
				String batteryLevel=String.valueOf(batteryLevelInt);
				batteryLevel=batteryLevel+"%";
				batteryLevelTxtView.setText(batteryLevel);
				
				// voltage extra is in millivolts
				int batteryVoltInt=intent.getIntExtra("voltage", 0);
				// For example, 4123 becomes 4.123 and shows as "4.123V"; a missing extra gives
				// "0.0V".
				float batteryVoltFloat=batteryVoltInt/1000f;
				String batteryVolt=String.valueOf(batteryVoltFloat);
				batteryVolt=batteryVolt+"V";
				batteryVoltTxtView.setText(batteryVolt);
				
				// temperature extra is in tenths of a degree
				int batteryTempInt=intent.getIntExtra("temperature", 0);
				// For example, 285 becomes 28.5 and shows as "28.5C".
				float batteryTempFloat=batteryTempInt/10f;
				String batteryTemp=String.valueOf(batteryTempFloat);
				batteryTemp=batteryTemp+"C";
				batteryTempTxtView.setText(batteryTemp);
				
				String batteryTech=intent.getStringExtra("technology");
				batteryTechTxtView.setText(batteryTech);

				
			}

		};

	};
}
