package com.draroria.draroria.data.social.twitter;

import android.content.Intent;
import android.net.Uri;

import com.draroria.draroria.helper.Define;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertType;
import com.twitter.OAuthClient;

/**
 * Twitter sign-in from the login screen: opens Twitter's authorisation page, whose callback
 * returns to the app; a refusal is reported to the user.
 */
public class TwitterSocialHelper {
	private BeforeLoginMainScreenActivity activity;

	public TwitterSocialHelper(BeforeLoginMainScreenActivity _activity) {
		activity = _activity;
	}

	public void askOAuth() {
		try {
			String url = new OAuthClient(Define.CONSUMER_KEY, Define.CONSUMER_SECRET)
					.getAuthenticationUrl(Define.TWITTER_CALLBACK_URL);
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (Exception e) {
			activity.showAlertDialog("Twitter", e.getMessage(), AlertType.ok, null);
		}
	}
}
