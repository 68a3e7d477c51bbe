/*
 * Collects an address the user types and the device's last known coordinates, read once in
 * onCreate, and returns them as strings with result code 1101. The coordinates stay "0" when no
 * fix is known or location access is refused.
 */
package com.cynerel.slidingmenu.gymate.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.cynerel.slidingmenu.gymate.R;

/**
 * 选择活动地点：输入地址，经纬度取本机最近一次定位（没有定位时为0），回传码1101
 */
public class MapActivity extends Activity implements View.OnClickListener {
	private EditText mapaddress_et;
	private String latitudes = "0", longitudes = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_map);
		mapaddress_et = (EditText) findViewById(R.id.mapaddress_et);
		Location location = lastLocation();
		// Shown as "latitude, longitude" so the user sees the values that will be returned.
		if (location != null) {
			latitudes = String.valueOf(location.getLatitude());
			longitudes = String.valueOf(location.getLongitude());
		}
		((TextView) findViewById(R.id.maplocation_tv)).setText(latitudes + ", " + longitudes);
		findViewById(R.id.mapBack_iv).setOnClickListener(this);
		findViewById(R.id.mapok_btn).setOnClickListener(this);
	}

	private Location lastLocation() {
		LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		try {
			// The GPS fix comes first, and the network fix is used only when GPS has none; if both
			// are null, so is the result.
			Location location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			return location != null ? location : manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		} catch (SecurityException e) {
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mapBack_iv:
			finish();
			break;
		case R.id.mapok_btn:
			Intent data = new Intent();
			// The address is sent exactly as typed and may be empty.
			data.putExtra("address", mapaddress_et.getText().toString());
			data.putExtra("latitudes", latitudes);
			data.putExtra("longitudes", longitudes);
			setResult(1101, data);
			finish();
			break;
		}
	}
}
