/*
 * Lets the passenger choose a pickup address, either by reverse lookup of the device location or a
 * dragged map marker, or by forward lookup of typed text. onMapWidgets binds widgets and builds
 * the header. It then starts a lookup from AppData's current location, or shows an alert when
 * there is none, adds a MyMapFragment and wires the listeners. Both lookups run through
 * GoogleService behind a loading overlay. On any status other than ZERO_RESULTS they parse the
 * reply into googleAddressInfo and copy its formatted address into etLocation. Only the
 * typed-address path also moves the map and drops a marker. Done sends googleAddressInfo together
 * with whatever text the field holds.
 */
package com.draroria.draroria.ui.fragment.passenger.hail;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.GoogleAddressInfo;
import com.draroria.draroria.data.parser.GoogleDataParser;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.google.GoogleService;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.component.map.MyMapFragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerBaseFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerHailWhereFragment extends PassengerBaseFragment {
	public interface PassengerHailWhereFragmentDelegate {
		public void donePressed(GoogleAddressInfo googleAddressInfo, String address);
	}
	
	//WIDGETS
	private Button btnLeftHeader;
	private Button btnRightHeader;
	private TextView txtHeader;
	private Button btnFindMyLocation;
	private Button btnFindMyLocation1;
	private ImageView imgDelete;
	private EditText etLocation;
	
	//VARIABLES
	private GoogleAddressInfo googleAddressInfo;
	/**
	 * Formatted address from the last successful lookup, as written into etLocation.
	 */
	private String myAddress;
	private PassengerHailWhereFragmentDelegate delegate;
	
	public PassengerHailWhereFragment() {
		super(R.layout.passenger_hail_where_fragment);
	}
	
	protected void onMapWidgets() {
		super.onMapWidgets();
		
		imgDelete = 			getWidget(R.id.imgDelete);
		btnRightHeader = 		getWidget(R.id.btnRightHeader);
		btnLeftHeader = 		getWidget(R.id.btnLeftHeader);
		etLocation = 			getWidget(R.id.etLocation);
		btnFindMyLocation = 	getWidget(R.id.btnFindMyLocation);
		btnFindMyLocation1 = 	getWidget(R.id.btnFindMyLocation1);
		
		//INIT HEADER
		initHeader();

		
		// With no known location the field stays empty and only an alert appears; the map below is
		// still created from the same null location.
		if (AppData.getInstance().myLocation==null) {
			showAlertFragment(getResources().getString(R.string.alert), getResources().getString(R.string.location_not_avalable), AlertBaseDialog.AlertType.ok, null);
		}
		else {
			setSearchValue(AppData.getInstance().myLocation);
		}
		setUpMap();
		eventListener();
	}
	
	
//	***********************************************************************
//	INIT HEADER		INIT HEADER		INIT HEADER		INIT HEADER		INIT HEADER
//	***********************************************************************
	private void initHeader() {
		// txtHeader is bound here rather than with the other widgets in onMapWidgets.
		txtHeader = getWidget(R.id.txtHeader);
		txtHeader.setText(getResources().getString(R.string.select_location));
		
		btnLeftHeader.setVisibility(View.GONE);
		
		btnRightHeader.setText(getResources().getString(R.string.done));
		btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);

		btnRightHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The only check is that the text is non-empty, so googleAddressInfo may be null
				// or may describe an earlier lookup than the typed text.
				if (StringHelper.isNullString(etLocation.getText().toString())) {
					showAlertFragment(getResources().getString(R.string.alert), "Please input your address", AlertBaseDialog.AlertType.ok, null);
				}
				else {
					if (delegate!=null) {
						delegate.donePressed(googleAddressInfo, etLocation.getText().toString());
					}
					popFragment();
				}
			}
		});
	}
	
	public void setDelegate(PassengerHailWhereFragmentDelegate _delegate) {
		this.delegate = _delegate;
	}
	
	
	
