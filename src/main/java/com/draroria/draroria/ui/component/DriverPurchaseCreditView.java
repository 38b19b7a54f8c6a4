/*
 * A single-choice selector of credit amounts: it stacks AccountItems rows for zero, 5, 25 and 50
 * credits in a container, and shows only the zero row during registration. Tapping a row
 * highlights it, clears the other three, records its PerchaseType in iSelected and reports it to
 * the delegate. The continue button hands the current iSelected to the delegate. A delegate must
 * be set before any tap, because the handlers call it without checking for null.
 */
package com.draroria.draroria.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.ui.fragment.driver.DriverPurchaseFragment.PerchaseType;

public class DriverPurchaseCreditView extends BaseView{
	private LinearLayout lnContainer;
	private AccountItems purchaseLater;
	private AccountItems five;
	private AccountItems twentyFive;
	private AccountItems fifty;
	private Button btnContinue;
	private DriverPurchaseCreditViewDelegate delegate;
	/**
	 * Current choice. It is null until a row is tapped, and after that it is only ever one of the
	 * four PerchaseType values handled here.
	 */
	private PerchaseType iSelected;
	private boolean isRegistration;
	public DriverPurchaseCreditView(Context context, boolean _isRegistration) {
		super(context);
		this.isRegistration = _isRegistration;
	}
	
	
	public DriverPurchaseCreditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	protected void initView() {
		super.initView();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(params);
        
        View view = inflate(mContext, R.layout.driver_purchase_credit_select, this);
        
        lnContainer = (LinearLayout)ViewHelper.findView(view, R.id.lnContainer);
        btnContinue = (Button)ViewHelper.findView(view, R.id.btnContinue);
        
        initItemsView();
        eventListener();
	}
	
	/**
	 * Besides storing the delegate, this reapplies the highlight for iSelected. On a fresh view
	 * iSelected is null, so nothing is highlighted.
	 */
	public void setDelegate(DriverPurchaseCreditViewDelegate _delegate) {
		this.delegate = _delegate;
		setDefaultSelection();
	}
	
	private void initItemsView() {
		// Clears the container first so the rows are not added twice if this runs again.
		lnContainer.removeAllViews();

		purchaseLater = new AccountItems(mContext);
		purchaseLater.setTextSecond("0 " + getResources().getString(R.string.credits));
		purchaseLater.setTextFirst(getResources().getString(R.string.purchase_later));
		lnContainer.addView(purchaseLater);
		
		// The paid rows are always built and get click listeners in eventListener, even when they
		// are left out of the container.
		five = new AccountItems(mContext);
		five.setTextSecond("5 " + getResources().getString(R.string.credits));
		five.setTextFirst(getResources().getString(R.string.five_dolar));
		
		twentyFive = new AccountItems(mContext);
		twentyFive.setTextSecond("25 " + getResources().getString(R.string.credits));
		twentyFive.setTextFirst(getResources().getString(R.string.twenty_five_dolar));
		
		fifty = new AccountItems(mContext);
		fifty.setTextSecond("50 " + getResources().getString(R.string.credits));
		fifty.setTextFirst(getResources().getString(R.string.fifty_dolar));
		
		// paid options are only offered outside of registration
		if (!isRegistration) {
			lnContainer.addView(five);
			lnContainer.addView(twentyFive);
			lnContainer.addView(fifty);
		}

		
	}
	
	private void setDefaultSelection() {
		if (iSelected != null) {
			// Maps the enum back to its row; any other value leaves every row unhighlighted.
			if (iSelected == PerchaseType.zero) {
				highLightRowSelected(purchaseLater);
			} else if (iSelected == PerchaseType.five) {
				highLightRowSelected(five);
			} else if (iSelected == PerchaseType.twentyFive) {
				highLightRowSelected(twentyFive);
			} else if (iSelected == PerchaseType.fitty) {
				highLightRowSelected(fifty);
			}
		}
	}
	
	/**
	 * Selected look: orange background, white texts and the check icon shown.
	 * unHighLightRowSelected undoes each of these four changes.
	 */
	private void highLightRowSelected(AccountItems item) {
		item.setBackgroundColor(getResources().getColor(R.color.orange));
		item.txtSecond.setTextColor(getResources().getColor(R.color.white));
		item.txtFirst.setTextColor(getResources().getColor(R.color.white));
		item.imgCheckIcon.setVisibility(View.VISIBLE);
	}
	
	private void unHighLightRowSelected(AccountItems item) {
		item.setBackgroundColor(getResources().getColor(R.color.transparent));
		item.txtSecond.setTextColor(getResources().getColor(R.color.orange));
		item.txtFirst.setTextColor(getResources().getColor(R.color.black));
		item.imgCheckIcon.setVisibility(View.GONE);
	}
	
	private void eventListener() {
		btnContinue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Passes iSelected as it stands, which is null if the user continues without
				// tapping a row.
				delegate.buttonContinuePress(iSelected);
			}
		});
		
		purchaseLater.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the already selected row is ignored, so selectItemToBuy fires only on a
				// change. The other three handlers below follow the same pattern with their own
				// row and value.
				if (iSelected != PerchaseType.zero) {
					highLightRowSelected(purchaseLater);
					unHighLightRowSelected(five);
					unHighLightRowSelected(twentyFive);
					unHighLightRowSelected(fifty);
					
					iSelected = PerchaseType.zero;
					delegate.selectItemToBuy(iSelected);
				}
			}
		});
		
		five.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iSelected != PerchaseType.five) {
					highLightRowSelected(five);
					unHighLightRowSelected(purchaseLater);
					unHighLightRowSelected(twentyFive);
					unHighLightRowSelected(fifty);
					
					iSelected = PerchaseType.five;
					delegate.selectItemToBuy(iSelected);
				}
			}
		});
		
		twentyFive.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (iSelected != PerchaseType.twentyFive) {
					highLightRowSelected(twentyFive);
					unHighLightRowSelected(five);
					unHighLightRowSelected(purchaseLater);
					unHighLightRowSelected(fifty);
					
					iSelected = PerchaseType.twentyFive;
					delegate.selectItemToBuy(iSelected);
				}
			}
		});
		
		fifty.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The 50 credit row maps to the enum constant spelled fitty.
				if (iSelected != PerchaseType.fitty) {
					highLightRowSelected(fifty);
					unHighLightRowSelected(five);
					unHighLightRowSelected(twentyFive);
					unHighLightRowSelected(purchaseLater);
					
					iSelected = PerchaseType.fitty;
					delegate.selectItemToBuy(iSelected);
				}
			}
		});
		
		
	}
	
	/**
	 * Callbacks to the host: selectItemToBuy on each change of choice, and buttonContinuePress
	 * when continue is tapped, both with the chosen PerchaseType.
	 */
	public interface DriverPurchaseCreditViewDelegate {
		void buttonContinuePress (PerchaseType type);
		void selectItemToBuy (PerchaseType type);
		
	}
}
