/*
 * Shows the second step of a driver account purchase using the driver_account_purchase_step2
 * layout. Once the widgets are mapped, the header buttons are labelled Back and Done, and Back
 * calls popFragment to leave this screen.
 */
package com.draroria.draroria.ui.fragment.driver.profile;

import android.view.View;
import android.widget.Button;

import com.draroria.draroria.R;
import com.draroria.draroria.ui.fragment.driver.DriverBaseFragment;

public class DriverAccountPurchaseStep2 extends DriverBaseFragment {
	private Button btnRightHeader, btnLeftHeader;
	
	public DriverAccountPurchaseStep2() {
		super(R.layout.driver_account_purchase_step2);
		
	}
	
	@Override
	protected void onMapWidgets() {
		// Runs the base class mapping before this screen's own widgets are looked up.
		super.onMapWidgets();
		
		// get header button
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		
		// setup header
		setupHeader();
		
		// event listener
		eventListener();
	}
	
	/**
	 * Must run only after both header buttons have been fetched, because it uses them directly.
	 */
	private void setupHeader(){
		btnLeftHeader.setText(getResources().getString(R.string.back));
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
				
			}
		});
	}
	
	private void eventListener() {

	}
}
