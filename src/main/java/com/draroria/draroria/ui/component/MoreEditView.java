/*
 * Shows up to four image slots in one row, inflated from a layout. A caller passes four drawable
 * resource ids to setResourceById, which stores them and then lays out the slots. An id equal to
 * HIDE_ITEM collapses its slot, and any other id becomes that slot's image. Every slot also gets a
 * touch listener from PassengerMainScreenActivity and stores its id as the view tag.
 */
package com.draroria.draroria.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.ui.activity.PassengerMainScreenActivity;

public class MoreEditView extends BaseView {

	private int idFirst;
	private int idSecond;
	private int idThird;
	private int idFour;
	private ImageView firstItem;
	private ImageView secondItem;
	private ImageView thridItem;
	private ImageView fourItem;
	private MoreItemView.MoreItemViewType curentType;

	/**
	 * Sentinel for setResourceById: a slot given -1 is set GONE, so it takes no space in the row
	 * instead of leaving a blank gap.
	 */
	public static final int HIDE_ITEM = -1;

	public MoreEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MoreEditView(Context context) {
		super(context);
	}

	@Override
	protected void initView() {
		super.initView();

		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		this.setLayoutParams(ll);

		View _view = inflate(mContext, R.layout.more_edit_item, this);
		firstItem = (ImageView) ViewHelper.findView(_view, R.id.firstItem);
		secondItem = (ImageView) ViewHelper.findView(_view, R.id.secondItem);
		thridItem = (ImageView) ViewHelper.findView(_view, R.id.thridItem);
		fourItem = (ImageView) ViewHelper.findView(_view, R.id.fourItem);
	}

	/**
	 * Runs only from setResourceById, so the four id fields are always set together before any
	 * slot is drawn.
	 */
	private void setUpView() {

		if (idFirst != HIDE_ITEM) {
			firstItem.setImageResource(idFirst);
			firstItem.setVisibility(VISIBLE);
		} else {
			firstItem.setVisibility(GONE);
		}

		if (idSecond != HIDE_ITEM) {
			secondItem.setImageResource(idSecond);
			secondItem.setVisibility(VISIBLE);
		} else {
			secondItem.setVisibility(GONE);
		}

		if (idThird != HIDE_ITEM) {
			thridItem.setImageResource(idThird);
			thridItem.setVisibility(VISIBLE);
		} else {
			thridItem.setVisibility(GONE);
		}

		if (idFour != HIDE_ITEM) {
			fourItem.setImageResource(idFour);
			fourItem.setVisibility(VISIBLE);
		} else {
			fourItem.setVisibility(GONE);
		}

		// Listeners and tags are set on hidden slots too, so a hidden slot carries the tag -1. The
		// tag keeps each slot's resource id on the view itself.
		firstItem.setOnTouchListener(new PassengerMainScreenActivity.ChoiceTouchListener());
		firstItem.setTag(idFirst);
		secondItem.setOnTouchListener(new PassengerMainScreenActivity.ChoiceTouchListener());
		secondItem.setTag(idSecond);
		thridItem.setOnTouchListener(new PassengerMainScreenActivity.ChoiceTouchListener());
		thridItem.setTag(idThird);
		fourItem.setOnTouchListener(new PassengerMainScreenActivity.ChoiceTouchListener());
		fourItem.setTag(idFour);
	}

	public void setResourceById(int _idFirst, int _idSecond, int _idThird, int _idFour) {
		this.idFirst = _idFirst;
		this.idSecond = _idSecond;
		this.idThird = _idThird;
		this.idFour = _idFour;

		setUpView();
	}
}
