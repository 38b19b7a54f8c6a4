/*
 * Handles the GCM callbacks for this app's sender. A new registration id goes to the server from
 * the screen stored in AppData: the logged-in registration call runs for a signed-in user, and the
 * anonymous-settings call runs for a guest whose location is known. Unregistration is forwarded to
 * the server, and a pushed message's text goes to CommonUtilities.displayMessage.
 */
package com.draroria.draroria;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.quaravik.CommonUtilities;
import com.quaravik.ServerUtilities;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.activity.BaseActivity;
import com.google.android.gcm.GCMBaseIntentService;

/**
 * Receives the GCM registration id and pushed messages. The id is sent to the server from the
 * current screen's UI thread, as ServerUtilities.doGetGCMInfo sends an id that already exists.
 */
public class GCMIntentService extends GCMBaseIntentService {

	public GCMIntentService() {
		super(CommonUtilities.SENDER_ID);
	}

	@Override
	protected void onRegistered(Context context, final String registrationId) {
		Log.i(CommonUtilities.TAG, "Device registered: regId = " + registrationId);
		final BaseActivity activity = AppData.getInstance().baseActivity;
		// With no screen stored in AppData, the id is only logged and never sent.
		if (activity == null)
			return;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A guest with no location yet sends nothing, so neither call runs.
				if (DraroriaHelper.didUserLogingIn()) {
					ServerUtilities.doRegisterGCM(activity, registrationId);
				} else if (AppData.getInstance().myLocation != null) {
					ServerUtilities.doSaveAnonymousSettingService(activity, registrationId);
				}
			}
		});
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		ServerUtilities.unregister(context, registrationId);
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		// The text is read from the EXTRA_MESSAGE extra, and null is passed on when the push lacks
		// that extra.
		CommonUtilities.displayMessage(context, intent.getStringExtra(CommonUtilities.EXTRA_MESSAGE));
	}

	@Override
	protected void onError(Context context, String errorId) {
		Log.i(CommonUtilities.TAG, "Received error: " + errorId);
	}
}