//	***********************************************************************
//	SETUP MAP		SETUP MAP		SETUP MAP		SETUP MAP		SETUP MAP
//	***********************************************************************
	/** the map */
	private MyMapFragment mMapFragment;
	
	private void setUpMap() {
		// The map is centred on AppData's location as it is at this moment.
		mMapFragment = (MyMapFragment)MyMapFragment.newInstance(AppData.getInstance().myLocation);
		mMapFragment.setDelegate(new MyMapFragment.MyMapFragmentDelegate() {
			
			@Override
			public void onMarkerClick(Marker marker) {
			}
			
			@Override
			public void onMapClick(LatLng latLng) {
			}
			
			@Override
			public void onInfoWindowClick(Marker marker) {
				Log.d("","onInfoWindowClick()" + mMapFragment);
			}
			
			@Override
			public void onMarkerDragEnd(Marker marker) {
				// Dropping a dragged marker reruns the reverse lookup for its new position,
				// replacing the text and googleAddressInfo.
				setSearchValue(new LatLng(marker.getPosition().latitude, marker.getPosition().longitude));
			}
		});
		// The map goes into mapContainer through the activity's fragment manager, and commit is
		// asynchronous, so mMapFragment is not attached when this method returns.
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.add(R.id.mapContainer, mMapFragment);
		ft.commit();
	}
	
	/**
	 * Places a default marker titled for pickup at the current location, but only when both the
	 * location and the map exist.
	 */
	private void addMarkerForMyLocation() {
		if (AppData.getInstance().myLocation!=null && mMapFragment!=null) {
			mMapFragment.addMarkerDefault(AppData.getInstance().myLocation.latitude, AppData.getInstance().myLocation.longitude, "Pick Up Location", "Move me");
		}
	}
	
	private void setSearchValue(LatLng myLocation) {
		// A null location returns quietly, without the loading overlay and without any alert.
		if (myLocation!=null) {
			showLoadingFragment();
			// The query is "latitude,longitude" built from the doubles' string forms; for example,
			// 10.5 and 106.7 give "10.5,106.7".
			GoogleService googleService = new GoogleService(myLocation.latitude + "," + myLocation.longitude, GoogleService.GoogleServiceType.byLocation, new BaseService.IBaseService() {
				
				@Override
				public void success(Object result) {
					Log.d("", "" + result);
					// The overlay is hidden before parsing, so it disappears even when the reply
					// is not valid JSON.
					hideLoadingFragment();
					
					try {
						JSONObject jsonObject = new JSONObject(result.toString());
						// ZERO_RESULTS shows an alert and leaves the previous text and
						// googleAddressInfo unchanged; every other status value goes to the
						// parser.
						if (jsonObject.getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
							showAlertFragment(getResources().getString(R.string.cant_recognize_area), getResources().getString(R.string.there_is_no_such_area), AlertBaseDialog.AlertType.ok, null);
						}
						else {
							googleAddressInfo = GoogleDataParser.getAddressInfoParser(result);
							
							myAddress = googleAddressInfo.formatted_address;
							etLocation.setText(myAddress);
						}
					} catch (JSONException e) {
						// A malformed reply is only printed, so the field keeps its old text.
						e.printStackTrace();
					}
				}
				
				@Override
				public void error(Object error) {
					Log.d("", "" + error);
					// On a failed request only the overlay is removed; the text and
					// googleAddressInfo stay as they were.
					hideLoadingFragment();
				}
			});
			googleService.connect();
		}
	}
	
	/**
	 * Geocodes typed text. Unlike setSearchValue, it also zooms the map to the result and adds a
	 * marker there.
	 */
	private void gotoLocationByAddress(String address) {
		showLoadingFragment();
		GoogleService googleService = new GoogleService(address, GoogleService.GoogleServiceType.byAddress, new BaseService.IBaseService() {
			
			@Override
			public void success(Object result) {
				Log.d("", "" + result);
				hideLoadingFragment();
				
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					if (jsonObject.getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
						showAlertFragment(getResources().getString(R.string.cant_recognize_area), getResources().getString(R.string.there_is_no_such_area), AlertBaseDialog.AlertType.ok, null);
					}
					else {
						googleAddressInfo = GoogleDataParser.getAddressInfoParser(result);
						
						myAddress = googleAddressInfo.formatted_address;
						etLocation.setText(myAddress);
						
						// The map is zoomed first, then a marker with empty title and snippet is
						// placed at the parsed coordinates.
						mMapFragment.zoomToLocation(new LatLng(googleAddressInfo.latitude, googleAddressInfo.longitude));
						mMapFragment.addMarkerDefault(googleAddressInfo.latitude, googleAddressInfo.longitude, "", "");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void error(Object error) {
				Log.d("", "" + error);
				hideLoadingFragment();
			}
		});
		googleService.connect();
	}
	
	/**
	 * Both find-my-location buttons do the same thing: they rerun the reverse lookup of AppData's
	 * current location.
	 */
	private void eventListener() {
		btnFindMyLocation.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchValue(AppData.getInstance().myLocation);
			}
		});
		
		btnFindMyLocation1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setSearchValue(AppData.getInstance().myLocation);
			}
		});
		
		imgDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the text is cleared; googleAddressInfo keeps its last value.
				etLocation.setText("");
			}
		});
		
		etLocation.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's done action starts a lookup. Returning false leaves the
                // default handling of that action in place.
                if (actionId == EditorInfo.IME_ACTION_DONE){
                	gotoLocationByAddress(etLocation.getText().toString());
                }
                return false;
            }
        });
	}
	
	/**
	 * Moves the map camera to the current location when one is known.
	 */
	private void zoomToMyLocation() {
		if (AppData.getInstance().myLocation!=null) {
			Log.d("","--" + AppData.getInstance().myLocation.latitude + "--" + AppData.getInstance().myLocation.longitude);
			mMapFragment.zoomToLocation(AppData.getInstance().myLocation);
		}
	}
}
