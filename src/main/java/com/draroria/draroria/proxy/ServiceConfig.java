/*
 * Holds the endpoint settings and identifiers that ServiceHelper uses to build request URLs: a
 * base URL, a gateway derived from it, an enum of service kinds, and a path segment for each kind.
 * ServiceHelper picks a ServiceConfigName segment for a ServiceConfigType and appends it to
 * SERVICE_GATEWAY. It also declares an HTTP method choice and a response holder with
 * single-character marker strings.
 */
package com.draroria.draroria.proxy;

public class ServiceConfig
{
	/**
	 * Read once from the system property draroria.baseUrl when the class loads, with the built-in
	 * default as fallback; it must end with a slash, because SERVICE_GATEWAY appends api/ directly
	 * and a base without one would run into it.
	 */
	public static String BASE_URL = System.getProperty("draroria.baseUrl", "http://ridehub.example/");
	/**
	 * Computed once during class initialization from whatever BASE_URL holds then, so assigning
	 * BASE_URL later does not change the gateway; a base of host/ gives host/api/.
	 */
	public static String SERVICE_GATEWAY = BASE_URL + "api/";
	
	public enum ServiceMethod
	{
		POST_METHOD, // HTTP Post
		GET_METHOD // HTTP Get
	}
	
	/**
	 * Holder for one reply: the four instance fields belong to each response, while the marker
	 * strings below are static and so shared by every instance.
	 */
	public static class ResponseData
	{
		public int successValues;
		public int codeOfError;
		public String serviceName;
		public String data;
		
		public static String strSuccessValue = "!";
		public static String strNameService = "*";
		public static String strCodeOfError = "#";
		public static String strData = ">";
	}
	
	/**
	 * Kinds of remote call that ServiceHelper.getServiceByType switches on; CLIENT_PERIODICAL,
	 * MESSAGES, ADDTOKEN and PROVIDERS have no case there, so asking for them yields null.
	 */
	public enum ServiceConfigType
	{
		LOGIN,
		REGISTER,
		HAILS,
		ACCOUNT_INFO,
		HAIL,
		QUEUE,
		PROCESS_HAIL_DRIVER,
		PROCESS_HAIL_PASSENGER,
		CLOSEST_CABS,
		CLIENT_PERIODICAL,
		MESSAGES,
		PICKUPS,
		HISTORY_PASSENGER,
		HISTORY_DRIVER,
		PROCESS_FAVORITE,
		FAVORITE_DRIVERS,
		FEEDBACK,
		PURCHASE,
		FORGOTPASSWORD,
		ADDTOKEN,
		SWITCHNOTIFY,
		PROVIDERS,
		LOGOUT,
		ADDGCMID,
		SENDNOTIFICATION,
		SAVEANONYMOUSSETTINGS,
		ISLOGGEDBYOTHER,
		GETAPPVERSION,
		PURCHASEMARKET
	}
	
	/**
	 * Relative path segments appended to SERVICE_GATEWAY; the ones ServiceHelper uses are appended
	 * verbatim, letter case included, so editing one changes the URL its service is built with.
	 */
	public static class ServiceConfigName
	{
		public static final String SERVICE_LOGIN = "login";
		public static final String SERVICE_REGISTER = "register";
		public static final String SERVICE_HAILS = "hails";
		public static final String SERVICE_ACCOUNT_INFO = "account_info";
		public static final String SERVICE_HAIL = "hail";
		public static final String SERVICE_QUEUE = "queue";
		public static final String SERVICE_PROCESS_HAIL_DRIVER = "process_hail_driver";
		public static final String SERVICE_PROCESS_HAIL_PASSENGER = "process_hail_passenger";
		public static final String SERVICE_CLOSEST_CABS = "closest_cabs";
		public static final String SERVICE_CLIENT_PERIODICAL = "client_periodical";
		public static final String SERVICE_MESSAGES = "messages";
		public static final String SERVICE_PICKUPS = "pickups";
		public static final String SERVICE_HISTORY_PASSENGER = "history_passenger";
		public static final String SERVICE_HISTORY_DRIVER = "history_driver";
		public static final String SERVICE_PROCESS_FAVORITE = "process_favorite";
		public static final String SERVICE_FAVORITE_DRIVERS = "favorite_drivers";
		public static final String SERVICE_FEEDBACK = "feedback";
		public static final String SERVICE_PURCHASE = "purchase";
		public static final String SERVICE_FORGOTPASSWORD = "forgotPassword";
		public static final String SERVICE_ADDTOKEN = "addToken";
		public static final String SERVICE_SWITCHNOTIFY = "switchNotify";
		public static final String SERVICE_PROVIDERS = "providers  ";
		public static final String SERVICE_LOGOUT = "logout";
		public static final String SERVICE_ADDGCMID = "addGcmId";
		public static final String SERVICE_SEND_NOTIFICATION = "sendNotification";
		public static final String SERVICE_SAVEANONYMOUSSETTINGS = "saveAnonymousSettings";
		public static final String SERVICE_ISLOGGEDBYOTHER = "isLoggedByOther";
		public static final String SERVICE_GETAPPVERSION = "getAppVersion";
		public static final String SERVICE_PURCHASEMARKET = "purchaseMarket";
	}
}
