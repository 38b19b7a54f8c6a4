/*
 * Reads system services for connectivity: whether a wifi or mobile network is connected, whether
 * airplane mode is on, and the current wifi IP address. It can also switch wifi on. Each call
 * reads the state at that moment and caches nothing.
 */
package com.draroria.draroria.helper;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

public class NetworkHelper
{
	public static boolean haveNetworkConnection(Context context)
	{
		boolean hasConnection = false;
		boolean HaveConnectedWifi = false;
		boolean HaveConnectedMobile = false;
		
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		
		// Network types are matched by name, so a connected network of any other type does not
		// count.
		for (NetworkInfo ni : netInfo)
		{
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
			{
				if (ni.isConnected())
				{
					System.out.println("wifi");
					HaveConnectedWifi = true;
				}
			}
			
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
			{
				if (ni.isConnected())
				{
					System.out.println("mobile");
					HaveConnectedMobile = true;
				}
			}
		}
		
		if (HaveConnectedWifi == true || HaveConnectedMobile == true)
		{
			hasConnection = true;
		}
		else
		{
			hasConnection = false;
		}
		
		return hasConnection;
	}
	
	public static void setWifiOn(Context context)
	{
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiManager.setWifiEnabled(true);
	}
	
	public static boolean getAirplaneMode(Context context)
	{
		// Reports airplane mode as on only when the setting reads 1. Any other value, or a missing
		// setting, returns false.
		boolean isAirplaneModeOn = true;
		
		try
		{
			int airplaneModeSetting = Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON);
			if (airplaneModeSetting == 1)
			{
				return isAirplaneModeOn;
			}
			else
			{
				return !isAirplaneModeOn;
			}
		}
		catch (Settings.SettingNotFoundException e)
		{
		}
		return !isAirplaneModeOn;
	}
	
	public static Integer getSystemWifiIpAddress(Context context)
	{
		WifiManager wManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wInfo = wManager.getConnectionInfo();
		int ipAddress = wInfo.getIpAddress();
		
		// An address of 0, which WifiManager reports when none is assigned, becomes null so
		// callers can test for its absence.
		return ipAddress == 0 ? null : ipAddress;
	}
}
