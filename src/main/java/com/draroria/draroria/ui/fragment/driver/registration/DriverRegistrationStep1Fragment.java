/*
 * First driver registration step: a form for name, phone, email and password, plus agreement to
 * the terms. Pressing Next validates every field, copies the values into
 * parentActivity.regDriverInfo and pushes a reused step 2 fragment. The same class also serves as
 * an account info view when setAccountInfo(true) is called before the view is mapped. In that mode
 * the header and agreement row are hidden, the fields are filled from setRegisterInfo, agreement
 * is not required, and the host activity data is not set up. Social registration flags in AppData
 * prefill the fields and are cleared after each mapping.
 */
package com.draroria.draroria.ui.fragment.driver.registration;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.RegisterDriverInfo;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.Validator;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.ui.activity.DriverMainScreenActivity;
import com.draroria.draroria.ui.fragment.TermConditionFragment;

public class DriverRegistrationStep1Fragment extends DriverRegistrationBaseFragment {
    public EditText etFirstName, etLastName, etPhone, etEmail, etPassword;
    private EditText etRetypePassword;
    private Button btnAgreeCheckbox;
    /**
     * Kept on the fragment instance rather than the view, so the choice survives when the view is
     * rebuilt after returning from step 2 or the terms screen.
     */
    private boolean isAgree = false;
    private TextView txtTermAndCondition;
    private TermConditionFragment termFragment;
    private DriverRegistrationStep2Fragment driverRegistrationStep2;
    /**
     * Must be set through setAccountInfo before onMapWidgets runs, because it decides whether the
     * host activity is bound at all.
     */
    private boolean isAccountInfoPage = false;

    private RegisterDriverInfo registerDriverInfo;

    public static String REGISTRATION_DATA = "res_data";

    public DriverRegistrationStep1Fragment() {
        super(R.layout.driver_registration_step1_activity);
    }

    @Override
    protected void onMapWidgets() {
        // Only the registration flow binds the host activity, and it replaces regDriverInfo with a
        // new object on every mapping, so data from an earlier pass through the steps is dropped
        // from the activity.
        if (!isAccountInfoPage) {
            super.onMapWidgets();
            parentActivity.regDriverInfo = new RegisterDriverInfo();
        }
        btnRightHeader = getWidget(R.id.btnRightHeader);
        btnLeftHeader = getWidget(R.id.btnLeftHeader);
        txtHeader = getWidget(R.id.txtHeader);

        //agree

        btnAgreeCheckbox = getWidget(R.id.btnAgreeCheckbox);
        // A rebuilt view shows an agreement already given.
        if (isAgree)
            ViewHelper.setBackgroundDrawable(btnAgreeCheckbox, R.drawable.btn_checked_on);

        //Edittext
        etFirstName = getWidget(R.id.etFirstName);
        etLastName = getWidget(R.id.etLastName);
        etPhone = getWidget(R.id.etPhone);
        etEmail = getWidget(R.id.etEmail);
        etPassword = getWidget(R.id.etPassword);
        etRetypePassword = getWidget(R.id.etRetypePassword);
        txtTermAndCondition = getWidget(R.id.txtTermAndCondition);
        // The flag is cleared at the end of this method, so only the first view mapping after a
        // social sign-in prefills the fields.
        if (AppData.getInstance().isRegisterFromSocial)
            initWithSocialLogin();

        setupHeader();
        eventListener();
        // Runs after the widgets are mapped and the listeners are set, so the stored values are
        // the last thing written into the fields.
        if (isAccountInfoPage)
            setUpAccountInfoView();

        //reset value is fromSocial
        AppData.getInstance().isRegisterFromSocial = false;
        AppData.getInstance().isLoginToUserFunction = false;
    }

    public void setAccountInfo(boolean _isAccountInfoPage) {
        isAccountInfoPage = _isAccountInfoPage;
    }

    private void initWithSocialLogin() {
        etFirstName.setText(AppData.getInstance().registerInfo.firstName);
        etLastName.setText(AppData.getInstance().registerInfo.lastName);
        etPhone.setText(AppData.getInstance().registerInfo.phoneNumber);
        etEmail.setText(AppData.getInstance().registerInfo.email);
    }

