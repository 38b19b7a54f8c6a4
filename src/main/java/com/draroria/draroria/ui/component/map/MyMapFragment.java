/*
 * Wraps a Google Maps fragment that centres on a pick-up point or on the user's position, places
 * taxi, passenger and pick-up markers, and passes marker, map and info window events to a
 * MyMapFragmentDelegate. The newInstance factories write the user location, the scheduled hail and
 * the driver flag into static fields shared by every instance, and onResume reads them, so the
 * latest factory call decides what any instance draws. onResume fetches the map, moves the camera,
 * registers the listeners and adds the markers. The public marker and zoom helpers use mMap, so
 * onResume must have found a map first.
 */
package com.draroria.draroria.ui.component.map;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.DriverFavoriteInfo;
import com.draroria.draroria.data.model.HailInScheduleInfo;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.activity.BaseActivity;
import com.draroria.draroria.ui.component.MarkerInfoPopup;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class MyMapFragment extends SupportMapFragment implements
		GoogleMap.OnInfoWindowClickListener, LocationListener {
	public GoogleMap mMap;

	private MyMapFragmentDelegate delegate;

	/**
	 * Static, so shared by all instances; a null passenerLocation means there is no scheduled
	 * hail, which makes onResume add the draggable default marker instead.
	 */
	private static LatLng passenerLocation, myLocation;

	private static HailInScheduleInfo hailInScheduleInfo;

	/**
	 * Chooses which markers onResume draws for a hail: true adds a black taxi, while false picks
	 * the taxi colour from driverInfo.in_favorites.
	 */
	private static boolean isFormDriver;

	/**
	 * onResume's listeners and onInfoWindowClick call the delegate without a null check, so it
	 * must be set before the map can be touched.
	 */
	public interface MyMapFragmentDelegate {

		public void onMarkerDragEnd(Marker marker);

		public void onMarkerClick(Marker marker);

		public void onInfoWindowClick(Marker marker);

		public void onMapClick(LatLng point);

	}

	/**
	 * A map around myLocation with no pick-up location. hailInScheduleInfo and isFormDriver keep
	 * whatever an earlier call stored.
	 */
	public static SupportMapFragment newInstance(LatLng _myLocation) {

		MyMapFragment fragment = new MyMapFragment();
		myLocation = _myLocation;
		passenerLocation = null;

		return fragment;
	}

	/**
	 * Derives the pick-up point from the hail's latitude and longitude strings before returning;
	 * Double.parseDouble throws NumberFormatException on a non-numeric value and
	 * NullPointerException on null.
	 */
	public static SupportMapFragment newInstance(LatLng _myLocation,
			HailInScheduleInfo _hailInScheduleInfo, boolean _isFormDriver) {

		MyMapFragment fragment = new MyMapFragment();
		myLocation = _myLocation;
		hailInScheduleInfo = _hailInScheduleInfo;
		isFormDriver = _isFormDriver;

		passenerLocation = new LatLng(
				Double.parseDouble(hailInScheduleInfo.latitude),
				Double.parseDouble(hailInScheduleInfo.longitude));

		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public void setDelegate(MyMapFragmentDelegate _delegate) {
		delegate = _delegate;
	}

	@Override
	public void onResume() {
		super.onResume();
		// getMap returns null while the map is not ready, and everything below is then skipped
		// until a later resume.
		mMap = super.getMap();

		if (mMap != null) {
			BaseActivity activity = (BaseActivity) getActivity();
			// The camera needs AppData's location even when a pick-up point is set; without it, no
			// camera move, listener or marker is added.
			if (AppData.getInstance().myLocation != null) {
				CameraPosition cp;

				// A hail centres on the pick-up point at zoom 15, a wider view than the zoom 17
				// used for the user's own position.
				if (passenerLocation != null) {
					cp = new CameraPosition.Builder().target(passenerLocation)
							.zoom(15).build();
				} else {
					cp = new CameraPosition.Builder()
							.target(AppData.getInstance().myLocation).zoom(17)
							.build();
				}

				mMap.setMyLocationEnabled(true);
				mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));

				mMap.setOnMarkerDragListener(new GoogleMap.OnMarkerDragListener() {

					@Override
					public void onMarkerDragStart(Marker marker) {
						Log.d("", "onMarkerDragStart");
					}

					@Override
					public void onMarkerDragEnd(Marker marker) {
						Log.d("", "onMarkerDragEnd");
						delegate.onMarkerDragEnd(marker);
					}

					@Override
					public void onMarkerDrag(Marker marker) {
						Log.d("", "onMarkerDrag");
					}
				});

				mMap.setOnMarkerClickListener(new GoogleMap.OnMarkerClickListener() {

					@Override
					public boolean onMarkerClick(Marker marker) {
						delegate.onMarkerClick(marker);
						// Returning false keeps the map's default behaviour, which centres on the
						// marker and opens its info window after the delegate has run.
						return false;
					}
				});

				mMap.setOnMapClickListener(new GoogleMap.OnMapClickListener() {

					@Override
					public void onMapClick(LatLng point) {
						delegate.onMapClick(point);
					}
				});

				// Markers go at the static myLocation from newInstance, which may differ from the
				// AppData location used for the camera above.
				if (passenerLocation != null) {

					addMarkerWithIcon(passenerLocation, "Pick Up Location",
							R.drawable.icon_pass);

					// Two markers go at the same point: a black taxi and an icon that
					// DraroriaHelper picks from hailInScheduleInfo.count. Integer.parseInt throws
					// if count is not a whole number, so "3" works and "3.0" does not.
					if (isFormDriver) {
						addMarkerWithIcon(new LatLng(myLocation.latitude,
								myLocation.longitude), "Current Location",
								R.drawable.taxi_black);

						addMarkerWithIcon(new LatLng(myLocation.latitude,
								myLocation.longitude), "Current Location",
								DraroriaHelper
										.getRawIdByNumberPass(Integer
												.parseInt(hailInScheduleInfo.count)));
					} else {
						// Without driverInfo no taxi marker is added, only the passenger-count
						// icon below.
						if (hailInScheduleInfo.driverInfo != null) {
							// A favourite driver, in_favorites "1", gets the yellow taxi.
							if ("1".equalsIgnoreCase(hailInScheduleInfo.driverInfo.in_favorites)) {
								addMarkerWithIcon(new LatLng(myLocation.latitude,
										myLocation.longitude),
										"Current Location",
										R.drawable.taxi_yellow);
							} else {
								addMarkerWithIcon(new LatLng(myLocation.latitude,
										myLocation.longitude),
										"Current Location",
										R.drawable.taxi_black);
							}

						}

						addMarkerWithIcon(new LatLng(myLocation.latitude,
								myLocation.longitude), "",
								DraroriaHelper
										.getRawIdByNumberPass(Integer
												.parseInt(hailInScheduleInfo.count)));

					}

				} else {
					// With no hail, a draggable default marker goes at the user's position, and
					// the drag listener above passes its drag end to the delegate.
					addMarkerDefault(myLocation.latitude, myLocation.longitude,
							"Pick Up Location", "Move me");
				}
			}
		}
	}

	/**
	 * Uses the map's default pin and is draggable, so the user can move the pick-up point.
	 */
	public void addMarkerDefault(double lat, double lon, String title,
			String snippet) {

		mMap.addMarker(new MarkerOptions()
				.position(new LatLng(lat, lon))
				.title(title)
				.draggable(true)
				.snippet(snippet));
	}

	/**
	 * Latitude and longitude arrive as strings and are parsed, so a non-numeric value throws
	 * before any marker is added; in_favorites must be non-null, because equalsIgnoreCase is
	 * called on it.
	 */
	public void addMarkerWithIcon(DriverFavoriteInfo infos) {
		double lat = Double.parseDouble(infos.driverInfo.latitude);
		double longitude = Double.parseDouble(infos.driverInfo.longitude);

		if (infos.driverInfo.in_favorites.equalsIgnoreCase("1")) {
			mMap.addMarker(new MarkerOptions()
					.position(new LatLng(lat, longitude))
					.title("")
					.snippet("")
					.draggable(true)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.taxi_yellow)));
		} else {
			mMap.addMarker(new MarkerOptions()
					.position(new LatLng(lat, longitude))
					.title("")
					.snippet("")
					.draggable(true)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.taxi_black)));
		}

		// Info window shows the driver's details
		MarkerInfoPopup adater = new MarkerInfoPopup(getActivity()
				.getLayoutInflater());
		adater.setDriverInfo(infos.driverInfo);
		// The map holds a single info window adapter, so each call replaces the previous one and
		// every info window then shows this latest driver's details.
		mMap.setInfoWindowAdapter(adater);
		mMap.setOnInfoWindowClickListener(this);
	}

	public void drawNumberOfPassenger() {
	}

	/**
	 * Does nothing until a newInstance call has set myLocation.
	 */
	public void addDriverTaxiIcon() {
		if (myLocation != null) {
			double lat = myLocation.latitude;
			double longitude = myLocation.longitude;
			mMap.addMarker(new MarkerOptions()
					.position(new LatLng(lat, longitude))
					.title("")
					.snippet("")
					.draggable(true)
					.icon(BitmapDescriptorFactory
							.fromResource(R.drawable.taxi_black)));

		}
	}

	// Fixed marker with the given icon
	public void addMarkerWithIcon(LatLng location, String title, int drawable) {
		// Unlike addMarkerDefault, this marker cannot be dragged and has an empty snippet.
		double lat = location.latitude;
		double longitude = location.longitude;

		mMap.addMarker(new MarkerOptions()
				.position(new LatLng(lat, longitude)).title(title).snippet("")
				.draggable(false).icon(BitmapDescriptorFactory.fromResource(drawable)));
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

		// The delegate runs before the toast and must already be set.
		delegate.onInfoWindowClick(marker);
		Toast.makeText(getActivity(), "Click Info Window", Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		// Shows the new position in a long toast, then recentres the camera on it at zoom 15.
		Toast.makeText(getActivity(), "Moved to " + location.toString(),
				Toast.LENGTH_LONG).show();
		CameraPosition cp = new CameraPosition.Builder()
				.target(new LatLng(location.getLatitude(), location.getLongitude()))
				.zoom(15).build();
		mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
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

	/**
	 * Zooms closer than onLocationChanged, to 17, and turns on the my-location layer as onResume
	 * does.
	 */
	public void zoomToLocation(LatLng location) {
		CameraPosition cp = new CameraPosition.Builder().target(
				new LatLng(location.latitude, location.longitude)).zoom(17)
				.build();
		mMap.setMyLocationEnabled(true);
		mMap.animateCamera(CameraUpdateFactory.newCameraPosition(cp));
	}

}
