/*
 * Pre-login screen with four menu buttons (login, about, services, contact us), each of which
 * switches a highlight bar and a fragment in viewContainer. A click runs setSeletedMenu,
 * changeTabBackground and showTab in that order. showTab creates a tab's fragment on its first
 * selection and adds it with addTab; on later selections it only shows it through showFragment.
 * Both paths hide lastFragment and record preButton. The activity also passes activity results and
 * lifecycle events to LoginFragment's Google and Facebook login helpers.
 */
package com.draroria.draroria.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;

import com.facebook.Session;
import com.draroria.draroria.R;
import com.draroria.draroria.data.model.RegisterDriverInfo;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.ui.fragment.AboutFragment;
import com.draroria.draroria.ui.fragment.BaseFragment;
import com.draroria.draroria.ui.fragment.ContactUsFragment;
import com.draroria.draroria.ui.fragment.LoginFragment;
import com.draroria.draroria.ui.fragment.ServicesFragment;

public class BeforeLoginMainScreenActivity extends BaseActivity {
	private Button btnLogin;
	private View.OnClickListener menu_click;
	private Button btnServices, btnContactUs;
	private Button btnAbout;

	private Button btnLoginHighlight;
	private Button btnAboutHighlight;
	private Button btnServicesHighlight;
	private Button btnContactUsHighlight;

	private ServicesFragment servicesFragment;
	private ContactUsFragment contactUsFragment;
	private AboutFragment aboutFragment;
	private LoginFragment loginFragment;

	private Button preButton;
	private Button currentButton;
	/**
	 * Fragment currently on screen; together with preButton it lets showTab and showFragment skip
	 * a repeated selection.
	 */
	private BaseFragment lastFragment;
	
