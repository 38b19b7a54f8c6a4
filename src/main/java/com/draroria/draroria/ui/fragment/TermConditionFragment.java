/*
 * Loads the terms page from the service's base URL into a transparent, script-enabled web view.
 * The header gets a single close button that pops this fragment, and the left button is hidden.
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

@SuppressLint("SetJavaScriptEnabled")
public class TermConditionFragment extends BaseFragment {
	private Button btnRightHeader;
	private Button btnLeftHeader;

	/**
	 * Defaults to true and is read only by setupHeader during onMapWidgets, so setShowRightButton
	 * must be called before then to take effect.
	 */
	private boolean isShowRightButton = true;

	public TermConditionFragment() {
		super(R.layout.term_condition_fragment);
	}

	@Override
	protected void onMapWidgets() {
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);

		addWebview();

		setupHeader();
	}

	private void addWebview() {
		WebView wv = getWidget(R.id.webTermCondition);

		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setWebChromeClient(new WebChromeClient());
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setPluginsEnabled(true);
		wv.loadUrl(ServiceConfig.BASE_URL + "/html/terms.html");
	}

	public void setShowRightButton(boolean isShow) {
		isShowRightButton = isShow;
	}

	private void setupHeader() {
		btnLeftHeader.setVisibility(View.GONE);

		btnRightHeader.setText(getResources().getString(R.string.close));
		btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);
		btnRightHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popFragment();
			}
		});
		
		// The close button is fully wired first, so hiding it only changes visibility; with the
		// flag false the header shows no buttons at all.
		if (!isShowRightButton) {
			btnRightHeader.setVisibility(View.GONE);			
		}
	}
}
