/*
 * Shows the tab-bar edit screen: three MoreEditView rows of icons stacked in menuContainer, with a
 * Done button that unlocks the tab bar and pops back. The third row's third icon depends on
 * whether a user is logged in.
 */
package com.draroria.draroria.ui.fragment.passenger;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.component.MoreEditView;

public class PassengerMoreEditFragment extends PassengerBaseFragment {

    private Button btnRightHeader, btnLeftHeader;
    private LinearLayout menuContainer;
    /**
     * The rows outlive the view, so they are built once and reattached each time the layout is
     * rebuilt.
     */
    private MoreEditView firstRow,secondRow,thridRow;
    private TextView txtHeader;

    public PassengerMoreEditFragment() {
        super(R.layout.more_edit_fragment);
    }

    @Override
    @SuppressLint("NewApi")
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
        btnRightHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the lock that PassengerMoreFragment sets before pushing this screen, then
                // returns to it.
                passengerActivity.isLockTabbar = false;
                popFragment();
            }
        });
    }

    private void setupView() {
        // On later builds the row is still attached to the container from the previous view. It is
        // detached first because adding a view that already has a parent throws
        // IllegalStateException.
        if(firstRow == null) {
            firstRow = new MoreEditView(getActivity());
            firstRow.setResourceById(R.drawable.bottom_hails, R.drawable.bottom_map,
                    R.drawable.bottom_favorite,R.drawable.bottom_schedule);
        }
        else {
            ((ViewGroup)firstRow.getParent()).removeView(firstRow);
        }
        menuContainer.addView(firstRow);

        if(secondRow == null) {
            secondRow = new MoreEditView(getActivity());
            secondRow.setResourceById(R.drawable.edit_profile, R.drawable.edit_info
                    , R.drawable.bottom_service,R.drawable.bottom_contack_us);
        }
        else {
            ((ViewGroup)secondRow.getParent()).removeView(secondRow);
        }
        menuContainer.addView(secondRow);

        if(thridRow == null) {
            thridRow = new MoreEditView(getActivity());
            // Login state is read only when this row is first created, so a later login or logout
            // does not change the icon for this instance.
            if(DraroriaHelper.didUserLogingIn()) {
                // Only three icons are shown in this row; the fourth slot is hidden.
                thridRow.setResourceById(R.drawable.term, R.drawable.faq
                        , R.drawable.edit_logout,MoreEditView.HIDE_ITEM);
            }
            else {
                thridRow.setResourceById(R.drawable.term, R.drawable.faq
                        , R.drawable.bottom_login,MoreEditView.HIDE_ITEM);
            }
        }
        else {
            ((ViewGroup)thridRow.getParent()).removeView(thridRow);
        }
        menuContainer.addView(thridRow);
    }
}
