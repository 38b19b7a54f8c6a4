/*
 * Lets the passenger pick a pickup location, either on a map or by typing an address, and shows
 * the resolved address in a text field. A MyMapFragment is added into this screen's layout through
 * the activity's fragment manager, and the back button removes it before popping this fragment.
 * Three paths send a geocoding request through GoogleService: the two my-location buttons and a
 * marker drag look up coordinates, while pressing done on the keyboard looks up the typed address
 * and also moves the map there. Each request shows a loading overlay that both callbacks hide, and
 * a successful lookup stores its parsed result in googleAddressInfo and myAddress.
 */
package com.draroria.draroria.ui.fragment.passenger;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.GoogleAddressInfo;
import com.draroria.draroria.data.model.HailInScheduleInfo;
import com.draroria.draroria.data.parser.GoogleDataParser;
import com.draroria.draroria.proxy.BaseService.IBaseService;
import com.draroria.draroria.proxy.google.GoogleService;
import com.draroria.draroria.proxy.google.GoogleService.GoogleServiceType;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertType;
import com.draroria.draroria.ui.component.map.MyMapFragment;
import com.draroria.draroria.ui.component.map.MyMapFragment.MyMapFragmentDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only constructor takes an argument, and the framework recreates fragments through a
 * no-argument constructor, which lint reports unless it is suppressed.
 */
@SuppressLint("ValidFragment")
public class PassengerLocationPassenger extends PassengerBaseFragment
{
    //~ Instance fields --------------------------------------------------------

    private HailInScheduleInfo hailInScheduleInfo;

    // Header
    protected Button   btnLeftHeader;
    protected Button   btnRightHeader;

    private Button     btnFindMyLocation;
    private Button     btnFindMyLocation1;

    private EditText   etLocation;

    private ImageView  imgDelete;

    /**
     * Holds the formatted address from the last successful lookup by either path.
     */
    private String     myAddress;

    /**
     * Overwritten by every response whose status is not ZERO_RESULTS; earlier values are kept
     * otherwise.
     */
    private GoogleAddressInfo googleAddressInfo;

    /**
     * Created in setUpMap; the back handler removes this same instance from the activity's
     * manager.
     */
    private MyMapFragment           mMapFragment;

    //~ Constructors -----------------------------------------------------------

    public PassengerLocationPassenger(HailInScheduleInfo _hailInScheduleInfo)
    {
        super(R.layout.passenger_location_fragment);
        this.hailInScheduleInfo = _hailInScheduleInfo;
    }

    //~ Methods ----------------------------------------------------------------

    @Override
    protected void onMapWidgets()
    {
        super.onMapWidgets();

        btnLeftHeader = getWidget(R.id.btnLeftHeader);
        btnRightHeader = getWidget(R.id.btnRightHeader);

        imgDelete = getWidget(R.id.imgDelete);

        etLocation = getWidget(R.id.etLocation);

        btnFindMyLocation = getWidget(R.id.btnFindMyLocation);
        btnFindMyLocation1 = getWidget(R.id.btnFindMyLocation1);

        // Initial
        initHeader();
        // The map must exist before the back button can be used, since its handler removes
        // mMapFragment.
        setUpMap();
        eventListener();
    }

