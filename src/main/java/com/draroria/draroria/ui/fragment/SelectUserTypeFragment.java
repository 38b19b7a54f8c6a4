/*
 * Acts as the entry screen before login. Each time its widgets are mapped, it resets the shared
 * app data and saves the logged-out state. From there it offers four paths: Passenger and Driver
 * set AppData.appType and open the matching main screen directly, Login pushes a cached
 * LoginFragment, and Register pushes the user-type chooser.
 */
package com.draroria.draroria.ui.fragment;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.AppData.AppType;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.activity.DriverMainScreenActivity;
import com.draroria.draroria.ui.activity.PassengerMainScreenActivity;
import com.draroria.draroria.ui.fragment.driver.registration.DriverRegistrationStep1Fragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerRegistrationFragment;

public class SelectUserTypeFragment extends BaseFragment {

	private Button btnPassenger;
	private Button btnDriver;
	private Button btnLogin;
	private Button btnRegister;

	private LoginFragment loginFragment;
	private RegistrationSelectUserTypeFragment registrationSelectUserTypeFragment;
	private PassengerRegistrationFragment passengerRegistrationFragment;
	private DriverRegistrationStep1Fragment driverRegistrationStep1;


	public SelectUserTypeFragment() {
		super(R.layout.select_user_type_activity);
	}

	@Override
	protected void onMapWidgets() {
		// This flag is read before resetAppData runs. When it is set, the login screen is pushed
		// right away and the flag is cleared, so this happens only once.
		if(AppData.getInstance().isLoginToUserFunction){
			pushLoginFrament();
			AppData.getInstance().isLoginToUserFunction = false;
		}
		
		// Runs every time the widgets are mapped, so each return to this screen clears the app
		// data and saves the logged-out state to preferences.
		AppData.getInstance().resetAppData();
		DraroriaHelper.saveUserInfoToPreferences(getActivity(), false);
		initView();
		eventListener();
	}

	private void initView() {
		btnPassenger = getWidget(R.id.btnPassenger);
		btnDriver = getWidget(R.id.btnDriver);
		
		btnLogin = getWidget(R.id.btnLogin);
		btnRegister = getWidget(R.id.btnRegister);
	}

	private void eventListener() {
		btnPassenger.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Sets the shared type first, so code that reads AppData.appType after the switch
				// sees passenger.
				AppData.getInstance().appType = AppType.passenger;
				DraroriaHelper.gotoNextPage(SelectUserTypeFragment.this, PassengerMainScreenActivity.class, true);
			}
		});

		btnDriver.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppData.getInstance().appType = AppType.driver;
				DraroriaHelper.gotoNextPage(SelectUserTypeFragment.this, DriverMainScreenActivity.class, true);
			}
		});

		btnLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				pushLoginFrament();
			}
		});

		btnRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoSelectUserType();
			}
		});
	}

	public void gotoSelectUserType() {
		if (registrationSelectUserTypeFragment == null)
			registrationSelectUserTypeFragment = new RegistrationSelectUserTypeFragment();
		registrationSelectUserTypeFragment.setParrentFragment(this);
		pushFragment(registrationSelectUserTypeFragment);
	}

	public void gotoRegistrationFragment(){
		// Pushes the login screen first, which also makes sure loginFragment is not null. It then
		// has the login screen push the registration form, so the registration form sits above the
		// login screen.
		pushLoginFrament();
		loginFragment.gotoRegistrationFragment();
	}
	
	private void pushLoginFrament(){
		// Created once and reused; its parent is set to this fragment again before every push.
		if (loginFragment == null)
			loginFragment = new LoginFragment();
		loginFragment.setParrentFragment(this);
		pushFragment(loginFragment);
	}
	
}
