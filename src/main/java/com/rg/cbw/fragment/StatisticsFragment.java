/*
 * Offers two buttons: one opens the system battery usage summary, and the other opens the chart
 * activity only when Constant.WIDGET_ADDED is true, otherwise showing a toast asking the user to
 * add the widget. The fragment is the click listener for both buttons.
 */
package com.rg.cbw.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.rg.cbw.R;
import com.rg.cbw.chart.AndroidBatteryActivity;
import com.rg.cbw.util.Constant;

public class StatisticsFragment extends Fragment implements
		View.OnClickListener {
	View view;
	Button viewBtrygraphBtn, viewBtryUsgeBtn;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_statistics, container, false);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Wiring the buttons needs view, which onCreateView has already set by this point.
		findViewByIds();
	}

	private void findViewByIds() {

		viewBtryUsgeBtn = view.findViewById(R.id.viewBtryUsgeBtn);
		viewBtrygraphBtn = view.findViewById(R.id.viewBtrygraphBtn);

		viewBtrygraphBtn.setOnClickListener(this);
		viewBtryUsgeBtn.setOnClickListener(this);

	}


	@Override
	public void onClick(View v) {
		// Both buttons share this listener, so the clicked view's id picks the action, and any
		// other id does nothing.
		switch (v.getId()) {
		case R.id.viewBtryUsgeBtn:

			// Open Battery Status Via Settings

			Intent intentBatteryUsage = new Intent(
					Intent.ACTION_POWER_USAGE_SUMMARY);
			startActivity(intentBatteryUsage);
			break;

		case R.id.viewBtrygraphBtn:

			// Check if Battery Widget Already on Home Screen
			if (Constant.WIDGET_ADDED) {
				Intent intent = new Intent(getActivity(),
						AndroidBatteryActivity.class);
				startActivity(intent);
			} else {

				// WIDGET_ADDED is a static field in memory, so in a new process it reads false until
				// something sets it again.
				Toast.makeText(getActivity(), "Please Add Widget First to Home Screen",Toast.LENGTH_SHORT).show();
			
			}

			break;

		default:
			break;
		}

	}


}
