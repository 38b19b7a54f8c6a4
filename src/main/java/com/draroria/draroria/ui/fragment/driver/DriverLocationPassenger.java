/*
 * Shows one hail on a map. The hail is passed through the constructor and kept until onMapWidgets
 * runs. onMapWidgets sets the credit count from AppData and makes the left header button a back
 * button that pops this fragment. It then adds a map fragment, built from the driver's current
 * location and the hail, into the lnLocationPass container.
 */
package com.draroria.draroria.ui.fragment.driver;

import android.annotation.SuppressLint;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.HailInScheduleInfo;
import com.draroria.draroria.ui.component.map.MyMapFragment;
import com.draroria.draroria.ui.component.map.MyMapFragment.MyMapFragmentDelegate;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

@SuppressLint("ValidFragment")
public class DriverLocationPassenger extends DriverBaseFragment {
	protected Button btnLeftHeader;
	private Button btnCircleNumberCredit;
	private MyMapFragment mMapFragment;
	private HailInScheduleInfo hailInScheduleInfo;
	public DriverLocationPassenger(HailInScheduleInfo _hailInScheduleInfo) {
		super(R.layout.driver_location_fragment);
		hailInScheduleInfo=_hailInScheduleInfo;
	
	}

	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		btnCircleNumberCredit=getWidget(R.id.btnCircleNumberCredit);
		btnCircleNumberCredit.setText(AppData.getInstance().creditNumber);
		initHeader();
		setUpMap();

	}
	protected void initHeader() {
		btnLeftHeader.setVisibility(View.VISIBLE);
		btnLeftHeader.setText(getResources().getString(R.string.back));
		btnLeftHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				popFragment();
			}
		});

	}
	/**
	 * The map is added through the activity's support fragment manager and committed at once. The
	 * delegate logs info-window clicks and ignores marker, map and drag events.
	 */
	private void setUpMap() {
		mMapFragment = (MyMapFragment) MyMapFragment.newInstance(AppData.getInstance().myLocation, hailInScheduleInfo, true);
		mMapFragment.setDelegate(new MyMapFragmentDelegate() {
			
			@Override
			public void onMarkerClick(Marker marker) {
				
			}
			
			@Override
			public void onMapClick(LatLng arg0) {
				
			}
			
			@Override
			public void onInfoWindowClick(Marker marker) {
				Log.d("", "onInfoWindowClick()"+String.valueOf(mMapFragment));
				
			}
			
			@Override
			public void onMarkerDragEnd(Marker arg0) {
				
			}
		});
		FragmentTransaction ft = getActivity().getSupportFragmentManager()
				.beginTransaction();
		ft.add(R.id.lnLocationPass, mMapFragment);
		ft.commit();
	}
	
	
}
