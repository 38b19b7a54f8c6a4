/*
 * Carries the signed-in user's identity and access key; the three constants are key names matching
 * userID, userTypeID and accessKey.
 */
package com.draroria.draroria.data.model;

public class AppUserInfo {
    public final static String USERID="userID";
    public final static String USERTYPEID="userTypeID";
    public final static String ACCESS_KEY="access_key";
    
	public String userID,userTypeID,accessKey,email,password,firstName;
}