    protected void initHeader()
    {
        // Initial Left Header
        btnRightHeader.setVisibility(View.GONE);
        btnLeftHeader.setVisibility(View.VISIBLE);
        btnLeftHeader.setText(getResources().getString(R.string.back));
        btnLeftHeader.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The map was added through the activity's manager, so it goes with this screen.
                getActivity().getSupportFragmentManager().beginTransaction().remove(mMapFragment).commit();
                popFragment();
            }

        });
    }

    // Function ---------------------------------------------------------------------------
    private void setUpMap()
    {
        // Starts from the location cached in AppData at this moment, together with the schedule
        // info.
        mMapFragment = (MyMapFragment) MyMapFragment.newInstance(AppData.getInstance().myLocation, hailInScheduleInfo,false);
        mMapFragment.setDelegate(new MyMapFragmentDelegate()
        {

            @Override
            public void onMarkerClick(Marker marker)
            {

            }

            @Override
            public void onMapClick(LatLng latLng)
            {

            }

            @Override
            public void onInfoWindowClick(Marker marker)
            {
                Log.d("", "onInfoWindowClick()" + mMapFragment);

            }

            @Override
            public void onMarkerDragEnd(Marker marker)
            {
                // Looks up the address of the dropped position, so a drag updates the text field
                // without moving the camera.
                setSearchValue(new LatLng(marker.getPosition().latitude,marker.getPosition().longitude));
            }
        });

        // Committed on the activity's fragment manager rather than this fragment's, which is why
        // removal on back is done by hand.
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.add(R.id.lnLocationPassPickup, mMapFragment);
        ft.commit();
    }

    private void setSearchValue(LatLng myLocation)
    {
        // With no cached location, nothing is sent and no loading overlay appears.
        if(myLocation != null)
        {
            showLoadingFragment();
            // The query is "latitude,longitude" built from the two doubles; for example 24.5 and
            // 54.3 give "24.5,54.3".
            GoogleService googleService = new GoogleService(
                    myLocation.latitude+","
                            + myLocation.longitude,
                            GoogleServiceType.byLocation,
                            new IBaseService()
                    {

                        @Override
                        public void success(Object result)
                        {
                            Log.d("", ""+result);
                            // The overlay is hidden before parsing, so it is gone even if the JSON
                            // cannot be parsed.
                            hideLoadingFragment();

                            try
                            {
                                JSONObject jsonObject = new JSONObject(result.toString());
                                String status = jsonObject.getString("status");

                                // ZERO_RESULTS means nothing was found; the text field and stored
                                // address keep their previous values.
                                if(status.equalsIgnoreCase("ZERO_RESULTS"))
                                {
                                    showAlertFragment(getResources().getString(R.string.cant_recognize_area), getResources().getString(R.string.there_is_no_such_area), AlertType.ok, null);
                                }
                                else
                                {
                                    googleAddressInfo = GoogleDataParser.getAddressInfoParser(result);
                                    myAddress = googleAddressInfo.formatted_address;
                                    etLocation.setText(myAddress);
                                }
                            }
                            catch (JSONException e)
                            {
                                // A malformed response is only printed; the screen keeps its
                                // current state.
                                e.printStackTrace();
                            }


                        }

                        @Override
                        public void error(Object error)
                        {
                            Log.d("", ""+error);
                            hideLoadingFragment();
                        }
                    });
            // Only starts the request; results arrive through the callbacks above.
            googleService.connect();
        }

    }

    private void eventListener()
    {
        btnFindMyLocation.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Both location buttons run the same lookup on the current cached location.
                setSearchValue(AppData.getInstance().myLocation);
            }
        });

        btnFindMyLocation1.setOnClickListener(new OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                setSearchValue(AppData.getInstance().myLocation);
            }
        });

        imgDelete.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Clears only the text; googleAddressInfo and myAddress keep the last lookup.
                etLocation.setText("");
            }
        });

        etLocation.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                // Only the done action triggers a lookup; returning false leaves the event
                // unconsumed, so the default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    // The text is sent as typed, even when it is empty.
                    gotoLocationByAddress(etLocation.getText().toString());
                }

                return false;
            }
        });
    }

    private void gotoLocationByAddress(String address)
    {
        showLoadingFragment();
        GoogleService googleService = new GoogleService(
                address,
                GoogleServiceType.byAddress,
                new IBaseService()
        {
            @Override
            public void success(Object result)
            {
                Log.d("", ""+result);
                hideLoadingFragment();

                try
                {
                    JSONObject jsonObject = new JSONObject(result.toString());
                    String status = jsonObject.getString("status");

                    if(status.equalsIgnoreCase("ZERO_RESULTS"))
                    {
                        showAlertFragment(getResources().getString(R.string.cant_recognize_area), getResources().getString(R.string.there_is_no_such_area), AlertType.ok, null);
                    }
                    else
                    {
                        googleAddressInfo = GoogleDataParser.getAddressInfoParser(result);
                        myAddress = googleAddressInfo.formatted_address;
                        etLocation.setText(myAddress);

                        // Only this typed-address path moves the camera and drops a marker;
                        // coordinate lookups leave the map as it is.
                        mMapFragment.zoomToLocation(new LatLng(googleAddressInfo.latitude, googleAddressInfo.longitude));
                        mMapFragment.addMarkerDefault(googleAddressInfo.latitude, googleAddressInfo.longitude, "", "");
                    }



                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object error)
            {
                // Errors are only logged; the overlay is hidden and the field keeps its current
                // text.
                Log.d("", ""+error);
                hideLoadingFragment();
            }
        });
        googleService.connect();

    }

}
