/*
 * Runs a passenger sign-up form that also serves as an account-edit screen. onMapWidgets binds the
 * views and fills them from the shared AppData register info when a social sign-in is pending. It
 * then wires the header and checkbox. If setShowAccountInfoPage(true, ...) was called earlier, it
 * also rewires the header for saving and requests the current account data. The currentService
 * field records which request was sent last, so that onServiceSuccess can route the reply:
 * ACCOUNT_INFO fills the form, REGISTER shows a success alert, and LOGIN stores the user and opens
 * the main screen. A successful new registration leads into a login with the typed credentials.
 */
package com.draroria.draroria.ui.fragment.passenger;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.RegisterPassengerInfo;
import com.draroria.draroria.data.parser.DataParser;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.Validator;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.ui.activity.PassengerMainScreenActivity;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.fragment.TermConditionFragment;

public class PassengerRegistrationFragment extends PassengerBaseFragment {

	private FrameLayout headerRegistration;
	private Button btnLeftHeader;
	private Button btnRightHeader;
	private TextView txtHeader;
	private Button btnAgreeCheckbox;
	private EditText etFirstName;
	private EditText etLastName;
	private EditText etPhone;
	private EditText etEmail;
	private EditText etPassword;
	private EditText etRetypePassword;
	private TextView txtTermAndCondition;
	private LinearLayout lnTermContainer;

	private TermConditionFragment termFragment;
	/**
	 * Flipped by the checkbox. validateInputData requires it to be true only when this is not the
	 * account page.
	 */
	private boolean isAgree = false;
	/**
	 * Must be set just before each request, because onServiceSuccess switches on it to decide what
	 * the reply means.
	 */
	private ServiceConfig.ServiceConfigType currentService;

	// for update account page
	private boolean isAccountInfoPage = false;
	private boolean isFromMenuTab = false;
	/**
	 * Filled only from an ACCOUNT_INFO reply. setDefaultValue reads it, so it is only used after
	 * that reply arrives.
	 */
	private RegisterPassengerInfo passengerInfo;

	public PassengerRegistrationFragment() {
		super(R.layout.passenger_registration_activity);
	}

	@Override
	protected void onMapWidgets() {
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		txtHeader = getWidget(R.id.txtHeader);
		headerRegistration = getWidget(R.id.headerRegistration);
		lnTermContainer = getWidget(R.id.lnTermContainer);

		btnAgreeCheckbox = getWidget(R.id.btnAgreeCheckbox);
		etFirstName = getWidget(R.id.etFirstName);
		etLastName = getWidget(R.id.etLastName);
		etPhone = getWidget(R.id.etPhone);
		etEmail = getWidget(R.id.etEmail);
		etPassword = getWidget(R.id.etPassword);
		etRetypePassword = getWidget(R.id.etRetypePassword);
		txtTermAndCondition = getWidget(R.id.txtTermAndCondition);

		// The social flag is consumed here and cleared below, so a later instance of this screen
		// does not prefill again.
		if (AppData.getInstance().isRegisterFromSocial) {
			initWithSocialLogin();
		}

		// setupHeader must run before setUpAccountInfoView, which replaces the header texts and
		// click listeners installed here; reversing them would leave the registration "Done"
		// behaviour on the account page.
		setupHeader();
		eventListener();

		// update account information page
		if (isAccountInfoPage) {
			setUpAccountInfoView();
		}

		AppData.getInstance().isRegisterFromSocial = false;
		AppData.getInstance().isLoginToUserFunction = false;
	}

	private void initWithSocialLogin() {
		etFirstName.setText(AppData.getInstance().registerInfo.firstName);
		etLastName.setText(AppData.getInstance().registerInfo.lastName);
		etPhone.setText(AppData.getInstance().registerInfo.phoneNumber);
		etEmail.setText(AppData.getInstance().registerInfo.email);
	}

	/**
	 * Must be called before the views are mapped, since onMapWidgets reads isAccountInfoPage once
	 * to choose the account layout.
	 */
	public void setShowAccountInfoPage(boolean isShow, boolean _isFromMenuTab) {
		isAccountInfoPage = isShow;
		isFromMenuTab = _isFromMenuTab;
	}

	private void setUpAccountInfoView() {
		ViewHelper.setBackgroundDrawable(headerRegistration, R.drawable.header_bg);
		headerRegistration.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		txtHeader.setText("");
		btnRightHeader.setVisibility(View.VISIBLE);
		btnRightHeader.setText(this.getResources().getString((R.string.save)));
		btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);

		btnRightHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// check if user not login , we push them into login page
				if (isAccountInfoPage && !DraroriaHelper.didUserLogingIn()) {
					// we are requesting user need login
					DraroriaHelper.showRequireLoginDialog(PassengerRegistrationFragment.this, false);
				} else {
					// post user data update
					isAgree = true;
					if (!validateInputData())
						return;

					// The update reuses the REGISTER request type. The isAccountInfoPage argument
					// tells the request which kind it is, and onServiceSuccess uses the same flag
					// to pick the "updated" alert.
					currentService = ServiceConfig.ServiceConfigType.REGISTER;
					doResiterService(isAccountInfoPage, etEmail.getText().toString(), etPassword.getText().toString(),
							etFirstName.getText().toString(), etLastName.getText().toString(), etPhone.getText()
									.toString());
				}
			}
		});

		btnLeftHeader.setText(this.getResources().getString((R.string.back)));
		btnLeftHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				PassengerRegistrationFragment.this.popFragment();
			}
		});

		// Agreeing to the terms is not asked for when editing, matching the skipped check in
		// validateInputData.
		lnTermContainer.setVisibility(View.GONE);

		// service config
		currentService = ServiceConfig.ServiceConfigType.ACCOUNT_INFO;

		if (isFromMenuTab) {
			btnLeftHeader.setVisibility(View.GONE);
		}

		// fill default user info
		if (AppData.getInstance().appUserInfo != null) {
			// Fetched only when a user record exists. Otherwise the fields stay empty, and Save
			// shows the login prompt if no user is logged in.
			doGetAccountInfoService();
		}
	}

	/**
	 * The stored password goes into both password fields, so saving without edits passes the
	 * retype check.
	 */
	private void setDefaultValue() {
		etLastName.setText(passengerInfo.lastName);
		etFirstName.setText(passengerInfo.firstName);
		etEmail.setText(passengerInfo.email);
		etPhone.setText(passengerInfo.phone);
		etPassword.setText(passengerInfo.password);
		etRetypePassword.setText(passengerInfo.password);
	}

	private void setupHeader() {
		txtHeader.setText(this.getResources().getString((R.string.passenger_registration)));
		btnLeftHeader.setText(this.getResources().getString((R.string.cancel)));
		btnRightHeader.setText(this.getResources().getString((R.string.done)));
		btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);

		btnLeftHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag is reset before navigating, so the next cancel falls back to popping
				// this fragment.
				if (AppData.getInstance().isComebackFromMainPage) {
					AppData.getInstance().isComebackFromMainPage = false;
					DraroriaHelper
							.gotoNextPage(PassengerRegistrationFragment.this, PassengerMainScreenActivity.class, true);
				} else {
					PassengerRegistrationFragment.this.popFragment();
				}
			}
		});

		btnRightHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!validateInputData())
					return;

				currentService = ServiceConfig.ServiceConfigType.REGISTER;
				doResiterService(isAccountInfoPage, etEmail.getText().toString(), etPassword.getText().toString(),
						etFirstName.getText().toString(), etLastName.getText().toString(), etPhone.getText().toString());

			}
		});
	}

	private void eventListener() {
		btnAgreeCheckbox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap inverts the state and redraws the box. This also replaces the red error
				// background set by a failed validation.
				isAgree = !isAgree;
				if (isAgree) {
					ViewHelper.setBackgroundDrawable(btnAgreeCheckbox, R.drawable.btn_checked_on);
				} else {
					ViewHelper.setBackgroundDrawable(btnAgreeCheckbox, R.drawable.btn_checked_off);
				}
			}
		});

		txtTermAndCondition.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// One terms fragment is created lazily and reused on every later tap.
				if (termFragment == null) {
					termFragment = new TermConditionFragment();
				}

				termFragment.setParrentFragment(PassengerRegistrationFragment.this);
				PassengerRegistrationFragment.this.pushFragment(termFragment);
			}
		});

	}

	/**
	 * Checks every field without stopping at the first failure, so all bad fields turn red
	 * together and each good one is reset to the normal background. For example, an empty first
	 * name plus a mismatched retype marks the first name, password and retype fields red and
	 * returns false.
	 */
	private boolean validateInputData() {
		boolean isValidated = true;

		String firstName = etFirstName.getText().toString();
		if (Validator.isEmptyString(firstName)) {
			ViewHelper.setBackgroundDrawable(etFirstName, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etFirstName, R.drawable.tf_bg);
		}

		String lastName = etLastName.getText().toString();
		if (Validator.isEmptyString(lastName)) {
			ViewHelper.setBackgroundDrawable(etLastName, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etLastName, R.drawable.tf_bg);
		}

		String phone = etPhone.getText().toString();

		// The empty check comes first, so isPhoneNumber is only asked about non-empty text.
		if (Validator.isEmptyString(phone) || !Validator.isPhoneNumber(phone)) {
			ViewHelper.setBackgroundDrawable(etPhone, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etPhone, R.drawable.tf_bg);
		}

		String email = etEmail.getText().toString();
		if (Validator.isEmptyString(email) || !Validator.isEmailAddress(email)) {
			ViewHelper.setBackgroundDrawable(etEmail, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etEmail, R.drawable.tf_bg);
		}

		String pass = etPassword.getText().toString();
		if (Validator.isEmptyString(pass)) {
			ViewHelper.setBackgroundDrawable(etPassword, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etPassword, R.drawable.tf_bg);
		}

		String retypePassword = etRetypePassword.getText().toString();
		// A mismatch also marks the password field red, overriding the normal background it may
		// have just received. For example, "abc" against "abd" leaves both fields red.
		if (Validator.isEmptyString(retypePassword) || !retypePassword.equals(pass)) {
			ViewHelper.setBackgroundDrawable(etRetypePassword, R.drawable.tf_red);
			ViewHelper.setBackgroundDrawable(etPassword, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etRetypePassword, R.drawable.tf_bg);
			ViewHelper.setBackgroundDrawable(etPassword, R.drawable.tf_bg);
		}

		// user agree term and condition when register
		if (!isAccountInfoPage) {
			if (!isAgree) {
				// Only the failure is drawn here; the checkbox gets its normal look back when the
				// user taps it.
				ViewHelper.setBackgroundDrawable(btnAgreeCheckbox, R.drawable.tf_red);
				isValidated = false;
			}
		}

		return isValidated;
	}

	private void doSuccessRegister() {
		showAlertFragment(this.getResources().getString(R.string.success),
				this.getResources().getString(R.string.your_account_has_been_created),

				AlertBaseDialog.AlertType.ok,

				new AlertBaseDialog.AlertBaseDialogDelegate() {

					@Override
					public void onDismiss() {

					}

					@Override
					public void buttonOKPressed() {
						// LOGIN must be set before the login request so its reply is parsed as
						// user data rather than treated as a registration.
						currentService = ServiceConfig.ServiceConfigType.LOGIN;

						// Logs in with the text still in the form, which is the data that was just
						// registered.
						doLoginService(etEmail.getText().toString(), etPassword.getText().toString());
					}

					@Override
					public void buttonCancelPressed() {

					}

					@Override
					public void buttonAgreePressed() {

					}
				});
	}

	@Override
	protected void onServiceSuccess(Object result) {
		// Routes the reply by the request type recorded when it was sent.
		switch (currentService) {
		case LOGIN:
			// The flag is set before the user data is parsed and the main screen opens, so the
			// next screen can tell it came from registration.
			AppData.getInstance().isComebackFromRegistration = true;
			// The email and password typed here are passed to the parser together with the login
			// reply.
			DataParser.appUserInfoParser(result.toString(), etEmail.getText().toString(), etPassword.getText()
					.toString());
			DraroriaHelper.gotoNextPage(this, PassengerMainScreenActivity.class, true);
			break;
		case REGISTER:
			if (isAccountInfoPage) {
				showAlertFragment(this.getResources().getString(R.string.success),
						this.getResources().getString(R.string.your_account_has_been_updated),
						AlertBaseDialog.AlertType.ok, null);
			} else {
				// A new account goes on to the alert whose OK button starts the automatic login.
				doSuccessRegister();
			}
			break;
		case ACCOUNT_INFO:
			// The parsed account info is kept in passengerInfo before setDefaultValue copies it
			// into the fields.
			passengerInfo = DataParser.getPassengerInfoParser(result.toString());
			setDefaultValue();
			break;
		default:
			break;
		}
	}

	/**
	 * Failed requests get no handling in this class, and currentService keeps its value until the
	 * next request sets it.
	 */
	@Override
	protected void onServiceError(Object error) {

	}

}
