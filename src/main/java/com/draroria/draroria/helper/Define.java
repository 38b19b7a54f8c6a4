/*
 * Shared constants: app-type codes, the success code, preference names and keys, intent extra keys
 * and the callback URI for the Twitter OAuth flow, the session token key, and the search status
 * that means no results.
 */
package com.draroria.draroria.helper;

public class Define
{
	public static final String	APP_TYPE_DRIVER			= "D";
	public static final String	APP_TYPE_PASSENGER		= "P";
	public static final int		SUCCESS_VALUE			= 1;
	public final static String	PREF_KEY_TOKEN			= "YOUR_TWITTER_ACCESS_TOKEN";
	public final static String	PREF_KEY_SECRET			= "YOUR_TWITTER_ACCESS_TOKEN_SECRET";
	/**
	 * PREFERENCE_NAME, CONSUMER_KEY and CONSUMER_SECRET are not final, so other code can reassign
	 * them at run time.
	 */
	public static String		PREFERENCE_NAME			= "twitter_oauth";
	final static public String	IEXTRA_OAUTH_VERIFIER	= "oauth_verifier";
	final static public String	IEXTRA_OAUTH_TOKEN		= "oauth_token";
	final static public String	TWITTER_CALLBACK_URL	= "draroria://twitterCallback";
	final static public String	IEXTRA_AUTH_URL			= "auth_url";
	public static String		CONSUMER_KEY			= "YOUR_TWITTER_CONSUMER_KEY";
	public static String		CONSUMER_SECRET			= "YOUR_TWITTER_CONSUMER_SECRET";
	public static final String	DATA_VALUE_PAIR			= "data";
	
	public static final String	TOKEN_SESSION_KEY		= "TOKEN_SESSION_KEY";
	
	public static final String	STATE_SEARCH_NO_RESULT	= "ZERO_RESULTS";
}
