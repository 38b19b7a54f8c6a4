/*
 * Shows four purchase rows, lets the driver pick one, and on continue either closes the screen or
 * hands the pick to in-app billing. `onMapWidgets` binds every widget, keeps the first row's
 * default background in `bgSave`, clears the selection, and wires the header and click listeners.
 * A row click only records its `PerchaseType` in `iRowSelected` and calls `setViewByRow`, which
 * repaints all four rows from that one field. The continue button reads the same field to choose
 * among three outcomes: an alert, popping the fragment, or storing the choice in `AppData` and
 * starting `InAppBillingActivity`.
 */
package com.draroria.draroria.ui.fragment.driver;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.activity.InAppBillingActivity;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;

public class DriverPurchaseFragment extends DriverBaseFragment {

	private Button btnRightHeader;
	private Button btnLeftHeader;
	private LinearLayout tbFirstRow, tbSecondRow, tbThridRow, tbFourRow;
	private Button btnIndicatorFirst, btnIndicatorSecond, btnIndicatorThird, btnIndicatorFour;
	private TextView txtNumber0, txtContentFirst, txtNumber5, txtContentSecond, txtNumber25, txtContentThrid, txtNumber50, txtContentFour;
	private Button btnContinue;
	private Drawable bgSave;
	/**
	 * Holds the only selection state. It starts as `nothing` and is changed only by the four row
	 * listeners.
	 */
	private PerchaseType iRowSelected;
	/**
	 * `nothing` means no row has been tapped yet. `zero` is the first row, and `five`,
	 * `twentyFive` and `fitty` are the second to fourth rows.
	 */
	public enum PerchaseType {
		nothing,
		zero,
		five,
		twentyFive,
		fitty
	}
	
