/*
 * Shows the FAQ page from the service base URL in a WebView, reusing the term-condition layout.
 * The header hides the left button and turns the right one into a Close button that pops the
 * fragment. The right button stays visible unless setShowRightButton(false) is called before the
 * view is created.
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
public class FAQFragment extends BaseFragment {
	private Button btnRightHeader;
	private Button btnLeftHeader;
	private boolean isShowRightButton = true;

	public FAQFragment() {
		super(R.layout.term_condition_fragment);
	}

	@Override
	protected void onMapWidgets() {
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		addWebview();
		setupHeader();
	}

	//default is shown
	public void setShowRightButton(boolean isShow) {
		isShowRightButton = isShow;
	}

	private void addWebview() {
		// The view id comes from the term-condition layout that this fragment reuses.
		WebView wv = getWidget(R.id.webTermCondition);
		wv.setBackgroundColor(Color.TRANSPARENT);
		wv.setWebChromeClient(new WebChromeClient());
		wv.setWebViewClient(new WebViewClient());
		wv.getSettings().setJavaScriptEnabled(true);
		wv.getSettings().setPluginsEnabled(true);
		wv.loadUrl(ServiceConfig.BASE_URL + "/html/faq.html");
	}

	private void setupHeader() {
		btnLeftHeader.setVisibility(View.GONE);
		btnRightHeader.setText(getResources().getString(R.string.close));
		btnRightHeader
				.setBackgroundResource(R.drawable.btn_header_right);

		btnRightHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popFragment();
			}
		});
		// The listener is attached even when the button is hidden, so turning the flag back on
		// only requires a new view.
		if(!isShowRightButton){
			btnRightHeader.setVisibility(View.GONE);
		}
	}
}
