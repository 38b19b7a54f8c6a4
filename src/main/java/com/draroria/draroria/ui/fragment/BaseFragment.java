/*
 * Base class for screens that live in R.id.viewContainer. It inflates the layout given to the
 * constructor and then hands off to the subclass through onMapWidgets. A stack held by the root
 * fragment records what was pushed on top: pushFragment hides the caller and adds the new
 * fragment, and popFragment removes the top and re-shows the new top. Loading and alert helpers
 * forward to the hosting activity, which must be a BaseActivity. Service helpers post a JSON body
 * as one "data" form field and report through onServiceSuccess and onServiceError, which
 * subclasses override.
 */
package com.draroria.draroria.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.proxy.ServiceHelper;
import com.draroria.draroria.ui.activity.BaseActivity;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseFragment extends Fragment {
	private int layoutRes;
	/**
	 * Only the root's stack is read or written; every access goes through
	 * rootFragment.stackFragment.
	 */
	private Stack<BaseFragment> stackFragment = new Stack<BaseFragment>();
	public BaseFragment rootFragment;
	public boolean isRootFragment;
	private View rootView;
	public FragmentStatus preStatus;
	public FragmentStatus curStatus;

	public enum FragmentStatus {
		login, about, services, contactus, hails, map, favorites, schedule, more
	}

	public BaseFragment(int layoutRes) {
		this.layoutRes = layoutRes;
		// A fragment that is never pushed acts as its own root, so its own stack is used.
		rootFragment = this;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// An exception from inflating or from the subclass's onMapWidgets is printed and
		// swallowed, so the view is still returned but any widgets after the failing step stay
		// unwired.
		try {
			rootView = inflater.inflate(this.layoutRes, container, false);
			onMapWidgets();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return rootView;
	}

	@SuppressWarnings("unchecked")
	public <V extends View> V getWidget(int viewId) {
		// V is inferred from the assignment target, so a wrong target type fails with
		// ClassCastException at the caller; valid only after onCreateView has set rootView.
		return (V) rootView.findViewById(viewId);
	}

	public BaseFragment getTopFragment() {
		// With an empty stack the caller itself counts as the top, so hide and show act on this
		// fragment.
		if (rootFragment.stackFragment.size() != 0) {
			return rootFragment.stackFragment.peek();
		}
		return this;
	}

	public void hide() {
		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		ft.hide(this.getTopFragment());
		ft.commit();
	}

	public void pushFragment(BaseFragment fg) {
		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		ft.add(R.id.viewContainer, fg);
		ft.hide(this);
		ft.commit();
		// The pushed fragment's rootFragment becomes the caller, so its popFragment later goes
		// through the caller's removeFragment.
		fg.setParrentFragment(this);
		rootFragment.stackFragment.add(fg);
	}

	public void popFragment() {
		// remove fragment
		this.getFragmentManager().beginTransaction();
		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		ft.remove(this);
		ft.commit();
		// removeFragment pops the top of the stack and removes it too, so the top is removed even
		// when it is not this.
		rootFragment.removeFragment();

		// show top fragment
		ft = this.getFragmentManager().beginTransaction();
		// The stack has already been popped, so this shows the fragment below, or the root itself
		// once the stack is empty.
		ft.show(rootFragment.getTopFragment());
		ft.commit();
	}

	public void removeFragment() {
		// Popping an empty stack is skipped, so an extra pop is harmless.
		if (rootFragment.stackFragment.size() != 0) {
			FragmentTransaction ft = this.getFragmentManager()
					.beginTransaction();
			ft.remove(rootFragment.stackFragment.pop());
			ft.commit();
		}
	}

	public void setParrentFragment(BaseFragment fg) {
		rootFragment = fg;
	}

	public void show() {
		FragmentTransaction ft = this.getFragmentManager().beginTransaction();
		ft.show(this.getTopFragment());
		ft.commit();
	}

	// loading indicator
	public void showLoadingFragment() {
		BaseActivity baseActivity = (BaseActivity) this.getActivity();
		baseActivity.showLoading();
	}

	public void hideLoadingFragment() {
		BaseActivity baseActivity = (BaseActivity) this.getActivity();
		baseActivity.hideLoading();
	}

	// alert fragment
	public void showAlertFragment(String header, String content,
			AlertBaseDialog.AlertType type, AlertBaseDialog.AlertBaseDialogDelegate delegate) {
		BaseActivity baseActivity = (BaseActivity) this.getActivity();
		baseActivity.showAlertDialog(header, content, type, delegate);

	}

	public void showAlertFragment(String header, String content,
			AlertBaseDialog.AlertType type, AlertBaseDialog.AlertBaseDialogDelegate delegate,
			String firstBtnTitle, String secondBtnTitle) {
		BaseActivity baseActivity = (BaseActivity) this.getActivity();
		baseActivity.showAlertDialog(header, content, type, delegate,
				firstBtnTitle, secondBtnTitle);
	}

	public void hideAlertFragment() {
		BaseActivity baseActivity = (BaseActivity) this.getActivity();
		baseActivity.hideAlertDialog();
	}

	public void onNotificationShow() {

	}

	protected void onServiceSuccess(Object result) {

	}

	protected void onServiceError(Object error) {

	}

	/*
	 * ==============Common service==============
	 */
	public void checkLogoutPermisson() {
		// A user who is not logged in gets the pre-login screen with the flag set instead of a
		// logout prompt.
		if (DraroriaHelper.didUserLogingIn() == false) {
			AppData.getInstance().isLoginToUserFunction = true;
			DraroriaHelper.gotoNextPage(BaseFragment.this,
					BeforeLoginMainScreenActivity.class, true);
		} else {
			this.showAlertFragment("Confirmation",
					"Are you sure you want to logout?", AlertBaseDialog.AlertType.both,
					new AlertBaseDialog.AlertBaseDialogDelegate() {

						@Override
						public void onDismiss() {
						}

						@Override
						public void buttonOKPressed() {
						}

						@Override
						public void buttonCancelPressed() {
						}

						@Override
						public void buttonAgreePressed() {
							// Logout only runs on the second ("Logout") button; Cancel and dismiss
							// do nothing.
							doLogoutServiceService();
						}
					}, "Cancel", "Logout");
		}

	}

	public void doLogoutServiceService() {
		BaseFragment.this.showLoadingFragment();
		BaseService.LogoutService logoutService = (BaseService.LogoutService) ServiceHelper
				.getServiceByType(ServiceConfig.ServiceConfigType.LOGOUT,
						new BaseService.IBaseService() {
							@Override
							public void success(Object _result) {
								BaseFragment.this.hideLoadingFragment();
								ServiceConfig.ResponseData result = (ServiceConfig.ResponseData) _result;
								Log.d("", "result:" + result.data);

								// clear info
								DraroriaHelper.gotoNextPage(
										BaseFragment.this,
										BeforeLoginMainScreenActivity.class,
										true);
								DraroriaHelper.saveUserInfoToPreferences(
										BaseFragment.this.getActivity(), false);
								// After navigating, saved login state and the saved tab are reset
								// and the in-memory user is dropped, so later checks see a
								// logged-out user.
								DraroriaHelper.saveTabByPostion(BaseFragment.this.getActivity(), false, 1, 1);
								AppData.getInstance().appUserInfo = null;
							}

							@Override
							public void error(Object _error) {
								BaseFragment.this.hideLoadingFragment();
								ServiceConfig.ResponseData error = (ServiceConfig.ResponseData) _error;
								// A failed logout only logs; onServiceError is not called, so
								// subclasses never hear about it.
								Log.d("", "error:" + error.data);
							}
						});

		JSONObject json = new JSONObject();
		try {
			// Needs appUserInfo to be non-null; it is read without a check.
			json.put(BaseService.LogoutService.access_key,
					AppData.getInstance().appUserInfo.accessKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The whole JSON object travels as the string value of one "data" form field, the same
		// envelope every request here uses.
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		logoutService.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, nameValuePairs);
		logoutService.connect(this.getActivity());
	}
	
	//feedback
	protected void doSendFeedbackService(String message, String reciever, String name, String phone, String sender){
		BaseFragment.this.showLoadingFragment();
		BaseService.FeedbackService feedbackService = (BaseService.FeedbackService) ServiceHelper
				.getServiceByType(ServiceConfig.ServiceConfigType.FEEDBACK,
						new BaseService.IBaseService() {
							@Override
							public void success(Object _result) {
								BaseFragment.this.hideLoadingFragment();
								ServiceConfig.ResponseData result = (ServiceConfig.ResponseData) _result;
								Log.d("", "result:" + result.data);
								// Subclasses receive result.data on success but the whole
								// ResponseData on error.
								BaseFragment.this.onServiceSuccess(result.data);
							}

							@Override
							public void error(Object _error) {
								BaseFragment.this.hideLoadingFragment();
								ServiceConfig.ResponseData error = (ServiceConfig.ResponseData) _error;
								Log.d("", "error:" + error.data);
								BaseFragment.this.onServiceError(_error);
							}
						});

		JSONObject json = new JSONObject();
		try {
			// The access key is optional here, so a guest can send feedback without logging in.
			if(AppData.getInstance().appUserInfo!=null){
				json.put(BaseService.FeedbackService.access_key,
						AppData.getInstance().appUserInfo.accessKey);
			}
			json.put(BaseService.FeedbackService.message, message);
			json.put(BaseService.FeedbackService.name, name);
			json.put(BaseService.FeedbackService.phone, phone);
			json.put(BaseService.FeedbackService.reciever, reciever);
			json.put(BaseService.FeedbackService.sender, sender);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		feedbackService.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, nameValuePairs);
		feedbackService.connect(this.getActivity());
	}
	
	//get Account info
	protected void doGetAccountInfoService(){
		BaseFragment.this.showLoadingFragment();
		BaseService.AccountInfoService accountInfoService = (BaseService.AccountInfoService) ServiceHelper
				.getServiceByType(ServiceConfig.ServiceConfigType.ACCOUNT_INFO, new BaseService.IBaseService() {
					
					@Override
					public void success(Object _result) {
						BaseFragment.this.hideLoadingFragment();
						ServiceConfig.ResponseData result = (ServiceConfig.ResponseData) _result;
						Log.d("", "result:" + result.data);
						BaseFragment.this.onServiceSuccess(result.data);
					}
					
					@Override
					public void error(Object _error) {
						BaseFragment.this.hideLoadingFragment();
						ServiceConfig.ResponseData error = (ServiceConfig.ResponseData) _error;
						Log.d("", "error:" + error.data);
						BaseFragment.this.onServiceError(_error);
					}
				});
		JSONObject json = new JSONObject();
		try {
			// Unlike feedback, this call requires a logged-in user because appUserInfo is
			// dereferenced directly.
			json.put(BaseService.AccountInfoService.access_key, AppData.getInstance().appUserInfo.accessKey);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("data", json.toString()));
		
		accountInfoService.setInfo(ServiceConfig.ServiceMethod.POST_METHOD, nameValuePairs);
		accountInfoService.connect(this.getActivity());
	}
	
	protected abstract void onMapWidgets();
}
