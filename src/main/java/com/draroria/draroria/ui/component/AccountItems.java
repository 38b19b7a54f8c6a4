/*
 * A list row showing two text labels and a check icon, inflated from the credit purchase item
 * layout at full width. The check icon starts hidden. Callers fill the labels through the two
 * setters and restyle the row through its public fields, as the purchase credit selector does when
 * it highlights a choice.
 */
package com.draroria.draroria.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.ViewHelper;

public class AccountItems extends BaseView {
	public TextView txtSecond;
	public TextView txtFirst;
	public ImageView imgCheckIcon;
	
	public AccountItems(Context context) {
		super(context);
	}
	
	public AccountItems(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initView() {
		super.initView();
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
		View view = inflate(mContext, R.layout.credit_purchase_item, this);
		// Note the pairing: txtSecond is bound to the credits count view and txtFirst to the
		// purchase label.
		txtSecond = (TextView)ViewHelper.findView(view, R.id.txtNumberCredits);
		txtFirst = (TextView)ViewHelper.findView(view, R.id.txtPurchase);
		imgCheckIcon = (ImageView)ViewHelper.findView(view, R.id.imgCheckIcon);
		
		imgCheckIcon.setVisibility(View.GONE);
	}
	public void setTextSecond(String strName) {
		if (txtSecond != null) {
			txtSecond.setText(strName);
		}
	}
	
	public void setTextFirst(String strContent) {
		if (txtFirst != null) {
			txtFirst.setText(strContent);
		}
	}
	
}
