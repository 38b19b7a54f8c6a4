/*
 * Lets a passenger pick a pick-up place on a map and shows nearby cabs. On open it reads the
 * stored current location. Without one it only shows an alert. With one it reverse-geocodes that
 * location into the location field, attaches a map fragment centred there, and requests the
 * closest cabs. Dragging a marker or pressing either find-my-location button runs the reverse
 * lookup again. The keyboard Done action in the field runs a forward lookup that moves the map and
 * drops a marker. Both lookups store the parsed result in googleAddressInfo, and onServiceSuccess
 * draws the cab reply as markers.
 */
package com.draroria.draroria.ui.fragment.passenger;

import android.annotation.SuppressLint;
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
import com.draroria.draroria.data.parser.DataParser;
import com.draroria.draroria.data.parser.GoogleDataParser;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.proxy.google.GoogleService;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.component.map.MyMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class PassengerMapFragment extends PassengerBaseFragment {

    /**
     * Stays null unless a location was stored when the widgets were mapped, because only then does
     * setUpMap run; later map calls check it first.
     */
    private MyMapFragment mMapFragment;
    private String myAddress;
    protected Button btnRightHeader, btnLeftHeader;
    private EditText etLocation;
    private Button btnFindMyLocation,btnFindMyLocation1;
    private ImageView imgDelete;
    /**
     * Replaced on every successful lookup of either kind, so it always describes the most recently
     * resolved place.
     */
    protected GoogleAddressInfo googleAddressInfo;
    /**
     * Set just before the closest-cabs request so onServiceSuccess can tell which reply it is
     * handling.
     */
    private ServiceConfig.ServiceConfigType serviceType;

    public PassengerMapFragment() {
        super(R.layout.passenger_map_fragment);
    }

    @Override
    protected void onMapWidgets() {
        super.onMapWidgets();
        imgDelete = getWidget(R.id.imgDelete);
        btnRightHeader = getWidget(R.id.btnRightHeader);
        btnLeftHeader = getWidget(R.id.btnLeftHeader);
        etLocation = getWidget(R.id.etLocation);
        btnFindMyLocation = getWidget(R.id.btnFindMyLocation);
        btnFindMyLocation1 = getWidget(R.id.btnFindMyLocation1);

        initHeader();
        // Without a stored fix there is no map, no address lookup and no cab request, but
        // listeners are still wired below; the buttons then do nothing until a fix exists, because
        // zoomToMyLocation checks for one again.
        if (AppData.getInstance().myLocation == null) {
            showAlertFragment(getResources().getString(R.string.alert)
                    , getResources().getString(R.string.location_not_avalable),
                    AlertBaseDialog.AlertType.ok, null);
        } else {
            // Coordinates are turned into strings and joined by setSearchValue, so 10.5 and 106.7
            // become the query "10.5,106.7".
            setSearchValue("" + AppData.getInstance().myLocation.latitude,
                    "" + AppData.getInstance().myLocation.longitude);

            setUpMap();

            // Must be set before the request starts, or onServiceSuccess would skip the reply.
            serviceType = ServiceConfig.ServiceConfigType.CLOSEST_CABS;
            doGetClosetCapService(AppData.getInstance().myLocation.latitude + "",
                    AppData.getInstance().myLocation.longitude + "");
        }
        eventListener();
    }

    protected void initHeader() {
        btnRightHeader.setVisibility(View.GONE);
        btnLeftHeader.setVisibility(View.GONE);
    }

    private void setUpMap() {
        // The new map fragment is centred on the stored location, matching the reverse lookup
        // started just above.
        mMapFragment = (MyMapFragment) MyMapFragment.newInstance(AppData.getInstance().myLocation);
        mMapFragment.setDelegate(new MyMapFragment.MyMapFragmentDelegate() {
            @Override
            public void onMapClick(LatLng latLng) {
            }

            @Override
            public void onInfoWindowClick(Marker marker) {
                Log.d("", "onInfoWindowClick()" + mMapFragment);

            }

            @Override
            public void onMarkerClick(Marker marker) {
            }

            // Moving a marker re-runs the reverse lookup at its new position, so the text field
            // follows the pin.
            @Override
            public void onMarkerDragEnd(Marker marker) {
                setSearchValue(marker.getPosition().latitude + "",
                        marker.getPosition().longitude + "");
            }
        });
        // The map goes into mapContainer1 through the activity's fragment manager; commit only
        // schedules the add, so the map is not attached the moment this method returns.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.mapContainer1, mMapFragment);
        ft.commit();
    }

    private void addMarkerForMyLocation() {
        if (AppData.getInstance().myLocation != null && mMapFragment != null) {
            mMapFragment.addMarkerDefault(AppData.getInstance().myLocation.latitude
                    , AppData.getInstance().myLocation.longitude,
                    "Pick Up Location", "Move me");
        }
    }

    private void setSearchValue(String latitude, String longitude) {
        // Nothing is looked up when no fix is stored, even though the coordinates come in as
        // arguments.
        if (AppData.getInstance().myLocation != null) {
            GoogleService googleService = new GoogleService(latitude + "," + longitude,
                    GoogleService.GoogleServiceType.byLocation, new BaseService.IBaseService() {
                @Override
                public void success(Object result) {
                    Log.d("", "" + result);
                    try {
                        JSONObject jsonObject = new JSONObject(result.toString());
                        // A reply without a "status" key makes getString throw JSONException,
                        // which the catch below only prints; the field then keeps its old text.
                        if (jsonObject.getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
                            showAlertFragment(getResources().getString(R.string.cant_recognize_area),
                                    getResources().getString(R.string.there_is_no_such_area),
                                    AlertBaseDialog.AlertType.ok, null);
                        } else {
                            // The parser takes the raw result object, not the JSONObject built
                            // just above.
                            googleAddressInfo = GoogleDataParser.getAddressInfoParser(result);
                            // myAddress holds the last address resolved by either lookup.
                            PassengerMapFragment.this.myAddress = PassengerMapFragment.this.googleAddressInfo.formatted_address;
                            etLocation.setText(myAddress);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(Object error) {
                    Log.d("", "" + error);
                }
            });
            // The request starts here; the callbacks above run only when its reply arrives.
            googleService.connect();
        }
    }

    private void eventListener() {
        btnFindMyLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomToMyLocation();
            }
        });
        btnFindMyLocation1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomToMyLocation();
            }
        });

        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the visible text; googleAddressInfo and myAddress keep the last
                // resolved values.
                etLocation.setText("");
            }
        });
        etLocation.setOnEditorActionListener(new EditText.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action runs a lookup. Returning false marks the event as not
                // consumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    gotoLocationByAddress(etLocation.getText().toString());
                }
                return false;
            }
        });
    }

    private void gotoLocationByAddress(String address) {
        // The loader is hidden first in both callbacks, so a reply that later fails JSON parsing
        // does not leave it on screen.
        showLoadingFragment();
        GoogleService googleService = new GoogleService(address,
                GoogleService.GoogleServiceType.byAddress, new BaseService.IBaseService() {
            @Override
            public void success(Object result) {
                Log.d("", "" + result);
                hideLoadingFragment();
                try {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    if (jsonObject.getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
                        showAlertFragment(getResources().getString(R.string.cant_recognize_area),
                                getResources().getString(R.string.there_is_no_such_area),
                                AlertBaseDialog.AlertType.ok, null);
                    } else {
                        googleAddressInfo = GoogleDataParser.getAddressInfoParser(result);
                        PassengerMapFragment.this.myAddress = PassengerMapFragment.this.googleAddressInfo.formatted_address;
                        etLocation.setText(myAddress);

                        // Without a fix at open there is no map; the address is still shown.
                        if (mMapFragment != null) {
                            mMapFragment.zoomToLocation(new LatLng(
                                    googleAddressInfo.latitude, googleAddressInfo.longitude));

                            // This marker has an empty title and snippet, unlike the pick-up
                            // marker text used in addMarkerForMyLocation.
                            mMapFragment.addMarkerDefault(googleAddressInfo.latitude, googleAddressInfo.longitude, "", "");
                        }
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

    private void zoomToMyLocation() {
        // Does nothing at all when no fix is stored.
        if (AppData.getInstance().myLocation != null) {
            Log.d("", "--" + AppData.getInstance().myLocation.latitude + "--"
                    + AppData.getInstance().myLocation.longitude);

            if (mMapFragment != null) {
                mMapFragment.zoomToLocation(AppData.getInstance().myLocation);
            }
            // Besides moving the camera, this refreshes the address field for the current fix.
            setSearchValue(AppData.getInstance().myLocation.latitude + "",
                    AppData.getInstance().myLocation.longitude + "");
        }
    }

    private void addClosestCapToMap() {
        // A null list is skipped. Every cab gets a marker, but only the first entry's driver
        // coordinates are parsed from strings to move the camera. A non-numeric value makes
        // parseDouble throw NumberFormatException.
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

    @Override
    protected void onServiceSuccess(Object result) {
        Log.d("", "--" + result);
        if (serviceType == ServiceConfig.ServiceConfigType.CLOSEST_CABS) {
            // The list is stored on the activity rather than in this fragment, and is then drawn
            // from there by addClosestCapToMap.
            passengerActivity.listClosetCap = DataParser.driverFavoriteParser(getActivity(), result, true);
            addClosestCapToMap();
        }
    }

    @Override
    protected void onServiceError(Object error) {
        // Failures are only logged, so the map simply shows no cabs.
        Log.d("", "--" + error);
    }
}
