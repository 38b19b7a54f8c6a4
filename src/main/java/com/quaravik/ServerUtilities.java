/*
 * Registers the device for GCM push messages and reports the id to the server, either linked to
 * the signed-in user or as an anonymous device with its location. doGetGCMInfo is the entry point
 * and hands an existing id to doRegisterGCM or doSaveAnonymousSettingService. Each request builds
 * a JSON object, sends it by POST as one form field named data, and reports back through success
 * and error callbacks.
 */
package com.quaravik;

import android.content.Context;
import android.content.IntentFilter;
import android.util.Log;

import com.draroria.draroria.data.AppData;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.NetworkHelper;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.proxy.ServiceHelper;
import com.draroria.draroria.ui.activity.BaseActivity;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.google.android.gcm.GCMRegistrar;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerUtilities {
	 /**
	  * Does nothing offline. When GCM has no id yet it only starts registration and posts nothing
	  * to the server; with an id, the user path takes priority, and with neither a login nor a
	  * known location nothing is sent.
	  */
	 public static void doGetGCMInfo(final BaseActivity activity) {
		 if(NetworkHelper.haveNetworkConnection(activity)){
			 GCMRegistrar.checkDevice(activity);
			 GCMRegistrar.checkManifest(activity);
			 // Hooks the activity's receiver to the action CommonUtilities.displayMessage
			 // broadcasts, so pushed texts reach this activity.
			 activity.registerReceiver(activity.mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
			 final String regId = GCMRegistrar.getRegistrationId(activity);

			 if (regId.equals("")) {
				 // Not registered yet: register the device with GCM.
				 GCMRegistrar.register(activity, CommonUtilities.SENDER_ID);
			 } else {
				 Log.d("", "already register with GCM");
				 if(DraroriaHelper.didUserLogingIn()){
					 doRegisterGCM(activity, regId);
				 }else if(AppData.getInstance().myLocation!=null){
					 doSaveAnonymousSettingService(activity,regId);
				 }
			 }
		 }
	 }

	 /**
	  * Runs the same checks and receiver hookup as doGetGCMInfo but only returns the stored id; it
	  * returns the initial empty string when offline and does not start registration.
	  */
	 public static String getGCMId(final BaseActivity activity) {
		 String regId ="";
		 if(NetworkHelper.haveNetworkConnection(activity)){
			// Make sure the device has the proper dependencies.
	    	GCMRegistrar.checkDevice(activity);
    	
			 // Make sure the manifest was properly set.
			 GCMRegistrar.checkManifest(activity);
			 activity.registerReceiver(activity.mHandleMessageReceiver, new IntentFilter(CommonUtilities.DISPLAY_MESSAGE_ACTION));
			 regId = GCMRegistrar.getRegistrationId(activity);
		 }

		 return regId;
	 }

	 /**
	  * Posts the access key and GCM id, so AppData.appUserInfo must be set. Success marks the
	  * device registered on the server; an error with no response shows an alert, otherwise it is
	  * only logged.
	  */
	 public static void doRegisterGCM(final BaseActivity activity,String regId){
		 BaseService.AddGCMService service=(BaseService.AddGCMService)ServiceHelper.getServiceByType(ServiceConfig.ServiceConfigType.ADDGCMID,new BaseService.IBaseService() {
			 @Override
			 public void success(Object obj) {
				 ServiceConfig.ResponseData res=(ServiceConfig.ResponseData)obj;
				 Log.d("","success:"+res.data);
				 try{
					 GCMRegistrar.setRegisteredOnServer(activity.getBaseContext(), true); 
				 }catch(Exception e){
					 Log.d("", "----"+e.getMessage());
				 }
			 }

			 @Override
			 public void error(Object err) {
				 if (err == null) {
					 activity.showAlertDialog("Alert","Register notification errors.",AlertBaseDialog.AlertType.ok,null);
				 }else{
					 ServiceConfig.ResponseData res=(ServiceConfig.ResponseData)err;
					 Log.d("","error:"+res.data);
				 }
			 }
		 });
		 
		 // A JSONException is printed and the request still goes out with whatever keys were
		 // added.
		 JSONObject j=new JSONObject();
		 try {
			j.put(BaseService.AddGCMService.access_key, AppData.getInstance().appUserInfo.accessKey);
			j.put(BaseService.AddGCMService.gcmId, regId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		 
		 List<NameValuePair> params = new ArrayList<NameValuePair>();
		 params.add(new BasicNameValuePair("data",j.toString()));
		 
		 service.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, params);
		 service.connect(activity);
	 }
	 
	 /**
	  * Saves an anonymous device: the id, type code "A", current coordinates and notify "1".
	  * AppData.myLocation must be non-null, which doGetGCMInfo checks before calling. Unlike
	  * doRegisterGCM, errors never alert.
	  */
	 public static void doSaveAnonymousSettingService(final BaseActivity activity,String regId){
		 BaseService.SaveAnonymousSettingService service=(BaseService.SaveAnonymousSettingService)ServiceHelper.getServiceByType(ServiceConfig.ServiceConfigType.SAVEANONYMOUSSETTINGS,new BaseService.IBaseService() {
			 @Override
			 public void success(Object obj) {
				 ServiceConfig.ResponseData res=(ServiceConfig.ResponseData)obj;
				 Log.d("","result:"+res.data);
				 try{
					 GCMRegistrar.setRegisteredOnServer(activity.getBaseContext(), true); 
				 }catch(Exception e){
					 Log.d("", "----"+e.getMessage());
				 }
			 }

			 @Override
			 public void error(Object err) {
				 if (err != null) {
					 ServiceConfig.ResponseData res=(ServiceConfig.ResponseData)err;
					 Log.d("","error:"+res.data);
				 }
			 }
		 });

		 JSONObject j=new JSONObject();
		 try {
			 j.put(BaseService.SaveAnonymousSettingService.deviceToken, regId);
			 j.put(BaseService.SaveAnonymousSettingService.typeID, "A");
			 j.put(BaseService.SaveAnonymousSettingService.latitude, AppData.getInstance().myLocation.latitude);
			 j.put(BaseService.SaveAnonymousSettingService.longitude, AppData.getInstance().myLocation.longitude);
			 j.put(BaseService.SaveAnonymousSettingService.notify,"1");
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }

		 List<NameValuePair> params = new ArrayList<NameValuePair>();
		 params.add(new BasicNameValuePair("data",j.toString()));

		 service.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, params);
		 service.connect(activity);
	 }

	 /**
	  * Shows a loading indicator and hides it in both callbacks. Sends access key, message and
	  * target id, so a signed-in user is required; success confirms, a null error alerts, and
	  * other errors are only logged.
	  */
	 public static void doSendNotitication(final BaseActivity activity, String message,String targetId){
		 activity.showLoading();

		 BaseService.SendNotificationService service=(BaseService.SendNotificationService)ServiceHelper.getServiceByType(ServiceConfig.ServiceConfigType.SENDNOTIFICATION,new BaseService.IBaseService() {
			 @Override
			 public void success(Object obj) {
				 ServiceConfig.ResponseData res=(ServiceConfig.ResponseData)obj;
				 Log.d("","success:"+res.data);
				 activity.hideLoading();
				 activity.showAlertDialog("","Your message has been sent.",AlertBaseDialog.AlertType.ok,null);
			 }

			 @Override
			 public void error(Object err) {
				 activity.hideLoading();
				 if (err == null) {
					 activity.showAlertDialog("Alert","Login error, please try again.",AlertBaseDialog.AlertType.ok,null);
				 }else{
					 ServiceConfig.ResponseData res=(ServiceConfig.ResponseData)err;
					 Log.d("","error:"+res.data);
				 }
			 }
		 });

		 JSONObject j=new JSONObject();
		 try {
			 j.put(BaseService.SendNotificationService.access_key, AppData.getInstance().appUserInfo.accessKey);
			 j.put(BaseService.SendNotificationService.message, message);
			 j.put(BaseService.SendNotificationService.targetID, targetId);
		 } catch (JSONException e) {
			 e.printStackTrace();
		 }

		 List<NameValuePair> params = new ArrayList<NameValuePair>();
		 params.add(new BasicNameValuePair("data",j.toString()));

		 service.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, params);
		 service.connect(activity);
	 }
	
	 /**
	  * Marks this device as no longer registered on the server.
	  */
	 public static void unregister(final Context context, final String regId) {
		 // Only the local registered-on-server flag is cleared; no request is sent here.
		 Log.i(CommonUtilities.TAG, "unregistering device (regId = " + regId + ")");
		 GCMRegistrar.setRegisteredOnServer(context, false);	 
	 }
	
}
