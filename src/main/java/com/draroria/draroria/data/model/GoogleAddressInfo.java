/*
 * Holds one geocoded address split into state, city, country, postal and street parts, with the
 * formatted text and coordinates.
 */
package com.draroria.draroria.data.model;

public class GoogleAddressInfo {
	public String stateID;
	public String stateIDShort;
	public String city;
	public String country_short;
	public String country_long;
	public String postal_code;
	public String street_number;
	public String street_name;
	public String formatted_address;
	
	public double latitude;
	public double longitude;
}
