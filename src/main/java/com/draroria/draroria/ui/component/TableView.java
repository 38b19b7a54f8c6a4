/*
 * Builds a four-row table from the table_view layout, where each row has a name label, a content
 * label and an indicator button, and passes a tap on a row to the TableViewDelegate method for
 * that row. initView inflates the layout into this view, looks up each child once and keeps it in
 * a field, then wires the row click listeners, so the setters work only after initView has run.
 * Callers fill the labels through setInfoName and setInfoContent, may hide the indicators, and set
 * the delegate that receives row taps.
 */
package com.draroria.draroria.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.ViewHelper;

public class TableView extends BaseView {

	/**
	 * Public so callers can read or restyle a single content cell directly; setInfoContent writes
	 * to these same four views.
	 */
	public TextView txtContentFirst, txtContentSecond, txtContentThrid,
			txtContentFour;

	private TextView txtNameFirst, txtNameSecond, txtNameThrid, txtNameFour;
	private Button btnIndicatorFirst, btnIndicatorSecond, btnIndicatorThrid,
			btnIndicatorFour;

	private LinearLayout tbFirstRow, tbSecondRow, tbThridRow, tbFourRow;

	private TableViewDelegate delegate;

	/**
	 * One callback per row, in order: the first to fourth methods match tbFirstRow through
	 * tbFourRow.
	 */
	public interface TableViewDelegate {
		public void firstRowPress();

		public void secondRowPress();

		public void thirdRowPress();

		public void fourRowPress();
	}

	public TableView(Context context) {
		super(context);
	}

	public TableView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void initView() {
		super.initView();
		// Set to match parent of container
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		// Inflates table_view with this view as its root, so the returned view is this view itself
		// and the lookups below search its new children.
		View view = inflate(mContext, R.layout.table_view, this);

		tbFirstRow = (LinearLayout) ViewHelper.findView(view, R.id.tbFirstRow);
		tbSecondRow = (LinearLayout) ViewHelper
				.findView(view, R.id.tbSecondRow);
		tbThridRow = (LinearLayout) ViewHelper.findView(view, R.id.tbThridRow);
		tbFourRow = (LinearLayout) ViewHelper.findView(view, R.id.tbFourRow);

		txtNameFirst = (TextView) ViewHelper.findView(view, R.id.txtNameFirst);
		txtNameSecond = (TextView) ViewHelper
				.findView(view, R.id.txtNameSecond);
		txtNameThrid = (TextView) ViewHelper.findView(view, R.id.txtNameThrid);
		txtNameFour = (TextView) ViewHelper.findView(view, R.id.txtNameFour);

		txtContentFirst = (TextView) ViewHelper.findView(view,
				R.id.txtContentFirst);
		txtContentSecond = (TextView) ViewHelper.findView(view,
				R.id.txtContentSecond);
		txtContentThrid = (TextView) ViewHelper.findView(view,
				R.id.txtContentThrid);
		txtContentFour = (TextView) ViewHelper
				.findView(view, R.id.txtContentFour);

		btnIndicatorFirst = (Button) ViewHelper.findView(view,
				R.id.btnIndicatorFirst);
		btnIndicatorSecond = (Button) ViewHelper.findView(view,
				R.id.btnIndicatorSecond);
		btnIndicatorThrid = (Button) ViewHelper.findView(view,
				R.id.btnIndicatorThird);
		btnIndicatorFour = (Button) ViewHelper.findView(view,
				R.id.btnIndicatorFour);

		// Runs last because the listeners use the row fields looked up above.
		enventListener();

	}

	public void setDelegate(TableViewDelegate _delegate) {
		delegate = _delegate;
	}

	/**
	 * Unlike setInfoContent there is no null check, so every name label is overwritten.
	 */
	public void setInfoName(String first, String second, String thrid,
			String four) {
		txtNameFirst.setText(first);
		txtNameSecond.setText(second);
		txtNameThrid.setText(thrid);
		txtNameFour.setText(four);
	}

	/**
	 * A null argument leaves that cell's current text in place, so one cell can be changed alone;
	 * for example, setInfoContent(null, "5", null, null) changes only the second row.
	 */
	public void setInfoContent(String first, String second, String thrid,
			String four) {
		if (first != null) {
			txtContentFirst.setText(first);
		}

		if (second != null) {
			txtContentSecond.setText(second);
		}

		if (thrid != null) {
			txtContentThrid.setText(thrid);
		}

		if (four != null) {
			txtContentFour.setText(four);
		}
	}

	/**
	 * Only hides: false sets all four buttons to GONE, which frees their space; true changes
	 * nothing, so buttons hidden earlier stay hidden.
	 */
	public void setShowIndicator(boolean isShow) {
		if (!isShow) {
			btnIndicatorFirst.setVisibility(View.GONE);
			btnIndicatorSecond.setVisibility(View.GONE);
			btnIndicatorThrid.setVisibility(View.GONE);
			btnIndicatorFour.setVisibility(View.GONE);
		}
	}

	/**
	 * Each listener reads the delegate field when the tap happens, so setDelegate may be called
	 * after initView, but a delegate must be in place before the first tap.
	 */
	private void enventListener() {
		tbFirstRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.firstRowPress();
			}
		});

		tbSecondRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.secondRowPress();
			}
		});

		tbThridRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.thirdRowPress();
			}
		});

		tbFourRow.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				delegate.fourRowPress();
			}
		});
	}
}
