/*
 * Edits a driver's vehicle details and service areas. setRegisterInfo must be called before the
 * widgets are mapped, because setDefaultValue copies the car fields into the inputs and points
 * listServiceArea at registerDriverInfo's own list, so adding or removing an area here changes
 * that object too. Adding an area geocodes the typed city plus the selected state through
 * GoogleService. A result that is not a duplicate becomes both a removable StateItemView row and a
 * list entry. The owner calls validateInputData to mark empty fields red, and the purchase button
 * is passed on to the delegate.
 */
package com.draroria.draroria.ui.fragment.driver.profile;

import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.GoogleAddressInfo;
import com.draroria.draroria.data.model.RegisterDriverInfo;
import com.draroria.draroria.data.parser.GoogleDataParser;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.helper.Validator;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.google.GoogleService;
import com.draroria.draroria.ui.component.StateItemView;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.fragment.driver.DriverBaseFragment;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverProfileCapInfoFragment extends DriverBaseFragment {
	public static interface DriverAccountInfoFragmentDelegate {
		public void btnPurchaseMorePressed();
	}
	
	/**
	 * May be null, in which case the purchase button does nothing.
	 */
	private DriverAccountInfoFragmentDelegate delegate;
	private Button btnPurchaseMore;
	public EditText etCarMaker, etCarModel, etCabLicense;
	private EditText etServiceArea;
	private Button btnAddState, btnSpinState, btnSpinVehicleCapacity;
	public Spinner spinState, spinVehicleCapacity;
	private TextView txtCreditRemain, txtReferralId;
	private LinearLayout listStateAdded;

	/**
	 * Stays null unless register info with a list was set before mapping, and must be non-null
	 * before an area is added, checked for duplicates or removed.
	 */
	public List<RegisterDriverInfo.ServiceArea> listServiceArea;
	private RegisterDriverInfo registerDriverInfo;
	
	public DriverProfileCapInfoFragment() {
		super(R.layout.driver_account_info_fragment);
	}
	
	@Override
	protected void onMapWidgets() {
		super.onMapWidgets(); 
		
		btnPurchaseMore = getWidget(R.id.btnPurchaseMore);
		
		// car maker/ model
		etCarMaker = getWidget(R.id.etCarMaker);
		etCarModel = getWidget(R.id.etCarModel);
		
		spinVehicleCapacity = getWidget(R.id.spinVehicleCapacity);
		etCabLicense = getWidget(R.id.etCabLicense);
		
		txtCreditRemain = getWidget(R.id.txtCreditRemain);
		txtReferralId = getWidget(R.id.txtReferralId);
		
		// area
		listStateAdded = getWidget(R.id.listStateAdded);
		btnSpinState = getWidget(R.id.btnSpinState);
		etServiceArea = getWidget(R.id.etServiceArea);
		
		btnSpinVehicleCapacity = getWidget(R.id.btnSpinVehicleCapacity);
		
		btnAddState = getWidget(R.id.btnAddState);
		spinState = getWidget(R.id.spinState);
		
		eventListener();
		setDefaultValue();
	}
	
	public void setDelegate(DriverAccountInfoFragmentDelegate _delegate) {
		this.delegate = _delegate;
	}
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// Refreshes the remaining credit each time a transition animation is created. The null
		// check skips this until the widget has been mapped.
		if (txtCreditRemain != null) txtCreditRemain.setText(AppData.getInstance().creditNumber);
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	
	private void eventListener() {
		btnPurchaseMore.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (delegate!=null) delegate.btnPurchaseMorePressed();
			}
		});
		
		btnAddState.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// check service area
				if (Validator.isEmptyString(etServiceArea.getText().toString())) {
					ViewHelper.setBackgroundDrawable(etServiceArea, R.drawable.tf_red);
					return;
				}
				else 
					ViewHelper.setBackgroundDrawable(etServiceArea, R.drawable.tf_bg);

				// format address
				String yourAddress = etServiceArea.getText().toString() + ", "+ spinState.getSelectedItem() ;
				
				// show loading fragment
				showLoadingFragment();			
				
				// init google service
				GoogleService googleService = new GoogleService(yourAddress, GoogleService.GoogleServiceType.byAddress, new BaseService.IBaseService() {
					
					@Override
					public void success(Object result) {
						Log.d("", "" + result);
						
						// hide loading fragment
						hideLoadingFragment();
						
						try {
							JSONObject resultObj = new JSONObject(result.toString());
							// The raw response is parsed here only to read its status.
							// ZERO_RESULTS means the query matched no place, and any other status
							// goes on to the address parser.
							if (resultObj.getString("status").equalsIgnoreCase("ZERO_RESULTS")) {
								showAlertFragment(getResources().getString(R.string.cant_recognize_area), getResources().getString(R.string.there_is_no_such_area),
										AlertBaseDialog.AlertType.ok, null);
							} else {
								GoogleAddressInfo info = GoogleDataParser.getAddressInfoParser(result);
								RegisterDriverInfo.ServiceArea serviceArea = new RegisterDriverInfo.ServiceArea();
								serviceArea.city = info.city;
								// Only the city and the short state code are kept, and duplicates
								// are matched on exactly this pair.
								serviceArea.stateID = info.stateIDShort;
								
								
								// check duplication here
								
								if (!isDuplicated(serviceArea)) {
									// The row and the list entry are added together, so the
									// visible rows and listServiceArea stay in step.
									addAreaItemView(serviceArea);
									listServiceArea.add(serviceArea);
								}
							}
							
						} catch (JSONException e) {
							// A malformed response is only logged, and the loading fragment has
							// already been hidden above.
							e.printStackTrace();
						}
					}
					
					@Override
					public void error(Object error) {
						// A failed request only hides the loader, so the user sees no alert.
						Log.d("", "" + error);
						
						// hide loading fragment
						hideLoadingFragment();
					}
				});
				// The callbacks above run when the request finishes, and the loader stays visible
				// until then.
				googleService.connect();
			}
		});
	}
	
	/**
	 * Compares both city and state case-insensitively, so "austin, TX" matches "Austin, tx". It
	 * expects the new area's city and stateID to be non-null.
	 */
	private boolean isDuplicated(RegisterDriverInfo.ServiceArea serviceArea) {
		for (int i=0; i<listServiceArea.size(); i++) {
			if (serviceArea.city.equalsIgnoreCase(listServiceArea.get(i).city)
				&& serviceArea.stateID.equalsIgnoreCase(listServiceArea.get(i).stateID)) {
					
					return true;
			}
		}
		
		return false;
	}
	
	public void setRegisterInfo(RegisterDriverInfo _registerDriverInfo) {
		this.registerDriverInfo = _registerDriverInfo;
	}

	private void setDefaultValue() {
		if (registerDriverInfo != null) {
			// set car maker/model
			etCarMaker.setText(registerDriverInfo.carMaker);
			etCarModel.setText(registerDriverInfo.carModel);
			
			// Capacity is stored as a count starting at one, while spinner positions start at
			// zero, so a capacity of "3" selects position 2. A non-numeric value makes parseInt
			// throw NumberFormatException.
			if (!StringHelper.isNullString(registerDriverInfo.carCapacity)) spinVehicleCapacity.setSelection(Integer.parseInt(registerDriverInfo.carCapacity) - 1);
			
			etCabLicense.setText(registerDriverInfo.cabLicenseID);
			
			txtCreditRemain.setText(AppData.getInstance().creditNumber);
			txtReferralId.setText(registerDriverInfo.referralID);
			
			// Assigns the same list rather than a copy, so later changes here also show in
			// registerDriverInfo.
			listServiceArea = registerDriverInfo.listServiceArea;
			addListAreaDefault();
		}
	}
	
	private void addListAreaDefault() {
		if (listServiceArea != null) {
			for (int i=0; i<listServiceArea.size(); i++) {
				addAreaItemView(listServiceArea.get(i));
			}
		} else return;
	}
	
	/**
	 * Each row holds its own ServiceArea, and tapping the row removes both the view and that
	 * object from listServiceArea.
	 */
	private void addAreaItemView(RegisterDriverInfo.ServiceArea serviceArea) {
		StateItemView item = new StateItemView(getActivity());
		item.serviceArea = serviceArea;
		item.setInfo();
		item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				StateItemView servItemView = (StateItemView) v;
				listStateAdded.removeView(servItemView);
				listStateAdded.refreshDrawableState();
				
				
				listServiceArea.remove(servItemView.serviceArea);
			}
		});
		listStateAdded.addView(item);
	}
	
	/**
	 * Checks every field instead of stopping at the first failure, so each empty input turns red
	 * and each filled one is reset to the normal background in one pass. Returns true only if all
	 * checks pass. Service areas are judged by the number of rows shown, not by the list.
	 */
	public boolean validateInputData() {
		boolean isValidated = true;
		
		if (listStateAdded.getChildCount() == 0) {
			ViewHelper.setBackgroundDrawable(etServiceArea, R.drawable.tf_red);
			ViewHelper.setBackgroundDrawable(btnSpinState, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etServiceArea, R.drawable.tf_bg);
			ViewHelper.setBackgroundDrawable(btnSpinState, R.drawable.tf_bg);
		}		
		
		String carMaker = etCarMaker.getText().toString();
		if (Validator.isEmptyString(carMaker)) {
			ViewHelper.setBackgroundDrawable(etCarMaker, R.drawable.tf_red);
			isValidated = false;
		} else
			ViewHelper.setBackgroundDrawable(etCarMaker, R.drawable.tf_bg);
		
		String carModel = etCarModel.getText().toString();
		if (Validator.isEmptyString(carModel)) {
			ViewHelper.setBackgroundDrawable(etCarModel, R.drawable.tf_red);
			isValidated = false;
		} else
			ViewHelper.setBackgroundDrawable(etCarModel, R.drawable.tf_bg);

		// The cast assumes the capacity spinner's adapter holds strings.
		String contextCapacity = (String) spinVehicleCapacity.getSelectedItem();
		if (Validator.isEmptyString(contextCapacity)) {
			ViewHelper.setBackgroundDrawable(btnSpinVehicleCapacity, R.drawable.tf_red);
			isValidated = false;
		} else
			ViewHelper.setBackgroundDrawable(btnSpinVehicleCapacity, R.drawable.tf_bg);

		String cabLicense = etCabLicense.getText().toString();
		if (Validator.isEmptyString(cabLicense)) {
			ViewHelper.setBackgroundDrawable(etCabLicense, R.drawable.tf_red);
			isValidated = false;
		} else
			ViewHelper.setBackgroundDrawable(etCabLicense, R.drawable.tf_bg);
	
		
		
		return isValidated;
	}
}
