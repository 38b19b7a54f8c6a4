package com.draroria.draroria.proxy;

import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.draroria.draroria.data.AppData;
import com.draroria.draroria.helper.Define;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.proxy.ServiceConfig.ResponseData;
import com.draroria.draroria.proxy.ServiceConfig.ServiceMethod;
import com.draroria.draroria.ui.activity.BaseActivity;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertType;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Base for every service call: the HTTP request runs on a background thread, and the result goes
 * back to the caller's thread as one of the IBaseService callbacks. Subclasses only add parameter
 * name constants and a setInfo.
 */
public class BaseService {

	/**
	 * Both values are in milliseconds, so 20000 is 20 s. One request can take up to 20 s to
	 * connect, and then up to 20 s between reads.
	 */
	public final static int CONNECTION_TIMEOUT = 20000;
	public final static int SOCKET_TIMEOUT = 20000;
	
	/**
	 * One value per request. The worker thread writes it and ResultHandler reads it.
	 */
	protected String strResult = null;
	protected boolean isError = true;

	/**
	 * The worker thread fills this in before posting ResultHandler, and ResultHandler reads it on
	 * the handler's thread.
	 */
	private ResponseData responseData = null;
	private IBaseService delegate = null;
	protected String urlService = null;
	protected HttpResponse response = null; 
	protected HttpClient httpclient;
	protected HttpPost httppost;
	protected HttpClient httpClient;
	protected List<NameValuePair> nameValuePairs;
	private BaseActivity myActivity;
	private Handler handler;
	private String errorString;
	protected ServiceMethod methodType;
	
	/**
	 * The url is used exactly as given. For GET it must already hold the query string, because
	 * nameValuePairs is only sent with POST.
	 */
	public BaseService(String url, IBaseService _delegate) {
		delegate = _delegate;
		this.urlService = url;		
	}
	
