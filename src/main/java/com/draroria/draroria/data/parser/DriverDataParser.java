/*
 * Converts the driver-side JSON responses into models: pending hails with system messages, the
 * ride queue, the driver's own profile and ride history. Both hail parsers return a
 * DriverHailsInfo holding the credit balance and a list of HailInScheduleInfo. They fill it step
 * by step, so a JSONException leaves whatever was parsed before the failure. getDriverInfoParser
 * follows the same pattern as the passenger profile parser. It pulls email and password from
 * AppData.appUserInfo and overwrites that object's first name, so that shared record must already
 * be set.
 */
package com.draroria.draroria.data.parser;

import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.DriverHailsInfo;
import com.draroria.draroria.data.model.HailInScheduleInfo;
import com.draroria.draroria.data.model.RegisterDriverInfo;
import com.draroria.draroria.data.model.SystemMessageInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverDataParser {

	/**
	 * Expects an object holding a credit balance, a hails array and a system-messages array, read
	 * in that order. The result is never null. If the system-messages key is missing, credits and
	 * every hail are kept, and listSystemMessageInfo is an empty list, because it is created just
	 * before the lookup that throws.
	 */
	public static  DriverHailsInfo getDriverHailInfo(String result)
	{ 
		DriverHailsInfo driverHailsInfo = new DriverHailsInfo();
		
		try {
				JSONObject jsonResult = new JSONObject(result);
				
				driverHailsInfo.creditsAvailable = jsonResult.getString(DriverHailsInfo.CREDITS_AVAILABLE);				
				
				JSONArray jArray = jsonResult.getJSONArray(DriverHailsInfo.HAILS);
				// The hail list is created only after the credit balance is read. If the credits
				// key is missing, listHailsInfo and listSystemMessageInfo both stay unassigned.
				driverHailsInfo.listHailsInfo = new ArrayList<HailInScheduleInfo>();
				for (int i = 0; i < jArray.length(); i++) {
					HailInScheduleInfo item = new HailInScheduleInfo();
					JSONObject jsonObject = jArray.getJSONObject(i);
					
					item.firstName = jsonObject.getString(HailInScheduleInfo.FIRSTNAME);
					item.userID = jsonObject.getString(HailInScheduleInfo.USERID);
					item.count = jsonObject.getString(HailInScheduleInfo.COUNT);
					item.phone = jsonObject.getString(HailInScheduleInfo.PHONE);
					item.when = jsonObject.getString(HailInScheduleInfo.WHEN);
					item.longitude = jsonObject.getString(HailInScheduleInfo.LONGITUDE);
					item.latitude = jsonObject.getString(HailInScheduleInfo.LATITUDE);
					item.lastName = jsonObject.getString(HailInScheduleInfo.LASTNAME);
					item.note = jsonObject.getString(HailInScheduleInfo.NOTE);
					item.hailID = jsonObject.getString(HailInScheduleInfo.HAILID);

					driverHailsInfo.listHailsInfo.add(item);
				}
				
				driverHailsInfo.listSystemMessageInfo = new ArrayList<SystemMessageInfo>();
				JSONArray jArrayMessage = jsonResult.getJSONArray(DriverHailsInfo.SYSTEM_MESSAGES);
				for(int i = 0; i < jArrayMessage.length(); ++i)
				{
					SystemMessageInfo item = new SystemMessageInfo();
					JSONObject jsonObject = jArrayMessage.getJSONObject(i);
					item.fromUserID = jsonObject.getString(SystemMessageInfo.FROMUSERID);
					item.messageID = jsonObject.getString(SystemMessageInfo.MESSAGEID);
					item.status = jsonObject.getString(SystemMessageInfo.STATUS);
					item.fromLastName = jsonObject.getString(SystemMessageInfo.FROMLASTNAME);
					item.occurred = jsonObject.getString(SystemMessageInfo.OCCURRED);
					item.fromFirstName = jsonObject.getString(SystemMessageInfo.FROMFIRSTNAME);
					item.message_type = jsonObject.getString(SystemMessageInfo.MESSAGE_TYPE);
					item.hailID = jsonObject.getString(SystemMessageInfo.HAILID);
					
					driverHailsInfo.listSystemMessageInfo.add(item);
				}
				
				return driverHailsInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return driverHailsInfo;
		
	}

	/**
	 * Same response shape as getDriverHailInfo, but it reads the QUEUE array and also takes
	 * statusID and status for each entry. System messages are not parsed, so listSystemMessageInfo
	 * is never assigned here.
	 */
	public static DriverHailsInfo getDriverQueueInfo(String result)
	{
		DriverHailsInfo driverHailsInfo = new DriverHailsInfo();
		
		try {
				JSONObject jsonResult = new JSONObject(result);
				
				driverHailsInfo.creditsAvailable = jsonResult.getString(DriverHailsInfo.CREDITS_AVAILABLE);				
				
				JSONArray jArray = jsonResult.getJSONArray(DriverHailsInfo.QUEUE);
				driverHailsInfo.listHailsInfo = new ArrayList<HailInScheduleInfo>();
				for (int i = 0; i < jArray.length(); i++) {
					HailInScheduleInfo item = new HailInScheduleInfo();
					JSONObject jsonObject = jArray.getJSONObject(i);
					
					item.lastName = jsonObject.getString(HailInScheduleInfo.LASTNAME);
					item.userID = jsonObject.getString(HailInScheduleInfo.USERID);
					item.statusID = jsonObject.getString(HailInScheduleInfo.STATUSID);
					item.phone = jsonObject.getString(HailInScheduleInfo.PHONE);
					item.count = jsonObject.getString(HailInScheduleInfo.COUNT);
					item.status = jsonObject.getString(HailInScheduleInfo.STATUS);
					item.when = jsonObject.getString(HailInScheduleInfo.WHEN);
					item.longitude = jsonObject.getString(HailInScheduleInfo.LONGITUDE);
					item.latitude = jsonObject.getString(HailInScheduleInfo.LATITUDE);
					item.firstName = jsonObject.getString(HailInScheduleInfo.FIRSTNAME);
					item.note = jsonObject.getString(HailInScheduleInfo.NOTE);
					item.hailID = jsonObject.getString(HailInScheduleInfo.HAILID);
					
					driverHailsInfo.listHailsInfo.add(item);
				}
				
				return driverHailsInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return driverHailsInfo;
		
	}
	
	/**
	 * Email and password are copied from AppData.appUserInfo, not from the response, and the
	 * shared first name is overwritten first. A missing key leaves the returned profile partly
	 * filled.
	 */
	public static RegisterDriverInfo getDriverInfoParser(String result)
	{
		RegisterDriverInfo obj = new RegisterDriverInfo();
		JSONObject jsonResult;
		try {
			jsonResult = new JSONObject(result);
			AppData.getInstance().appUserInfo.firstName = jsonResult.getString("firstName");
			obj.phone = jsonResult.getString("phone");
			obj.cabLicenseID = jsonResult.getString("cabLicenseID");
			obj.address1 = jsonResult.getString("address1");
			obj.userTypeID = jsonResult.getString("userTypeID");
			obj.address2 = jsonResult.getString("address2");
			obj.carMaker = jsonResult.getString("carMaker");
			obj.socialToken = jsonResult.getString("socialToken");
			obj.area = jsonResult.getString("area");
			obj.phoneActivated = jsonResult.getString("phoneActivated");
			obj.notify = jsonResult.getString("notify");
			obj.stateID = jsonResult.getString("stateID");
			obj.longitude = jsonResult.getString("longitude");
			obj.providerID = jsonResult.getString("providerID");
			obj.firstName = jsonResult.getString("firstName");
			obj.referralID = jsonResult.getString("referralID");
			obj.zip = jsonResult.getString("zip");
			obj.lastName = jsonResult.getString("lastName");
			obj.gcmId = jsonResult.getString("gcmId");
			obj.carCapacity = jsonResult.getString("carCapacity");
			obj.socialType = jsonResult.getString("socialType");
			obj.country = jsonResult.getString("country");
			obj.userID = jsonResult.getString("userID");
			obj.carModel = jsonResult.getString("carModel");
			obj.googleAddress = jsonResult.getString("googleAddress");
			obj.deviceToken = jsonResult.getString("deviceToken");
			obj.password = AppData.getInstance().appUserInfo.password;
			obj.visibleProviderID = jsonResult.getString("visibleProviderID");
			obj.socialId = jsonResult.getString("socialId");
			obj.latitude = jsonResult.getString("latitude");
			obj.positionUpdated = jsonResult.getString("positionUpdated");
			obj.email = AppData.getInstance().appUserInfo.email;
			// The service-area list is created before the array is looked up. A response without
			// "serviceArea" therefore still has all scalar fields filled and an empty, non-null
			// list.
			obj.listServiceArea = new ArrayList<RegisterDriverInfo.ServiceArea>();
			
			JSONArray jArray = jsonResult.getJSONArray("serviceArea");
			
			for(int i = 0; i < jArray.length(); ++i)
			{
				JSONObject jServiceArea =  jArray.getJSONObject(i);
				RegisterDriverInfo.ServiceArea serviceArea = new RegisterDriverInfo.ServiceArea();
				serviceArea.city = jServiceArea.getString("city");
				serviceArea.stateID = jServiceArea.getString("stateID");
				
				obj.listServiceArea.add(serviceArea);
				
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj;
		
	}
	
	/**
	 * Unlike the other hail parsers, the response is a bare array, so creditsAvailable is never
	 * set. listHailsInfo is created before parsing, which keeps it non-null even when the result
	 * is not a valid JSON array.
	 */
	public static  DriverHailsInfo getDriverHistoryInfo(String result)
	{ 
		DriverHailsInfo driverHailsInfo = new DriverHailsInfo();
		
		try {
				
				driverHailsInfo.listHailsInfo = new ArrayList<HailInScheduleInfo>();
				
				JSONArray jArray = new JSONArray(result);
				for (int i = 0; i < jArray.length(); i++) {
					JSONObject jsonObject = jArray.getJSONObject(i);
					
						HailInScheduleInfo item = new HailInScheduleInfo();
						item.hailID = jsonObject.getString(HailInScheduleInfo.HAILID);
						item.longitude = jsonObject.getString(HailInScheduleInfo.LONGITUDE);
						item.latitude = jsonObject.getString(HailInScheduleInfo.LATITUDE);
						item.count = jsonObject.getString(HailInScheduleInfo.COUNT);
						item.note = jsonObject.getString(HailInScheduleInfo.NOTE);
						item.userID = jsonObject.getString(HailInScheduleInfo.USERID);
						item.firstName = jsonObject.getString(HailInScheduleInfo.FIRSTNAME);
						item.lastName = jsonObject.getString(HailInScheduleInfo.LASTNAME);
						item.userID = jsonObject.getString(HailInScheduleInfo.USERID);
						item.statusID = jsonObject.getString(HailInScheduleInfo.STATUSID);
						item.phone = jsonObject.getString(HailInScheduleInfo.PHONE);
						item.status = jsonObject.getString(HailInScheduleInfo.STATUS);
						item.when = jsonObject.getString(HailInScheduleInfo.WHEN); 
						
						
						driverHailsInfo.listHailsInfo.add(item);
				}				
				
				
				return driverHailsInfo;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return driverHailsInfo;
		
	}
}
