/*
 * Shows a page loaded from the service's base URL in a transparent, script-enabled web view. The
 * header is set to either a back button that pops this fragment or no buttons at all, depending on
 * a flag the caller sets before widgets are mapped.
 */
package com.draroria.draroria.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.draroria.draroria.R;
import com.draroria.draroria.proxy.ServiceConfig;

public class ServicesFragment extends BaseFragment {
	private Button btnRightHeader;
	private Button btnLeftHeader;
	
	/**
	 * Read only in onMapWidgets, so setShowBackButton must be called before that runs; a later
	 * call leaves the header unchanged.
	 */
	private boolean isShowBackButton = false;

	public ServicesFragment() {
		super(R.layout.services_fragment);
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onMapWidgets() {
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);

		addWebview();
		
		if (isShowBackButton) {
			showBackHeader();
		} else {
			setupHeader();
		}
	}

	private void addWebview() {
		WebView wv = getWidget(R.id.webService);
		
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setWebChromeClient(new WebChromeClient());
		// A plain WebViewClient keeps link navigation inside this view rather than handing it to
		// another app.
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setPluginsEnabled(true);
		wv.loadUrl(ServiceConfig.BASE_URL + "/html/service.html");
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

	public void setShowBackButton(boolean isShow) {
		isShowBackButton = isShow;
	}
}