	/**
	 * Must run on a thread with a Looper, normally the UI thread, since new Handler() binds to the
	 * calling thread and every callback is posted back there. activity must be a BaseActivity or
	 * the cast throws. methodType, and nameValuePairs for POST, must be set through setInfo first.
	 * A null methodType makes the switch throw on the worker thread, and then no callback ever
	 * runs.
	 */
	public void connect(FragmentActivity activity) {
		myActivity = (BaseActivity) activity;
		handler = new Handler();
		Thread threadService = new Thread(new Runnable() {
			@Override
			public void run() {
				
				HttpParams httpParameters = new BasicHttpParams();
				// Set the timeout in milliseconds until a connection is established.
				// The default value is zero, that means the timeout is not used.
				HttpConnectionParams.setConnectionTimeout(httpParameters, CONNECTION_TIMEOUT);
				// Set the default socket timeout (SO_TIMEOUT)
				// in milliseconds which is the timeout for waiting for data.
				HttpConnectionParams.setSoTimeout(httpParameters, SOCKET_TIMEOUT);
				
				// Each connect builds its own client with the 20 s timeouts, so no connection
				// state is shared between calls.
				httpclient = new DefaultHttpClient(httpParameters);				
				
				// Any methodType other than POST_METHOD or GET_METHOD only sets isError, so the
				// alert shows whatever errorString already held.
				switch (methodType) {				
					case POST_METHOD: {
						try {
							httppost = new HttpPost(urlService);
							// The pairs are sent as an application/x-www-form-urlencoded body in
							// UTF-8.
							httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
							response = httpclient.execute(httppost);	
							// execute returns for any HTTP status, so a 4xx or 5xx reply still
							// counts as no error here. Failure is then judged only from the JSON
							// body below.
							isError = false;	
						} catch (ConnectTimeoutException e) 
				        {    
							isError = true;
							errorString = e.getMessage();
				            Log.e("CONN TIMEOUT", e.toString());
				        } 
				        catch (SocketTimeoutException e) 
				        {    
							isError = true;
							errorString = e.getMessage();
				            Log.e("SOCK TIMEOUT", e.toString());
				        }				
						catch (ClientProtocolException e) {
							e.printStackTrace();
							errorString = e.getMessage();
							isError = true;
						} catch (IOException e) {
							e.printStackTrace();
							errorString = e.getMessage();
							isError = true;
						} catch (Exception e) {
							errorString = e.getMessage();
							isError = true;
							e.printStackTrace();
						}
						break;
					}
					case GET_METHOD: {
						try {
							HttpGet myConnection = new HttpGet();
							// This throws URISyntaxException when urlService has characters that
							// are not legal in a URI, such as unencoded spaces.
							myConnection.setURI(new URI(urlService));
							
							response = httpclient.execute(myConnection);
							isError = false;
						} catch (ConnectTimeoutException e) 
				        {    
							isError = true;
							errorString = e.getMessage();
				            Log.e("CONN TIMEOUT", e.toString());
				        } 
				        catch (SocketTimeoutException e) 
				        {    
							isError = true;
							errorString = e.getMessage();
				            Log.e("SOCK TIMEOUT", e.toString());
				        }
						catch (URISyntaxException e) {
							isError = true;
							errorString = e.getMessage();
							e.printStackTrace();
						} catch (ClientProtocolException e) {
							isError = true;
							errorString = e.getMessage();
							e.printStackTrace();
						} catch (IOException e) {	
							errorString = e.getMessage();
							isError = true;
							e.printStackTrace();
						}
						catch (Exception e) {
							errorString = e.getMessage();
							isError = true;
							e.printStackTrace();
						}
						break;
					}
					default: {
						isError = true;
					}
				}
				
				// From here on, the body must be JSON with the success and service name keys. A
				// missing key or a body that is not JSON lands in the catch blocks below, and then
				// goes to the delegate as an error, as a network failure does.
				if(!isError) { // khong lỗi
					try {										
						strResult = EntityUtils.toString(response.getEntity());
						Log.d("BasePostService strResult = ", strResult);
						
						responseData = new ResponseData();
						
						JSONObject jResult = new JSONObject(strResult);				
						// 1. get response data success
						responseData.successValues = jResult.getInt(ResponseData.strSuccessValue);
						responseData.serviceName = jResult.getString(ResponseData.strNameService);
						// For these services a success body carries no data field, so the fixed
						// text "success" stands in for it. Only failures read the error code and
						// the message.
						if (responseData.serviceName.equalsIgnoreCase("forgotPassword") || 
							responseData.serviceName.equalsIgnoreCase("process_favorite") ||
							responseData.serviceName.equalsIgnoreCase("process_hail_passenger") ||
							responseData.serviceName.equalsIgnoreCase("logout") ||
							responseData.serviceName.equalsIgnoreCase("addGcmId") ||
							responseData.serviceName.equalsIgnoreCase("sendNotification") ||
							responseData.serviceName.equalsIgnoreCase("switchNotify") ||
							responseData.serviceName.equalsIgnoreCase("feedback") ||
							responseData.serviceName.equalsIgnoreCase("saveAnonymousSettings")) {
							if(responseData.successValues == Define.SUCCESS_VALUE) {
								responseData.data = "success";
							} else {
								responseData.codeOfError = jResult.getInt(ResponseData.strCodeOfError);
								responseData.data = jResult.getString(ResponseData.strData);
							}
							if(handler != null) {
								handler.post(new ResultHandler());
							}
						} else {							
							// For all other services the data field is read on success and on
							// failure alike, and a missing data field ends in the catch below.
							if(responseData.successValues != Define.SUCCESS_VALUE) {
								responseData.codeOfError = jResult.getInt(ResponseData.strCodeOfError);
							}
							responseData.data = jResult.getString(ResponseData.strData);
							
							handler.post(new ResultHandler());
						}
						
					} catch (ParseException e) {
						isError = true;
						errorString = e.getMessage();
						e.printStackTrace();
					} catch (IOException e) {
						isError = true;
						errorString = e.getMessage();
						e.printStackTrace();
					} catch (Exception e) {
						isError = true;
						errorString = e.getMessage();
						e.printStackTrace();
					}
				}
				if(isError) { // lỗi
					// Network, timeout, unknown method and unreadable reply failures come here.
					// ResultHandler then uses errorString, not responseData.
					handler.post(new ResultHandler());
				}
			}
		});
		
		threadService.start();
	}
	/**
	 * Runs on the thread that called connect. Transport errors show errorString and hand an empty
	 * ResponseData to delegate.error. Server failures may show an alert, then hand the parsed
	 * responseData to delegate.error.
	 */
	private class ResultHandler implements Runnable {
        public void run() {
			if(isError) {
				myActivity.showAlertDialog("Error", errorString, AlertType.ok, null);
				// This ResponseData is new and empty, so its fields keep their defaults and carry
				// nothing from the failed request.
				delegate.error(new ResponseData());
			} else {
				if(responseData.successValues == Define.SUCCESS_VALUE) {									
					delegate.success(responseData);
				} else {
					if(responseData != null) {
						// process_hail_driver failures get no alert here. They still reach
						// delegate.error below.
						if(!responseData.serviceName.equalsIgnoreCase("process_hail_driver")) { // xu ly chung
							String strHeader = "Error";
							String strContent = responseData.data;
							// Known server text is matched by substring and swapped for a shorter
							// message. The substring check is case-sensitive.
							if(responseData.data.contains("The passenger can not order the car in the"))
							{
								strHeader = "Request Failed";
								strContent = "You cannot send a new request within 10 minutes of the previous request.";
							}
							
							// A "Duplicate entry" failure returns before the alert and also before
							// delegate.error, so the caller gets no callback at all.
							if(responseData.data.contains("Duplicate entry"))
							{
								return;
							}
							
							myActivity.showAlertDialog(strHeader, 
									strContent, 
									AlertType.ok, new AlertBaseDialog.AlertBaseDialogDelegate() {
										@Override
										public void buttonOKPressed() {
											// An Authorization failure logs the user out: app data
											// is reset, the saved user info is cleared, and the
											// pre-login screen opens.
											if(responseData.data.contains("Authorization")) { // not authorization
												AppData.getInstance().resetAppData();
												DraroriaHelper.saveUserInfoToPreferences(myActivity, false);
												DraroriaHelper.gotoNextPage(myActivity, BeforeLoginMainScreenActivity.class, true);
											}
										}
										
										@Override
										public void buttonCancelPressed() {
										}

										@Override
										public void buttonAgreePressed() {
										}

										@Override
										public void onDismiss() {
											// Dismissing the dialog also resets app data and opens
											// the pre-login screen, but it does not clear the
											// saved user info as the OK button does.
											if(responseData.data.contains("Authorization")) { // not authorization
												AppData.getInstance().resetAppData();
												DraroriaHelper.gotoNextPage(myActivity, BeforeLoginMainScreenActivity.class, true);
											}
										}
									});
						}
						
					}
					// Runs right after showAlertDialog returns, not after the user answers the
					// alert.
					delegate.error(responseData);
				}
			}
        }
	}

