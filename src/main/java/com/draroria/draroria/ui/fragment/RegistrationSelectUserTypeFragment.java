/*
 * Lets the user choose passenger or driver registration. Each button writes the choice into the
 * shared AppData.appType and then pushes the matching registration form; Cancel pops this screen.
 */
package com.draroria.draroria.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.AppData.AppType;
import com.draroria.draroria.ui.fragment.driver.registration.DriverRegistrationStep1Fragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerRegistrationFragment;

public class RegistrationSelectUserTypeFragment extends BaseFragment {
	
	private Button btnPassenger;
	private Button btnDriver;
	private TextView txtCancel;
	
	/**
	 * These cached forms are reused across taps unless a social registration calls for a fresh
	 * one.
	 */
	private PassengerRegistrationFragment passengerRegistrationFragment;
	private DriverRegistrationStep1Fragment driverRegistrationStep1;

	public RegistrationSelectUserTypeFragment() {
		super(R.layout.registration_select_user_type);
	}
	
	@Override
	protected void onMapWidgets() {
		btnPassenger = getWidget(R.id.btnPassenger);
		btnDriver = getWidget(R.id.btnDriver);
		txtCancel = getWidget(R.id.txtCancel);
		
		eventListener();
	}

	private void eventListener() {
		btnPassenger.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// appType is set before navigating because gotoRegistrationFragment branches on
				// it, and the login screen reads the same shared value.
				AppData.getInstance().appType = AppType.passenger;
				gotoRegistrationFragment();
			}
		});
		
		btnDriver.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AppData.getInstance().appType = AppType.driver;
				gotoRegistrationFragment();
			}
		});
		
		txtCancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popFragment();
			}
		});
		
		
	}
	
	public void gotoRegistrationFragment(){
		// The same rule as on the login screen applies: a new form replaces the cached one when
		// none exists or AppData.isRegisterFromSocial is true. The form's parent is set to this
		// fragment before it is pushed.
		if(AppData.getInstance().appType == AppType.driver){
			if(driverRegistrationStep1 == null || AppData.getInstance().isRegisterFromSocial)
				driverRegistrationStep1 = new DriverRegistrationStep1Fragment();
			driverRegistrationStep1.setParrentFragment(this);
			pushFragment(driverRegistrationStep1);
		}else{
			if(passengerRegistrationFragment == null || AppData.getInstance().isRegisterFromSocial)
				passengerRegistrationFragment = new PassengerRegistrationFragment();
			passengerRegistrationFragment.setParrentFragment(this);
			pushFragment(passengerRegistrationFragment);
		}
	}
}
