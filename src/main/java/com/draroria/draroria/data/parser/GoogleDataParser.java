/*
 * Turns a geocoder JSON reply into a GoogleAddressInfo. The coordinates and formatted address come
 * from the first result, and each address component is sorted into street, city, state, postal
 * code or country by its first listed type.
 */
package com.draroria.draroria.data.parser;

import com.draroria.draroria.data.model.GoogleAddressInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a geocoder reply. Only the first result is read. A JSONException is printed and swallowed,
 * so the caller always gets an object holding whatever was read before the failing key.
 */
public class GoogleDataParser {

	/**
	 * A null result throws NullPointerException from toString, which the catch below does not
	 * cover.
	 */
	public static GoogleAddressInfo getAddressInfoParser(Object result) {
		GoogleAddressInfo info = new GoogleAddressInfo();
		try {
			// An empty results array throws here, so the returned object has no field set.
			JSONObject jResult = new JSONObject(result.toString()).getJSONArray("results").getJSONObject(0);
			info.formatted_address = jResult.getString("formatted_address");
			JSONObject jLocation = jResult.getJSONObject("geometry").getJSONObject("location");
			info.latitude = jLocation.getDouble("lat");
			info.longitude = jLocation.getDouble("lng");

			JSONArray jComponents = jResult.getJSONArray("address_components");
			for (int i = 0; i < jComponents.length(); i++) {
				JSONObject jComponent = jComponents.getJSONObject(i);
				// Only the first type counts: a component typed ["locality","political"] fills
				// city, while one that lists "locality" second is ignored. A later component of a
				// matched type overwrites an earlier one.
				String type = jComponent.getJSONArray("types").getString(0);
				String longName = jComponent.getString("long_name");
				String shortName = jComponent.getString("short_name");
				if (type.equals("street_number")) {
					info.street_number = longName;
				} else if (type.equals("route")) {
					info.street_name = longName;
				} else if (type.equals("locality")) {
					info.city = longName;
				} else if (type.equals("administrative_area_level_1")) {
					info.stateID = longName;
					info.stateIDShort = shortName;
				} else if (type.equals("postal_code")) {
					info.postal_code = longName;
				} else if (type.equals("country")) {
					info.country_long = longName;
					info.country_short = shortName;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return info;
	}
}