	/**
	 * Callback contract. success gets the parsed ResponseData. error gets either the parsed
	 * ResponseData or an empty one for transport failures. Both are typed as Object, so callers
	 * cast.
	 */
	public interface IBaseService
	{		
		void success(Object result);
		void error(Object result);
	}
	
	/** CLASS REQUEST AND RESPOND FOR LOG IN SERVICE  **/
	public static class LogInService extends BaseService
	{
		public static String EMAIL = "email";
		public static String PASSWORD = "password";
		
		public LogInService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		/**
		 * Stores the caller's list itself, not a copy. The worker thread reads it when the POST is
		 * built, so changes made before that point are sent.
		 */
		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}		
	}
	/** END CLASS REQUEST AND RESPOND FOR LOG IN SERVICE  **/
	
	/** CLASS REQUEST AND RESPOND FOR REGISTER SERVICE  **/
	public static class RegisterService extends BaseService
	{
		public static String USERID = "userID";
		public static String ACCESS_KEY = "access_key";
		public static String USERTYPEID = "userTypeID";
		public static String EMAIL = "email";
		public static String PASSWORD = "password";
		public static String FIRSTNAME = "firstName";
		public static String LASTNAME = "lastName";
		public static String PHONE = "phone";
		public static String COUNTRY = "country";
		public static String CAR_MAKER = "carMaker";
		public static String CAR_MODEL = "carModel";
		public static String LATITUDE = "latitude";
		public static String LONGITUDE = "longitude";
		public static String CAR_CAPACITY = "carCapacity";
		public static String CAB_LICENSEID = "cabLicenseID";
		public static String REFERRALID = "referralID";
		public static String SERVICE_AREA = "serviceArea";
		public static String CITY = "city";
		public static String STATEID = "stateID";
		
		public RegisterService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}		
	}
	/** END CLASS REQUEST AND RESPOND FOR REGISTER SERVICE  **/
	
	/** CLASS REQUEST AND RESPOND FOR FORGOT PASSWORD SERVICE  **/
	public static class ForgotPasswordService extends BaseService
	{
		public static String EMAIL = "email";
		
		public ForgotPasswordService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}		
	}
	/** END CLASS REQUEST AND RESPOND FOR FORGOT PASSWORD SERVICE  **/
	
	/** CLASS REQUEST AND RESPOND FOR PURCHASE MARKET **/
	public static class PurchaseMarketService extends BaseService {
		public static String ACCESS_KEY = "access_key";
		public static String SIGNATURE = "signature";
		public static String DATA_SIGNATURE = "data_signature";
		public static String PUBLIC_KEY = "public_key";
		
		public PurchaseMarketService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END CLASS REQUEST AND RESPOND FOR PURCHASE MARKET **/
	
	/** CLASS REQUEST AND RESPOND FOR PURCHASE **/
	public static class PurchaseService extends BaseService {
		public static String transactions = "transactions";
		public static String access_key = "access_key";
		public PurchaseService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END CLASS REQUEST AND RESPOND FOR PURCHASE **/
	
	/** CLASS REQUEST AND RESPOND FOR GET APP VERSION SERVICE **/
	public static class GetAppVersionService extends BaseService {
		
		public GetAppVersionService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END CLASS REQUEST AND RESPOND FOR GET APP VERSION SERVICE **/
	
	/** CLASS REQUEST AND RESPOND FOR MESSAGES SERVICE **/
	public static class MessagesService extends BaseService {
		
		public MessagesService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END CLASS REQUEST AND RESPOND FOR MESSAGES SERVICE **/
	
	/** START REQUEST AND RESPOND FOR HAIL SERVICE **/
	public static class HailService extends BaseService {
		/**
		 * These constants are plain static Strings, not final, so any code can reassign them.
		 */
		public static String access_key = "access_key";
		public static String address = "address";
		public static String latitude = "latitude";
		public static String longitude = "longitude";
		public static String city = "city";
		public static String stateID = "stateID";
		public static String zip = "zip";
		public static String expected = "expected";
		public static String message = "message";
		public static String count = "count";
		public static String offsetTZ = "offsetTZ";
		
		public HailService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR HAIL SERVICE **/
	
	/** START REQUEST AND RESPOND FOR PERIODICAL CALLS SERVICE **/
	public static class ClientPeriodicalService extends BaseService {
		public ClientPeriodicalService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR PERIODICAL CALLS SERVICE **/
	
	/** START REQUEST AND RESPOND FOR ADD GCM SERVICE **/
	public static class AddGCMService extends BaseService {
		public static String access_key = "access_key";
		public static String gcmId = "gcmId";
		
		public AddGCMService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR ADD GCM SERVICE **/
	
	/** START REQUEST AND RESPOND FOR ADD TOKEN SERVICE **/
	public static class AddTokenService extends BaseService {
		public AddTokenService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR ADD TOKEN SERVICE **/
	
	/** START REQUEST AND RESPOND FOR ACCOUNT INFO SERVICE **/
	public static class AccountInfoService extends BaseService {
		public static String access_key = "access_key";
		
		public AccountInfoService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR ACCOUNT INFO SERVICE **/
	
	/** START REQUEST AND RESPOND FOR HISTORY SERVICE FOR PASSENGER **/
	public static class HistoryPassengerService extends BaseService {
		public static String access_key = "access_key";
		
		public HistoryPassengerService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR HISTORY SERVICE FOR PASSENGER **/
	
	/** START REQUEST AND RESPOND FOR HISTORY SERVICE FOR DRIVER **/
	public static class HistoryDriverService extends BaseService {
		public static String access_key = "access_key";
		
		public HistoryDriverService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR HISTORY SERVICE FOR DRIVER **/
	
	/** START REQUEST AND RESPOND FOR HAILS SERVICE FOR DRIVER **/
	public static class HailsService extends BaseService {
		public static String access_key = "access_key";
		public static String latitude = "latitude";
		public static String longitude = "longitude";
		
		public HailsService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR HAILS SERVICE **/
	
	/** START REQUEST AND RESPOND FOR CLOSEST CABS SERVICE **/
	public static class ClosestCabsService extends BaseService {
		public static String access_key = "access_key";
		public static String latitude = "latitude";
		public static String longitude = "longitude";
		
		public ClosestCabsService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR CLOSEST CABS SERVICE **/
	
	/** START REQUEST AND RESPOND FOR FAVORITE DRIVERS SERVICE **/
	public static class FavoriteDriversService extends BaseService {
		public static String access_key = "access_key";
		public static String latitude = "latitude";
		public static String longitude = "longitude";
		
		public FavoriteDriversService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR FAVORITE DRIVERS SERVICE **/
	
	/** START REQUEST AND RESPOND FOR QUEUE SERVICE **/
	public static class QueueService extends BaseService {
		public static String access_key = "access_key";
		public static String latitude = "latitude";
		public static String longitude = "longitude";
		
		public QueueService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR QUEUE SERVICE **/
	
	/** START REQUEST AND RESPOND FOR PICKUP SERVICE **/
	public static class PickupsService extends BaseService {
		public static String access_key = "access_key";
		public static String latitude = "latitude";
		public static String longitude = "longitude";
		
		public PickupsService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR PICKUP SERVICE **/
	
	/** START REQUEST AND RESPOND FOR PROVIDER SERVICE **/
	public static class ProvidersService extends BaseService {
		
		public ProvidersService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR PROVIDER SERVICE **/
	
	/** START REQUEST AND RESPOND FOR PROCESS FAVORITE DRIVERS SERVICE **/
	public static class ProcessFavoriteService extends BaseService {
		public static String userID = "userID";
		public static String access_key = "access_key";
		public static String action = "action";
		
		public ProcessFavoriteService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR PROCESS FAVORITE DRIVERS SERVICE **/
	
	/** START REQUEST AND RESPOND FOR PROCESS HAIL PASSENGER SERVICE **/
	public static class ProcessHailPassengerService extends BaseService {
		public static String access_key = "access_key";
		public static String hailID = "hailID";
		public static String action = "action";
		
		public ProcessHailPassengerService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR PROCESS HAIL PASSENGER SERVICE **/
	
	/** START REQUEST AND RESPOND FOR PROCESS HAIL DRIVER SERVICE **/
	public static class ProcessHailDriverService extends BaseService {
		public static String access_key = "access_key";
		public static String hailID = "hailID";
		public static String action = "action";
		
		public ProcessHailDriverService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR PROCESS HAIL DRIVER SERVICE **/
	
	/** START REQUEST AND RESPOND FOR SEND NOTFICATION SERVICE **/
	public static class SendNotificationService extends BaseService {
		public static String targetID = "targetID";
		public static String access_key = "access_key";
		public static String message = "message";
		
		public SendNotificationService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR SEND NOTFICATION SERVICE **/
	
	/** START REQUEST AND RESPOND FOR SWITCH NOTFICATION SERVICE **/
	public static class SwitchNotifyService extends BaseService {
		public static String access_key = "access_key";
		public static String notify = "notify";
		
		public SwitchNotifyService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR SWITCH NOTFICATION SERVICE **/
	
	/** START REQUEST AND RESPOND FOR IS LOGGED BY OTHER SERVICE **/
	public static class IsLoggedByOtherService extends BaseService {
		public static String EMAIL = "email";
		public static String DEVICETOKEN = "deviceToken";
		
		public IsLoggedByOtherService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR IS LOGGED BY OTHER SERVICE **/
	
	/** START REQUEST AND RESPOND FOR LOGOUT SERVICE **/
	public static class LogoutService extends BaseService {
		public static String access_key = "access_key";
		
		public LogoutService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR LOGOUT SERVICE **/
	
	/** START REQUEST AND RESPOND FOR SAVE ANONYMOUS SETTING SERVICE **/
	public static class SaveAnonymousSettingService extends BaseService {
		public static String deviceToken = "deviceToken";
		public static String typeID = "typeID";
		public static String latitude = "latitude";
		public static String longitude = "longitude";
		public static String notify = "notify";
		
		public SaveAnonymousSettingService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR SAVE ANONYMOUS SETTING SERVICE **/
	
	/** START REQUEST AND RESPOND FOR FEEDBACK SERVICE **/
	public static class FeedbackService extends BaseService {
		public static String access_key = "access_key";
		public static String sender = "sender";
		public static String reciever = "reciever";
		public static String name = "name";
		public static String phone = "phone";
		public static String message = "message";
		
		public FeedbackService(String url, IBaseService _delegate) {
			super(url, _delegate);
		}

		public void setInfo(ServiceMethod _methodType, List<NameValuePair> _nameValuePairs)
		{
			methodType = _methodType;
			nameValuePairs = _nameValuePairs;
		}
	}
	/** END REQUEST AND RESPOND FOR FEEDBACK SERVICE **/
}
