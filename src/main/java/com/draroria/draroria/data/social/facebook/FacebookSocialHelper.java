/*
 * Opens the active Facebook session for the login screen and reacts through one status callback.
 * An opened session marks the registration as social and switches the login fragment to
 * registration. A failure shows the exception's message in an OK alert titled "Facebook".
 */
package com.draroria.draroria.data.social.facebook;

import android.os.Bundle;

import com.facebook.Session;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertType;
import com.draroria.draroria.ui.fragment.LoginFragment;

/**
 * Facebook sign-in from the login screen: an opened session continues to registration, a failed
 * one is reported to the user.
 */
public class FacebookSocialHelper {
	private BeforeLoginMainScreenActivity activity;
	private LoginFragment fragment;

	private Session.StatusCallback statusCallback = new Session.StatusCallback() {
		@Override
		public void call(Session session, Exception exception) {
			if (session.isOpened()) {
				AppData.getInstance().isRegisterFromSocial = true;
				fragment.gotoRegistrationFragment();
			} else if (exception != null) {
				fragment.showAlertFragment("Facebook", exception.getMessage(), AlertType.ok, null);
			}
		}
	};

	public FacebookSocialHelper(BeforeLoginMainScreenActivity _activity, LoginFragment _fragment, Bundle savedInstanceState) {
		activity = _activity;
		fragment = _fragment;
	}

	public void connect() {
		Session.getActiveSession().open(activity, statusCallback);
	}

	/**
	 * Returns the same callback instance that connect hands to the session.
	 */
	public Session.StatusCallback getStatusCallback() {
		return statusCallback;
	}
}
