/*
 * Drives a PlusClient for the login screen. connect starts sign-in, and reConnect disconnects
 * before connecting again. The listener callbacks either mark the registration as social and open
 * the registration fragment, or show the failure reason in an OK alert titled "Google".
 */
package com.draroria.draroria.data.social.google;

import com.draroria.draroria.data.AppData;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertType;
import com.draroria.draroria.ui.fragment.LoginFragment;
import com.google.android.gms.plus.PlusClient;

/**
 * Google sign-in from the login screen: a connection continues to registration, a failed one is
 * reported to the user.
 */
public class GoogleSocialHelper implements PlusClient.ConnectionListener {
	private LoginFragment fragment;
	private PlusClient plusClient;

	public GoogleSocialHelper(BeforeLoginMainScreenActivity activity, LoginFragment _fragment) {
		fragment = _fragment;
		plusClient = new PlusClient(this);
	}

	public void connect() {
		plusClient.connect();
	}

	public void reConnect() {
		plusClient.disconnect();
		plusClient.connect();
	}

	public void disConnect() {
		plusClient.disconnect();
	}

	@Override
	public void onConnected() {
		// The flag is set before the fragment switches, the same order as the Facebook path.
		AppData.getInstance().isRegisterFromSocial = true;
		fragment.gotoRegistrationFragment();
	}

	@Override
	public void onConnectionFailed(String reason) {
		fragment.showAlertFragment("Google", reason, AlertType.ok, null);
	}
}
