/*
 * Starts location updates from each enabled provider when the process starts, and copies every fix
 * into AppData.myLocation as a LatLng. A static flag records whether a screen is in front; screens
 * set it by calling activityResumed and activityPaused.
 */
package com.draroria.draroria;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.draroria.draroria.data.AppData;
import com.google.android.gms.maps.model.LatLng;

/**
 * Tracks whether any screen of the app is in front, and keeps AppData.myLocation at the device's
 * latest fix from every enabled location provider.
 */
public class MyApplication extends Application implements LocationListener {
	private static boolean activityVisible;

	@Override
	public void onCreate() {
		super.onCreate();
		LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locationManager.getProviders(true)) {
			// Updates come at most every 10000 ms and only after the device moves 10 m, with this
			// application as the listener.
			locationManager.requestLocationUpdates(provider, 10000, 10, this);
			Location lastKnown = locationManager.getLastKnownLocation(provider);
			// A provider's last known fix only seeds myLocation while it is still null, so the
			// first provider in the list that has a cached fix wins.
			if (lastKnown != null && AppData.getInstance().myLocation == null) {
				onLocationChanged(lastKnown);
			}
		}
	}

	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}

	@Override
	public void onLocationChanged(Location location) {
		AppData.getInstance().myLocation = new LatLng(location.getLatitude(), location.getLongitude());
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
