/*
 * Supplies a Google Maps info window showing one driver's name, distance and capacity.
 * getInfoWindow inflates a new layout on every call and fills it from the stored driver, so
 * setDriverInfo must be called before the map asks for a window. getInfoContents only returns the
 * last window built.
 */
package com.draroria.draroria.ui.component;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.model.RegisterDriverInfo;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.helper.ViewHelper;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

public class MarkerInfoPopup  implements GoogleMap.InfoWindowAdapter {
	private View mWindow;
	private LayoutInflater inflater = null;
	private TextView txtDriverName,txtDistanceFromYou,txtCapicity;
	private Button btnHail;
	private RegisterDriverInfo infos;

	

	public MarkerInfoPopup(LayoutInflater inflater)
	{
	this.inflater = inflater;
	}
	/**
	 * Google Maps calls this only when getInfoWindow returns null. Because getInfoWindow here
	 * returns a view, this path only hands back the most recent window, or null before the first
	 * one is built.
	 */
	public  View getInfoContents(Marker marker) {
	Log.d("", "getInfoContents--"+marker.getTitle());
	   return mWindow;
	}
	

	public  View getInfoWindow(Marker marker) {
		
		Log.d("", "getInfoWindow--"+marker.getTitle());
	   // Inflated without a parent, because the map hosts the window itself.
	   mWindow = inflater.inflate(R.layout.marker_info_popup, null);
	   
	   txtDriverName = (TextView)ViewHelper.findView(mWindow, R.id.txtDriverName);
	   txtDistanceFromYou = (TextView)ViewHelper.findView(mWindow, R.id.txtDistanceFromYou);
	   txtCapicity = (TextView)ViewHelper.findView(mWindow, R.id.txtCapicity);
	   btnHail = (Button)ViewHelper.findView(mWindow, R.id.btnHail);
	   
	   setDataforView();
	   return mWindow;
	}
	
	public void setDriverInfo(RegisterDriverInfo _infos){
		infos = _infos;
	}
	
	private void setDataforView(){
		
		txtDriverName.setText(infos.firstName);
		if(!StringHelper.isNullString(infos.distance)){
			// A distance of "2.4" is shown as "2.4 miles", while an empty distance clears the
			// text.
			txtDistanceFromYou.setText(infos.distance+" miles");
		}else{
			txtDistanceFromYou.setText("");
		}
		
		txtCapicity.setText(infos.carCapacity);
		
		
		btnHail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("", "btnHail click");
				
			}
		});
		
		
	}


}
