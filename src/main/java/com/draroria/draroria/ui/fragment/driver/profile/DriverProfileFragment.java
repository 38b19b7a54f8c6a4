/*
 * Shows a driver's profile as two tabs, cab info and account info, each filled by a child fragment
 * that is created once and added to its own container the first time its tab is shown. On widget
 * mapping it wires the tabs, turns the header button into Save and either shows the cab tab at
 * once (no logged-in user info) or requests the account info first and shows the tab when the
 * response arrives. The inherited currentService field is set before each request so
 * onServiceSuccess can tell which response it got. Save validates whichever child fragments exist,
 * then posts the whole profile as one JSON object. The notification switch sends the new on/off
 * state and keeps isOn and the loaded profile in step with it.
 */
package com.draroria.draroria.ui.fragment.driver.profile;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.RegisterDriverInfo;
import com.draroria.draroria.data.parser.DriverDataParser;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.proxy.BaseService.IBaseService;
import com.draroria.draroria.proxy.BaseService.RegisterService;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.proxy.ServiceConfig.ResponseData;
import com.draroria.draroria.proxy.ServiceConfig.ServiceConfigType;
import com.draroria.draroria.proxy.ServiceHelper;
import com.draroria.draroria.ui.fragment.driver.DriverBaseFragment;
import com.draroria.draroria.ui.fragment.driver.DriverPurchaseFragment;
import com.draroria.draroria.ui.fragment.driver.registration.DriverRegistrationStep1Fragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverProfileFragment extends DriverBaseFragment{
	/**
	 * Picks which tab showViewByType displays and whether that tab's child fragment is created.
	 */
	public enum DriverAccountFragmentType {cab_info, account_info};
	/**
	 * Child fragment shown in the cabInfo container. It stays null until the cab tab is first
	 * shown, and that null check decides whether save reads its fields or the loaded profile.
	 */
	private DriverProfileCapInfoFragment driverAccountInfoFragment;
	/**
	 * Child fragment shown in the accountInfo container. It stays null until the account tab is
	 * first shown, and save reads its fields only once it exists.
	 */
	private DriverRegistrationStep1Fragment driverRegistrationStep1Fragment;
	private LinearLayout cabInfo;
	private LinearLayout accountInfo;
	private LinearLayout notificationView;

	private Button btnCircleNumberCredit;
	private Button btnSwitch;
	private Button btnTabFirst;
	private Button btnTabSecond;

	private Button btnLeftHeader;
	private RelativeLayout lnCredit;
	
	private DriverAccountFragmentType currentType;
	
	/**
	 * Profile parsed from the account-info response. It stays null until that response arrives,
	 * and also when no app user info existed at start.
	 */
	private RegisterDriverInfo registerDriverInfo;
	
	/**
	 * on The Switch on or Off Notification
	 */
	private boolean isOn = true;
	public DriverProfileFragment() {
		super(R.layout.driver_account_fragment);
	}
	/**
	 * The order matters: btnSwitch and lnCredit are mapped before setupTap and eventListener
	 * attach listeners to them, and the tab containers are mapped before getDefaltData may call
	 * showViewByType.
	 */
	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		btnCircleNumberCredit = getWidget(R.id.btnCircleNumberCredit);
		btnCircleNumberCredit.setText(AppData.getInstance().creditNumber);

		cabInfo = getWidget(R.id.cabInfo);
		accountInfo = getWidget(R.id.accountInfo);
		notificationView = getWidget(R.id.notificationView);
		
		btnSwitch = getWidget(R.id.btnSwitch);
		
		lnCredit = getWidget(R.id.lnCredit);
		
		setupTap();
		setupHeader();
		getDefaltData();
		eventListener();
	}
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// The button may not be mapped yet when this runs before onMapWidgets. Otherwise the
		// credit badge is re-read from AppData each time the fragment animates in, such as on
		// coming back from the purchase screen.
		if (btnCircleNumberCredit != null) {
			btnCircleNumberCredit.setText(AppData.getInstance().creditNumber);
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	private void eventListener(){
		// Without a logged-in user no listeners are set, so the credit badge and the credit row do
		// nothing on tap.
		if(DraroriaHelper.didUserLogingIn()){
			btnCircleNumberCredit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DriverPurchaseFragment fragment = new DriverPurchaseFragment();
					fragment.setParrentFragment(DriverProfileFragment.this);
					pushFragment(fragment);
				}
			});
			
			lnCredit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					DriverPurchaseFragment fragment = new DriverPurchaseFragment();
					fragment.setParrentFragment(DriverProfileFragment.this);
					pushFragment(fragment);	
				}
			});			
		}
	}
	private void getDefaltData(){
		// With no app user info, the cab tab is shown at once with a null registerDriverInfo.
		// Otherwise nothing is shown until onServiceSuccess handles the ACCOUNT_INFO response.
		if(AppData.getInstance().appUserInfo == null){
			currentType = DriverAccountFragmentType.cab_info;
			showViewByType();
		}else{
			currentService = ServiceConfigType.ACCOUNT_INFO;
			doGetAccountInfoService();
		}
	}
	private void setupHeader() {
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		btnLeftHeader.setVisibility(View.VISIBLE);
		ViewHelper.setBackgroundDrawable(btnLeftHeader, R.drawable.btn_header_right);
		btnLeftHeader.setText(getResources().getString(R.string.save));
		btnLeftHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The request is sent only when every child fragment created so far accepts its
				// input.
				if(checkValidateAllFields()) {
					currentService = ServiceConfigType.REGISTER;
					doResiterService();					
				}				
			}
		});
	}
	/**
	 * Both checks run even when the first one fails, so each open tab can report its own errors. A
	 * tab never opened has no fragment and counts as valid.
	 */
	private boolean checkValidateAllFields(){
		boolean isValid = true;
		if(driverRegistrationStep1Fragment != null){
			if(!driverRegistrationStep1Fragment.validateInputData()){
				isValid = false;
			}
		}
		if(driverAccountInfoFragment != null){
			if(!driverAccountInfoFragment.validateInputData()){
				isValid = false;
			}
		}
		return isValid;
	}
	private void setupTap(){
		// These two buttons act as the selected-tab markers: exactly one is visible after either
		// tab is tapped.
		final Button btnFirstContainer = getWidget(R.id.btnTabFirstContainer);
		final Button btnSecondContainer = getWidget(R.id.btnTabSecondContainer);

		btnTabFirst = getWidget(R.id.btnTabFirst);
		btnTabFirst.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnFirstContainer.setVisibility(View.VISIBLE);
				btnSecondContainer.setVisibility(View.GONE);
				currentType = DriverAccountFragmentType.cab_info;
				showViewByType();
			}
		});
		btnTabSecond = getWidget(R.id.btnTabSecond);
		btnTabSecond.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnFirstContainer.setVisibility(View.GONE);
				btnSecondContainer.setVisibility(View.VISIBLE);
				currentType = DriverAccountFragmentType.account_info;
				showViewByType();
			}
		});

		btnSwitch.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!DraroriaHelper.didUserLogingIn()){
		            DraroriaHelper.showRequireLoginDialog(DriverProfileFragment.this, false);
		        } else {
					// Marks the request so onServiceSuccess takes the SWITCHNOTIFY branch, which
					// changes nothing.
					currentService = ServiceConfigType.SWITCHNOTIFY;
					// Both branches send the new state, the opposite of isOn, which is flipped only
					// after the request is started.
					if(isOn == true){				
						ViewHelper.setBackgroundDrawable(v, R.drawable.switch_off);
						doSwitchNotifyService(!isOn);
					} 
					else {						
						ViewHelper.setBackgroundDrawable(v, R.drawable.switch_on);
						doSwitchNotifyService(!isOn);
					}
					isOn = isOn == false? true: false;	
					// The loaded profile follows the switch, so showing this tab again keeps it.
					if(registerDriverInfo != null){
						registerDriverInfo.notify = isOn ? "1" : "0";
					}
		        }
			}
		});
	}
	
	private void showViewByType(){
		// The layout has three views. The notification row is visible only with the account tab.
		switch (currentType) {
		case cab_info:
			cabInfo.setVisibility(View.VISIBLE);
			accountInfo.setVisibility(View.GONE);
			notificationView.setVisibility(View.GONE);
			addCabInfoView();
			break;
		case account_info:
			cabInfo.setVisibility(View.GONE);
			accountInfo.setVisibility(View.VISIBLE);
			notificationView.setVisibility(View.VISIBLE);
			// A stored notify value of "0" shows the switch as off and sets isOn to match. Any
			// other value, or none, leaves both as they are.
			if (registerDriverInfo != null &&
            		registerDriverInfo.notify != null &&
            		registerDriverInfo.notify.equalsIgnoreCase("0")){
            	ViewHelper.setBackgroundDrawable(btnSwitch, R.drawable.switch_off);
            	isOn = false;
            }
			addAccountInfoView();
			break;
		default:
			break;
		}
	}
	private void addAccountInfoView(){
		
		// The child is built only once, so it keeps whatever registerDriverInfo held at that
		// moment. Later tab switches only change visibility and never refresh it.
		if(driverRegistrationStep1Fragment == null){
			driverRegistrationStep1Fragment = new DriverRegistrationStep1Fragment();
			driverRegistrationStep1Fragment.setAccountInfo(true);
			driverRegistrationStep1Fragment.setRegisterInfo(registerDriverInfo);
			FragmentManager manager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(R.id.accountInfo, driverRegistrationStep1Fragment);
			ft.commit();
		}
	}
	
	private void addCabInfoView(){
		// The child is built only once with the registerDriverInfo held at that moment. Because
		// onServiceSuccess shows this tab right after parsing, the first build usually gets the
		// loaded profile.
		if(driverAccountInfoFragment == null){			
			driverAccountInfoFragment = new DriverProfileCapInfoFragment();
			driverAccountInfoFragment.setRegisterInfo(registerDriverInfo);
			driverAccountInfoFragment.setDelegate(new DriverProfileCapInfoFragment.DriverAccountInfoFragmentDelegate() {				
				@Override
				public void btnPurchaseMorePressed() {
					DriverPurchaseFragment fragment = new DriverPurchaseFragment();
					fragment.setParrentFragment(DriverProfileFragment.this);
					pushFragment(fragment);		
				}
			});

			FragmentManager manager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(R.id.cabInfo, driverAccountInfoFragment);
			ft.commit();
		}
	}

	@Override
	protected void onServiceSuccess(Object result) {
		if(currentService == ServiceConfigType.SWITCHNOTIFY){
			
		}else if(currentService == ServiceConfigType.ACCOUNT_INFO){
			// The parsed profile must be stored before showViewByType runs, because the child
			// fragment takes it when it is created.
			registerDriverInfo = DriverDataParser.getDriverInfoParser(result.toString());
			currentType = DriverAccountFragmentType.cab_info;
			showViewByType();
		}
	}
	@Override
	protected void onServiceError(Object error) {}
	
	/**
	 * Builds the whole profile as one JSON object and posts it. It reads appUserInfo without a null
	 * check, and reads registerDriverInfo for any section whose tab was never opened; that section,
	 * and the referral ID, are left out when the account info never loaded, and the position is
	 * left out when there is no location.
	 */
	private void doResiterService(){
        showLoadingFragment();
        // Both callbacks only hide the loading view and log the server's data. Neither updates
        // AppData or the screen.
        final RegisterService registerService = (RegisterService) ServiceHelper.getServiceByType(
                ServiceConfigType.REGISTER, new IBaseService() {
                    @Override
                    public void success(Object response) {
                        hideLoadingFragment();
                        ResponseData result = (ResponseData) response;
                        Log.d("","success:"+result.data);
                    }

                    @Override
                    public void error(Object response) {
                    	ResponseData error = (ResponseData) response;
                        Log.d("","error:"+error.data);
                        hideLoadingFragment();
                    }
                });
        JSONObject json = new JSONObject();
        try {
        	json.put(RegisterService.USERID, AppData.getInstance().appUserInfo.userID);
            json.put(RegisterService.ACCESS_KEY, AppData.getInstance().appUserInfo.accessKey);
            
            // The user type is always sent as "D" from this screen.
            json.put(RegisterService.USERTYPEID, "D");

            
            // Fields typed into an opened account tab win. Otherwise the values from the loaded
            // profile are sent back unchanged.
            if(driverRegistrationStep1Fragment != null){
            	 json.put(RegisterService.EMAIL, driverRegistrationStep1Fragment.etEmail.getText().toString());
                 json.put(RegisterService.PASSWORD, driverRegistrationStep1Fragment.etPassword.getText().toString());
                 json.put(RegisterService.FIRSTNAME, driverRegistrationStep1Fragment.etFirstName.getText().toString());
                 json.put(RegisterService.LASTNAME, driverRegistrationStep1Fragment.etLastName.getText().toString());
                 json.put(RegisterService.PHONE, driverRegistrationStep1Fragment.etPhone.getText().toString());             
            }else if(registerDriverInfo != null){
                json.put(RegisterService.EMAIL, registerDriverInfo.email);
                json.put(RegisterService.PASSWORD, registerDriverInfo.password);
                json.put(RegisterService.FIRSTNAME, registerDriverInfo.firstName);
                json.put(RegisterService.LASTNAME, registerDriverInfo.lastName);
                json.put(RegisterService.PHONE, registerDriverInfo.phone);
            }
            if(driverAccountInfoFragment != null){
            	 json.put(RegisterService.CAR_CAPACITY, driverAccountInfoFragment.spinVehicleCapacity.getSelectedItem().toString());
                 json.put(RegisterService.CAB_LICENSEID, driverAccountInfoFragment.etCabLicense.getText().toString());
                 // The referral ID always comes from the loaded profile, even when the cab tab is
                 // open.
                 if(registerDriverInfo != null){
                	 json.put(RegisterService.REFERRALID, registerDriverInfo.referralID);
                 }
                 json.put(RegisterService.CAR_MAKER, driverAccountInfoFragment.etCarMaker.getText().toString());
                 json.put(RegisterService.CAR_MODEL, driverAccountInfoFragment.etCarModel.getText().toString());
                 json.put(RegisterService.COUNTRY, "USA");
                 
                 JSONArray jArrayServiceArea = new JSONArray();
                 // Each service area becomes one object holding its city and state ID. For
                 // example, two areas give a two-element array, and an empty list gives an empty
                 // array.
                 for (int i = 0 ; i < driverAccountInfoFragment.listServiceArea.size(); i ++){
                	 JSONObject jArea = new JSONObject();
                	 jArea.put(RegisterService.CITY, driverAccountInfoFragment.listServiceArea.get(i).city);
                	 jArea.put(RegisterService.STATEID, driverAccountInfoFragment.listServiceArea.get(i).stateID);
                	 jArrayServiceArea.put(jArea);
                 }
                 json.put(RegisterService.SERVICE_AREA, jArrayServiceArea);
            }else if(registerDriverInfo != null){
            	json.put(RegisterService.CAR_CAPACITY, registerDriverInfo.carCapacity);
                json.put(RegisterService.CAB_LICENSEID, registerDriverInfo.cabLicenseID);
                json.put(RegisterService.REFERRALID, registerDriverInfo.referralID);
                json.put(RegisterService.CAR_MAKER, registerDriverInfo.carMaker);
                json.put(RegisterService.CAR_MODEL, registerDriverInfo.carModel);
                json.put(RegisterService.COUNTRY, "USA");
                JSONArray jArrayServiceArea = new JSONArray();
                // The loaded profile's service area list is iterated without a null check here.
                for (int i = 0 ; i < registerDriverInfo.listServiceArea.size(); i ++){
                	JSONObject jArea = new JSONObject();
               	 	jArea.put(RegisterService.CITY, registerDriverInfo.listServiceArea.get(i).city);
               	 	jArea.put(RegisterService.STATEID, registerDriverInfo.listServiceArea.get(i).stateID);
               	 	jArrayServiceArea.put(jArea);
                }
                json.put(RegisterService.SERVICE_AREA, jArrayServiceArea);
            }
           
            if(AppData.getInstance().myLocation != null){
            	json.put(RegisterService.LATITUDE, AppData.getInstance().myLocation.latitude);
            	json.put(RegisterService.LONGITUDE, AppData.getInstance().myLocation.longitude);
            }

        } catch (JSONException e) {
            // A JSONException is only printed. The request is still sent with whatever fields were
            // added before it was thrown.
            e.printStackTrace();
        }
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        // The whole profile travels as a single form field named "data" holding the JSON text,
        // sent by POST.
        nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
        registerService.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, nameValuePairs);
        registerService.connect(getActivity());		
	}
}
