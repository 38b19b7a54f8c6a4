/*
 * Converts JSON response text from the server into the app's model objects, and records the
 * signed-in user's identity on the shared AppData singleton. appUserInfoParser fills
 * AppData.appUserInfo and appType from a login-style response. getPassengerInfoParser later reads
 * email and password back from that shared object, so it depends on appUserInfo having been set
 * first. The two list parsers build driver records with their service areas and hails from JSON
 * arrays. Every method catches JSONException, prints it and carries on, so callers get partly
 * filled results instead of an exception.
 */
package com.draroria.draroria.data.parser;

import android.content.Context;

import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.AppUserInfo;
import com.draroria.draroria.data.model.DriverFavoriteInfo;
import com.draroria.draroria.data.model.HailInScheduleInfo;
import com.draroria.draroria.data.model.PerformHailInfo;
import com.draroria.draroria.data.model.RegisterDriverInfo;
import com.draroria.draroria.data.model.RegisterPassengerInfo;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.StringHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DataParser {

	/**
	 * Builds the user record from the response plus the credentials the caller supplies, then
	 * picks the app mode from userTypeID. Errors are printed, not thrown.
	 */
	public static void appUserInfoParser(String result, String email, String password) {
		JSONObject jsonResult;
		try {
			jsonResult = new JSONObject(result);
			// The new AppUserInfo is installed before any key is read. If the text is not a JSON
			// object, the previous user record stays in place. If a key such as "userID" is
			// missing, AppData keeps a new record holding only email, password and the fields read
			// before the failure, and appType keeps its old value.
			AppData.getInstance().appUserInfo = new AppUserInfo();
			AppData.getInstance().appUserInfo.email = email;
			AppData.getInstance().appUserInfo.password = password;
			AppData.getInstance().appUserInfo.accessKey = jsonResult.getString("access_key");
			AppData.getInstance().appUserInfo.userID = jsonResult.getString("userID");
			AppData.getInstance().appUserInfo.userTypeID = jsonResult.getString("userTypeID");
			
			// "P" marks a passenger account; every other type is treated as a driver
			if(AppData.getInstance().appUserInfo.userTypeID.equalsIgnoreCase("P"))
			{
				AppData.getInstance().appType = AppData.AppType.passenger;
			}
			else
			{
				AppData.getInstance().appType = AppData.AppType.driver;	
			}
			
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Never returns null: a blank result gives an empty list. Entries are parsed in order, and the
	 * first JSONException ends the loop. Earlier entries are kept and the failing one is dropped.
	 * For example, three entries where the second lacks "carModel" yield a list of one.
	 */
	public static List<DriverFavoriteInfo> driverFavoriteParser(Context mContext, Object result, boolean closeCap) {

		List<DriverFavoriteInfo> listFavoriteInfo = null;

		if (StringHelper.isNullString(result.toString())) {
			listFavoriteInfo = new ArrayList<DriverFavoriteInfo>();
		} else {
			listFavoriteInfo = new ArrayList<DriverFavoriteInfo>();
			try {
				JSONArray jarrResult = new JSONArray(result.toString());
				for (int i = 0; i < jarrResult.length(); i++) {
					JSONObject jsonObject = (JSONObject) jarrResult.get(i);

					DriverFavoriteInfo obj = new DriverFavoriteInfo();
					obj.driverInfo = new RegisterDriverInfo();
					obj.driverInfo.userID = jsonObject.getString("userID");
					obj.driverInfo.firstName = jsonObject.getString("firstName");
					obj.driverInfo.lastName = jsonObject.getString("lastName");
					// The phone number is read only when closeCap is true; otherwise
					// driverInfo.phone is left unset.
					if(closeCap)
					{
						obj.driverInfo.phone = jsonObject.getString("phone");
					}
					obj.driverInfo.latitude = jsonObject.getString("latitude");
					obj.driverInfo.longitude = jsonObject.getString("longitude");
					obj.driverInfo.carCapacity = jsonObject.getString("carCapacity");
					obj.driverInfo.distance = jsonObject.getString(RegisterDriverInfo.DISTANCE);
					obj.driverInfo.in_favorites = jsonObject.getString(RegisterDriverInfo.IN_FAVORITES);
					obj.driverInfo.carMaker = jsonObject.getString("carMaker");
					obj.driverInfo.carModel = jsonObject.getString("carModel");
					obj.driverInfo.notify = jsonObject.getString("notify");
					JSONArray jarrServiceArea = jsonObject.getJSONArray("serviceArea");
					// When DraroriaHelper.isJSONEmpty reports the array text as empty,
					// listServiceArea is left unassigned rather than set to an empty list. Code
					// reading it must allow for that.
					if(!DraroriaHelper.isJSONEmpty(jarrServiceArea.toString()))
					{
						obj.driverInfo.listServiceArea = new ArrayList<RegisterDriverInfo.ServiceArea>();
						for(int elem = 0; elem < jarrServiceArea.length(); ++elem)
						{
							JSONObject jArea = jarrServiceArea.getJSONObject(elem);
							RegisterDriverInfo.ServiceArea serArea = new RegisterDriverInfo.ServiceArea();
							serArea.city = jArea.getString("city");
							serArea.stateID = jArea.getString("stateID");
							obj.driverInfo.listServiceArea.add(serArea);
						}
					}
					
					// getJSONArray throws when "hails" is absent, just as it does for
					// "serviceArea". That drops this driver entry and ends parsing of any that
					// follow.
					JSONArray jHails = jsonObject.getJSONArray("hails");
					if(!DraroriaHelper.isJSONEmpty(jHails.toString()))
					{
						obj.listHailInfo = new ArrayList<PerformHailInfo>();
						for(int elem = 0; elem < jHails.length(); ++ elem)
						{
							JSONObject jHail = jHails.getJSONObject(elem);
							PerformHailInfo hailInfo = new PerformHailInfo();
							hailInfo.count = jHail.getString("count");
							hailInfo.hailID = jHail.getString("hailID");
							hailInfo.latitude = jHail.getString("latitude");
							hailInfo.longitude = jHail.getString("longitude");
							hailInfo.note = jHail.getString("note");
							hailInfo.when = jHail.getString("when");
							obj.listHailInfo.add(hailInfo);
						}
					}
					
					
					listFavoriteInfo.add(obj);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return listFavoriteInfo;

	}
	

	/**
	 * Email and password come from AppData.appUserInfo rather than the response, so that shared
	 * record must already be set, for example by appUserInfoParser. The result is never null: on a
	 * missing key it holds only the fields read before the failure.
	 */
	public static RegisterPassengerInfo getPassengerInfoParser(String result)
	{
		RegisterPassengerInfo obj = new RegisterPassengerInfo();
		JSONObject jsonResult;
		try {
			jsonResult = new JSONObject(result);
			// The shared first name is updated before the returned object is filled. It therefore
			// changes even when a later key is missing and the returned object is incomplete.
			AppData.getInstance().appUserInfo.firstName = jsonResult.getString("firstName");
			obj.userID = jsonResult.getString("userID");
			obj.userTypeID = jsonResult.getString("userTypeID");
			obj.email = AppData.getInstance().appUserInfo.email;
			obj.phone = jsonResult.getString("phone");
			obj.lastName = jsonResult.getString("lastName");
			obj.firstName = jsonResult.getString("firstName");
			obj.password = AppData.getInstance().appUserInfo.password;
			obj.address1 = jsonResult.getString("address1");
			obj.address2 = jsonResult.getString("address2");
			obj.country = jsonResult.getString("country");
			obj.zip = jsonResult.getString("zip");
			obj.gcmId = jsonResult.getString("gcmId");
			obj.area = jsonResult.getString("area");
			obj.stateID = jsonResult.getString("stateID");
			obj.socialType = jsonResult.getString("socialType");
			obj.socialToken = jsonResult.getString("socialToken");
			obj.googleAddress = jsonResult.getString("googleAddress");
			obj.phoneActivated = jsonResult.getString("phoneActivated");
			obj.deviceToken = jsonResult.getString("deviceToken");
			obj.notify = jsonResult.getString("notify");
			obj.visibleProviderID = jsonResult.getString("visibleProviderID");
			obj.socialId = jsonResult.getString("socialId");
			obj.providerID = jsonResult.getString("providerID");

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return obj;
		
	}
	
	
	/**
	 * Parses a top-level array of hails. Each entry's statusID decides whether and how a driver
	 * profile is attached. After a JSONException the list holds only the entries completed before
	 * the failing one.
	 */
	public static  List<HailInScheduleInfo> getHailHistoryInfo(String result)
	{ 
		List<HailInScheduleInfo> listHail = new ArrayList<HailInScheduleInfo>();
		
		try {
				JSONArray jarrResult = new JSONArray(result);
				for (int i = 0; i < jarrResult.length(); i++) {
					JSONObject jsonObject = (JSONObject) jarrResult.get(i);
					
						HailInScheduleInfo item = new HailInScheduleInfo();
						item.firstName = jsonObject.getString(HailInScheduleInfo.FIRSTNAME);
						item.userID = jsonObject.getString(HailInScheduleInfo.USERID);
						item.count = jsonObject.getString(HailInScheduleInfo.COUNT);
						item.status = jsonObject.getString(HailInScheduleInfo.STATUS); 
					    item.driverID = jsonObject.getString(HailInScheduleInfo.DRIVERID);
						item.statusID = jsonObject.getString(HailInScheduleInfo.STATUSID);
						item.when = jsonObject.getString(HailInScheduleInfo.WHEN);
						item.longitude = jsonObject.getString(HailInScheduleInfo.LONGITUDE);
						item.latitude = jsonObject.getString(HailInScheduleInfo.LATITUDE);
						item.lastName = jsonObject.getString(HailInScheduleInfo.LASTNAME);
						item.note = jsonObject.getString(HailInScheduleInfo.NOTE);
						item.hailID = jsonObject.getString(HailInScheduleInfo.HAILID);
						
						// Statuses "D" and "V", in any letter case, attach the full driver profile
						// with phone and service areas. Only "D" also reads "notify", so statusID
						// "v" gives a profile without it. Here a missing DRIVERPROFILE object or
						// SERVICEAREAS array aborts the whole parse.
						if(item.statusID.equalsIgnoreCase("D") || item.statusID.equalsIgnoreCase("V"))
						{
							JSONObject jDriverInfo = jsonObject.getJSONObject(HailInScheduleInfo.DRIVERPROFILE);
							item.driverInfo = new RegisterDriverInfo();
							item.driverInfo.userID = jDriverInfo.getString("userID");
							item.driverInfo.carMaker = jDriverInfo.getString("carMaker");
							item.driverInfo.carModel = jDriverInfo.getString("carModel");
							item.driverInfo.carCapacity = jDriverInfo.getString("carCapacity");
							item.driverInfo.referralID = jDriverInfo.getString("referralID");
							item.driverInfo.cabLicenseID = jDriverInfo.getString("cabLicenseID");
							item.driverInfo.latitude = jDriverInfo.getString("latitude");
							item.driverInfo.longitude = jDriverInfo.getString("longitude");
							item.driverInfo.positionUpdated = jDriverInfo.getString("positionUpdated");
							item.driverInfo.firstName = jDriverInfo.getString("firstName");
							item.driverInfo.lastName = jDriverInfo.getString("lastName");
							item.driverInfo.phone = jDriverInfo.getString("phone");
							if(item.statusID.equalsIgnoreCase("D"))
							{
								item.driverInfo.notify = jDriverInfo.getString("notify");
							}
							JSONArray jArrArea = jDriverInfo.getJSONArray(HailInScheduleInfo.SERVICEAREAS);
							item.driverInfo.listServiceArea = new ArrayList<RegisterDriverInfo.ServiceArea>();
							for(int jArea = 0; jArea < jArrArea.length(); ++jArea)
							{
								JSONObject jSonArea = jArrArea.getJSONObject(jArea);
								RegisterDriverInfo.ServiceArea area = new RegisterDriverInfo.ServiceArea();
								area.city = jSonArea.getString("city");
								area.stateID = jSonArea.getString("stateID");
								item.driverInfo.listServiceArea.add(area);
							}	
						}
						
						
						// Status "C" attaches a driver only when driverID is not blank according
						// to StringHelper.isNullString. This branch reads the favorites flag
						// instead of "notify". Any other status leaves driverInfo unset.
						if(item.statusID.equalsIgnoreCase("C") && !StringHelper.isNullString(item.driverID))
						{
							JSONObject jDriverInfo = jsonObject.getJSONObject(HailInScheduleInfo.DRIVERPROFILE);
							item.driverInfo = new RegisterDriverInfo();
							item.driverInfo.lastName = jDriverInfo.getString("lastName");
							item.driverInfo.phone = jDriverInfo.getString("phone");
							item.driverInfo.cabLicenseID = jDriverInfo.getString("cabLicenseID");
							item.driverInfo.userID = jDriverInfo.getString("userID");
							item.driverInfo.carMaker = jDriverInfo.getString("carMaker");
							item.driverInfo.carModel = jDriverInfo.getString("carModel");
							item.driverInfo.carCapacity = jDriverInfo.getString("carCapacity");
							item.driverInfo.referralID = jDriverInfo.getString("referralID");
							item.driverInfo.latitude = jDriverInfo.getString("latitude");
							item.driverInfo.longitude = jDriverInfo.getString("longitude");
							item.driverInfo.positionUpdated = jDriverInfo.getString("positionUpdated");
							item.driverInfo.firstName = jDriverInfo.getString("firstName");
							item.driverInfo.in_favorites = jDriverInfo.getString(RegisterDriverInfo.IN_FAVORITES);
							
							
							JSONArray jArrArea = jDriverInfo.getJSONArray(HailInScheduleInfo.SERVICEAREAS);
							item.driverInfo.listServiceArea = new ArrayList<RegisterDriverInfo.ServiceArea>();
							for(int jArea = 0; jArea < jArrArea.length(); ++jArea)
							{
								JSONObject jSonArea = jArrArea.getJSONObject(jArea);
								RegisterDriverInfo.ServiceArea area = new RegisterDriverInfo.ServiceArea();
								area.city = jSonArea.getString("city");
								area.stateID = jSonArea.getString("stateID");
								item.driverInfo.listServiceArea.add(area);
							}
						}
						
						
						listHail.add(item);
						
						
						
				}				
				
				
				// This return and the one after the catch hand back the same list, so callers
				// cannot tell a full parse from a partial one.
				return listHail;
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return listHail;
		
	}
	
}
