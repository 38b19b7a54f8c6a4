/*
 * Gives passenger screens one pattern for each server call. Every do...Service method shows the
 * loading fragment, gets a typed service from ServiceHelper with a callback, and fills a
 * JSONObject. It then sends that JSON as the single POST parameter named data and calls connect
 * with the host activity. The callbacks hide the loading fragment and hand the reply to
 * onServiceSuccess or onServiceError, which do nothing here so that subclasses can override them.
 * passengerActivity is captured in onMapWidgets and read by doHailService, and most calls take the
 * access key from the logged-in user held in AppData.
 */
package com.draroria.draroria.ui.fragment.passenger;

import android.annotation.SuppressLint;
import android.util.Log;

import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.parser.DataParser;
import com.draroria.draroria.helper.DateHelper;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.BaseService.IBaseService;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.proxy.ServiceConfig.ResponseData;
import com.draroria.draroria.proxy.ServiceConfig.ServiceMethod;
import com.draroria.draroria.proxy.ServiceHelper;
import com.draroria.draroria.ui.activity.PassengerMainScreenActivity;
import com.draroria.draroria.ui.fragment.BaseFragment;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The only constructor takes the layout ID, which lint's ValidFragment check would flag, since a
 * fragment the system recreates needs a public no-argument constructor.
 */
@SuppressLint("ValidFragment")
public class PassengerBaseFragment extends BaseFragment {

	/**
	 * Cast from getActivity in onMapWidgets, so this class expects to be hosted by
	 * PassengerMainScreenActivity. The field stays null until onMapWidgets has run.
	 */
	protected PassengerMainScreenActivity passengerActivity;

	public PassengerBaseFragment(int fragmentLayoutID) {
		super(fragmentLayoutID);
	}

	@Override
	protected void onMapWidgets() {
		passengerActivity = (PassengerMainScreenActivity) getActivity();
	}

	@Override
	protected void onServiceSuccess(Object data) {

	}

	@Override
	protected void onServiceError(Object error) {

	}

	/**
	 * Sends a hail built from passengerActivity.hailInfo, which must already hold when, where, the
	 * Google address details, note and count. DraroriaHelper.isAllowProcessHail is asked first
	 * with a title and message. A false answer returns before the loading fragment is shown or
	 * anything is sent.
	 */
	protected void doHailService() {

		if (!DraroriaHelper.isAllowProcessHail(this, "Request Error", "You cannot send a new request within 10 minutes of a previous request.")) {
			return;
		}

		showLoadingFragment();

		BaseService.HailService hailService = (BaseService.HailService) ServiceHelper.getServiceByType(
				ServiceConfig.ServiceConfigType.HAIL, new IBaseService() {
					@Override
					public void success(Object data) {

						hideLoadingFragment();
						ResponseData result = (ResponseData) data;
						Log.d("", "success:" + result.data);
						onServiceSuccess(result.data);

						// The time is stamped only after a successful reply and after the subclass
						// hook has run, so a failed hail leaves the earlier value of
						// latestRequestSent in place.
						AppData.getInstance().latestRequestSent = System.currentTimeMillis();
					}

					@Override
					public void error(Object data) {

						hideLoadingFragment();
						ResponseData error = (ResponseData) data;
						Log.d("", "error:" + error.data);
						onServiceError(data);
					}
				});

		JSONObject json = new JSONObject();
		try {
			// appUserInfo is read here without a null check, so a hail needs a logged-in user.
			json.put(BaseService.HailService.access_key, AppData.getInstance().appUserInfo.accessKey);
			json.put(BaseService.HailService.expected, DateHelper.getCurrentDateTimeForService(passengerActivity.hailInfo.when));
			json.put(BaseService.HailService.address, passengerActivity.hailInfo.where);

			// Rounded to three decimals with a decimal point whatever the device locale, e.g.
			// 12.34567 becomes "12.346".
			json.put(BaseService.HailService.latitude, String.format(Locale.US, "%.3f", passengerActivity.hailInfo.hailGoogleAddressInfo.latitude));
			json.put(BaseService.HailService.longitude, String.format(Locale.US, "%.3f", passengerActivity.hailInfo.hailGoogleAddressInfo.longitude));

			json.put(BaseService.HailService.city, passengerActivity.hailInfo.hailGoogleAddressInfo.city);
			json.put(BaseService.HailService.stateID, passengerActivity.hailInfo.hailGoogleAddressInfo.stateIDShort);
			json.put(BaseService.HailService.message, passengerActivity.hailInfo.note);
			json.put(BaseService.HailService.count, passengerActivity.hailInfo.count);

			TimeZone tz = TimeZone.getDefault();
			Date now = DateHelper.getCurrentDateTimeForComparation(passengerActivity.hailInfo.when);
			// getOffset takes milliseconds since the epoch and returns the default zone's offset
			// at that instant, daylight saving included, in milliseconds. Taking the date derived
			// from hailInfo.when picks the offset in force at the hail's time. Dividing by 1000
			// gives seconds: a zone three hours east of UTC yields 10800000 / 1000 = 10800.
			int offsetFromUtc = tz.getOffset(now.getTime()) / 1000; // in Seconds
			json.put(BaseService.HailService.offsetTZ, offsetFromUtc);

			// log a copy without the access key
			JSONObject logJson = new JSONObject(json.toString());
			logJson.remove(BaseService.HailService.access_key);
			Log.d("", "--json--" + logJson.toString());
		} catch (JSONException e) {
			// A JSONException only prints its trace. The request below is still sent with whatever
			// keys were put before the failure, and every method in this class handles it the same
			// way.
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The whole JSON body travels as one form field named data, and all the calls here send it
		// this way.
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));

