/*
 * Carries a passenger's profile: account and social-login ids, credentials, contact and address
 * details, device and GCM tokens and a notify flag, all as strings. It matches the driver profile
 * minus coordinates, car details, referral, service areas, position and the in-favorites and
 * distance fields.
 */
package com.draroria.draroria.data.model;

public class RegisterPassengerInfo {
    /**
     * Each constant names the field with the same spelling below; keep both in step when adding a
     * field.
     */
    public static final String USERID="userID";
    public static final String PROVIDERID="providerID";
    public static final String SOCIALTYPE="socialType";
    public static final String USERTYPEID="userTypeID";
    public static final String SOCIALID="socialId";
    public static final String SOCIALTOKEN="socialToken";
    public static final String EMAIL="email";
    public static final String PASSWORD="password";
    public static final String TEMPPASSWORD="tempPassword";
    public static final String FIRSTNAME="firstName";
    public static final String LASTNAME="lastName";
    public static final String PHONE="phone";
    public static final String DEVICETOKEN="deviceToken";
    public static final String NOTIFY="notify";
    public static final String ADDRESS1="address1";
    public static final String ADDRESS2="address2";
    public static final String AREA="area";
    public static final String STATEID="stateID";
    public static final String COUNTRY="country";
    public static final String ZIP="zip";
    public static final String GCMID="gcmId";
    public static final String PHONEACTIVATED="phoneActivated";
    public static final String VISIBLEPROVIDERID="visibleProviderID";
    public static final String GOOGLEADDRESS="googleAddress";

    public String userID,providerID,socialType,userTypeID,socialId,socialToken;
    public String email,password,tempPassword,firstName,lastName,phone,deviceToken,notify;
    public String address1,address2,area,stateID,country,zip,gcmId,phoneActivated;
    public String visibleProviderID;
    
    public String googleAddress;
}
