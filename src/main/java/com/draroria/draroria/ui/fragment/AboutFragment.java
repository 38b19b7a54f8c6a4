/*
 * Loads a web page from the service base URL into a WebView and sets up the header buttons around
 * it. BaseFragment calls onMapWidgets after inflation. That call loads the page, looks up both
 * header buttons, then picks one of two header layouts from the flag. setShowBackButton only has
 * an effect if it is called before the view is created.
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
public class AboutFragment extends BaseFragment {
	private boolean isShowBackButton = false;
	private Button btnRightHeader;
	private Button btnLeftHeader;

	public AboutFragment() {
		super(R.layout.about_fragment);
	}

	@Override
	protected void onMapWidgets() {
		// addWebview has to run first because it is where both header buttons are looked up; the
		// header methods below use them.
		addWebview();
		if (isShowBackButton) {
			showBackHeader();
		} else {
			setupHeader();
		}
	}

	private void addWebview() {
		WebView wv = getWidget(R.id.webAbout);
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setWebChromeClient(new WebChromeClient());
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setPluginsEnabled(true);
		
		wv.loadUrl(ServiceConfig.BASE_URL + "/html/about.html");
		
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
	}

	private void setupHeader() {
		// Without the back flag, both header buttons are hidden and none gets a click listener.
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
				// Removes this fragment and shows whatever is now top of the root's stack.
				popFragment();
			}
		});
	}

	public void setShowBackButton(boolean isShow) {
		this.isShowBackButton = isShow;
	}
}
