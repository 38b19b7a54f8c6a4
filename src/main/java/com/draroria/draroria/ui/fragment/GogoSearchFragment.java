/*
 * Shows a remote web page in the layout's WebView and sets up the shared header buttons. It either
 * shows a back button that pops this fragment or hides both buttons, chosen by a flag that callers
 * set before the widgets are mapped.
 */
package com.draroria.draroria.ui.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.draroria.draroria.R;

@SuppressLint("SetJavaScriptEnabled")
public class GogoSearchFragment extends BaseFragment {

	private Button btnRightHeader;
	private Button btnLeftHeader;
	/**
	 * Defaults to showing the back button. It is read only in onMapWidgets, so setShowBackButton
	 * must be called before then to take effect.
	 */
	private boolean isShowBackButton = true;

	public GogoSearchFragment() {
		super(R.layout.gogo_search_fragment);
	}

	@Override
	protected void onMapWidgets() {
		// Runs first because it also looks up both header buttons, which the two header methods
		// below use.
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
		// With a WebViewClient set, links that the page opens load inside this WebView rather than
		// in a separate browser.
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setPluginsEnabled(true);
		wv.loadUrl("https://ride-finder.example");
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);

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
		btnLeftHeader.setOnClickListener(new OnClickListener() {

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
