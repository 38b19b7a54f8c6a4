/*
 * Keeps process-wide app state in one lazily created instance: the signed-in user, whether the app
 * runs as driver or passenger, the last known location, pending notifications and assorted
 * navigation flags. Callers reach it through getInstance() and read or write the public fields
 * directly. resetAppData() clears only the user, type, registration, request time and notification
 * fields, and leaves the flags, location and activity reference as they are.
 */
package com.draroria.draroria.data;

import com.draroria.draroria.data.model.AppUserInfo;
import com.draroria.draroria.data.model.NotificationMessageInfo;
import com.draroria.draroria.data.model.RegisterInfo;
import com.draroria.draroria.ui.activity.BaseActivity;
import com.draroria.draroria.ui.fragment.driver.DriverPurchaseFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

public class AppData {
    public static enum AppType{
		driver,
		passenger
	}
	
	private static AppData instance;

	public AppUserInfo appUserInfo;
	public AppType appType;
	public RegisterInfo registerInfo;
	public long latestRequestSent = 0;
	public double appVersion = 1.1;
	public LatLng myLocation;
	public String appLink = "https://play.google.com/store/apps";
	public boolean isComebackFromRegistration = false;
	public boolean isRegisterFromSocial = false;
	public boolean isLoginToUserFunction = false;
	public boolean isDebug=true;
	public boolean isComebackFromMainPage=false;
	public boolean didRegisterGCM=false;
	public boolean gotoHomePage=false;
	public boolean isAfterSaveInstance=false;
	
	public String creditNumber; 
	public List<NotificationMessageInfo> listNotification;
	public DriverPurchaseFragment.PerchaseType perchaseSelect;
	public BaseActivity baseActivity;

	/**
	 * Builds the instance on the first call and returns that same one on every later call.
	 */
	public static AppData getInstance() {
		if (instance == null) {
			instance = new AppData();
		}
		return instance;
	}
	
	public void resetAppData() {
		appUserInfo = null;
		appType = null;
		registerInfo = null;
		latestRequestSent = 0;
		listNotification = null;
	}
}
