/*
 * Carries a driver's full profile: account and social-login ids, credentials, contact and address
 * details, device and GCM tokens, car details, service areas and position. Each scalar is a
 * string, including coordinates and capacity. The constants give a key name for every field, and
 * the nested ServiceArea pairs a state id with a city.
 */
package com.draroria.draroria.data.model;

import java.util.List;

public class RegisterDriverInfo {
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
    public static final String LATITUDE="latitude";
    public static final String LONGITUDE="longitude";
    public static final String GCMID="gcmId";
    public static final String PHONEACTIVATED="phoneActivated";
    public static final String VISIBLEPROVIDERID="visibleProviderID";
    public static final String CARMAKER="carMaker";
    public static final String CARMODEL="carModel";
    public static final String CARCAPACITY="carCapacity";
    public static final String CABLICENSEID="cabLicenseID";
    public static final String REFERRALID="referralID";
    public static final String SERVICEAREA="serviceArea";
    public static final String GOOGLEADDRESS="googleAddress";
    public static final String POSITIONUPDATED="positionUpdated";

    /**
     * These two key names are not final, unlike the ones above, so code can reassign them at run
     * time.
     */
    public static String IN_FAVORITES="in_favorites";
    public static String DISTANCE="distance";
    
    /**
     * Each field mirrors a constant above by name, with SERVICEAREA matching listServiceArea.
     */
    public String userID,providerID,socialType,userTypeID,socialId,socialToken;
    public String email,password,tempPassword,firstName,lastName,phone,deviceToken,notify;
    public String address1,address2,area,stateID,country,zip,latitude,longitude,gcmId,phoneActivated;
    public String visibleProviderID,carMaker,carModel,carCapacity,cabLicenseID,referralID;
    public String in_favorites,distance;
    
    /**
     * A driver can list several service areas, each a state and city pair.
     */
    public List<ServiceArea> listServiceArea;
    public String googleAddress,positionUpdated;
    
    /**
     * One state and city pair, with its own key-name constants for the two fields.
     */
    public static class ServiceArea{
    	public static final String STATEID="stateID";
        public static final String CITY="city";
        
        public String stateID,city;
    }
}