    private void setupHeader() {
        txtHeader.setText(getResources().getString(R.string.step_1_of_4));
        btnLeftHeader.setText(getResources().getString(R.string.cancel));
        btnRightHeader.setText(getResources().getString(R.string.next));
        btnRightHeader.setBackgroundResource(R.drawable.btn_next);
        btnLeftHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel returns to the driver main screen and clears the flag when registration
                // was entered from there; otherwise it just pops back one fragment.
                if (AppData.getInstance().isComebackFromMainPage) {
                    DraroriaHelper.gotoNextPage(DriverRegistrationStep1Fragment.this,DriverMainScreenActivity.class,true);
                    AppData.getInstance().isComebackFromMainPage = false;
                } else
                    popFragment();
            }
        });

        btnRightHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The form is copied into the activity before step 2 is pushed, so step 2 sees the
                // current values. The step 2 instance is created once and pushed again on later
                // presses.
                if (validateInputData()) {
                    setRegitrationData();
                    if (driverRegistrationStep2 == null)
                        driverRegistrationStep2 = new DriverRegistrationStep2Fragment();
                    driverRegistrationStep2.setParrentFragment(DriverRegistrationStep1Fragment.this);
                    pushFragment(driverRegistrationStep2);
                }
            }
        });
    }

    private void setUpAccountInfoView() {
        //hide header and agree row
        FrameLayout lnHeader = getWidget(R.id.lnHeader);
        lnHeader.setVisibility(View.GONE);
        LinearLayout lnAgree = getWidget(R.id.lnAgree);
        lnAgree.setVisibility(View.GONE);
        //set default values
        setDefaultValue();
    }

    private void eventListener() {
        btnAgreeCheckbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flipping the flag and the drawable together also clears the red marker that a
                // failed validation puts on the checkbox.
                isAgree = !isAgree;
                if (isAgree)
                    ViewHelper.setBackgroundDrawable(btnAgreeCheckbox, R.drawable.btn_checked_on);
                else
                    ViewHelper.setBackgroundDrawable(btnAgreeCheckbox, R.drawable.btn_checked_off);

            }
        });

        txtTermAndCondition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Created once and reused on every tap of the terms text.
                if (termFragment == null)
                    termFragment = new TermConditionFragment();
                termFragment.setParrentFragment(DriverRegistrationStep1Fragment.this);
                pushFragment(termFragment);
            }
        });
    }

    /**
     * Every field is checked, not just up to the first failure, so all invalid fields turn red at
     * once. For example, an empty first name with a mismatched retype marks etFirstName,
     * etPassword and etRetypePassword red, and the method returns false.
     */
    public boolean validateInputData() {
        boolean isValidated = true;
        // validate firstname
        String firstName = etFirstName.getText().toString();
        if (Validator.isEmptyString(firstName)) {
            ViewHelper.setBackgroundDrawable(etFirstName, R.drawable.tf_red);
            isValidated = false;
        } else
            ViewHelper.setBackgroundDrawable(etFirstName, R.drawable.tf_bg);
        // validate lastname
        String lastName = etLastName.getText().toString();
        if (Validator.isEmptyString(lastName)) {
            ViewHelper.setBackgroundDrawable(etLastName, R.drawable.tf_red);
            isValidated = false;
        } else
            ViewHelper.setBackgroundDrawable(etLastName, R.drawable.tf_bg);
        // validate phone
        String phone = etPhone.getText().toString();
        if (Validator.isEmptyString(phone) || !Validator.isPhoneNumber(phone)) {
            ViewHelper.setBackgroundDrawable(etPhone, R.drawable.tf_red);
            isValidated = false;
        } else
            ViewHelper.setBackgroundDrawable(etPhone, R.drawable.tf_bg);
        // validate email
        String email = etEmail.getText().toString();
        if (Validator.isEmptyString(email) || !Validator.isEmailAddress(email)) {
            ViewHelper.setBackgroundDrawable(etEmail, R.drawable.tf_red);
            isValidated = false;
        } else
            ViewHelper.setBackgroundDrawable(etEmail, R.drawable.tf_bg);
        // passoword
        String pass = etPassword.getText().toString();
        if (Validator.isEmptyString(pass)) {
            ViewHelper.setBackgroundDrawable(etPassword, R.drawable.tf_red);
            isValidated = false;
        } else
            ViewHelper.setBackgroundDrawable(etPassword, R.drawable.tf_bg);
        // retype password
        String retypePassword = etRetypePassword.getText().toString();
        // The else branch is reached only when the retype passes the empty check and equals pass,
        // so pass passed that check too, and resetting etPassword here cannot hide an
        // empty-password error set above.
        if (Validator.isEmptyString(retypePassword) || !retypePassword.equals(pass)) {
            ViewHelper.setBackgroundDrawable(etRetypePassword, R.drawable.tf_red);
            ViewHelper.setBackgroundDrawable(etPassword, R.drawable.tf_red);
            isValidated = false;
        } else {
            ViewHelper.setBackgroundDrawable(etRetypePassword, R.drawable.tf_bg);
            ViewHelper.setBackgroundDrawable(etPassword, R.drawable.tf_bg);
        }

        // Agreement is required only during registration. The red marker is not reset here; only
        // toggling the checkbox changes it.
        if (!isAgree && !isAccountInfoPage) {
            isValidated = false;
            ViewHelper.setBackgroundDrawable(btnAgreeCheckbox, R.drawable.tf_red);
        }

        return isValidated;
    }

    @Override
    protected void setRegitrationData() {
        // Only the first password field is stored. The retype exists just for the match check in
        // validateInputData.
        parentActivity.regDriverInfo.firstName = etFirstName.getText().toString();
        parentActivity.regDriverInfo.lastName = etLastName.getText().toString();
        parentActivity.regDriverInfo.phone = etPhone.getText().toString();
        parentActivity.regDriverInfo.password = etPassword.getText().toString();
        parentActivity.regDriverInfo.email = etEmail.getText().toString();
    }

    public void setRegisterInfo(RegisterDriverInfo _registerDriverInfo) {
        registerDriverInfo = _registerDriverInfo;
    }

    private void setDefaultValue() {
        // With no info set, the fields keep whatever they already hold. The retype is filled with
        // the password so that unchanged data still passes the match check.
        if (registerDriverInfo != null) {
            etLastName.setText(registerDriverInfo.lastName);
            etFirstName.setText(registerDriverInfo.firstName);
            etEmail.setText(registerDriverInfo.email);
            etPhone.setText(registerDriverInfo.phone);
            etPassword.setText(registerDriverInfo.password);
            etRetypePassword.setText(registerDriverInfo.password);
        }
    }

}