	public DriverPurchaseFragment() {
		super(R.layout.driver_purchase_fragment);
	}

	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		btnContinue = getWidget(R.id.btnContinue);
		tbFirstRow = getWidget(R.id.tbFirstRow);
		tbSecondRow = getWidget(R.id.tbSecondRow);
		tbThridRow = getWidget(R.id.tbThridRow);
		tbFourRow = getWidget(R.id.tbFourRow);
		btnIndicatorFirst = getWidget(R.id.btnIndicatorFirst);
		btnIndicatorSecond = getWidget(R.id.btnIndicatorSecond);
		btnIndicatorThird = getWidget(R.id.btnIndicatorThird);
		btnIndicatorFour = getWidget(R.id.btnIndicatorFour);
		btnRightHeader = getWidget(R.id.btnRightHeader);
		 btnLeftHeader = getWidget(R.id.btnLeftHeader);
		txtNumber0 = getWidget(R.id.txtNumber0);
		txtNumber5 = getWidget(R.id.txtNumber5);
		txtNumber25 = getWidget(R.id.txtNumber25);
		txtNumber50 = getWidget(R.id.txtNumber50);
		txtContentFirst = getWidget(R.id.txtContentFirst);
		txtContentSecond = getWidget(R.id.txtContentSecond);
		txtContentThrid = getWidget(R.id.txtContentThrid);
		txtContentFour = getWidget(R.id.txtContentFour);
		// default row background, restored on rows that are not selected
		bgSave = tbFirstRow.getBackground();
		// Each time the widgets are mapped, the selection resets to `nothing`. Continue therefore
		// shows the alert until a row is tapped again.
		iRowSelected = PerchaseType.nothing;
		initHeader();
		setEventListener();
	}
	
	/**
	 * Hides the left header button. The right one becomes "done", which pops this fragment without
	 * acting on any selection.
	 */
	public void initHeader(){
		btnLeftHeader.setVisibility(View.GONE);
		btnRightHeader.setText(getResources().getString(R.string.done));
		btnRightHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				popFragment();
			}
		});
	}
	
	public void setEventListener(){
		btnContinue.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Without a selection, continue only shows an OK alert and the screen stays as it
				// is.
				if(iRowSelected == PerchaseType.nothing){
					showAlertFragment("Alert", "Select something", AlertBaseDialog.AlertType.ok, null);
				} else if(iRowSelected == PerchaseType.zero){
					popFragment();
				} else {
					// The choice is written to the `AppData` singleton before `gotoNextPage`
					// starts the billing activity. For example, tapping the third row and then
					// continue stores `twentyFive` and opens `InAppBillingActivity`.
					AppData.getInstance().perchaseSelect = iRowSelected;
					DraroriaHelper.gotoNextPage(DriverPurchaseFragment.this, InAppBillingActivity.class, false);
				}
			}
		});
		tbFirstRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each row maps to one enum value, first to fourth: `zero`, `five`, `twentyFive`,
				// `fitty`.
				iRowSelected = PerchaseType.zero;
				setViewByRow();
			}
		});
		tbSecondRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iRowSelected = PerchaseType.five;
				setViewByRow();
			}
		});
		tbThridRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iRowSelected = PerchaseType.twentyFive;
				setViewByRow();
			}
		});
		tbFourRow.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				iRowSelected = PerchaseType.fitty;
				setViewByRow();
			}
		});
	}
	
	/**
	 * Each case sets every one of the four rows, not just the chosen one, so no highlight from an
	 * earlier pick is left behind. The chosen row gets an orange background, white number and
	 * content text, and a visible indicator. The other three get `bgSave`, black text and a hidden
	 * indicator. For example, going from `five` to `fitty` restores the second row and turns the
	 * fourth orange with white text. `nothing` falls to `default` and changes no view.
	 */
	private void setViewByRow(){
		switch (iRowSelected) {
		case zero:
			btnIndicatorFirst.setVisibility(View.VISIBLE);
			btnIndicatorSecond.setVisibility(View.GONE);
			btnIndicatorThird.setVisibility(View.GONE);
			btnIndicatorFour.setVisibility(View.GONE);
			tbFirstRow.setBackgroundColor(getResources().getColor(R.color.orange));
			tbSecondRow.setBackgroundDrawable(bgSave);
			tbThridRow.setBackgroundDrawable(bgSave);
			tbFourRow.setBackgroundDrawable(bgSave);
			txtNumber0.setTextColor(getResources().getColor(R.color.white));
			txtContentFirst.setTextColor(getResources().getColor(R.color.white));
			txtNumber5.setTextColor(getResources().getColor(R.color.black));
			txtContentSecond.setTextColor(getResources().getColor(R.color.black));
			txtNumber25.setTextColor(getResources().getColor(R.color.black));
			txtContentThrid.setTextColor(getResources().getColor(R.color.black));
			txtNumber50.setTextColor(getResources().getColor(R.color.black));
			txtContentFour.setTextColor(getResources().getColor(R.color.black));
			break;
		case five:
			btnIndicatorFirst.setVisibility(View.GONE);
			btnIndicatorSecond.setVisibility(View.VISIBLE);
			btnIndicatorThird.setVisibility(View.GONE);
			btnIndicatorFour.setVisibility(View.GONE);
			tbFirstRow.setBackgroundDrawable(bgSave);
			tbSecondRow.setBackgroundColor(getResources().getColor(R.color.orange));
			tbThridRow.setBackgroundDrawable(bgSave);
			tbFourRow.setBackgroundDrawable(bgSave);
			txtNumber0.setTextColor(getResources().getColor(R.color.black));
			txtContentFirst.setTextColor(getResources().getColor(R.color.black));
			txtNumber5.setTextColor(getResources().getColor(R.color.white));
			txtContentSecond.setTextColor(getResources().getColor(R.color.white));
			txtNumber25.setTextColor(getResources().getColor(R.color.black));
			txtContentThrid.setTextColor(getResources().getColor(R.color.black));
			txtNumber50.setTextColor(getResources().getColor(R.color.black));
			txtContentFour.setTextColor(getResources().getColor(R.color.black));
			break;
		case twentyFive:
			btnIndicatorFirst.setVisibility(View.GONE);
			btnIndicatorSecond.setVisibility(View.GONE);
			btnIndicatorThird.setVisibility(View.VISIBLE);
			btnIndicatorFour.setVisibility(View.GONE);
			tbFirstRow.setBackgroundDrawable(bgSave);
			tbSecondRow.setBackgroundDrawable(bgSave);
			tbThridRow.setBackgroundColor(getResources().getColor(R.color.orange));
			tbFourRow.setBackgroundDrawable(bgSave);
			txtNumber0.setTextColor(getResources().getColor(R.color.black));
			txtContentFirst.setTextColor(getResources().getColor(R.color.black));
			txtNumber5.setTextColor(getResources().getColor(R.color.black));
			txtContentSecond.setTextColor(getResources().getColor(R.color.black));
			txtNumber25.setTextColor(getResources().getColor(R.color.white));
			txtContentThrid.setTextColor(getResources().getColor(R.color.white));
			txtNumber50.setTextColor(getResources().getColor(R.color.black));
			txtContentFour.setTextColor(getResources().getColor(R.color.black));
			break;
		case fitty:
			btnIndicatorFirst.setVisibility(View.GONE);
			btnIndicatorSecond.setVisibility(View.GONE);
			btnIndicatorThird.setVisibility(View.GONE);
			btnIndicatorFour.setVisibility(View.VISIBLE);
			tbFirstRow.setBackgroundDrawable(bgSave);
			tbSecondRow.setBackgroundDrawable(bgSave);
			tbThridRow.setBackgroundDrawable(bgSave);
			tbFourRow.setBackgroundColor(getResources().getColor(R.color.orange));
			txtNumber0.setTextColor(getResources().getColor(R.color.black));
			txtContentFirst.setTextColor(getResources().getColor(R.color.black));
			txtNumber5.setTextColor(getResources().getColor(R.color.black));
			txtContentSecond.setTextColor(getResources().getColor(R.color.black));
			txtNumber25.setTextColor(getResources().getColor(R.color.black));
			txtContentThrid.setTextColor(getResources().getColor(R.color.black));
			txtNumber50.setTextColor(getResources().getColor(R.color.white));
			txtContentFour.setTextColor(getResources().getColor(R.color.white));
			break;
		// Only `nothing` reaches this branch, since the four row values each have a case.
		default:
			break;
		}
	}
	
}
