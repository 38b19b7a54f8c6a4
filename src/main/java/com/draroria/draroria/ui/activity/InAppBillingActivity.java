/*
 * Runs one purchase per launch. onCreate asks the store for the product of the package chosen
 * earlier. The listener's data and signature are posted to the server as JSON in a form field
 * named data. Both server callbacks hide the loading indicator and then finish. The screen reads
 * perchaseSelect and the user's access key from AppData, so both must be set before it starts.
 */
package com.draroria.draroria.ui.activity;

import android.os.Bundle;
import android.util.Log;

import com.android.vending.billing.Store;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.DriverHailsInfo;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.proxy.ServiceHelper;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.fragment.driver.DriverPurchaseFragment.PerchaseType;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys the credits chosen in AppData.perchaseSelect from the store. A paid purchase is reported to
 * the server, whose reply sets AppData.creditNumber; an unpaid one is only told to the user. The
 * screen closes either way.
 */
public class InAppBillingActivity extends BaseActivity {
	/**
	 * Sent to the server with every purchase report; this class uses it for nothing else.
	 */
	public static final String PUBLIC_KEY = "YOUR_BILLING_PUBLIC_KEY";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Store.getInstance().purchase(this, getProductId(AppData.getInstance().perchaseSelect), new Store.PurchaseListener() {
			@Override
			public void onPurchaseFinished(String purchaseData, String signature) {
				// Null purchase data is how the store reports an unfinished purchase. Only the OK
				// button finishes the screen; the other alert callbacks do nothing.
				if (purchaseData == null) {
					showAlertDialog("Purchase", "The purchase was not completed. No credits were added.",
							AlertBaseDialog.AlertType.ok, new AlertBaseDialog.AlertBaseDialogDelegate() {
								@Override
								public void onDismiss() {
								}

								@Override
								public void buttonAgreePressed() {
								}

								@Override
								public void buttonOKPressed() {
									finish();
								}

								@Override
								public void buttonCancelPressed() {
								}
							});
				} else {
					doPurchaseMarketService(purchaseData, signature);
				}
			}
		});
	}

	/**
	 * For example, twentyFive gives "credits_25"; every constant other than five and twentyFive
	 * falls through to "credits_50".
	 */
	private String getProductId(PerchaseType type) {
		switch (type) {
			case five:
				return "credits_5";
			case twentyFive:
				return "credits_25";
			default:
				return "credits_50";
		}
	}

	private void doPurchaseMarketService(String purchaseData, String signature) {
		// Every path through the two callbacks below hides the indicator again.
		showLoading();
		BaseService.PurchaseMarketService service = (BaseService.PurchaseMarketService) ServiceHelper.getServiceByType(
				ServiceConfig.ServiceConfigType.PURCHASEMARKET, new BaseService.IBaseService() {
					@Override
					public void success(Object _result) {
						hideLoading();
						ServiceConfig.ResponseData result = (ServiceConfig.ResponseData) _result;
						try {
							// A reply without CREDITS_AVAILABLE keeps the old credit count, yet
							// the screen still finishes.
							AppData.getInstance().creditNumber = new JSONObject(result.data).getString(DriverHailsInfo.CREDITS_AVAILABLE);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						finish();
					}

					@Override
					public void error(Object _error) {
						hideLoading();
						ServiceConfig.ResponseData error = (ServiceConfig.ResponseData) _error;
						// On error the credit count is left unchanged.
						Log.d("", "error:" + error.data);
						finish();
					}
				});

		// A put that fails leaves that key and the ones after it out, yet the request is still
		// sent.
		JSONObject json = new JSONObject();
		try {
			json.put(BaseService.PurchaseMarketService.ACCESS_KEY, AppData.getInstance().appUserInfo.accessKey);
			json.put(BaseService.PurchaseMarketService.SIGNATURE, signature);
			json.put(BaseService.PurchaseMarketService.DATA_SIGNATURE, purchaseData);
			json.put(BaseService.PurchaseMarketService.PUBLIC_KEY, PUBLIC_KEY);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		service.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, nameValuePairs);
		service.connect(this);
	}
}
