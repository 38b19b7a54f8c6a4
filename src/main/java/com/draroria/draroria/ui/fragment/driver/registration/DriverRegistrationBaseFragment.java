/*
 * Base class for the driver registration step fragments. When widgets are mapped it stores the
 * hosting activity as a BeforeLoginMainScreenActivity in parentActivity, which subclasses use to
 * reach the shared registration data. It declares the header widgets that each step looks up and
 * fills in, and it requires each step to copy its form into that data through setRegitrationData.
 * It also offers one success alert whose OK button leaves registration for the driver main screen.
 */
package com.draroria.draroria.ui.fragment.driver.registration;

import android.annotation.SuppressLint;
import android.widget.Button;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.activity.DriverMainScreenActivity;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.fragment.driver.DriverBaseFragment;

@SuppressLint("ValidFragment")
public abstract class DriverRegistrationBaseFragment extends DriverBaseFragment {
    protected Button btnLeftHeader, btnRightHeader;
    protected TextView txtHeader;
    protected BeforeLoginMainScreenActivity parentActivity;

    public DriverRegistrationBaseFragment(int layoutId) {
        super(layoutId);
    }

    @Override
    protected void onMapWidgets() {
        // The cast fails with a ClassCastException if the fragment is hosted by any other
        // activity, so subclasses must call this before they touch parentActivity.
        parentActivity = (BeforeLoginMainScreenActivity) getActivity();
    }

    protected abstract void setRegitrationData();

    protected void doSuccessRegister() {
        // Only the OK button does anything, so dismissing the alert or pressing cancel leaves the
        // user on the current step.
        this.showAlertFragment(getResources().getString(R.string.success), getResources().getString(R.string.your_account_has_been_created), AlertBaseDialog.AlertType.ok, new AlertBaseDialog.AlertBaseDialogDelegate() {
            @Override
            public void onDismiss() {

            }

            @Override
            public void buttonCancelPressed() {

            }

            @Override
            public void buttonOKPressed() {
                DraroriaHelper.gotoNextPage(DriverRegistrationBaseFragment.this, DriverMainScreenActivity.class, true);
            }

            @Override
            public void buttonAgreePressed() {

            }
        });


    }
}
