/*
 * The submit handler checks the address before any request. A valid address shows the loading
 * indicator and calls doForgotService; an invalid one only turns the field red. doForgotService
 * builds the JSON body, wraps it as the single "data" form field and posts it. Both callbacks hide
 * the indicator, so showLoadingFragment has to come before each call, as the click handler does.
 */
package com.draroria.draroria.ui.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.Validator;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.proxy.ServiceHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posts the address typed into etEmail as a forgot-password request. On success the fragment
 * pops itself; on error it stays open.
 */
@SuppressLint("SetJavaScriptEnabled") 
public class ForgotPasswordFragment extends BaseFragment {
	private EditText etEmail;
	private Button btnSubmit;

	public ForgotPasswordFragment() {
		super(R.layout.forgot_password_fragment);
	}

	@Override
	protected void onMapWidgets() {
		btnSubmit = getWidget(R.id.btnSubmit);
		// The email field is bound to the layout's etFirstName id.
		etEmail = getWidget(R.id.etFirstName);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Validator.isEmailAddress(etEmail.getText().toString())) {
					showLoadingFragment();
					doForgotService();
				} else {
					// No request is sent for an invalid address; a later valid submit does not
					// restore the normal background.
					ViewHelper.setBackgroundDrawable(etEmail,
							R.drawable.tf_red);
				}
			}
		});
	}

	private void doForgotService() {
		BaseService.ForgotPasswordService forgotService = (BaseService.ForgotPasswordService) ServiceHelper
				.getServiceByType(ServiceConfig.ServiceConfigType.FORGOTPASSWORD,
						new BaseService.IBaseService() {
							@Override
							public void success(Object _result) {
								// The indicator is hidden before popping, while the hosting
								// activity is still reached through this fragment.
								hideLoadingFragment();
								ServiceConfig.ResponseData result = (ServiceConfig.ResponseData) _result;
								Log.d("", "success:" + result.data);
								popFragment();
							}

							@Override
							public void error(Object _error) {
								hideLoadingFragment();
								ServiceConfig.ResponseData error = (ServiceConfig.ResponseData) _error;
								// The failure is only logged, so the user sees the indicator
								// disappear with no message.
								Log.d("", "error:" + error.data);
							}
						});
		JSONObject json = new JSONObject();
		try {
			// The field name comes from the registration service's EMAIL constant, so this request
			// uses the same key as registration.
			json.put(BaseService.RegisterService.EMAIL, etEmail.getText().toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		forgotService.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, nameValuePairs);
		forgotService.connect(this.getActivity());
	}
}
