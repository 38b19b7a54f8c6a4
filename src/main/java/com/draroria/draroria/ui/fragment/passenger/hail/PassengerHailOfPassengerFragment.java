/*
 * Lets the passenger pick a head count from a spinner and hands it to a delegate when the header's
 * done button is pressed. onMapWidgets binds the widgets, sets up the header and listeners, then
 * opens the spinner straight away. Each spinner selection stores position+1 and shows it on a
 * button, and tapping that button reopens the spinner. Done passes the stored count to the
 * delegate, if one is set, and pops the fragment.
 */
package com.draroria.draroria.ui.fragment.passenger.hail;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.ui.fragment.passenger.PassengerBaseFragment;

public class PassengerHailOfPassengerFragment extends PassengerBaseFragment {
	public interface PassengerHailOfPassengerFragmentDelegate {
		public void getNumOfPassengerFinished(int number);
	}
	
	//WIDGETS
	private Button btnRightHeader;
	private Button btnLeftHeader;
	private TextView txtHeader;
	private Button btnNumOfPassenger;
	private Spinner spinNumofPassenger;
	
	//VARIABLES
	private PassengerHailOfPassengerFragmentDelegate delegate;
	/**
	 * Count that done reports; it keeps its default of 0 until the spinner reports a selection.
	 */
	private int numOfPassenger;
	
	public PassengerHailOfPassengerFragment() {
		super(R.layout.passenger_hail_ofpassenger_fragment);
	}
	
	protected void onMapWidgets() {
		super.onMapWidgets();
		
		btnRightHeader = 		getWidget(R.id.btnRightHeader);
		btnLeftHeader = 		getWidget(R.id.btnLeftHeader);
		txtHeader = 			getWidget(R.id.txtHeader);
		btnNumOfPassenger = 	getWidget(R.id.btnNumOfPassenger);
		spinNumofPassenger = 	getWidget(R.id.spinNumofPassenger);
		
		
		//SETUP HEADER
		setupHeader();
		eventListener();
		// The spinner opens only after eventListener has attached the selection listener, so the
		// first pick is already captured.
		spinNumofPassenger.performClick();
	}
	
	public void setDelegate(PassengerHailOfPassengerFragmentDelegate _delegate) {
		this.delegate = _delegate;
	}
	
	
//	***********************************************************************
//	SETUP HEADER	SETUP HEADER	SETUP HEADER	SETUP HEADER	SETUP HEADER	
//	***********************************************************************
	private void setupHeader() {
		txtHeader.setText(getResources().getString(R.string.number_of_people));
		
		btnLeftHeader.setVisibility(View.GONE);
		
		btnRightHeader.setText(getResources().getString(R.string.done));
		btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);

		btnLeftHeader.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				popFragment();
			}
		});
		
		btnRightHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The delegate is optional: without one the count is dropped, but the fragment
				// still closes.
				if (delegate!=null) {
					delegate.getNumOfPassengerFinished(numOfPassenger);
				}
				popFragment();
			}
		});
	}
	
	private void eventListener() {
		spinNumofPassenger.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
		    @Override
		    public void onItemSelected(AdapterView<?> parent,
		            View view, int position, long id) {
		    	Log.d("", "--"+ position + "--"+id);
		    	// spinner positions start at zero, passenger counts at one
		    	numOfPassenger = position+1;
		    	// For example, spinner position 2 gives numOfPassenger 3, and the button shows
		    	// "3".
		    	btnNumOfPassenger.setText(""+numOfPassenger);
		    }
		    @Override
		    public void onNothingSelected(AdapterView<?> arg0) {
		    }
		});
		
		btnNumOfPassenger.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The count button only reopens the spinner's list, so the spinner stays the one
				// source of the value.
				spinNumofPassenger.performClick();
			}
		});
	}
}