	public RegisterDriverInfo regDriverInfo;
	public static enum LoginState{login,register};
	/**
	 * One-shot flag that onResume checks, then clears once it has opened registration.
	 */
	public static boolean isComeFromTwitter = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replaces the layout that BaseActivity.onCreate set with the pre-login layout, so
		// initView must run after this to find the buttons.
		setContentView(R.layout.main_before_login);
		initView();
		eventListener();
		// A simulated click on the login button selects the login tab at start; menu_click must
		// already exist, so eventListener has to run first.
		menu_click.onClick(btnLogin);
	}

	@SuppressWarnings("deprecation")
	private void initView() {

		btnLoginHighlight = (Button) ViewHelper.findView(this, R.id.btnLoginHighlight);
		
		btnAboutHighlight = (Button) ViewHelper.findView(this, R.id.btnAboutHighlight);
		
		btnServicesHighlight = (Button) ViewHelper.findView(this, R.id.btnServicesHighlight);
		btnContactUsHighlight = (Button) ViewHelper.findView(this, R.id.btnContactUsHighlight);

		btnLogin = (Button) ViewHelper.findView(this, R.id.btnLogin);
		btnAbout = (Button) ViewHelper.findView(this, R.id.btnAbout);
		btnServices = (Button) ViewHelper.findView(this, R.id.btnServices);
		btnContactUs = (Button) ViewHelper.findView(this, R.id.btnContactUs);
	}

	private void eventListener() {
		menu_click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Button btn = (Button) v;
				setSeletedMenu(btn);
				changeTabBackground();
				showTab();
			}

		};
		btnLogin.setOnClickListener(menu_click);

		btnAbout.setOnClickListener(menu_click);
		btnServices.setOnClickListener(menu_click);
		btnContactUs.setOnClickListener(menu_click);

	}

	private void changeTabBackground() {
		// Exactly one highlight becomes visible for the selected button; a view that is none of
		// the four buttons leaves every highlight as it was.
		if (currentButton == btnLogin) {
			btnLoginHighlight.setVisibility(View.VISIBLE);
			btnAboutHighlight.setVisibility(View.GONE);
			btnServicesHighlight.setVisibility(View.GONE);
			btnContactUsHighlight.setVisibility(View.GONE);

		} else if (currentButton == btnAbout) {
			btnLoginHighlight.setVisibility(View.GONE);
			btnAboutHighlight.setVisibility(View.VISIBLE);
			btnServicesHighlight.setVisibility(View.GONE);
			btnContactUsHighlight.setVisibility(View.GONE);

		} else if (currentButton == btnServices) {
			btnLoginHighlight.setVisibility(View.GONE);
			btnAboutHighlight.setVisibility(View.GONE);
			btnServicesHighlight.setVisibility(View.VISIBLE);
			btnContactUsHighlight.setVisibility(View.GONE);

		} else if (currentButton == btnContactUs) {
			btnLoginHighlight.setVisibility(View.GONE);
			btnAboutHighlight.setVisibility(View.GONE);
			btnServicesHighlight.setVisibility(View.GONE);
			btnContactUsHighlight.setVisibility(View.VISIBLE);
		}
	}

	private void showTab() {
		// Tapping the selected tab again does nothing, because preButton already equals
		// currentButton. For example, with login shown, the first About tap creates AboutFragment
		// and adds it; a later Login tap finds loginFragment set and only shows it.
		if (preButton != currentButton) {
			if (currentButton == btnLogin) {
				if (loginFragment == null) {
					loginFragment = new LoginFragment();
					addTab(loginFragment);
				} else {
					showFragment(loginFragment);
				}
			} else if (currentButton == btnAbout) {
				if (aboutFragment == null) {
					aboutFragment = new AboutFragment();
					addTab(aboutFragment);
				} else {
					showFragment(aboutFragment);
				}
			} else if (currentButton == btnServices) {
				if (servicesFragment == null) {
					servicesFragment = new ServicesFragment();
					addTab(servicesFragment);
				} else {
					showFragment(servicesFragment);
				}
			} else if (currentButton == btnContactUs) {
				if (contactUsFragment == null) {
					contactUsFragment = new ContactUsFragment();
					addTab(contactUsFragment);
				} else {
					showFragment(contactUsFragment);
				}
			}
		}
	}

	private void setSeletedMenu(Button btn) {
		currentButton = btn;

	}

	private void addTab(BaseFragment fragment) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.add(R.id.viewContainer, fragment);

		// The previous fragment is hidden rather than removed, so each tab keeps its fragment once
		// it has been created.
		if (lastFragment != null) {
			lastFragment.hide();
		}
		ft.commit();
		lastFragment = fragment;
		preButton = currentButton;
	}

	private void showFragment(BaseFragment fragment) {
		// Guards against hiding and re-showing the same fragment.
		if (lastFragment != fragment) {
			if (lastFragment != null) {
				lastFragment.hide();
			}
			fragment.show();
			lastFragment = fragment;
			preButton = currentButton;
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		// Request code 9000 with OK reconnects the Google login helper, and 9000 with cancel
		// disconnects it. Any other code, or 9000 with another result, goes to the active Facebook
		// session.
		if( requestCode == 9000 && responseCode == Activity.RESULT_OK )
		{
			LoginFragment.googleLogin.reConnect();
			return;
		}
		else if( requestCode == 9000 && responseCode == Activity.RESULT_CANCELED )
		{
			LoginFragment.googleLogin.disConnect();
			return;
		}
			
		Session.getActiveSession().onActivityResult(this, requestCode, responseCode, data);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Adds the Facebook status callback on each start; onStop removes the same callback, so
		// the two calls stay paired.
		if( LoginFragment.facebookLogin != null )
			Session.getActiveSession().addCallback(LoginFragment.facebookLogin.getStatusCallback());
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// The Twitter redirect runs only once the login fragment exists; until then the flag stays
		// set for a later resume.
		if( loginFragment != null )
		{
			if( isComeFromTwitter )
			{
				loginFragment.gotoRegistrationFragment();
				isComeFromTwitter = false;
			}
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// On every stop the Google login helper is disconnected, whatever tab is shown.
		if( LoginFragment.googleLogin != null )
			LoginFragment.googleLogin.disConnect();
		if( LoginFragment.facebookLogin != null )
			Session.getActiveSession().removeCallback(LoginFragment.facebookLogin.getStatusCallback());
	}
}
