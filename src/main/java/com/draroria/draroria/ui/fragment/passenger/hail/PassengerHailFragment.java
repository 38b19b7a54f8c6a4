/*
 * Hail request form: a TableView with four rows (when, where, number of passengers, note), each
 * opening a sub-fragment whose delegate writes the result back into its row. Defaults are the
 * current time, an address reverse-geocoded by GoogleService from AppData's myLocation, a count of
 * "1" and an empty note. The hail button requires a login and a non-empty "where" row. It then
 * copies the rows into passengerActivity.hailInfo and calls doHailService, with the outcome shown
 * through onServiceSuccess or onServiceError. timeForHail and googleAddressInfo are shared between
 * the row delegates, the geocode callback and getHailInfo.
 */
package com.draroria.draroria.ui.fragment.passenger.hail;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.GoogleAddressInfo;
import com.draroria.draroria.data.model.PerformHailInfo;
import com.draroria.draroria.data.parser.GoogleDataParser;
import com.draroria.draroria.helper.DateHelper;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.google.GoogleService;
import com.draroria.draroria.ui.component.TableView;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.fragment.GogoSearchFragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerBaseFragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerRegistrationFragment;
import com.draroria.draroria.ui.fragment.passenger.hailspec.PassengerHailSpecialCapFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class PassengerHailFragment extends PassengerBaseFragment {

    private Button btnRightHeader;
    private Button btnLeftHeader;
    private Button btnHailCab;

    private Button btnHailSpecialCab;
    private LinearLayout lnContainer;

    private TableView tableView;

    /**
     * Sub-fragments are created lazily on the first press of their row and reused afterwards. Each
     * press sets a new delegate, replacing the earlier one.
     */
    private PassengerHailDateTimeFragment passengerHailDateTimeFragment;
    private PassengerHailOfPassengerFragment passengerHailOfPassengerFragment;
    private PassengerHailWhereFragment passengerHailWhereFragment;
    private PassengerHailNoterFragment passengerHailNoterFragment;
    private PassengerHailSpecialCapFragment passengerHailSpecialCapFragment;
    private GogoSearchFragment gogoSearchFragment;
    private PassengerRegistrationFragment passengerRegistrationFragment;

    private Button btnMyInfoHeader;

    /**
     * Service-format time sent with the hail, kept separately from the displayed "when" text.
     * setDefaultValues sets it to now, and the date-time delegate replaces it.
     */
    private String timeForHail;


    public PassengerHailFragment() {
        super(R.layout.passenger_hail_fragment);
    }

    @Override
    protected void onMapWidgets() {
        super.onMapWidgets();

        btnHailCab = getWidget(R.id.btnHailCab);
        btnHailSpecialCab = getWidget(R.id.btnHailSpecialCab);

        lnContainer = getWidget(R.id.lnContainer);

        btnRightHeader = getWidget(R.id.btnRightHeader);
        btnRightHeader.setVisibility(View.GONE);
        btnLeftHeader = getWidget(R.id.btnLeftHeader);
        btnMyInfoHeader = getWidget(R.id.btnMyInfoHeader);
        btnMyInfoHeader.setVisibility(View.VISIBLE);

        setupHeader();
        eventListener();
        // initItemsView must run before setDefaultValues, which writes into tableView's rows and
        // would otherwise reach a null tableView.
        initItemsView();
        setDefaultValues();
    }

    private void setupHeader() {
        btnLeftHeader.setVisibility(View.GONE);

        btnMyInfoHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (passengerRegistrationFragment == null) {
                    passengerRegistrationFragment = new PassengerRegistrationFragment();
                }
                passengerRegistrationFragment.setParrentFragment(PassengerHailFragment.this);
                passengerRegistrationFragment.setShowAccountInfoPage(true, false);
                pushFragment(passengerRegistrationFragment);
            }
        });
    }

    public void getHailInfo() {
        // Builds a new PerformHailInfo on each call, replacing what passengerActivity held.
        // "where", count and note are read from the row texts, while "when" comes from
        // timeForHail, not from the displayed text.
        passengerActivity.hailInfo = new PerformHailInfo();
        passengerActivity.hailInfo.when = timeForHail;
        passengerActivity.hailInfo.where = tableView.txtContentSecond.getText().toString();
        passengerActivity.hailInfo.hailGoogleAddressInfo = googleAddressInfo;
        passengerActivity.hailInfo.count = tableView.txtContentThrid.getText().toString();
        passengerActivity.hailInfo.note = tableView.txtContentFour.getText().toString();
    }

    private void eventListener() {
        btnHailCab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check comes first: a logged-out user gets the login dialog, and no
                // validation or service call happens.
                if (!DraroriaHelper.didUserLogingIn()) {
                    DraroriaHelper.showRequireLoginDialog(PassengerHailFragment.this, false);
                    return;
                }
                // Only when validation passes is the form copied and the service started.
                if (isALlDataInputed()) {
                    getHailInfo();

                    doHailService();
                }
            }
        });
        btnHailSpecialCab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (gogoSearchFragment == null) {
                    gogoSearchFragment = new GogoSearchFragment();
                }
                gogoSearchFragment.setParrentFragment(PassengerHailFragment.this);
                gogoSearchFragment.setShowBackButton(true);
                pushFragment(gogoSearchFragment);
            }
        });
    }

    /**
     * Only the "where" row is checked, because when, count and note always have default values.
     */
    private boolean isALlDataInputed() {
        if (StringHelper.isNullString(tableView.txtContentSecond.getText().toString())) {
            showAlertFragment("Alert", "Please select your location", AlertBaseDialog.AlertType.ok, null);
            return false;
        }

        return true;
    }


    private void setDefaultValues() {
        // Default "when" is now, kept in service form here and in display form in the first row.
        timeForHail = DateHelper.getCurrentDateTimeForService(new Date());
        tableView.txtContentFirst.setText(DateHelper.getCurrentDateTimeToString());
        // The geocode is asynchronous, so the "where" row stays empty until a reply arrives.
        setWhereDefault();
        tableView.txtContentThrid.setText("1");
        tableView.txtContentFour.setText("");
    }

    private void initItemsView() {
        tableView = new TableView(getActivity());
        // The four names label rows first to fourth, matching firstRowPress through fourRowPress
        // below.
        tableView.setInfoName(getResources().getString(R.string.when), getResources().getString(R.string.where), getResources().getString(R.string.of_passenger)
                , getResources().getString(R.string.note_to_driver));
        tableView.setShowIndicator(true);
        tableView.setDelegate(new TableView.TableViewDelegate() {

            @Override
            public void thirdRowPress() {
                if (passengerHailOfPassengerFragment == null) {
                    passengerHailOfPassengerFragment = new PassengerHailOfPassengerFragment();
                }
                passengerHailOfPassengerFragment.setDelegate(new PassengerHailOfPassengerFragment.PassengerHailOfPassengerFragmentDelegate() {

                    @Override
                    public void getNumOfPassengerFinished(int num) {
                        // The count is stored as row text, and getHailInfo later reads it back as
                        // a string.
                        tableView.txtContentThrid.setText(num + "");
                    }
                });
                passengerHailOfPassengerFragment.setParrentFragment(PassengerHailFragment.this);
                pushFragment(passengerHailOfPassengerFragment);
            }

            @Override
            public void secondRowPress() {
                if (passengerHailWhereFragment == null) {
                    passengerHailWhereFragment = new PassengerHailWhereFragment();
                }
                passengerHailWhereFragment.setDelegate(new PassengerHailWhereFragment.PassengerHailWhereFragmentDelegate() {

                    @Override
                    public void donePressed(GoogleAddressInfo address, String textInput) {
                        // Without a geocoded choice, the typed text is wrapped in a new
                        // GoogleAddressInfo that has only formatted_address set. A "where" filled
                        // through this screen therefore always comes with a non-null address
                        // object.
                        if (address != null) {
                            googleAddressInfo = address;
                            tableView.txtContentSecond.setText(googleAddressInfo.formatted_address);
                        } else {
                            googleAddressInfo = new GoogleAddressInfo();
                            googleAddressInfo.formatted_address = textInput;
                            tableView.txtContentSecond.setText(textInput);
                        }
                    }
                });
                passengerHailWhereFragment.setParrentFragment(PassengerHailFragment.this);
                pushFragment(passengerHailWhereFragment);
            }

            @Override
            public void fourRowPress() {
                if (passengerHailNoterFragment == null) {
                    passengerHailNoterFragment = new PassengerHailNoterFragment();
                }
                passengerHailNoterFragment.setDelegate(new PassengerHailNoterFragment.PassengerHailNoterFragmentDelegate() {

                    @Override
                    public void getComment(String comment) {
                        tableView.txtContentFour.setText(comment);
                    }
                });
                passengerHailNoterFragment.setParrentFragment(PassengerHailFragment.this);
                pushFragment(passengerHailNoterFragment);
            }

            @Override
            public void firstRowPress() {
                if (passengerHailDateTimeFragment == null) {
                    passengerHailDateTimeFragment = new PassengerHailDateTimeFragment();
                }
                passengerHailDateTimeFragment.setDelegate(new PassengerHailDateTimeFragment.PassengerHailDateTimeFragmentDelegate() {

                    @Override
                    public void getDateTimeFinished(String dateTime, Calendar cal) {
                        tableView.txtContentFirst.setText(dateTime);
                        // The Calendar from the date-time screen becomes the new timeForHail; the
                        // "date @ time" text is used only for the row display.
                        timeForHail = DateHelper.getCurrentDateTimeForService(cal.getTime());
                    }
                });
                passengerHailDateTimeFragment.setParrentFragment(PassengerHailFragment.this);
                pushFragment(passengerHailDateTimeFragment);
            }
        });
        lnContainer.addView(tableView);
    }

    /**
     * Set by the geocode callback or the "where" delegate; it stays null until one of them runs.
     */
    private GoogleAddressInfo googleAddressInfo;

    private void setWhereDefault() {
        // With no known location, an alert is shown and the "where" row stays empty, so hailing is
        // blocked until the user picks a place.
        if (AppData.getInstance().myLocation == null) {
            showAlertFragment(getResources().getString(R.string.alert), getResources().getString(R.string.location_not_avalable), AlertBaseDialog.AlertType.ok, null);
        } else {
            LatLng myLocation = AppData.getInstance().myLocation;
            if (myLocation != null) {
                showLoadingFragment();
                // Reverse-geocode request: the coordinates are sent as "latitude,longitude" with
                // the byLocation type.
                GoogleService googleService = new GoogleService(myLocation.latitude + "," + myLocation.longitude, GoogleService.GoogleServiceType.byLocation,
                        new BaseService.IBaseService() {

                            @Override
                            public void success(Object result) {
                                Log.d("", "" + result);
                                hideLoadingFragment();

                                try {
                                    // "ZERO_RESULTS" is the Google geocoding status for no match:
                                    // the user is alerted and the row stays empty. Any other
                                    // status is parsed into googleAddressInfo.
                                    if (new JSONObject(result.toString()).getString("status").equalsIgnoreCase("ZERO_RESULTS")) {

                                        showAlertFragment(getResources().getString(R.string.cant_recognize_area),
                                                getResources().getString(R.string.there_is_no_such_area), AlertBaseDialog.AlertType.ok, null);

                                    } else {

                                        googleAddressInfo = GoogleDataParser.getAddressInfoParser(result);

                                        tableView.txtContentSecond.setText(googleAddressInfo.formatted_address);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }



                            @Override
                            public void error(Object error) {
                                Log.d("", "" + error);
                                // On a failed request the loading view is hidden without any
                                // alert, so the "where" row stays empty.
                                hideLoadingFragment();
                            }
                        });
                googleService.connect();
            }
        }
    }

    @Override
    protected void onServiceSuccess(Object result) {
        Log.d("", "--onServiceSuccess--" + result);
        // After a successful hail, a confirmation alert is shown and the activity shows its
        // notification item.
        showAlertFragment(getResources().getString(R.string.confirmation), getResources().getString(R.string.hail_was_submitted),
                AlertBaseDialog.AlertType.ok, null);
        passengerActivity.setShowNotificationItem();
    }

    @Override
    protected void onServiceError(Object error) {
        // Errors are only logged; the user sees no alert.
        Log.d("", "--onServiceError--" + error);
    }
}
