/*
 * Hosts the passenger's hail-special screen: a header plus three tabs that switch between a map of
 * nearby cabs, a list and a favorites view. Each view is backed by a child fragment that is added
 * to its own container on the first visit. onMapWidgets wires the header and tabs, starts on the
 * map tab and then requests the closest cabs for the stored location. serviceType records which
 * request was sent, so onServiceSuccess either fills the activity's shared closest-cab list and
 * draws it on the map, or confirms a submitted hail. currentState drives both the visible
 * container and the header's edit/done button.
 */
package com.draroria.draroria.ui.fragment.passenger.hailspec;

import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.DriverFavoriteInfo;
import com.draroria.draroria.data.parser.DataParser;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.component.map.MyMapFragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerBaseFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

public class PassengerHailSpecialCapFragment extends PassengerBaseFragment {

	/**
	 * maps, list and favorites match the three tabs; favorites_done marks the favorites tab with
	 * edit mode on and is reached only through the right header button.
	 */
	public enum HailSpecialState {
		maps, list, favorites, favorites_done
	}

	private Button btnRightHeader;
	private Button btnLeftHeader;
	private Button btnMaps;
	private Button btnList;
	private Button btnFavorite;
	private HailSpecialState currentState;
	private LinearLayout mapContainer;
	private LinearLayout listContainer;
	private LinearLayout favoritesContainer;
	private MyMapFragment mMapFragment;
	private PassengerHailSpecialListFragment passengerHailSpecialListFragment;
	private PassengerHailSpecialFavoritesFragment passengerHailSpecialFavoritesFragment;
	private PassengerHailSpecialAddToFavoritesFragment addToFavoritesFrg;

	/**
	 * Holds the kind of request last sent; onServiceSuccess reads it to decide how to handle the
	 * reply.
	 */
	private ServiceConfig.ServiceConfigType serviceType;

	public PassengerHailSpecialCapFragment() {
		super(R.layout.passenger_hail_spec_cap);
	}

	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		mapContainer = getWidget(R.id.mapContainer);
		listContainer = getWidget(R.id.listContainer);
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		favoritesContainer = getWidget(R.id.favoritesContainer);

