/*
 * Base FragmentActivity that keeps app-wide lifecycle flags in the AppData singleton, shows
 * progress and alert dialogs, and turns incoming push messages into alerts. When MyApplication
 * reports no visible activity at onStop, gotoHomePage is set. The next onResume clears that flag,
 * sends a user who is not logged in to BeforeLoginMainScreenActivity, and replays any
 * notifications queued in the meantime. showAlertDialog refuses to show anything while
 * gotoHomePage is set or no activity is visible, and the message receiver queues each message it
 * could not show.
 */
package com.draroria.draroria.ui.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.Menu;
import android.view.Window;

import com.quaravik.WakeLocker;
import com.draroria.draroria.MyApplication;
import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.NotificationMessageInfo;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;

public class BaseActivity extends FragmentActivity {
	private ProgressDialog dialog;
	private AlertBaseDialog alert;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_draroria);
		// Publishes this instance as the current base activity and clears the saved-state flag,
		// which onSaveInstanceState sets again.
		AppData.getInstance().baseActivity = this;
		AppData.getInstance().isAfterSaveInstance = false;
	}

	private void mapLayout() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		AppData.getInstance().isAfterSaveInstance = false;
        MyApplication.activityResumed();
        
        if( AppData.getInstance().gotoHomePage)
        {
        	if( !DraroriaHelper.didUserLogingIn() )
        		DraroriaHelper.gotoNextPage(this, BeforeLoginMainScreenActivity.class, true);
        	
        	// Must be cleared before the replay loop, because showAlertDialog returns false while
        	// gotoHomePage is true and would show nothing.
        	AppData.getInstance().gotoHomePage = false;
        	
        	// Show notification
        	if( AppData.getInstance().listNotification != null)
        	{
        		for( int i=0 ; i< AppData.getInstance().listNotification.size() ; i++)
        		{
        			NotificationMessageInfo noti = AppData.getInstance().listNotification.get(i);
        			showAlertDialog(noti.messageTitle, noti.messageContent, AlertBaseDialog.AlertType.ok, null);
        		}
        		
        	}
        	// The list is dropped after replay; the receiver creates a fresh one on the next
        	// message.
        	AppData.getInstance().listNotification = null;
        }
        
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        MyApplication.activityPaused();
    }
	
	@Override
	protected void onStop() {
		super.onStop();
		if( !MyApplication.isActivityVisible())
			AppData.getInstance().gotoHomePage = true;
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		AppData.getInstance().isAfterSaveInstance = true;
	}

	/**
	 * push notification
	 */
	protected void onDestroy() {
        try {
        		Log.e("onDestroy", "onDestroy");
        		// Every step sits inside one try, so a failure to unregister the receiver is only
        		// logged and super.onDestroy still runs.
        		AppData.getInstance().gotoHomePage = false;
        		unregisterReceiver(mHandleMessageReceiver);
				GCMRegistrar.onDestroy(this);
		} catch (Exception e) {
			Log.e("UnRegister Receiver Error", "> " + e.getMessage());
		}
		super.onDestroy();
	}
    
	public final BroadcastReceiver mHandleMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A message containing | is split at its first | into title and content, e.g.
			// "Ride|Driver is near" gives title "Ride" and content "Driver is near"; a message
			// without | is shown with an empty title.
			String newMessage = intent.getExtras().getString("message");
			
			if( AppData.getInstance().listNotification == null )
				AppData.getInstance().listNotification = new ArrayList<NotificationMessageInfo>();
			
			if( newMessage.contains("|"))
        	{
				boolean result = showAlertDialog(newMessage.substring(0, newMessage.indexOf("|")), newMessage.substring(newMessage.indexOf("|")+1, newMessage.length()), AlertBaseDialog.AlertType.ok, null);
				
				// false means the alert was suppressed, so the parts are queued with didShow false
				// and replayed in onResume.
				if( !result )
				{
					NotificationMessageInfo noti = new NotificationMessageInfo();
					noti.didShow = false;
					noti.messageTitle = newMessage.substring(0, newMessage.indexOf("|"));
					noti.messageContent = newMessage.substring(newMessage.indexOf("|")+1, newMessage.length());
					AppData.getInstance().listNotification.add(noti);
				}
        	}
        	else
        	{
        		boolean result = showAlertDialog("", newMessage, AlertBaseDialog.AlertType.ok, null);
        		if( !result )
				{
        			NotificationMessageInfo noti = new NotificationMessageInfo();
        			noti.didShow = false;
        			noti.messageTitle = "";
					noti.messageContent = newMessage;
					AppData.getInstance().listNotification.add(noti);
				}
        	}
			
			onNotificationShow();
			
			// Waking up mobile if it is sleeping
			WakeLocker.acquire(getApplicationContext());
	         
	         // Releasing wake lock
	        WakeLocker.release();
		}
	};
	
	/**
	 * Empty hook called after every received message, whether it was shown or queued; subclasses
	 * override it to react.
	 */
	public void onNotificationShow()
	{
		
	}
	
	// loading
	public void showLoading() {
		// Each call opens a new dialog and overwrites the field, so hideLoading dismisses only the
		// most recent one.
		dialog = ProgressDialog.show(this, null, "Connecting...");
	}

	public void hideLoading() {
		if (dialog != null)
			dialog.dismiss();
	}

	public boolean showAlertDialog(String header, String content,
			AlertBaseDialog.AlertType btnStyle,
			AlertBaseDialog.AlertBaseDialogDelegate delegate) {
		// Returns false without showing anything when the app is heading home or is in the
		// background; callers use the result to decide whether to queue.
		if( AppData.getInstance().gotoHomePage || !MyApplication.isActivityVisible() )
			return false;
		
		FragmentManager fm = this.getSupportFragmentManager();
		// Keeps the latest alert so hideAlertDialog can dismiss it.
		alert = new AlertBaseDialog(header, content, btnStyle, delegate);
		alert.show(fm, "showAlert");
		return true;
	}

	public boolean showAlertDialog(String header, String content,
			AlertBaseDialog.AlertType btnStyle,
			AlertBaseDialog.AlertBaseDialogDelegate delegate, String firstBtn, String secondBtn) {
		if( AppData.getInstance().gotoHomePage || !MyApplication.isActivityVisible() )
			return false;
		
		FragmentManager fm = this.getSupportFragmentManager();
		alert = new AlertBaseDialog(header, content, btnStyle, delegate);
		// Only this overload replaces the default button labels.
		alert.setButtonText(firstBtn, secondBtn);
		alert.show(fm, "showAlert");
		return true;
	}
	
	public void hideAlertDialog() {
		// Requires an alert shown earlier through showAlertDialog; only the latest one is
		// dismissed.
		alert.dismiss();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.draroria, menu);
		return true;
	}
	
	public void onBackPressed() {
		// super.onBackPressed is not called, so back only opens the confirmation;
		// buttonAgreePressed is the one callback that finishes the activity, and the others leave
		// it open.
		showAlertDialog(
				getResources().getString(R.string.confirmation),
				getResources().getString(R.string.do_you_want_to_exit),
				AlertBaseDialog.AlertType.both,
				new AlertBaseDialog.AlertBaseDialogDelegate() {
					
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
						finish();
					}
				},
				getResources().getString(R.string.cancel),
				getResources().getString(R.string.ok));
	}
}
