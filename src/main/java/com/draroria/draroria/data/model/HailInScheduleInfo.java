/*
 * Describes one scheduled hail: passenger and driver ids, time, note, location, status and contact
 * details, with the driver's profile attached. Every value is a string, including coordinates,
 * count and distance.
 */
package com.draroria.draroria.data.model;

public class HailInScheduleInfo {
    /**
     * One-letter status codes a hail can carry; because they are strings, compare them with
     * equals().
     */
    public final static String STATUS_COMPLETED="V";
    public final static String STATUS_CANCEL="C";
    public final static String STATUS_ACCEPTED="D";
    public final static String STATUS_EXPIRED="F";
    public final static String STATUS_ACTIVE="A";
    
    /**
     * Key names for the fields below; unlike the status codes they are not final.
     */
    public static String USERID="userID";
    public static String DRIVERID="driverID";
    public static String HAILID="hailID";
    public static String STATUSID="statusID";
    public static String WHEN="when";
    public static String NOTE="note";
    public static String COUNT="count";
    public static String LATITUDE="latitude";
    public static String LONGITUDE="longitude";
    public static String STATUS="status";
    public static String FIRSTNAME="firstName";
    public static String PHONE="phone";
    public static String LASTNAME="lastName";
    public static String DISTANCE="distance";
    
    public static String DRIVERPROFILE="driverProfile";
    public static String SERVICEAREAS="serviceAreas";
    
    public RegisterDriverInfo driverInfo;
	public String userID,driverID,hailID,statusID,when,note,count,latitude,longitude,status,firstName,phone,lastName,distance;
}