		// currentState is still null here, so setupHeader changes nothing; showViewByState calls
		// it again once the state is maps.
		setupHeader();
		headerEventListener();
		setupTab();
		currentState = HailSpecialState.maps;
		showViewByState();
		// The map tab is shown first because addClosestCapToMap, run when this reply arrives, uses
		// the mMapFragment that addMapView creates.
		getDataFromServer();
	}

	private void setupHeader() {
		// The right button is hidden on map and list and shown as Edit on favorites;
		// favorites_done leaves it as it is.
		if (currentState == PassengerHailSpecialCapFragment.HailSpecialState.maps || currentState == PassengerHailSpecialCapFragment.HailSpecialState.list) {
			btnRightHeader.setVisibility(View.GONE);
		} else if (currentState == PassengerHailSpecialCapFragment.HailSpecialState.favorites) {
			btnRightHeader.setVisibility(View.VISIBLE);
			btnRightHeader.setText(getResources().getString(R.string.edit));
			btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);
			currentState = PassengerHailSpecialCapFragment.HailSpecialState.favorites;
		}
	}

	private void headerEventListener() {
		btnLeftHeader.setText(getResources().getString(R.string.back));
		btnLeftHeader.setBackgroundResource(R.drawable.btn_back);
		btnLeftHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				popFragment();
			}
		});

		btnRightHeader.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Each press alternates between favorites and favorites_done and relabels the
				// button. This relies on the favorites child existing, which holds because the
				// button is visible only after the favorites tab has created it.
				if (currentState == PassengerHailSpecialCapFragment.HailSpecialState.favorites) {
					currentState = PassengerHailSpecialCapFragment.HailSpecialState.favorites_done;
					passengerHailSpecialFavoritesFragment.favoriteTabPressed();
					btnRightHeader.setText(getResources().getString(R.string.done));

				} else {
					currentState = PassengerHailSpecialCapFragment.HailSpecialState.favorites;
					passengerHailSpecialFavoritesFragment.favoriteEditTabPressed();
					btnRightHeader.setText(getResources().getString(R.string.edit));

				}
			}
		});
	}

	private void setupTab() {

		// Each tap shows only the tapped tab's container view, marking that tab as selected.
		final Button btnFirstContainer = getWidget(R.id.btnFirstContainer);
		final Button btnSecondContainer = getWidget(R.id.btnSecondContainer);
		final Button btnThridContainer = getWidget(R.id.btnThridContainer);

		btnMaps = getWidget(R.id.btnFirst);
		btnList = getWidget(R.id.btnSecond);
		btnFavorite = getWidget(R.id.btnThrid);
		btnMaps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btnFirstContainer.setVisibility(View.VISIBLE);
				btnSecondContainer.setVisibility(View.GONE);
				btnThridContainer.setVisibility(View.GONE);
				currentState = PassengerHailSpecialCapFragment.HailSpecialState.maps;
				showViewByState();
			}
		});
		btnList.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btnFirstContainer.setVisibility(View.GONE);
				btnSecondContainer.setVisibility(View.VISIBLE);
				btnThridContainer.setVisibility(View.GONE);
				currentState = PassengerHailSpecialCapFragment.HailSpecialState.list;
				showViewByState();
			}
		});
		btnFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				btnFirstContainer.setVisibility(View.GONE);
				btnSecondContainer.setVisibility(View.GONE);
				btnThridContainer.setVisibility(View.VISIBLE);
				currentState = PassengerHailSpecialCapFragment.HailSpecialState.favorites;
				showViewByState();

			}
		});

	}

	private void showViewByState() {
		// Callers set currentState before calling; favorites_done falls to the default case and
		// changes nothing.
		switch (currentState) {
		case maps:
			mapContainer.setVisibility(View.VISIBLE);
			listContainer.setVisibility(View.GONE);
			favoritesContainer.setVisibility(View.GONE);
			setupHeader();
			addMapView();

			break;
		case list:
			mapContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.VISIBLE);
			favoritesContainer.setVisibility(View.GONE);
			setupHeader();
			addListView();
			break;
		case favorites:
			mapContainer.setVisibility(View.GONE);
			listContainer.setVisibility(View.GONE);
			favoritesContainer.setVisibility(View.VISIBLE);
			setupHeader();

			addFavoritesView();
			break;
		default:
			break;
		}
	}

	private void addMapView() {
		// The map is created and added once, like the list; later visits only show its container.
		if (mMapFragment != null) {
			return;
		}
		mMapFragment = (MyMapFragment) MyMapFragment.newInstance(AppData.getInstance().myLocation);
		mMapFragment.setDelegate(new MyMapFragment.MyMapFragmentDelegate() {

			@Override
			public void onMarkerClick(Marker arg0) {
			}

			@Override
			public void onInfoWindowClick(Marker arg0) {
				// Hailing needs a logged-in user; otherwise a login dialog is shown and no request
				// is sent.
				if (DraroriaHelper.didUserLogingIn() == false) {
					DraroriaHelper.showRequireLoginDialog(PassengerHailSpecialCapFragment.this, false);
					return;
				}

				Log.d("", "onInfoWindowClick()" + mMapFragment);
				// Set before the request so that onServiceSuccess treats the reply as a hail.
				serviceType = ServiceConfig.ServiceConfigType.HAIL;
				doHailService();

			}

			@Override
			public void onMapClick(LatLng arg0) {
			}

			@Override
			public void onMarkerDragEnd(Marker arg0) {
			}
		});
		FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
		ft.add(R.id.mapContainer, mMapFragment);
		ft.commit();
	}

	private void addListView() {
		// The first visit creates and attaches the list; later visits call addHailItems on the
		// existing one.
		if (passengerHailSpecialListFragment == null) {
			passengerHailSpecialListFragment = new PassengerHailSpecialListFragment();
			passengerHailSpecialListFragment.setDelegate(new PassengerHailSpecialListFragment.PassengerHailSpecialListFragmentDelegate() {
				@Override
				public void gotoAddFavoritePage(DriverFavoriteInfo info) {

					// A single add-to-favorites fragment is reused. Before each push it gets the
					// tapped cab in add mode and this fragment as its parent.
					if (addToFavoritesFrg == null) {
						addToFavoritesFrg = new PassengerHailSpecialAddToFavoritesFragment();
					}
					addToFavoritesFrg.setDataForView(info, true);
					addToFavoritesFrg.setParrentFragment(PassengerHailSpecialCapFragment.this);
					pushFragment(addToFavoritesFrg);
				}

			});
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.add(R.id.listContainer, passengerHailSpecialListFragment);
			ft.commit();
		} else {
			passengerHailSpecialListFragment.addHailItems();
		}
	}

	private void addFavoritesView() {
		// Created on the first visit. Later visits rebuild the list in normal mode, which the
		// header's edit button set by setupHeader matches.
		if (passengerHailSpecialFavoritesFragment == null) {
			passengerHailSpecialFavoritesFragment = new PassengerHailSpecialFavoritesFragment();
			FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
			ft.add(R.id.favoritesContainer, passengerHailSpecialFavoritesFragment);
			ft.commit();
		} else {
			if (passengerHailSpecialFavoritesFragment.isEditMode == true) {
				passengerHailSpecialFavoritesFragment.changeToNormalMode();
			} else {

				passengerHailSpecialFavoritesFragment.changeToNormalMode();
			}
		}

	}

	/** Service **/
	private void getDataFromServer() {
		serviceType = ServiceConfig.ServiceConfigType.CLOSEST_CABS;
		// Without a known location no request is made and an alert is shown; otherwise the
		// coordinates are sent as strings, e.g. a latitude of 10.5 becomes "10.5".
		if (AppData.getInstance().myLocation == null) {
			showAlertFragment(getResources().getString(R.string.alert),getResources().getString(R.string.location_not_avalable), AlertBaseDialog.AlertType.ok, null);
		} else {
			doGetClosetCapService(AppData.getInstance().myLocation.latitude + "", AppData.getInstance().myLocation.longitude + "");
		}

	}

	private void addClosestCapToMap() {
		// Adds one marker per cab and zooms to the first cab, whose latitude and longitude strings
		// are parsed to doubles. A null or empty list adds nothing and leaves the zoom unchanged.
		if (passengerActivity.listClosetCap != null) {
			for (int i = 0; i < passengerActivity.listClosetCap.size(); i++) {
				mMapFragment.addMarkerWithIcon(passengerActivity.listClosetCap.get(i));
				if (i == 0) {
					double lat = Double.parseDouble(passengerActivity.listClosetCap.get(i).driverInfo.latitude);
					double longitude = Double.parseDouble(passengerActivity.listClosetCap.get(i).driverInfo.longitude);
					mMapFragment.zoomToLocation(new LatLng(lat, longitude));
				}

			}

		}
	}

	/*
	 * Base service
	 */
	@Override
	protected void onServiceSuccess(Object success) {
		Log.d("", "success:" + success);
		// A hail reply updates the notification item and shows a confirmation. A closest-cabs
		// reply replaces the activity's shared list, which the add-to-favorites screen later
		// updates, and puts it on the map.
		if (serviceType == ServiceConfig.ServiceConfigType.HAIL) {
			passengerActivity.setShowNotificationItem();
			showAlertFragment(getResources().getString(R.string.confirmation), getResources().getString(R.string.hail_was_submitted),AlertBaseDialog.AlertType.ok, null);
		} else if (serviceType == ServiceConfig.ServiceConfigType.CLOSEST_CABS) {
			passengerActivity.listClosetCap = DataParser.driverFavoriteParser(getActivity(), success, true);
			addClosestCapToMap();
		}

	}

	@Override
	protected void onServiceError(Object error) {
		// Failures are only logged; serviceType keeps its value until the next request sets it.
		Log.d("", "error:" + error);
	}

}
