/*
 * Describes a hail request: its time, note, passenger count, coordinates as strings, id, a
 * free-text where and its geocoded address; where has no key constant.
 */
package com.draroria.draroria.data.model;

public class PerformHailInfo {
    public static final String COUNT="count";
    public static final String HAILID="hailID";
    public static final String LATITUDE="latitude";
    public static final String LONGITUDE="longitude";
    public static final String NOTE="note";
    public static final String WHEN="when";
    
    public String when,note,count,latitude,longitude,hailID,where;
    public GoogleAddressInfo hailGoogleAddressInfo;
}