		hailService.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		hailService.connect(getActivity());
	}

	/**
	 * Adds or removes a favorite for userID. isAddFavorite true sends action A, and false sends R.
	 */
	protected void doProcessFavoriteService(String userID, boolean isAddFavorite) {
		showLoadingFragment();

		BaseService.ProcessFavoriteService processFavoriteService = (BaseService.ProcessFavoriteService) ServiceHelper
				.getServiceByType(ServiceConfig.ServiceConfigType.PROCESS_FAVORITE, new BaseService.IBaseService() {
					@Override
					public void success(Object data) {
						hideLoadingFragment();
						ResponseData result = (ResponseData) data;
						Log.d("", "success:" + result.data);
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object data) {
						hideLoadingFragment();
						ResponseData error = (ResponseData) data;
						Log.d("", "error:" + error.data);
						onServiceError(data);
					}
				});

		JSONObject json = new JSONObject();
		try {
			json.put(BaseService.ProcessFavoriteService.access_key, AppData.getInstance().appUserInfo.accessKey);
			if (isAddFavorite) {
				json.put(BaseService.ProcessFavoriteService.action, "A");
			} else {
				json.put(BaseService.ProcessFavoriteService.action, "R");
			}
			json.put(BaseService.ProcessFavoriteService.userID, userID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));

		processFavoriteService.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		processFavoriteService.connect(getActivity());

	}

	/**
	 * Asks for the cabs closest to a position. latitude and longtitude are passed through exactly
	 * as the caller formatted them.
	 */
	protected void doGetClosetCapService(String latitude, String longtitude) {

		showLoadingFragment();

		BaseService.ClosestCabsService closestCabsService = (BaseService.ClosestCabsService) ServiceHelper.getServiceByType(
				ServiceConfig.ServiceConfigType.CLOSEST_CABS, new IBaseService() {
					@Override
					public void success(Object data) {
						hideLoadingFragment();
						ResponseData result = (ResponseData) data;
						Log.d("", "result:" + result.data);
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object data) {
						hideLoadingFragment();
						ResponseData error = (ResponseData) data;
						Log.d("", "error:" + error.data);
						onServiceError(data);
					}
				});

		JSONObject json = new JSONObject();
		try {
			// Unlike the other calls, the access key is added only when a user is logged in, so
			// this request can also be sent while appUserInfo is null.
			if (AppData.getInstance().appUserInfo != null) {
				json.put(BaseService.ClosestCabsService.access_key, AppData.getInstance().appUserInfo.accessKey);
			}
			json.put(BaseService.ClosestCabsService.latitude, latitude);
			json.put(BaseService.ClosestCabsService.longitude, longtitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		closestCabsService.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		closestCabsService.connect(getActivity());
	}

	/**
	 * Cancels the hail hailID by sending action C through the passenger hail-processing service.
	 * Its success callback forwards the reply without logging it.
	 */
	protected void doCacelHailPassengerService(String hailID) {
		showLoadingFragment();
		BaseService.ProcessHailPassengerService processHailPassengerService = (BaseService.ProcessHailPassengerService) ServiceHelper
				.getServiceByType(ServiceConfig.ServiceConfigType.PROCESS_HAIL_PASSENGER, new IBaseService() {
					@Override
					public void success(Object data) {
						hideLoadingFragment();
						ResponseData result = (ResponseData) data;
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object data) {
						hideLoadingFragment();
						ResponseData error = (ResponseData) data;
						Log.d("", "error:" + error.data);
						onServiceError(data);
					}
				});

		JSONObject json = new JSONObject();
		try {
			json.put(BaseService.ProcessHailPassengerService.access_key, AppData.getInstance().appUserInfo.accessKey);
			json.put(BaseService.ProcessHailPassengerService.hailID, hailID);
			json.put(BaseService.ProcessHailPassengerService.action, "C");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		processHailPassengerService.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		processHailPassengerService.connect(getActivity());
	}

	/**
	 * Fetches the logged-in user's favorite drivers. The coordinates are built by string
	 * concatenation, which gives the full Double.toString value rather than the three-decimal
	 * rounding used for hails.
	 */
	protected void doGetFavoriteDriverService() {
		showLoadingFragment();

		BaseService.FavoriteDriversService favoriteDriversService = (BaseService.FavoriteDriversService) ServiceHelper
				.getServiceByType(ServiceConfig.ServiceConfigType.FAVORITE_DRIVERS, new IBaseService() {
					@Override
					public void success(Object data) {
						hideLoadingFragment();
						ResponseData result = (ResponseData) data;
						Log.d("", "result:" + result.data);
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object data) {
						hideLoadingFragment();
						ResponseData error = (ResponseData) data;
						Log.d("", "error:" + error.data);
						onServiceError(data);
					}
				});

		JSONObject json = new JSONObject();
		try {
			json.put(BaseService.FavoriteDriversService.access_key, AppData.getInstance().appUserInfo.accessKey);
			// The drivers' distances are measured from the device's fix. Without a fix a fixed point
			// is sent, so that each driver still gets a distance and a hail button.
			LatLng myLocation = AppData.getInstance().myLocation;
			json.put(BaseService.FavoriteDriversService.latitude, myLocation != null ? "" + myLocation.latitude : "56.751044");
			json.put(BaseService.FavoriteDriversService.longitude, myLocation != null ? "" + myLocation.longitude : "60.725672");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		favoriteDriversService.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		favoriteDriversService.connect(getActivity());
	}

	/**
	 * Registers a passenger, or updates the existing account when isAccoutUpdate is true. The user
	 * type is always sent as P.
	 */
	protected void doResiterService(boolean isAccoutUpdate, final String email, final String pass, final String firstName, final String lastName, final String phone) {

		showLoadingFragment();

		final BaseService.RegisterService registerService = (BaseService.RegisterService) ServiceHelper.getServiceByType(ServiceConfig.ServiceConfigType.REGISTER,
				new IBaseService() {

					@Override
					public void success(Object data) {
						ResponseData result = (ResponseData) data;
						Log.d("", "success:" + result.data);
						hideLoadingFragment();
						onServiceSuccess(result.data);
					}
					@Override
					public void error(Object data) {
						ResponseData error = (ResponseData) data;
						Log.d("", "error:" + error.data);
						hideLoadingFragment();
						onServiceError(error.data);
					}
				});

		JSONObject json = new JSONObject();

		try {
			// For an update, the current userID and access key identify the account. When
			// appUserInfo is null they are left out, and the request carries only the same fields
			// as a new registration.
			if (isAccoutUpdate) {
				if (AppData.getInstance().appUserInfo != null) {
					json.put(BaseService.RegisterService.USERID, AppData.getInstance().appUserInfo.userID);
					json.put(BaseService.RegisterService.ACCESS_KEY, AppData.getInstance().appUserInfo.accessKey);
				}
			}
			json.put(BaseService.RegisterService.USERTYPEID, "P");
			json.put(BaseService.RegisterService.EMAIL, email);
			json.put(BaseService.RegisterService.PASSWORD, pass);
			json.put(BaseService.RegisterService.FIRSTNAME, firstName);
			json.put(BaseService.RegisterService.LASTNAME, lastName);
			json.put(BaseService.RegisterService.PHONE, phone);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		registerService.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		registerService.connect(getActivity());
	}

	/**
	 * Logs in with email and password. The callback captures both so they can be handed to the
	 * parser together with the reply.
	 */
	protected void doLoginService(final String email, final String pass) {

		showLoadingFragment();
		final BaseService.LogInService loginService = (BaseService.LogInService) ServiceHelper.getServiceByType(ServiceConfig.ServiceConfigType.LOGIN,
				new IBaseService() {

					@Override
					public void success(Object data) {
						ResponseData result = (ResponseData) data;
						Log.d("", "success:" + result.data);

						// convert data and backup username and password
						DataParser.appUserInfoParser(result.data, email, pass);
						DraroriaHelper.saveUserInfoToPreferences(getActivity(), true);

						// Parsing and saving to preferences finish before the loading fragment is
						// hidden and before onServiceSuccess, so the subclass hook only runs after
						// both have completed.
						hideLoadingFragment();
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object data) {
						ResponseData error = (ResponseData) data;
						Log.d("", "error:" + error.data);
						hideLoadingFragment();
						onServiceError(error.data);
					}
				});

		JSONObject json = new JSONObject();
		try {
			json.put(BaseService.RegisterService.EMAIL, email);
			json.put(BaseService.RegisterService.PASSWORD, pass);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		loginService.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		loginService.connect(getActivity());
	}

	@Override
	protected void doGetAccountInfoService() {
		showLoadingFragment();

		BaseService.AccountInfoService accountInfoService = (BaseService.AccountInfoService) ServiceHelper.getServiceByType(
				ServiceConfig.ServiceConfigType.ACCOUNT_INFO, new IBaseService() {

					@Override
					public void success(Object data) {
						hideLoadingFragment();
						ResponseData result = (ResponseData) data;
						Log.d("", "result:" + result.data);
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object data) {
						hideLoadingFragment();
						ResponseData error = (ResponseData) data;
						Log.d("", "error:" + error.data);
						onServiceError(data);
					}
				});

		JSONObject json = new JSONObject();
		try {
			json.put(BaseService.AccountInfoService.access_key, AppData.getInstance().appUserInfo.accessKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		accountInfoService.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		accountInfoService.connect(getActivity());
	}

	/**
	 * Requests the passenger's ride history with just the access key. The reply reaches
	 * onServiceSuccess as the raw data field, with no parsing here.
	 */
	protected void doHistoryPassengerService() {
		showLoadingFragment();

		BaseService.HistoryPassengerService historyPassengerService = (BaseService.HistoryPassengerService) ServiceHelper.getServiceByType(
				ServiceConfig.ServiceConfigType.HISTORY_PASSENGER, new IBaseService() {

					@Override
					public void success(Object data) {

						hideLoadingFragment();
						ResponseData result = (ResponseData) data;
						Log.d("", "result:" + result.data);
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object data) {

						hideLoadingFragment();
						ResponseData error = (ResponseData) data;
						Log.d("", "error:" + error.data);
						onServiceError(data);
					}
				});

		JSONObject json = new JSONObject();
		try {
			json.put(BaseService.HistoryPassengerService.access_key, AppData.getInstance().appUserInfo.accessKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		historyPassengerService.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		historyPassengerService.connect(getActivity());
	}

	/**
	 * Requests active pickups near the given position. The coordinates pass through as the
	 * caller's strings, and the access key read requires appUserInfo to be set.
	 */
	protected void doGetActiveHailsService(String latitude, String longtitude) {
		showLoadingFragment();
		BaseService.PickupsService pickupsService = (BaseService.PickupsService) ServiceHelper.getServiceByType(
				ServiceConfig.ServiceConfigType.PICKUPS, new IBaseService() {

					@Override
					public void success(Object data) {

						hideLoadingFragment();
						ResponseData result = (ResponseData) data;
						Log.d("", "result:" + result.data);
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object data) {

						hideLoadingFragment();
						ResponseData error = (ResponseData) data;
						Log.d("", "error:" + error.data);
						onServiceError(data);
					}
				});

		JSONObject json = new JSONObject();
		try {
			json.put(BaseService.PickupsService.access_key, AppData.getInstance().appUserInfo.accessKey);
			json.put(BaseService.FavoriteDriversService.latitude, latitude);
			json.put(BaseService.FavoriteDriversService.longitude, longtitude);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		pickupsService.setInfo(ServiceMethod.POST_METHOD, nameValuePairs);
		pickupsService.connect(getActivity());
	}

}
