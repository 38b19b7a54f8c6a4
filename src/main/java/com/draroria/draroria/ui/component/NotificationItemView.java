/*
 * Renders one hail as a card with a title, date, phone, distance, address, an optional note and up
 * to three action buttons, and forwards every tap to a delegate. setButtonType picks the button
 * labels. setHailStatusInfo stores the hail and its state and fills the texts, and that fill
 * starts a reverse-geocoding request whose callback later writes the address line. Login state and
 * isShowAddAddress decide how much is shown, such as the full formatted address versus a city,
 * state and postal code line. Taps on the target icon, the target area and the three buttons each
 * call the matching delegate method with this view.
 */
package com.draroria.draroria.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.GoogleAddressInfo;
import com.draroria.draroria.data.model.HailInScheduleInfo;
import com.draroria.draroria.data.parser.GoogleDataParser;
import com.draroria.draroria.helper.DateHelper;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.google.GoogleService;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.fragment.BaseFragment;
import com.google.android.gms.maps.model.LatLng;

import org.json.JSONException;
import org.json.JSONObject;

public class NotificationItemView extends BaseView {

    private TextView txtName;
    private TextView txtDate;
    private TextView txtAddress;
    private TextView txtNoteContaint;
    private TextView txtPhone;
    private TextView txtHowFar;
    private LinearLayout lnNote;
    private Button iconTarget;
    private RelativeLayout rlTarget;

    private TextView btnFirst;
    private TextView btnSecond;
    private TextView btnThird;

    /**
     * May stay null; each click listener checks it, so taps before setDelegate do nothing.
     */
    private NotificationItemViewDelegate delegate;
    /**
     * Set only by the geocoding callback; it holds the parser's result for the last reply that was
     * not ZERO_RESULTS.
     */
    private GoogleAddressInfo googleAddressInfo;
    private NotificationItemViewButtonGrouptType groupType;
    private NotificationItemViewState notiState;
    private BaseFragment baseFragment;
    /**
     * Public, so code given this view in a delegate callback can read the hail from it.
     */
    public HailInScheduleInfo hailStatusInfo;
    /**
     * Defaults to true, and setDisableShowAllAddress turns it off with nothing setting it back. It
     * is read both when setupView runs and again when the geocoding reply arrives.
     */
    private boolean isShowAddAddress = true;

    public NotificationItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * baseFragment is used by the ZERO_RESULTS alert in getAddressInfo. The AttributeSet
     * constructor leaves it null, and then no alert is shown.
     */
    public NotificationItemView(Context context, BaseFragment _baseFragment) {
        super(context);
        baseFragment = _baseFragment;
    }

    @Override
    protected void initView() {
        super.initView();

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(ll);

        View _view = inflate(mContext, R.layout.driver_notification_item_view, this);
        // set widget
        txtName = (TextView) ViewHelper.findView(_view, R.id.txtName);
        txtDate = (TextView) ViewHelper.findView(_view, R.id.txtDate);
        txtAddress = (TextView) ViewHelper.findView(_view, R.id.txtAddress);
        lnNote = (LinearLayout) ViewHelper.findView(_view, R.id.lnNote);
        iconTarget = (Button) ViewHelper.findView(_view, R.id.iconTarget);
        txtNoteContaint = (TextView) ViewHelper.findView(_view, R.id.txtNoteContaint);

        btnFirst = (TextView) ViewHelper.findView(_view, R.id.btnFirst);
        btnSecond = (TextView) ViewHelper.findView(_view, R.id.btnSecond);
        btnThird = (TextView) ViewHelper.findView(_view, R.id.btnThird);

        txtPhone = (TextView) ViewHelper.findView(_view, R.id.txtPhone);
        txtHowFar = (TextView) ViewHelper.findView(_view, R.id.txtHowFar);
        rlTarget = (RelativeLayout) ViewHelper.findView(_view, R.id.rlTarget);

        eventListener();
    }

    /**
     * Call this before setHailStatusInfo. setupView reads the flag at once in the hail_driver
     * branch, so a later call only affects the address written by a lookup that is still pending.
     */
    public void setDisableShowAllAddress() {
        isShowAddAddress = false;
    }

    public void setDelegate(NotificationItemViewDelegate _delegate) {
        delegate = _delegate;
    }

