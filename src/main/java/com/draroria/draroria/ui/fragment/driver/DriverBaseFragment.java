/*
 * Gives driver screens one helper per server request, each built the same way: get a service
 * object from ServiceHelper with a callback, put the fields into a JSON object, post that JSON as
 * the single form field "data", and connect with the host activity. Every reply, success or error,
 * is logged, stamps currentService with its own request type and is passed to onServiceSuccess or
 * onServiceError, which do nothing here. Three requests (hail processing, notify switch, account
 * info) show the loading view on start and hide it on either reply; the others run without it.
 */
package com.draroria.draroria.ui.fragment.driver;

import android.annotation.SuppressLint;
import android.util.Log;

import com.draroria.draroria.data.AppData;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.BaseService.AccountInfoService;
import com.draroria.draroria.proxy.BaseService.HailsService;
import com.draroria.draroria.proxy.BaseService.HistoryDriverService;
import com.draroria.draroria.proxy.BaseService.IBaseService;
import com.draroria.draroria.proxy.BaseService.ProcessHailDriverService;
import com.draroria.draroria.proxy.BaseService.QueueService;
import com.draroria.draroria.proxy.BaseService.SwitchNotifyService;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.proxy.ServiceConfig.ResponseData;
import com.draroria.draroria.proxy.ServiceConfig.ServiceConfigType;
import com.draroria.draroria.proxy.ServiceHelper;
import com.draroria.draroria.ui.activity.DriverMainScreenActivity;
import com.draroria.draroria.ui.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DriverBaseFragment extends BaseFragment {
	/**
	 * Set in onMapWidgets by casting the host activity, so this fragment must be hosted by a
	 * DriverMainScreenActivity or the cast throws.
	 */
	protected DriverMainScreenActivity driverActivity;
	/**
	 * Set just before each request, and set again by each reply to its own service before
	 * onServiceSuccess or onServiceError runs, so a reply that arrives after a newer request has
	 * started is still read as its own type.
	 */
	protected ServiceConfigType currentService;

	public DriverBaseFragment(int resId) {
		super(resId);
	}

	@Override
	protected void onMapWidgets() {
		driverActivity = (DriverMainScreenActivity) getActivity();
	}

	/**
	 * Receives result.data rather than the whole reply, while onServiceError gets the whole
	 * ResponseData; both ignore what they get here, so replies have no effect unless these are
	 * overridden.
	 */
	@Override
	protected void onServiceSuccess(Object result) {
	}

	@Override
	protected void onServiceError(Object error) {
	}

	/**
	 * Posts the driver's coordinates to the queue service, passing them through as the given
	 * strings without parsing. No loading view is shown, so the screen stays usable while the
	 * request runs.
	 */
	protected void doGetAcceptedHailsService(String latitude, String longitude) {
		QueueService queueService = (QueueService) ServiceHelper.getServiceByType(ServiceConfigType.QUEUE,
				new IBaseService() {

					@Override
					public void success(Object resultObject) {
						ResponseData result = (ResponseData) resultObject;
						Log.d("", "result:" + result.data);

						currentService = ServiceConfigType.QUEUE;
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object errorObject) {
						ResponseData error = (ResponseData) errorObject;
						Log.d("", "error:" + error.data);

						currentService = ServiceConfigType.QUEUE;
						onServiceError(errorObject);
					}
				});

		JSONObject json = new JSONObject();
		// The access key is added only when a user is stored; with none, the JSON carries just the
		// two coordinate keys and the request is still sent.
		try {
			if (AppData.getInstance().appUserInfo != null)
				json.put(QueueService.access_key,
						AppData.getInstance().appUserInfo.accessKey);

			json.put(QueueService.latitude, latitude);
			json.put(QueueService.longitude, longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The whole JSON travels as one form field named data, such as data={...} holding the key
		// and coordinates, rather than as one field per value.
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		queueService.setInfo(ServiceConfig.ServiceMethod.POST_METHOD,
				nameValuePairs);
		queueService.connect(getActivity());
	}

	/**
	 * Same request shape as doGetAcceptedHailsService but sent to the hails service type with
	 * replies stamped HAILS, so a handler can tell the two coordinate requests apart.
	 */
	protected void doGetdHailsService(String latitude, String longitude) {
		HailsService hailsService = (HailsService) ServiceHelper.getServiceByType(ServiceConfigType.HAILS,
				new IBaseService() {

					@Override
					public void success(Object resultObject) {
						ResponseData result = (ResponseData) resultObject;
						Log.d("", "result:" + result.data);

						currentService = ServiceConfigType.HAILS;
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object errorObject) {
						ResponseData error = (ResponseData) errorObject;
						Log.d("", "error:" + error.data);

						currentService = ServiceConfigType.HAILS;
						onServiceError(errorObject);
					}
				});

		JSONObject json = new JSONObject();
		try {
			// As in the queue request, a missing user leaves the access key out instead of
			// failing.
			if (AppData.getInstance().appUserInfo != null)
				json.put(HailsService.access_key,
						AppData.getInstance().appUserInfo.accessKey);

			json.put(HailsService.latitude, latitude);
			json.put(HailsService.longitude, longitude);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		hailsService.setInfo(ServiceConfig.ServiceMethod.POST_METHOD,
				nameValuePairs);
		hailsService.connect(getActivity());
	}

	/**
	 * Asks the server to apply an action to one hail, with both values passed through as given
	 * strings. The loading view stays up until a reply of either kind, and it is hidden before the
	 * hook runs.
	 */
	protected void doDriverProcessHailsService(String hailId, String action) {
		showLoadingFragment();

		ProcessHailDriverService processHailDriverService = (ProcessHailDriverService) ServiceHelper.getServiceByType(ServiceConfigType.PROCESS_HAIL_DRIVER,
				new IBaseService() {

					@Override
					public void success(Object resultObject) {
						hideLoadingFragment();

						ResponseData result = (ResponseData) resultObject;
						Log.d("", "result:" + result.data);

						currentService = ServiceConfigType.PROCESS_HAIL_DRIVER;
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object errorObject) {
						hideLoadingFragment();

						ResponseData error = (ResponseData) errorObject;
						Log.d("", "error:" + error.data);

						currentService = ServiceConfigType.PROCESS_HAIL_DRIVER;
						onServiceError(errorObject);
					}
				});

		JSONObject json = new JSONObject();
		try {
			// Requires a stored user: appUserInfo is read directly here, with no null check as in
			// the coordinate requests.
			json.put(ProcessHailDriverService.access_key,
					AppData.getInstance().appUserInfo.accessKey);
			json.put(ProcessHailDriverService.hailID, hailId);
			json.put(ProcessHailDriverService.action, action);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		processHailDriverService.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, nameValuePairs);
		processHailDriverService.connect(getActivity());
	}

	/**
	 * Requests the driver's history with only the access key as payload, so a stored user is
	 * needed; no loading view is shown.
	 */
	protected void doGetHistoryDriverService() {
		HistoryDriverService historyDriverService = (HistoryDriverService) ServiceHelper.getServiceByType(ServiceConfigType.HISTORY_DRIVER,
				new IBaseService() {

					@Override
					public void success(Object resultObject) {
						ResponseData result = (ResponseData) resultObject;
						Log.d("", "result:" + result.data);

						currentService = ServiceConfigType.HISTORY_DRIVER;
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object errorObject) {
						ResponseData error = (ResponseData) errorObject;
						Log.d("", "error:" + error.data);

						currentService = ServiceConfigType.HISTORY_DRIVER;
						onServiceError(errorObject);
					}
				});

		JSONObject json = new JSONObject();
		try {
			json.put(HistoryDriverService.access_key,
					AppData.getInstance().appUserInfo.accessKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		historyDriverService.setInfo(ServiceConfig.ServiceMethod.POST_METHOD,
				nameValuePairs);
		historyDriverService.connect(getActivity());
	}

	/**
	 * Sends the notify flag to the server behind a loading view that both replies dismiss.
	 */
	protected void doSwitchNotifyService(boolean isNotify) {
		showLoadingFragment();

		SwitchNotifyService switchNotifyService = (SwitchNotifyService) ServiceHelper.getServiceByType(ServiceConfigType.SWITCHNOTIFY,
				new IBaseService() {

					@Override
					public void success(Object resultObject) {
						hideLoadingFragment();

						ResponseData result = (ResponseData) resultObject;
						Log.d("", "result:" + result.data);

						currentService = ServiceConfigType.SWITCHNOTIFY;
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object errorObject) {
						hideLoadingFragment();

						ResponseData error = (ResponseData) errorObject;
						Log.d("", "error:" + error.data);

						currentService = ServiceConfigType.SWITCHNOTIFY;
						onServiceError(errorObject);
					}
				});

		JSONObject json = new JSONObject();
		try {
			json.put(SwitchNotifyService.access_key,
					AppData.getInstance().appUserInfo.accessKey);
			// Stored as a JSON boolean, so the data field carries true or false unquoted, unlike
			// the string fields of the other requests.
			json.put(SwitchNotifyService.notify, isNotify);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		switchNotifyService.setInfo(ServiceConfig.ServiceMethod.POST_METHOD,
				nameValuePairs);
		switchNotifyService.connect(getActivity());
	}

	/**
	 * Overrides the base fragment's account request so that its reply is stamped ACCOUNT_INFO and
	 * routed through this class's hooks; it needs a stored user and shows the loading view until a
	 * reply arrives.
	 */
	@Override
	protected void doGetAccountInfoService() {
		showLoadingFragment();
		
		AccountInfoService accountInfoService = (AccountInfoService) ServiceHelper.getServiceByType(ServiceConfigType.ACCOUNT_INFO,
				new IBaseService() {
					@Override
					public void success(Object resultObject) {
						// Hiding comes before the cast, the log and the dispatch, so the loading
						// view is already gone even if any of those throws.
						hideLoadingFragment();

						ResponseData result = (ResponseData) resultObject;
						Log.d("", "result:" + result.data);

						currentService = ServiceConfigType.ACCOUNT_INFO;
						onServiceSuccess(result.data);
					}

					@Override
					public void error(Object errorObject) {
						hideLoadingFragment();

						ResponseData error = (ResponseData) errorObject;
						Log.d("", "error:" + error.data);

						currentService = ServiceConfigType.ACCOUNT_INFO;
						onServiceError(errorObject);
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
		accountInfoService.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, nameValuePairs);
		accountInfoService.connect(getActivity());
	}

}
