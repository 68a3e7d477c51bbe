/*
 * Tells whether the phone's location service is on; on Android 6.0 a BLE scan finds no device
 * while it is off.
 */
package com.cynerel.slidingmenu.gymate.utils;

import android.content.Context;
import android.location.LocationManager;

public class GpsUtils {
    // GPS或网络定位任一打开即为打开
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return gps || network;
    }
}
