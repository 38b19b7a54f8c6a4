/*
 * A contact form: the user picks a topic, fills in name, email, phone and comment, and sends it as
 * feedback. onMapWidgets wires the widgets, the spinner, the submit handler and the header. For a
 * logged-in user whose details are not yet loaded, it then fetches account info to prefill the
 * form. Both requests report through the same BaseFragment callbacks, so currentService records
 * which request was last started and onServiceSuccess branches on it.
 */
package com.draroria.draroria.ui.fragment;

import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.RegisterPassengerInfo;
import com.draroria.draroria.data.parser.DataParser;
import com.draroria.draroria.helper.Validator;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;

public class ContactUsFragment extends BaseFragment {
	private boolean isShowBackButton = false;
	private Button btnRightHeader;
	private Button btnLeftHeader;
	
	private EditText etName, etEmail, etPhone, etComment;
	private Spinner spinType;
	private Button btnSubmit;
	
	/**
	 * Set just before each request so the shared success callback knows how to handle the result.
	 */
	private ServiceConfig.ServiceConfigType currentService;
	
	//data
	private RegisterPassengerInfo passengerInfo;
	
	public ContactUsFragment() {
		super(R.layout.contact_us_fragment);
	}

	@Override
	protected void onMapWidgets() {
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);

		btnSubmit = getWidget(R.id.btnSubmit);
		etName = getWidget(R.id.etName);
		etEmail = getWidget(R.id.etEmail);
		etPhone = getWidget(R.id.etPhone);
		etComment = getWidget(R.id.etComment);
		spinType = getWidget(R.id.spinType);
		initForSpiner();
		eventListener();
		// header
		if (isShowBackButton) {
			showBackHeader();
		} else {
			setupHeader();
		}
		
		//get Account Info
		getAccountInfo();
	}
	
	private void getAccountInfo(){
		// Guests skip the fetch and get an empty form.
		if(AppData.getInstance().appUserInfo!=null && passengerInfo==null){
			currentService = ServiceConfig.ServiceConfigType.ACCOUNT_INFO;
			doGetAccountInfoService();
		}
	}
	
	private void initForSpiner(){
		// add array to spin
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this.getActivity(),
		        R.array.contactUsType, R.layout.spinner_item);
		adapter.setDropDownViewResource(R.layout.spinner_item);
		spinType.setAdapter(adapter);
	}

	private void setupHeader() {
		btnLeftHeader.setVisibility(View.GONE);
		btnRightHeader.setVisibility(View.GONE);
	}

	private void showBackHeader() {
		btnRightHeader.setVisibility(View.GONE);
		btnLeftHeader.setVisibility(View.VISIBLE);
		btnLeftHeader.setText(getResources().getString(R.string.back));
		btnLeftHeader.setBackgroundResource(R.drawable.btn_back);
		btnLeftHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popFragment();
			}
		});
	}

	private void eventListener() {
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(isAllFieldInputed()){
					currentService = ServiceConfig.ServiceConfigType.FEEDBACK;
					// The arguments follow doSendFeedbackService(message, reciever, name, phone,
					// sender), so the typed email is sent as the sender.
					doSendFeedbackService(etComment.getText().toString(), getReceiveValueFromIndex(), 
							etName.getText().toString() , etPhone.getText().toString(), etEmail.getText().toString());
				}
			}
		});
	}

	public void setShowBackButton(boolean isShow) {
		this.isShowBackButton = isShow;
	}

	private void setDefaultValue(){
		// Only the first name goes into the name field.
		etName.setText(this.passengerInfo.firstName);
		etEmail.setText(this.passengerInfo.email);
		etPhone.setText(this.passengerInfo.phone);
	}
	
	@Override
	protected void onServiceSuccess(Object result) {
		if(currentService == ServiceConfig.ServiceConfigType.ACCOUNT_INFO){
			passengerInfo = DataParser.getPassengerInfoParser(result.toString());
			setDefaultValue();
		}else if(currentService== ServiceConfig.ServiceConfigType.FEEDBACK){
			// After a successful send only the comment is cleared, so name, email and phone stay
			// for the next message.
			etComment.setText("");
		}
	}
	
	@Override
	protected void onServiceError(Object error) {
		// The same "not sent" alert appears for any failure, including a failed account-info
		// fetch.
		this.showAlertFragment(getResources().getString(R.string.message_did_not_send), 
				getResources().getString(R.string.please_try_again), AlertBaseDialog.AlertType.ok, null);
	}
	
	/**
	 * Each field is checked without stopping early, so every empty required field turns red at
	 * once and the filled ones reset; phone is not required.
	 */
	private boolean isAllFieldInputed(){
		boolean isValidated = true;
		String firstName = etName.getText().toString();
		
		if(Validator.isEmptyString(firstName)){
			ViewHelper.setBackgroundDrawable(etName, R.drawable.tf_red);
			isValidated = false;
		}else{
			ViewHelper.setBackgroundDrawable(etName, R.drawable.tf_bg);
		}
		
		String email = etEmail.getText().toString();
		if(Validator.isEmptyString(email)){
			ViewHelper.setBackgroundDrawable(etEmail, R.drawable.tf_red);
			isValidated = false;
		}else{
			ViewHelper.setBackgroundDrawable(etEmail, R.drawable.tf_bg);
		}
		
		String comment = etComment.getText().toString();
		if(Validator.isEmptyString(comment)){
			ViewHelper.setBackgroundDrawable(etComment, R.drawable.tf_red);
			isValidated = false;
		}else{
			ViewHelper.setBackgroundDrawable(etComment, R.drawable.tf_bg);
		}
		
		return isValidated;
	}
	
	private String getReceiveValueFromIndex(){
		int iSelected = spinType.getSelectedItemPosition();
		String result = "";
		// Positions 0 to 6 map to fixed recipients; any other position, such as -1 when nothing is
		// selected, falls to default and returns "".
		switch (iSelected) {
		case 0:
			result = "Registration@cabservice.example";
			break;
		case 1:
			result = "BP@cabservice.example";
			break;
		case 2:
			result = "Hails@cabservice.example";
			break;
		case 3:
			result = "support@cabservice.example";
			break;
		case 4:
			result = "Technical@cabservice.example";
			break;
		case 5:
			result = "Comments@cabservice.example";
			break;
		case 6:
			result = "Help@cabservice.example";
			break;
		default:
			break;
		}
		return result;
	}
	
}
