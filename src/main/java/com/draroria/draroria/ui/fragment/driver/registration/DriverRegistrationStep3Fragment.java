/*
 * Third registration step: it shows a purchase-credit view and waits for the driver to pick a
 * purchase type. The view's delegate stores the choice in iSelected. The header's right button
 * reads iSelected and either finishes registration directly for the zero type, or stores the
 * choice in AppData and opens the in-app billing screen.
 */
package com.draroria.draroria.ui.fragment.driver.registration;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.activity.InAppBillingActivity;
import com.draroria.draroria.ui.component.DriverPurchaseCreditView;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.fragment.driver.DriverPurchaseFragment;

public class DriverRegistrationStep3Fragment extends
		DriverRegistrationBaseFragment {

	/**
	 * Stays null until the credit view reports a choice, and validateInputData blocks the right
	 * button while it is null.
	 */
	private DriverPurchaseFragment.PerchaseType iSelected = null;
	
	private LinearLayout container;
	
	private DriverPurchaseCreditView driverPurchaseCreditView;
	
	private DriverRegistrationStep4Fragment driverRegistrationStep4Fragment;

	public DriverRegistrationStep3Fragment() {
		super(R.layout.driver_registration_step3_acitivty);
	}

	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		txtHeader = getWidget(R.id.txtHeader);
		container = getWidget(R.id.container);

		setupHeader();
		addBodyView();
	}

	@Override
	protected void setRegitrationData() {

	}

	private void setupHeader() {
		txtHeader.setText(getResources().getString(R.string.step_3_of_4));
		btnLeftHeader.setText(getResources().getString(R.string.back));
		btnRightHeader.setText(getResources().getString(R.string.done));
		btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);

		btnLeftHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				popFragment();
			}
		});
		btnRightHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (validateInputData()) {
					// The zero type finishes without any purchase. Other types reach the billing
					// activity through the shared AppData.perchaseSelect.
					if (iSelected == DriverPurchaseFragment.PerchaseType.zero) {
						doSuccessRegister();
					} else {
						// call InAppPerchase normal
						AppData.getInstance().perchaseSelect = iSelected;
						DraroriaHelper.gotoNextPage(DriverRegistrationStep3Fragment.this, InAppBillingActivity.class, false);
					}
				}
			}
		});
	}
	
	/**
	 * The header label follows the choice: "done" for zero, "next" otherwise. Only
	 * buttonContinuePress calls this; selectItemToBuy just records the choice.
	 */
	private void setHeaderButtonFragment() {
		if (iSelected == DriverPurchaseFragment.PerchaseType.zero) {
			btnRightHeader.setText(getResources().getString(R.string.done));
			btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);
		} else {
			btnRightHeader.setText(getResources().getString(R.string.next));
			btnRightHeader.setBackgroundResource(R.drawable.btn_next);
		}
	}

	/**
	 * The credit view is created once and kept in a field. When this fragment's views are rebuilt,
	 * the existing view is first removed from its old parent, since Android refuses to add a view
	 * that already has one.
	 */
	private void addBodyView() {
		if (driverPurchaseCreditView == null) {
			driverPurchaseCreditView = new DriverPurchaseCreditView(getActivity(), true);
			driverPurchaseCreditView.setDelegate(new DriverPurchaseCreditView.DriverPurchaseCreditViewDelegate() {
				@Override
				public void buttonContinuePress(DriverPurchaseFragment.PerchaseType selected) {
					iSelected = selected;
					setHeaderButtonFragment();
				}

				@Override
				public void selectItemToBuy(DriverPurchaseFragment.PerchaseType selected) {
					iSelected = selected;
				}
			});
		} else {
			ViewGroup parent = (ViewGroup) driverPurchaseCreditView.getParent();
			parent.removeView(driverPurchaseCreditView);
		}
		container.addView(driverPurchaseCreditView);
	}
	
	private boolean validateInputData() {
		boolean isValidated = true;
		// With no selection an alert is shown and the right button does nothing further.
		if (iSelected == null) {
			showAlertFragment("Alert", getResources().getString(R.string.select_something), AlertBaseDialog.AlertType.ok, null);
			isValidated = false;
		}
		return isValidated;
	}
	
	private void doneRegistration() {
	}

}
