/*
 * Drives the last screen of driver registration, where name, card number, payment type, expiry and
 * CSC are entered. onMapWidgets binds the views and then wires the header buttons. Back pops the
 * fragment. Done runs validateInputData over the six text fields, and only when all of them are
 * filled does it call setRegitrationData and then show the loading fragment.
 */
package com.draroria.draroria.ui.fragment.driver.registration;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.Validator;
import com.draroria.draroria.helper.ViewHelper;

public class DriverRegistrationStep4Fragment extends DriverRegistrationBaseFragment {

	private Button btnRightHeader;
	private Button btnLeftHeader;

	private EditText etFirstName;
	private EditText etLastName;
	private EditText etCreditCard;
	private Spinner spinPaymentType;
	private EditText etExpidateMonth;
	private EditText etExpidateYear;

	private EditText etCSC;

	/**
	 * The base class receives the layout to inflate, and every widget ID looked up in onMapWidgets
	 * must exist in that layout.
	 */
	public DriverRegistrationStep4Fragment() {
		super(R.layout.driver_account_purchase_step2);
	}

	@Override
	protected void onMapWidgets() {
		// The base mapping runs first. setupHeader and eventListener come last because they read
		// the fields bound in between.
		super.onMapWidgets();

		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);

		etFirstName = getWidget(R.id.etFirstName);
		etLastName = getWidget(R.id.etLastName);
		etCreditCard = getWidget(R.id.etCreditCard);
		spinPaymentType = getWidget(R.id.spinPaymentType);
		etExpidateMonth = getWidget(R.id.etExpidateMonth);
		etExpidateYear = getWidget(R.id.etExpidateYear);
		etCSC = getWidget(R.id.etCSC);

		setupHeader();
		eventListener();
	}

	private void setupHeader() {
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
				// Nothing is stored or shown while any field is empty, and the red backgrounds set
				// by validateInputData are the only feedback.
				if (validateInputData()) {
					setRegitrationData();

					showLoadingFragment();
				}

			}
		});
	}

	private void eventListener() {
	}

	/**
	 * Checks each text field with Validator.isEmptyString without stopping at the first failure,
	 * so every empty field turns red in one pass. Every filled field is set back to tf_bg, which
	 * clears a red mark left by an earlier tap. For example, with only the CSC empty, five fields
	 * get tf_bg, the CSC gets tf_red and the method returns false.
	 */
	private boolean validateInputData() {
		boolean isValidated = true;

		String firstName = etFirstName.getText().toString();
		if (Validator.isEmptyString(firstName)) {
			ViewHelper.setBackgroundDrawable(etFirstName, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etFirstName, R.drawable.tf_bg);
		}

		String lastName = etLastName.getText().toString();
		if (Validator.isEmptyString(lastName)) {
			ViewHelper.setBackgroundDrawable(etLastName, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etLastName, R.drawable.tf_bg);
		}

		String creditCard = etCreditCard.getText().toString();
		if (Validator.isEmptyString(creditCard)) {
			ViewHelper.setBackgroundDrawable(etCreditCard, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etCreditCard, R.drawable.tf_bg);
		}

		String expidateMonth = etExpidateMonth.getText().toString();
		if (Validator.isEmptyString(expidateMonth)) {
			ViewHelper.setBackgroundDrawable(etExpidateMonth, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etExpidateMonth, R.drawable.tf_bg);
		}

		String cSC = etCSC.getText().toString();
		if (Validator.isEmptyString(cSC)) {
			ViewHelper.setBackgroundDrawable(etCSC, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etCSC, R.drawable.tf_bg);
		}

		String expidateYear = etExpidateYear.getText().toString();
		if (Validator.isEmptyString(expidateYear)) {
			ViewHelper.setBackgroundDrawable(etExpidateYear, R.drawable.tf_red);
			isValidated = false;
		} else {
			ViewHelper.setBackgroundDrawable(etExpidateYear, R.drawable.tf_bg);
		}
		return isValidated;
	}

	@Override
	protected void setRegitrationData() {
		// Only logs cabLicenseID from the activity's shared regDriverInfo, and does nothing when
		// that object is null.
		if (parentActivity.regDriverInfo != null) {
			Log.d("", "" + parentActivity.regDriverInfo.cabLicenseID);
		}
	}
}
