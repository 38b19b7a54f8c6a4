/*
 * Renders one past hail as a card, for either a passenger or a driver, from a HailInScheduleInfo
 * passed to the constructor. After construction the caller runs setDataForView, which sets the
 * title, phone, note and date from the hail's status and fields. It may also start a reverse
 * geocoding request through GoogleService, whose reply fills the address line or raises an alert
 * through the stored fragment. Taps on the target icon or its container are forwarded to an
 * optional delegate.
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
import com.draroria.draroria.data.model.GoogleAddressInfo;
import com.draroria.draroria.data.model.HailInScheduleInfo;
import com.draroria.draroria.data.parser.GoogleDataParser;
import com.draroria.draroria.helper.DateHelper;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.google.GoogleService;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.fragment.BaseFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class HailHistoryItemView extends BaseView {
	private TextView txtTitle;
	private TextView txtPhone;
	private Button iconTarget;
	private TextView txtDate;
	private TextView txtAddress;
	private TextView txtNoteContaint;
	private LinearLayout lnDriverAlerted;
	private LinearLayout lnAddress;
	private RelativeLayout rlTarget;
	private BaseFragment baseFragment;
	private LinearLayout lnNote;
	private TextView txtNoAssociated;
	/**
	 * Set only by the three-argument constructor; setDataForView and getAddressInfo read it
	 * without a null check.
	 */
	public HailInScheduleInfo hailReponseInfo;
	private HailHistoryItemViewDelegate delegate;
	private GoogleAddressInfo googleAddressInfo;
	
	public HailHistoryItemView(Context context, HailInScheduleInfo _hailReponseInfo, BaseFragment _baseFragment) {
		super(context);
		this.hailReponseInfo = _hailReponseInfo;
		this.baseFragment = _baseFragment;
	}
	
	public HailHistoryItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initView() {
		super.initView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        View view = inflate(mContext, R.layout.hail_schedule_history_item_view, this);
        lnNote = (LinearLayout) ViewHelper.findView(view, R.id.lnNote);
        txtNoteContaint = (TextView) ViewHelper.findView(view, R.id.txtNoteContaint);
        txtTitle = (TextView) ViewHelper.findView(view, R.id.txtTitle);
        txtPhone = (TextView) ViewHelper.findView(view, R.id.txtPhone);
        iconTarget = (Button) ViewHelper.findView(view, R.id.iconTarget);
        // The phone and the no associated label start hidden, and setDataForView shows them only
        // when their case applies.
        txtPhone.setVisibility(View.GONE);
        txtNoAssociated = (TextView) ViewHelper.findView(view, R.id.txtNoAssociated);
        txtNoAssociated.setVisibility(View.GONE);
        txtDate = (TextView) ViewHelper.findView(view, R.id.txtDate);
        txtAddress = (TextView) ViewHelper.findView(view, R.id.txtAddress);
        lnDriverAlerted = (LinearLayout) ViewHelper.findView(view, R.id.lnDriverAlerted);
        lnAddress = (LinearLayout) ViewHelper.findView(view, R.id.lnAddress);
        rlTarget = (RelativeLayout) ViewHelper.findView(view, R.id.rlTarget);
        eventListener();
	}
	
    public void setDelegate(HailHistoryItemViewDelegate _delegate) {
    	this.delegate = _delegate;
    }
	
	private void eventListener() {
		iconTarget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.targetButtonPressed(HailHistoryItemView.this);
				}
			}
		});
		
		// Tapping the surrounding layout has the same effect as tapping the icon.
		rlTarget.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (delegate != null) {
					delegate.targetButtonPressed(HailHistoryItemView.this);
				}
			}
		});
	}
	
	public void setDataForView (boolean isPassenger) {
		// statusID must be non-null because equalsIgnoreCase is called on it. A status other than
		// those listed leaves the title as the layout set it.
		if (isPassenger) {
			//passenger
			if (hailReponseInfo.statusID.equalsIgnoreCase("F")) {//F = expired
				txtTitle.setText(getResources().getString(R.string.hail_expired));
				txtNoAssociated.setVisibility(View.VISIBLE);
			} else if (hailReponseInfo.statusID.equalsIgnoreCase("C")) {//C = canceled
				txtTitle.setText("#" + hailReponseInfo.hailID + " " + getResources().getString(R.string.hail_canceled_by));
			}  else if (hailReponseInfo.statusID.equalsIgnoreCase("V")) {
				// For hailID 12 and driverID 7 this builds "#12 " + first name + " (7)" from the
				// assigned driver's details, so driverInfo must be present for status V.
				String strTitle = "#" + hailReponseInfo.hailID;
				strTitle += " " + hailReponseInfo.driverInfo.firstName + " (" + hailReponseInfo.driverID + ")";
				txtTitle.setText(strTitle);
				if(!StringHelper.isNullString(hailReponseInfo.driverInfo.phone)) {
					txtPhone.setVisibility(View.VISIBLE);
					txtPhone.setText(hailReponseInfo.driverInfo.phone);
				}
			} 
			txtDate.setText(DateHelper.getDateTimeByString(hailReponseInfo.when));
			
			// With no driver, the address block is hidden and no lookup is made. With a driver,
			// the driver alerted block is hidden and the address stays cleared until the lookup
			// replies.
			if (StringHelper.isNullString(hailReponseInfo.driverID)) {
				lnAddress.setVisibility(View.GONE);
			} else {
				lnDriverAlerted.setVisibility(View.GONE);
				txtAddress.setText("");
				getAddressInfo();
			}
		} else {
			//driver
			if (hailReponseInfo.statusID.equalsIgnoreCase("C")) {//C = canceled
				txtTitle.setText("#" + hailReponseInfo.hailID + " " + getResources().getString(R.string.driver_hail_canceled_by));
			} else if (hailReponseInfo.statusID.equalsIgnoreCase("V")) {
				String strTitle = "#" + hailReponseInfo.hailID;
				// The driver sees the passenger's name, user id and phone, read from the hail
				// itself rather than from driverInfo.
				strTitle += " " + hailReponseInfo.firstName + " (" + hailReponseInfo.userID + ")";
				txtTitle.setText(strTitle);
				
				if(!StringHelper.isNullString(hailReponseInfo.phone)) {
					txtPhone.setVisibility(View.VISIBLE);
					txtPhone.setText(hailReponseInfo.phone);
				}
			} 
			
			if (!StringHelper.isNullString(hailReponseInfo.note)) {
				lnNote.setVisibility(View.VISIBLE);
				txtNoteContaint.setText(hailReponseInfo.note);
			}
			
			txtDate.setText(DateHelper.getDateTimeByString(hailReponseInfo.when));
			
			// Drivers always get an address lookup, whether or not a driverID is set on the hail.
			lnDriverAlerted.setVisibility(View.GONE);
			txtAddress.setText("");
			getAddressInfo();
		}
		
		
	}
	
	private void getAddressInfo () {
		// The query is the position as "latitude,longitude"; for example, 40.5 and -73.9 give
		// "40.5,-73.9".
		GoogleService googleService = new GoogleService(hailReponseInfo.latitude + "," + hailReponseInfo.longitude, GoogleService.GoogleServiceType.byLocation, new BaseService.IBaseService() {
			
			@Override
			public void success(Object result) {
				Log.d("", "" + result);
				try {
					JSONObject jsonObject = new JSONObject(result.toString());
					String status = jsonObject.getString("status");
					// ZERO_RESULTS is the geocoding status for a position with no known address.
					// The user gets an alert and the address line stays empty.
					if (status.equalsIgnoreCase("ZERO_RESULTS")) {
						baseFragment.showAlertFragment(getResources().getString(R.string.cant_recognize_area), getResources().getString(R.string.there_is_no_such_area), AlertBaseDialog.AlertType.ok, null);
					} else {
						// Any other status is handed to the parser and its formatted_address is
						// shown; googleAddressInfo keeps the parsed result.
						googleAddressInfo = GoogleDataParser.getAddressInfoParser(result);
						txtAddress.setText(googleAddressInfo.formatted_address);
					}
				} catch (JSONException e) {
					// Unparsable replies are only printed, leaving the address blank.
					e.printStackTrace();
				}
			}
			
			@Override
			public void error(Object error) {
				// Request failures are only logged, and the address line keeps the empty text set
				// before the request.
				Log.d("", "" + error);
			}
		});
		googleService.connect();
	}
	
    
	public interface HailHistoryItemViewDelegate {
		void targetButtonPressed(HailHistoryItemView view);
	}
}