    /**
     * Only two and history change the layout; three matches no case, so all three buttons keep the
     * labels and visibility from the layout. For two, the buttons read accept and reject, the
     * third is hidden, and the second gets a red background.
     */
    public void setButtonType(NotificationItemViewButtonGrouptType _groupType) {

        groupType = _groupType;

        switch (groupType) {
            case two:
                btnFirst.setText(getResources().getString(R.string.accept));
                btnSecond.setText(getResources().getString(R.string.reject));
                btnThird.setVisibility(View.GONE);
                ViewHelper.setBackgroundDrawable(btnSecond, R.drawable.btn_red);
                break;
            // pass in history screen
            case history:
                btnFirst.setVisibility(View.GONE);
                btnSecond.setVisibility(View.GONE);
                btnThird.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Called once from initView after all widgets are found. iconTarget and rlTarget both report
     * targetButtonPressed, so a tap on either means the same to the delegate.
     */
    private void eventListener() {

        iconTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.targetButtonPressed(NotificationItemView.this);
                }
            }
        });

        rlTarget.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.targetButtonPressed(NotificationItemView.this);
                }
            }
        });

        btnFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.firstButtonPressed(NotificationItemView.this);
                }
            }
        });
        btnSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.secondButtonPressed(NotificationItemView.this);
                }
            }
        });
        btnThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.thirdButtonPressed(NotificationItemView.this);
                }
            }
        });
    }

    /**
     * Stores the state before filling the views, because setupView switches on notiState. The hail
     * object itself is kept, and its distance field is overwritten whenever coordinates are
     * present.
     */
    public void setHailStatusInfo(HailInScheduleInfo _hailStatusInfo, NotificationItemViewState _notiState) {
        notiState = _notiState;
        this.hailStatusInfo = _hailStatusInfo;
        setupView();
    }

    /**
     * Both states follow the same order: date, title, phone and distance, then clear and
     * re-request the address, then the note. A missing when hides the date line, and a missing
     * note hides the note block. For example, hailID 42 and userID 7 give the title "#42
     * <firstName> (7)".
     */
    private void setupView() {

        String dateSecond = "";

        switch (notiState) {
            case pass_schedule_confirm:
                if (!StringHelper.isNullString(hailStatusInfo.when)) {
                    dateSecond = DateHelper.getDateTimeByString(hailStatusInfo.when);
                    txtDate.setText(dateSecond);
                } else {
                    txtDate.setVisibility(View.GONE);
                }

                txtDate.setText(dateSecond);
                txtName.setText("#" + hailStatusInfo.hailID + " " + hailStatusInfo.driverInfo.firstName + " (" + hailStatusInfo.driverInfo.userID + ")");

                // In this state only login matters. The phone and distance come from the nested
                // driverInfo, and the distance to AppData's myLocation is recomputed whenever both
                // coordinates are present. For example, distance "2.5" gives "<firstName> is 2.5
                // miles away".
                if (DraroriaHelper.didUserLogingIn()) {
                    txtPhone.setVisibility(VISIBLE);
                    txtPhone.setText(hailStatusInfo.driverInfo.phone);
                    if (!StringHelper.isNullString(hailStatusInfo.driverInfo.latitude)
                            && !StringHelper.isNullString(hailStatusInfo.driverInfo.longitude)) {

                        // Both coordinates must parse as doubles; only emptiness is tested before
                        // parseDouble.
                        LatLng passLoc = new LatLng(Double.parseDouble(hailStatusInfo.driverInfo.latitude), Double.parseDouble(hailStatusInfo.driverInfo.longitude));
                        hailStatusInfo.driverInfo.distance = DraroriaHelper.distanceBetweenToPoint(passLoc, AppData.getInstance().myLocation);
                    }

                    if (!StringHelper.isNullString(hailStatusInfo.driverInfo.distance)) {
                        txtHowFar.setText(hailStatusInfo.driverInfo.firstName + " is " + hailStatusInfo.driverInfo.distance + " miles away");
                    } else {
                        txtHowFar.setText("");
                    }
                } else {
                    txtPhone.setText("");
                }

                // Cleared first so no earlier address stays visible while the lookup started by
                // getAddressInfo is pending.
                txtAddress.setText("");
                getAddressInfo();

                if (StringHelper.isNullString(hailStatusInfo.note)) {
                    lnNote.setVisibility(View.GONE);
                } else {
                    txtNoteContaint.setText(hailStatusInfo.note);
                }

                break;
            case hail_driver:
                if (!StringHelper.isNullString(hailStatusInfo.when)) {
                    dateSecond = DateHelper.getDateTimeByString(hailStatusInfo.when);
                    txtDate.setText(dateSecond);
                } else {
                    txtDate.setVisibility(View.GONE);
                }

                txtName.setText("#" + hailStatusInfo.hailID + " " + hailStatusInfo.firstName + " (" + hailStatusInfo.userID + ")");

                // Here both login and isShowAddAddress gate the phone and the recomputed distance.
                // Otherwise the phone is blank, but a distance already on the hail is still shown
                // as it came. For example, distance "3" shows "3 <miles_from_ text> <firstName>".
                if (DraroriaHelper.didUserLogingIn() && isShowAddAddress) {
                    txtPhone.setText(hailStatusInfo.phone);

                    if (!StringHelper.isNullString(hailStatusInfo.latitude)
                            && !StringHelper.isNullString(hailStatusInfo.longitude)) {

                        LatLng passLoc = new LatLng(Double.parseDouble(hailStatusInfo.latitude), Double.parseDouble(hailStatusInfo.longitude));
                        hailStatusInfo.distance = DraroriaHelper.distanceBetweenToPoint(passLoc, AppData.getInstance().myLocation);
                    }

                    if (!StringHelper.isNullString(hailStatusInfo.distance)) {
                        txtHowFar.setText(hailStatusInfo.distance + " " + getResources().getString(R.string.miles_from_) + " " + hailStatusInfo.firstName);
                    } else {
                        txtHowFar.setText("");
                    }
                } else {
                    txtPhone.setText("");

                    if (!StringHelper.isNullString(hailStatusInfo.distance)) {
                        txtHowFar.setText(hailStatusInfo.distance + " " + getResources().getString(R.string.miles_from_) + " " + hailStatusInfo.firstName);
                    } else {
                        txtHowFar.setText("");
                    }
                }

                txtAddress.setText("");
                getAddressInfo();

                if (StringHelper.isNullString(hailStatusInfo.note)) {
                    lnNote.setVisibility(View.GONE);
                } else {
                    txtNoteContaint.setText(hailStatusInfo.note);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the hail's own "latitude,longitude" (not driverInfo's) to GoogleService as a
     * by-location lookup and returns at once; the reply arrives through the IBaseService
     * callbacks. Errors and unparsable JSON are only logged, which leaves the address blank.
     */
    private void getAddressInfo() {
        GoogleService googleService = new GoogleService(
                hailStatusInfo.latitude + "," + hailStatusInfo.longitude, GoogleService.GoogleServiceType.byLocation, new BaseService.IBaseService() {
            @Override
            public void success(Object result) {
                Log.d("", "" + result);

                try {
                    JSONObject res = new JSONObject(result.toString());
                    String serverStatus = res.getString("status");
                    // ZERO_RESULTS means the Geocoding API found no match. An alert is shown
                    // through baseFragment when there is one, and the address stays blank.
                    if (serverStatus.equalsIgnoreCase("ZERO_RESULTS")) {
                        if (baseFragment != null) baseFragment.showAlertFragment(getResources().getString(R.string.cant_recognize_area), getResources().getString(R.string.there_is_no_such_area), AlertBaseDialog.AlertType.ok, null);
                    } else {
                        // With login and isShowAddAddress, the full formatted address is shown;
                        // otherwise a short line such as "<city>, <stateIDShort> <postal_code>"
                        // appears. Both flags are read when the reply arrives, not when the
                        // request was sent.
                        googleAddressInfo = GoogleDataParser.getAddressInfoParser(result);

                        if (DraroriaHelper.didUserLogingIn() && isShowAddAddress) {
                            txtAddress.setText(googleAddressInfo.formatted_address);
                        } else {
                            txtAddress.setText(googleAddressInfo.city + ", " + googleAddressInfo.stateIDShort + " " + googleAddressInfo.postal_code);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Object error) {
                Log.d("", "" + error);
            }
        }
        );
        googleService.connect();

    }

    /**
     * three leaves the layout's buttons as they are; two and history are handled in setButtonType.
     */
    public enum NotificationItemViewButtonGrouptType {
        three,
        two,
        history //pass in history screen
    }

    /**
     * Chooses where setupView reads the person data from: pass_schedule_confirm uses the hail's
     * driverInfo, and hail_driver uses the hail's own fields.
     */
    public enum NotificationItemViewState {
        pass_schedule_confirm,
        hail_driver
    }

    /**
     * Each method receives the pressed view, so one delegate can serve many items and find the
     * hail through hailStatusInfo.
     */
    public interface NotificationItemViewDelegate {
        void targetButtonPressed(NotificationItemView view);

        void firstButtonPressed(NotificationItemView view);

        void secondButtonPressed(NotificationItemView view);

        void thirdButtonPressed(NotificationItemView view);
    }
}
