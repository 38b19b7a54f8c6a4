/*
 * Second step of driver registration: it collects service areas, car maker, car model, vehicle
 * capacity, referral ID and cab license, then registers the account and logs in before moving on
 * to step three. Each area the user types is joined with the selected state and resolved through
 * an address lookup. It is dropped if its city and state ID are already listed, and otherwise kept
 * both as a row in listStateAdded and as an entry in parentActivity.regDriverInfo.listServiceArea.
 * Pressing Next validates the form, copies the fields into regDriverInfo and posts the whole
 * record as JSON to the register service. Success there triggers a login with the same email and
 * password, and a successful login saves the user info and pushes step three.
 */
package com.draroria.draroria.ui.fragment.driver.registration;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.GoogleAddressInfo;
import com.draroria.draroria.data.model.RegisterDriverInfo;
import com.draroria.draroria.data.parser.DataParser;
import com.draroria.draroria.data.parser.GoogleDataParser;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.Validator;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.proxy.ServiceHelper;
import com.draroria.draroria.proxy.google.GoogleService;
import com.draroria.draroria.ui.component.StateItemView;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverRegistrationStep2Fragment extends
		DriverRegistrationBaseFragment {

	// TextView
	private TextView txtWhatIsThis;

	// EditText
	private EditText etServiceArea, etCarMaker, etCarModel,
			etReferralId, etCabLicense;

	// Spinner
	private Spinner spinState, spinVehicleCapacity;

	private Button btnAddState, btnSpinState, btnSpinVehicleCapacity;
	private LinearLayout listStateAdded;

	/**
	 * Created on the first successful login and reused after that, so going back and pressing Next
	 * again pushes the same step-three instance.
	 */
	private DriverRegistrationStep3Fragment driverRegistrationStep3;

	public DriverRegistrationStep2Fragment() {
		super(R.layout.driver_registration_step2_activity);
	}

	/**
	 * Binds the widgets and wires their listeners. The list is created only if it is missing, so
	 * areas added earlier stay on the parent activity's regDriverInfo and are redrawn by
	 * addListAreaDefault. That call comes last because it needs listStateAdded to be bound.
	 */
	protected void onMapWidgets() {
		super.onMapWidgets();

		if (parentActivity.regDriverInfo.listServiceArea == null) {
			parentActivity.regDriverInfo.listServiceArea = new ArrayList<RegisterDriverInfo.ServiceArea>();
		}

		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		txtHeader = getWidget(R.id.txtHeader);

		btnAddState = getWidget(R.id.btnAddState);
		listStateAdded = getWidget(R.id.listStateAdded);

		etServiceArea = getWidget(R.id.etServiceArea);

		spinState = getWidget(R.id.spinState);

		etCarMaker = getWidget(R.id.etCarMaker);
		etCarModel = getWidget(R.id.etCarModel);

		txtWhatIsThis = getWidget(R.id.txtWhatIsThis);

		spinVehicleCapacity = getWidget(R.id.spinVehicleCapacity);
		etReferralId = getWidget(R.id.etReferralId);
		etCabLicense = getWidget(R.id.etCabLicense);
		
		btnSpinState = getWidget(R.id.btnSpinState);
		btnSpinVehicleCapacity = getWidget(R.id.btnSpinVehicleCapacity);

		setupHeader();
		eventListener();
		addListAreaDefault();
	}

	private void setupHeader() {
		txtHeader.setText(getResources().getString(R.string.step_2_of_4));
		btnLeftHeader.setText(getResources().getString(R.string.back));
		btnRightHeader.setText(getResources().getString(R.string.next));
		btnRightHeader.setBackgroundResource(R.drawable.btn_next);

		btnLeftHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popFragment();
			}
		});
		btnRightHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The request is built from regDriverInfo, not from the widgets, so
				// setRegitrationData must run before doResiterService.
				if (validateInputData()) {
					setRegitrationData();
					doResiterService();
				}
			}
		});

		btnAddState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty area field is only marked red, and no lookup is made.
				if (Validator.isEmptyString(etServiceArea.getText().toString())) {
					ViewHelper.setBackgroundDrawable(etServiceArea, R.drawable.tf_red);
				} else {
					ViewHelper.setBackgroundDrawable(etServiceArea, R.drawable.tf_bg);
					
					// The query is the typed text plus the selected state, e.g. "Austin" with
					// state "TX" gives "Austin, TX".
					String yourAddress = etServiceArea.getText().toString() + ", " + spinState.getSelectedItem();
					showLoadingFragment();
					GoogleService service = new GoogleService(yourAddress,
							GoogleService.GoogleServiceType.byAddress,
							new BaseService.IBaseService() {
	
								@Override
								public void success(Object response) {
									Log.d("", "" + response);
									hideLoadingFragment();
									try {
										JSONObject jMain = new JSONObject(response.toString());
										String status = jMain.getString("status");
										// A "ZERO_RESULTS" status means the lookup matched
										// nothing, so an alert is shown and no area is added.
										if (status.equalsIgnoreCase("ZERO_RESULTS")) {
											showAlertFragment(DriverRegistrationStep2Fragment.this.getResources().getString(R.string.cant_recognize_area),
													DriverRegistrationStep2Fragment.this.getResources().getString(R.string.there_is_no_such_area), AlertBaseDialog.AlertType.ok, null);
										} else {
											GoogleAddressInfo locationInfo = GoogleDataParser.getAddressInfoParser(response);

											RegisterDriverInfo.ServiceArea serviceArea = new RegisterDriverInfo.ServiceArea();
											serviceArea.city = locationInfo.city;
											
											// The state stored is the short state ID from the
											// parsed lookup result, not the spinner selection, so
											// the pair reflects what the lookup recognized.
											serviceArea.stateID = locationInfo.stateIDShort;
											
											// A city/state pair that is already listed is dropped
											// without any message. The loading indicator has
											// already been hidden above.
											if (isDuplicated(serviceArea)) {
												return;
											}
											
											// The row and the list entry are added together, and
											// the row's click handler removes both. This keeps the
											// visible rows in step with the areas that are sent to
											// the server.
											addAreaItemView(serviceArea);
											parentActivity.regDriverInfo.listServiceArea.add(serviceArea);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
	
								@Override
								public void error(Object response) {
									// On a lookup error only the loading indicator is hidden; no
									// alert is shown and no area is added.
									Log.d("", "" + response);
									hideLoadingFragment();
								}
	
							});
					service.connect();
				}
			}
		});
	}

	/**
	 * Each row keeps a reference to its ServiceArea, and tapping the row removes the view and then
	 * that same object from the shared list.
	 */
	private void addAreaItemView(RegisterDriverInfo.ServiceArea serviceArea) {
		final StateItemView item = new StateItemView(getActivity());
		item.serviceArea = serviceArea;
		item.setInfo();
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StateItemView servItemView = (StateItemView) v;
				listStateAdded.removeView(servItemView);
				listStateAdded.refreshDrawableState();
				parentActivity.regDriverInfo.listServiceArea.remove(servItemView.serviceArea);
			}
		});
		listStateAdded.addView(item);
	}
	
	/**
	 * Rebuilds one row per stored area, in list order, when the view is created again. It only
	 * draws rows and never adds to the list.
	 */
	private void addListAreaDefault() {
		if (parentActivity.regDriverInfo.listServiceArea != null) {
			for (int i=0; i<parentActivity.regDriverInfo.listServiceArea.size(); i++) {
				addAreaItemView(parentActivity.regDriverInfo.listServiceArea.get(i));
			}
		} else {
			return;
		}
	}

	private void eventListener() {
		txtWhatIsThis.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cabservice.example/partners"));
				startActivity(myIntent);
			}
		});
	}
	
	/**
	 * Matches case-insensitively on both city and stateID, so "austin"/"tx" counts as a duplicate
	 * of "Austin"/"TX". It stops at the first match.
	 */
	private boolean isDuplicated(RegisterDriverInfo.ServiceArea serviceArea) {
		boolean isDuplicated = false;
		for (int i=0; i<parentActivity.regDriverInfo.listServiceArea.size(); i++) {
			if (serviceArea.city.equalsIgnoreCase(parentActivity.regDriverInfo.listServiceArea.get(i).city) 
				&& serviceArea.stateID.equalsIgnoreCase(parentActivity.regDriverInfo.listServiceArea.get(i).stateID) ) {
				isDuplicated = true;
				break;
			}
		}
		return isDuplicated;
	}

	/**
	 * Every check runs even after one fails, so all bad fields are marked red at once. It returns
	 * true only if all checks pass. The referral ID is not checked.
	 */
	private boolean validateInputData() {
		boolean isValidated = true;
		// Service Area
		if (listStateAdded.getChildCount() == 0) {
			ViewHelper.setBackgroundDrawable(etServiceArea, R.drawable.tf_red);
			ViewHelper.setBackgroundDrawable(btnSpinState, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etServiceArea, R.drawable.tf_bg);
			ViewHelper.setBackgroundDrawable(btnSpinState, R.drawable.tf_bg);
		}

		// Car Maker
		String carMaker = etCarMaker.getText().toString();
		if (Validator.isEmptyString(carMaker)) {
			ViewHelper.setBackgroundDrawable(etCarMaker, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etCarMaker, R.drawable.tf_bg);
		}

		// Car Model
		String carModel = etCarModel.getText().toString();
		if (Validator.isEmptyString(carModel)) {
			ViewHelper.setBackgroundDrawable(etCarModel, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etCarModel, R.drawable.tf_bg);
		}

		// Vehicle Capacity
		String contextCapacity = (String) spinVehicleCapacity.getSelectedItem();
		if (Validator.isEmptyString(contextCapacity)) {
			ViewHelper.setBackgroundDrawable(btnSpinVehicleCapacity, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(btnSpinVehicleCapacity, R.drawable.tf_bg);
		}

		// Cab License
		String cabLicense = etCabLicense.getText().toString();
		if (Validator.isEmptyString(cabLicense)) {
			ViewHelper.setBackgroundDrawable(etCabLicense, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etCabLicense, R.drawable.tf_bg);
		}
		
		return isValidated;
	}

	@Override
	protected void setRegitrationData() {
		// The values go into the shared regDriverInfo, which doResiterService reads when it builds
		// the request.
		parentActivity.regDriverInfo.carMaker = etCarMaker.getText().toString();
		parentActivity.regDriverInfo.carModel = etCarModel.getText().toString();
		
		parentActivity.regDriverInfo.carCapacity = spinVehicleCapacity.getSelectedItem().toString();
		parentActivity.regDriverInfo.referralID = etReferralId.getText().toString();
		parentActivity.regDriverInfo.cabLicenseID = etCabLicense.getText().toString();
	}

	protected void doResiterService() {
		// Latitude and longitude are part of the request, so without a known location an alert is
		// shown and nothing is sent.
		if (AppData.getInstance().myLocation == null) {
			showAlertFragment(getResources().getString(R.string.alert),
					getResources().getString(R.string.location_not_avalable),
					AlertBaseDialog.AlertType.ok, null);
		} else {
			showLoadingFragment();

			// On success the user is logged in. On error the callback only logs and hides the
			// loader, and the user stays on this step.
			BaseService.RegisterService service = (BaseService.RegisterService) ServiceHelper
					.getServiceByType(ServiceConfig.ServiceConfigType.REGISTER,
							new BaseService.IBaseService() {

								@Override
								public void success(Object response) {
									hideLoadingFragment();
									ServiceConfig.ResponseData result = (ServiceConfig.ResponseData) response;
									Log.d("", "success:" + result.data);
									// The email and password come from regDriverInfo, which was
									// filled in an earlier step.
									doLoginService(parentActivity.regDriverInfo.email, parentActivity.regDriverInfo.password);
								}

								@Override
								public void error(Object errorResponse) {
									ServiceConfig.ResponseData error = (ServiceConfig.ResponseData) errorResponse;
									Log.d("", "error:" + error.data);
									hideLoadingFragment();
								}
							});
			JSONObject json = new JSONObject();
			try {
				// The user type is fixed to "D" and the country to "USA" for every driver
				// registered here.
				json.put(BaseService.RegisterService.USERTYPEID, "D");
				json.put(BaseService.RegisterService.EMAIL,
						parentActivity.regDriverInfo.email);
				json.put(BaseService.RegisterService.PASSWORD,
						parentActivity.regDriverInfo.password);
				json.put(BaseService.RegisterService.FIRSTNAME,
						parentActivity.regDriverInfo.firstName);
				json.put(BaseService.RegisterService.LASTNAME,
						parentActivity.regDriverInfo.lastName);
				json.put(BaseService.RegisterService.PHONE,
						parentActivity.regDriverInfo.phone);
				json.put(BaseService.RegisterService.LATITUDE,
						AppData.getInstance().myLocation.latitude);
				json.put(BaseService.RegisterService.LONGITUDE,
						AppData.getInstance().myLocation.longitude);
				
				json.put(BaseService.RegisterService.CAR_CAPACITY,
						parentActivity.regDriverInfo.carCapacity);
				json.put(BaseService.RegisterService.CAB_LICENSEID,
						parentActivity.regDriverInfo.cabLicenseID);
				json.put(BaseService.RegisterService.REFERRALID,
						parentActivity.regDriverInfo.referralID);
				json.put(BaseService.RegisterService.CAR_MAKER,
						parentActivity.regDriverInfo.carMaker);
				json.put(BaseService.RegisterService.CAR_MODEL,
						parentActivity.regDriverInfo.carModel);
				json.put(BaseService.RegisterService.COUNTRY,
						"USA");
				
				// Each area becomes one object holding its CITY and STATEID, in list order.
				JSONArray jArrayServiceArea = new JSONArray();
				for (int i=0; i<parentActivity.regDriverInfo.listServiceArea.size(); i++) {
					JSONObject jArea = new JSONObject();
					jArea.put(BaseService.RegisterService.CITY, parentActivity.regDriverInfo.listServiceArea.get(i).city);
					jArea.put(BaseService.RegisterService.STATEID, parentActivity.regDriverInfo.listServiceArea.get(i).stateID);
					jArrayServiceArea.put(jArea);
				}
				
				json.put(BaseService.RegisterService.SERVICE_AREA, jArrayServiceArea);
			} catch (JSONException e) {
				e.printStackTrace();
			}

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The whole JSON goes as one string in the POST form parameter "data".
			nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
			service.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, nameValuePairs);
			service.connect(getActivity());
		}
	}
	
	/**
	 * Posts the email and password, using the RegisterService key names, to the login service. On
	 * success it parses the user info, saves it to preferences and pushes step three with this
	 * fragment set as its parent. On error it only hides the loader.
	 */
	protected void doLoginService(final String email, final String pass) {
		showLoadingFragment();

		BaseService.LogInService service = (BaseService.LogInService) ServiceHelper
				.getServiceByType(ServiceConfig.ServiceConfigType.LOGIN,
						new BaseService.IBaseService() {

							@Override
							public void success(Object response) {
								ServiceConfig.ResponseData result = (ServiceConfig.ResponseData) response;
								Log.d("", "success:" + result.data);

								// The parser gets the raw response plus the credentials; saving to
								// preferences happens after parsing.
								DataParser.appUserInfoParser(result.data, email, pass);

								DraroriaHelper.saveUserInfoToPreferences(getActivity(), true);
								hideLoadingFragment();

								if (driverRegistrationStep3 == null) {
									driverRegistrationStep3 = new DriverRegistrationStep3Fragment();
								}
								driverRegistrationStep3.setParrentFragment(DriverRegistrationStep2Fragment.this);
								pushFragment(driverRegistrationStep3);
							}

							@Override
							public void error(Object errorResponse) {
								ServiceConfig.ResponseData error = (ServiceConfig.ResponseData) errorResponse;
								Log.d("", "error:" + error.data);

								hideLoadingFragment();
							}
						});
		JSONObject json = new JSONObject();
		try {
			json.put(BaseService.RegisterService.EMAIL, email);
			json.put(BaseService.RegisterService.PASSWORD, pass);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		service.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, nameValuePairs);
		service.connect(getActivity());
	}
}
