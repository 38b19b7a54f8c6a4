/*
 * A purchase step screen whose header button pops it off the stack and whose body is a
 * DriverPurchaseCreditView placed in the container layout. Pressing Continue in that view stores
 * the chosen purchase type and checks it, showing an alert when none was chosen.
 */
package com.draroria.draroria.ui.fragment.driver.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.ui.component.DriverPurchaseCreditView;
import com.draroria.draroria.ui.component.DriverPurchaseCreditView.DriverPurchaseCreditViewDelegate;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertType;
import com.draroria.draroria.ui.fragment.driver.DriverBaseFragment;
import com.draroria.draroria.ui.fragment.driver.DriverPurchaseFragment;

/**
 * Step 1 Framment
 *
 */

@Deprecated
public class DriverProfilePurchaseStep1 extends DriverBaseFragment {

	protected Button btnLeftHeader;
	protected TextView txtHeader;

	private DriverPurchaseCreditView driverPurchaseCreditView;
	private LinearLayout container;
	/**
	 * Set only from the Continue callback. It stays null until then, so validation fails until a
	 * type is passed in.
	 */
	private DriverPurchaseFragment.PerchaseType iSelected = null;
	
	private DriverAccountPurchaseStep2 driverAccountPurchaseStep2;

	public DriverProfilePurchaseStep1() {
		super(R.layout.driver_profile_step1_acitivty);
	}

	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		txtHeader = getWidget(R.id.txtHeader);

		container = getWidget(R.id.container);

		setupHeader();
		addBodyView();
	}
	private void setupHeader() {
		btnLeftHeader.setVisibility(View.VISIBLE);
		btnLeftHeader
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						popFragment();
					}
				});
	}
	private void addBodyView() {
		// The view is created once and reused. When the widgets are mapped again, it is removed
		// from its old parent before being added, because an Android View can have only one parent
		// and adding it again would throw.
		if (driverPurchaseCreditView == null) {
			driverPurchaseCreditView = new DriverPurchaseCreditView(getActivity(), false);
			driverPurchaseCreditView
					.setDelegate(new DriverPurchaseCreditViewDelegate() {

					@Override
					public void selectItemToBuy(DriverPurchaseFragment.PerchaseType isSelected) {
					}

					@Override
					public void buttonContinuePress(DriverPurchaseFragment.PerchaseType selectedType) {
						iSelected = selectedType;
						validateInputData();
					}
				});
		} else {
			((ViewGroup) driverPurchaseCreditView.getParent())
					.removeView(driverPurchaseCreditView);
		}
		container.addView(driverPurchaseCreditView);
	}

	/**
	 * Returns false and shows an OK alert with the select_something text when no purchase type has
	 * been recorded; otherwise returns true without any alert.
	 */
	private boolean validateInputData() {
		boolean isValidate = true;
		String msgToUser = "";
		if (iSelected == null) {
			isValidate = false;
			msgToUser = getResources().getString(R.string.select_something);
		}
		if (isValidate == false) {
			showAlertFragment("Alert", msgToUser, AlertType.ok, null);
		}
		return isValidate;
	}
}
