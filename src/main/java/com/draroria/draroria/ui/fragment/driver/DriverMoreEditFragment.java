/*
 * Shows the tab-bar edit menu as three rows of icons inside menuContainer, with a Done button that
 * leaves the screen. The rows live in fields and are reused each time the view is built again. A
 * reused row is detached from its old parent and then added to the new container, so each build
 * shows exactly three rows.
 */
package com.draroria.draroria.ui.fragment.driver;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.component.MoreEditView;

public class DriverMoreEditFragment extends DriverBaseFragment {
	private Button btnLeftHeader;
	private Button btnRightHeader;
	private TextView txtHeader;
	private LinearLayout menuContainer;
	private MoreEditView firstRow;
	private MoreEditView secondRow;
	private MoreEditView thridRow;

	public DriverMoreEditFragment() {
		super(R.layout.more_edit_fragment);
	}

	@SuppressLint("NewApi")
	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		txtHeader = getWidget(R.id.txtHeader);
		menuContainer = getWidget(R.id.menuContainer);
		setupHeader();
		setupView();
	}

	private void setupHeader() {
		txtHeader.setText(getResources().getString(R.string.edit_tapbar_menu));
		btnLeftHeader.setVisibility(View.GONE);
		btnRightHeader.setText(getResources().getString(R.string.done));
		btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);
		btnRightHeader.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clears the driver activity's isLockTabbar flag before popping this fragment.
				driverActivity.isLockTabbar=false;
				popFragment();
			}
		});
	}

	/**
	 * The first two rows get their icons only when they are created, while the third row's icons
	 * are set on every build. Rows are added first, second, third, which is their order in the
	 * container.
	 */
	private void setupView() {
		// first row
		if (firstRow == null) {
			firstRow = new MoreEditView(getActivity());
			firstRow.setResourceById(R.drawable.bottom_hails, R.drawable.bottom_taxi_queue, R.drawable.bottom_contack_us, R.drawable.edit_profile);
		} else {
			// Detaching first is needed because addView throws IllegalStateException for a view
			// that already has a parent.
			ViewGroup parent = (ViewGroup) firstRow.getParent();
			parent.removeView(firstRow);
		}
		menuContainer.addView(firstRow);

		// second row
		if (secondRow == null) {
			secondRow = new MoreEditView(getActivity());
			secondRow.setResourceById(R.drawable.edit_info, R.drawable.bottom_service, R.drawable.term, R.drawable.faq);
		} else {
			ViewGroup parent = (ViewGroup) secondRow.getParent();
			parent.removeView(secondRow);
		}
		menuContainer.addView(secondRow);

		// third row
		if (thridRow == null) {
			thridRow = new MoreEditView(getActivity());
		} else {
			ViewGroup parent = (ViewGroup) thridRow.getParent();
			parent.removeView(thridRow);
		}
		// The login state is read each time the view is built, so a reused row shows the current
		// icon. HIDE_ITEM marks the unused slots.
		if (DraroriaHelper.didUserLogingIn()) {
			thridRow.setResourceById(R.drawable.edit_logout, MoreEditView.HIDE_ITEM, MoreEditView.HIDE_ITEM, MoreEditView.HIDE_ITEM);
		} else {
			thridRow.setResourceById(R.drawable.bottom_login, MoreEditView.HIDE_ITEM, MoreEditView.HIDE_ITEM, MoreEditView.HIDE_ITEM);
		}
		menuContainer.addView(thridRow);
	}
}
