/*
 * Runs the email/password login screen and sends the user on to social login or registration. A
 * Login tap copies the fields (or debug values) into strEmail/strPass and validates them. It then
 * asks the server whether the account is signed in on another device, passing this device's GCM
 * id. On a reply of "1" the user must confirm before the login request is sent; otherwise it is
 * sent at once. A successful login parses and stores the user info and then requests account info,
 * while the registration screens are chosen by the shared AppData fields appType and
 * isRegisterFromSocial.
 */
package com.draroria.draroria.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaravik.ServerUtilities;
import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.AppData.AppType;
import com.draroria.draroria.data.parser.DataParser;
import com.draroria.draroria.data.parser.DriverDataParser;
import com.draroria.draroria.data.social.facebook.FacebookSocialHelper;
import com.draroria.draroria.data.social.google.GoogleSocialHelper;
import com.draroria.draroria.data.social.twitter.TwitterSocialHelper;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.helper.Validator;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.proxy.BaseService.GetAppVersionService;
import com.draroria.draroria.proxy.BaseService.IBaseService;
import com.draroria.draroria.proxy.BaseService.IsLoggedByOtherService;
import com.draroria.draroria.proxy.BaseService.LogInService;
import com.draroria.draroria.proxy.BaseService.RegisterService;
import com.draroria.draroria.proxy.ServiceConfig.ResponseData;
import com.draroria.draroria.proxy.ServiceConfig.ServiceConfigType;
import com.draroria.draroria.proxy.ServiceConfig.ServiceMethod;
import com.draroria.draroria.proxy.ServiceHelper;
import com.draroria.draroria.ui.activity.BaseActivity;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.activity.DriverMainScreenActivity;
import com.draroria.draroria.ui.activity.PassengerMainScreenActivity;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertBaseDialogDelegate;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertType;
import com.draroria.draroria.ui.fragment.driver.registration.DriverRegistrationStep1Fragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerRegistrationFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment {

	/**
	 * The social helpers live in public static fields, so the helper built by a button tap
	 * outlives the click handler and can be reached from outside this fragment.
	 */
	public static FacebookSocialHelper facebookLogin;
	public static TwitterSocialHelper twitterLogin;
	public static GoogleSocialHelper googleLogin;

	private BeforeLoginMainScreenActivity mActivity;

	private TextView txtRegistration;
	private TextView txtForgotPassword;
	private LinearLayout socialContainer;

	private EditText etEmail;
	private EditText etPassword;

	private Button btnLogin;
	private Button btnRegister;
	private LinearLayout buttonContainer;

	private Button btnGoogleLogin;
	private Button btnFacebookLogin;
	private Button btnTwitterLogin;

	/**
	 * Passed unchanged to the Facebook helper when that helper is built.
	 */
	private Bundle onCreateSavedInstanceState;
	private RegistrationSelectUserTypeFragment registrationSelectUserTypeFragment;
	private DriverRegistrationStep1Fragment driverRegistrationStep1;
	private PassengerRegistrationFragment passengerRegistrationFragment;
	private ForgotPasswordFragment forgotPasswordFragment;
	/**
	 * These hold the credentials captured by setupData. validateInputData and the login calls read
	 * these fields, not the text fields, so setupData must run before them.
	 */
	private String strEmail;
	private String strPass;

	public LoginFragment() {
		super(R.layout.login_acitivty);
	}

	@Override
	protected void onMapWidgets() {
		mActivity = (BeforeLoginMainScreenActivity) getActivity();

		initView();
		eventListener();

		// A social registration jumps straight to the registration screen. The flag is cleared
		// only after the call, because gotoRegistrationFragment reads it to decide whether to
		// build a fresh registration fragment.
		if (AppData.getInstance().isRegisterFromSocial) {
			gotoRegistrationFragment();
			AppData.getInstance().isRegisterFromSocial = false;
		}

	}

	private void initView() {
		txtRegistration = getWidget(R.id.txtRegistration);
		// The registration link and the social button row start hidden, but their listeners are
		// still attached below.
		txtRegistration.setVisibility(View.GONE);

		socialContainer = getWidget(R.id.socialContainer);
		socialContainer.setVisibility(View.GONE);

		etEmail = getWidget(R.id.etEmail);
		etPassword = getWidget(R.id.etPassword);

		btnLogin = getWidget(R.id.btnLogin);
		btnRegister = getWidget(R.id.btnRegister);
		txtForgotPassword = getWidget(R.id.txtForgotPassword);

		
		btnGoogleLogin = getWidget(R.id.btnGoogleLogin);
		btnGoogleLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a new helper, which replaces any earlier one in the static
				// field.
				googleLogin = new GoogleSocialHelper(mActivity, LoginFragment.this);
				googleLogin.connect();
			}
		});

		btnFacebookLogin = getWidget(R.id.btnFacebookLogin);
		btnFacebookLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				facebookLogin = new FacebookSocialHelper(mActivity, LoginFragment.this, onCreateSavedInstanceState);
				facebookLogin.connect();
			}
		});

		btnTwitterLogin = getWidget(R.id.btnTwitterLogin);
		btnTwitterLogin.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				twitterLogin = new TwitterSocialHelper(mActivity);
				twitterLogin.askOAuth();
			}
		});
	}
	
	private void setupData(){
		// In debug mode with both fields empty, fixed debug credentials are stored and the login
		// request is sent at once. Otherwise the typed text is copied as it is and may be empty.
		if(AppData.getInstance().isDebug && StringHelper.isNullString(etEmail.getText().toString()) && StringHelper.isNullString(etPassword.getText().toString())){
			strEmail = "debug.user@mail.example";
			strPass = "YOUR_DEBUG_PASSWORD";
			doLoginService(strEmail, strPass);
		}else{
			strEmail = etEmail.getText().toString();
			strPass = etPassword.getText().toString();
		}
	}
	
	private void callLoginService(){
		// This is also called from the server check's callback, so validation runs again on the
		// stored values before anything is sent.
		if (validateInputData()) {
			doLoginService(strEmail, strPass);
		}
	}

	private void checkUserLoggedInAnotherDevice() {
		if (validateInputData()) {
			// The device token sent with the check is this device's GCM id from ServerUtilities.
			doCheckLoginService(strEmail, ServerUtilities.getGCMId((BaseActivity) getActivity()));
		}
	}
	
	private void eventListener() {

		btnLogin.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Order matters here: setupData fills strEmail/strPass, which the check then
				// validates and sends.
				setupData();
				checkUserLoggedInAnotherDevice();
			}
		});

		btnRegister.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Register on this screen always registers a passenger and never as a social
				// sign-up, so a cached or new passenger form is shown.
				AppData.getInstance().appType = AppData.AppType.passenger;
				AppData.getInstance().isRegisterFromSocial = false;
				gotoRegistrationFragment();
			}
		});

		txtRegistration.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AppData.getInstance().isRegisterFromSocial = false;
				gotoSelectUserType();
			}
		});

		txtForgotPassword.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Created once and reused; the parent link is set again before each push.
				if (forgotPasswordFragment == null)
					forgotPasswordFragment = new ForgotPasswordFragment();
				forgotPasswordFragment.setParrentFragment(LoginFragment.this);
				pushFragment(forgotPasswordFragment);
			}
		});

	}

	public void gotoSelectUserType() {
		if (registrationSelectUserTypeFragment == null) {
			registrationSelectUserTypeFragment = new RegistrationSelectUserTypeFragment();
		}
		registrationSelectUserTypeFragment.setParrentFragment(this);
		pushFragment(registrationSelectUserTypeFragment);
	}

	public void gotoRegistrationFragment() {
		// Picks the driver or passenger form by AppData.appType. A cached form is reused unless
		// none exists yet or this is a social registration, in which case a new one replaces it.
		if (AppData.getInstance().appType == AppType.driver) {
			if (driverRegistrationStep1 == null || AppData.getInstance().isRegisterFromSocial)
				driverRegistrationStep1 = new DriverRegistrationStep1Fragment();
			driverRegistrationStep1.setParrentFragment(this);
			pushFragment(driverRegistrationStep1);
		} else {
			if (passengerRegistrationFragment == null || AppData.getInstance().isRegisterFromSocial)
				passengerRegistrationFragment = new PassengerRegistrationFragment();
			passengerRegistrationFragment.setParrentFragment(this);
			pushFragment(passengerRegistrationFragment);
		}
	}

	private boolean validateInputData() {
		// Both fields are checked on every call, so each gets a red or normal background even when
		// the other fails. For example, an empty email with the password "x" turns the email field
		// red, resets the password field and returns false.
		boolean isValidated = true;

		if (Validator.isEmptyString(strEmail) || !Validator.isEmailAddress(strEmail)) {
			ViewHelper.setBackgroundDrawable(etEmail, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etEmail, R.drawable.tf_bg);
		}

		if (Validator.isEmptyString(strPass)) {
			ViewHelper.setBackgroundDrawable(etPassword, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etPassword, R.drawable.tf_bg);
		}

		return isValidated;
	}

	private void doLoginService(final String email, final String pass) {
		showLoadingFragment();
		// The LOGIN service is looked up by type and given this callback. The request itself is
		// sent only by connect at the end of the method.
		LogInService loginService = (LogInService) ServiceHelper.getServiceByType(ServiceConfigType.LOGIN,
				new IBaseService() {

					@Override
					public void success(Object _result) {
						ResponseData result = (ResponseData) _result;
						Log.d("", "success:" + result.data);
						// The parser receives the email and password that were sent, along with
						// the server data.
						DataParser.appUserInfoParser(result.data,email,pass);
						DraroriaHelper.saveUserInfoToPreferences(getActivity(), true);
						DraroriaHelper.saveTabByPostion(getActivity(), false, 1, 1);
						// Account info is requested only after the user data and preferences are
						// saved. The loading view is hidden right after that request starts.
						doGetAccountInfoService();
						
						hideLoadingFragment();
					}

					@Override
					public void error(Object _error) {
						hideLoadingFragment();
						// A null error shows a generic alert. A non-null error is only logged, so
						// the user sees no message.
						if (_error == null) {
							showAlertFragment("Alert", "Login error, please try again.", AlertType.ok, null);
						} else {
							ResponseData error = (ResponseData) _error;
							Log.d("", "error:" + error.data);
						}
					}
				});

		JSONObject json = new JSONObject();
		// If a put throws, the stack trace is printed and the request still goes out with whatever
		// fields were added.
		try {
			json.put(RegisterService.EMAIL, email);
			json.put(RegisterService.PASSWORD, pass);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The whole JSON object travels as a single POST form field named "data".
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));

		loginService.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		loginService.connect(getActivity());
	}

	private void doCheckLoginService(final String email, String deviceToken) {
		showLoadingFragment();
		IsLoggedByOtherService checkLogin = (IsLoggedByOtherService) ServiceHelper.getServiceByType(
				ServiceConfigType.ISLOGGEDBYOTHER, new IBaseService() {

					@Override
					public void success(Object _result) {
						hideLoadingFragment();
						ResponseData result = (ResponseData) _result;
						Log.d("", "success:" + result.data);

						// The reply is compared with "1" ignoring case, and that reply raises a
						// confirmation alert. In the alert only the agree button goes on to log
						// in; the other callbacks do nothing. Any other reply logs in directly.
						if (result.data.equalsIgnoreCase("1")) {
							showAlertFragment(getString(R.string.alert),
									getString(R.string.you_have_previously_logged), AlertType.both, new AlertBaseDialogDelegate() {
										
										@Override
										public void onDismiss() {
										}
										
										@Override
										public void buttonOKPressed() {
										}
										
										@Override
										public void buttonCancelPressed() {
										}
										
										@Override
										public void buttonAgreePressed() {
											callLoginService();
										}
									}, "No", "Yes");
						} else {
							callLoginService();
						}

					}

					@Override
					public void error(Object _error) {
						hideLoadingFragment();
						ResponseData error = (ResponseData) _error;
						Log.d("", "error:" + error.data);
					}
				});

		JSONObject json = new JSONObject();
		try {
			json.put(IsLoggedByOtherService.EMAIL, email);
			json.put(IsLoggedByOtherService.DEVICETOKEN, deviceToken);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));

		checkLogin.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		checkLogin.connect(getActivity());
	}

	private void doGetAppVersionService() {
		showLoadingFragment();
		GetAppVersionService getVersionService = (GetAppVersionService) ServiceHelper.getServiceByType(
				ServiceConfigType.GETAPPVERSION, new IBaseService() {

					@Override
					public void success(Object _result) {
						hideLoadingFragment();
						ResponseData result = (ResponseData) _result;
						Log.d("", "success:" + result.data);
						// The reply is parsed as a double and compared as a number. For example,
						// with an appVersion of 1.2, a reply of "1.3" shows the update alert,
						// whose OK button opens AppData.appLink in a viewer. A reply of "1.2" or
						// lower goes on to the device check. A reply that is not a number makes
						// Double.parseDouble throw NumberFormatException.
						if (AppData.getInstance().appVersion < Double.parseDouble(result.data)) {
							showAlertFragment(getString(R.string.draroria_update),
									getString(R.string.you_are_currently_using), AlertType.update,
									new AlertBaseDialogDelegate() {

										@Override
										public void onDismiss() {
										}

										@Override
										public void buttonOKPressed() {
											Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(AppData
													.getInstance().appLink));
											startActivity(intent);
										}

										@Override
										public void buttonCancelPressed() {
										}

										@Override
										public void buttonAgreePressed() {
										}
									});
						} else {
							checkUserLoggedInAnotherDevice();
						}

					}

					@Override
					public void error(Object _error) {
						hideLoadingFragment();
						ResponseData error = (ResponseData) _error;
						Log.d("", "error:" + error.data);
					}
				});

		// No parameters are needed, so an empty JSON object is sent as the data field.
		JSONObject json = new JSONObject();

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));

		getVersionService.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		getVersionService.connect(getActivity());
	}

	private void gotoNextPage(String result) {
		// Picks the parser and the main screen by appType. In driver mode the result goes to
		// DataParser.getPassengerInfoParser and the driver main screen opens. Otherwise
		// DriverDataParser parses it and the passenger main screen opens.
		if (AppData.getInstance().appType == AppType.driver) {
			DataParser.getPassengerInfoParser(result);
			DraroriaHelper.gotoNextPage(this, DriverMainScreenActivity.class, true);
		} else {
			DriverDataParser.getDriverInfoParser(result);
			DraroriaHelper.gotoNextPage(this, PassengerMainScreenActivity.class, true);
		}
	}

	@Override
	protected void onServiceSuccess(Object result) {
		gotoNextPage(result.toString());
	}

	@Override
	protected void onServiceError(Object error) {
		
	}

}
