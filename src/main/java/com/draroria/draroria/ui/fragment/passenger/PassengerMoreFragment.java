/*
 * Builds the "More" menu: a header with an Edit button, and eight MoreItemView rows added to
 * menuContainer in display order. Each row except logout pushes a sub-screen. That sub-screen is
 * created on first tap, cached in a field and reused, with this fragment set as its parent each
 * time. Edit locks the tab bar before pushing the edit screen, which clears the lock on Done.
 * Logout goes through checkLogoutPermisson, and any service success reply sends the user to the
 * before-login screen.
 */
package com.draroria.draroria.ui.fragment.passenger;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.component.MoreItemView;
import com.draroria.draroria.ui.fragment.AboutFragment;
import com.draroria.draroria.ui.fragment.ContactUsFragment;
import com.draroria.draroria.ui.fragment.FAQFragment;
import com.draroria.draroria.ui.fragment.ServicesFragment;
import com.draroria.draroria.ui.fragment.TermConditionFragment;

public class PassengerMoreFragment extends PassengerBaseFragment {

    private LinearLayout menuContainer;
    private Button btnRightHeader, btnLeftHeader;
    private TextView txtHeader;
    private MoreMenuType currentType;
    /**
     * Each child screen stays null until its row is first tapped, then the same instance is pushed
     * on every later tap.
     */
    private PassengerFavoritesFragment passengerFavoritesFragment;
    private PassengerMoreEditFragment moreEditFragment;
    private PassengerRegistrationFragment passengerRegistrationFragment;
    private AboutFragment aboutFragment;
    private ServicesFragment servicesFragment;
    private ContactUsFragment contactUsFragment;
    private TermConditionFragment termConditionFragment;
    private FAQFragment faqFragment;


    public static enum MoreMenuType {
        dashboard, map, favorite, schedule, myProfile, about, service, contactUs,logout,
        term_condition,faq
    }


    public PassengerMoreFragment() {
        super(R.layout.passenger_more_fragment);
    }

    @Override
    protected void onMapWidgets() {
        super.onMapWidgets();
        menuContainer = getWidget(R.id.menuContainer);
        btnRightHeader = getWidget(R.id.btnRightHeader);
        btnLeftHeader = getWidget(R.id.btnLeftHeader);
        txtHeader = getWidget(R.id.txtHeader);

        setupHeader();
        addMenuMoreItem();
    }

    private void setupHeader() {
        txtHeader.setText(getResources().getString(R.string.more_options));

        btnLeftHeader.setVisibility(View.GONE);

        btnRightHeader.setText(getResources().getString(R.string.edit));
        btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);
        btnRightHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lock is set before pushing; PassengerMoreEditFragment clears it when Done is
                // pressed.
                passengerActivity.isLockTabbar = true;
                if(moreEditFragment == null)
                    moreEditFragment = new PassengerMoreEditFragment();
                // The parent is set on every tap, not only when the instance is created.
                moreEditFragment.setParrentFragment(PassengerMoreFragment.this);
                pushFragment(moreEditFragment);
            }
        });
    }

    private void addMenuMoreItem() {
        MoreItemView favorite = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.favorite);
        favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(passengerFavoritesFragment == null)
                    passengerFavoritesFragment = new PassengerFavoritesFragment();
                passengerFavoritesFragment.setParrentFragment(PassengerMoreFragment.this);
                // Favorites shows a left button, and about, services and contact us show a back
                // button; terms and FAQ set neither.
                passengerFavoritesFragment.setShowLeftButton(true);
                pushFragment(passengerFavoritesFragment);
            }
        });
        // Rows appear top to bottom in the order they are added here.
        menuContainer.addView(favorite);

        MoreItemView myProfile = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.my_profile);
        myProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(passengerRegistrationFragment == null)
                    passengerRegistrationFragment = new PassengerRegistrationFragment();
                passengerRegistrationFragment.setParrentFragment(PassengerMoreFragment.this);
                // Since the instance is reused, these flags are reapplied on every tap rather than
                // only at creation.
                passengerRegistrationFragment.setShowAccountInfoPage(true,false);
                pushFragment(passengerRegistrationFragment);
            }
        });
        menuContainer.addView(myProfile);

        MoreItemView about = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.about);
        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(aboutFragment == null)
                    aboutFragment = new AboutFragment();
                aboutFragment.setParrentFragment(PassengerMoreFragment.this);
                // Set again on each tap, like the other options on reused screens.
                aboutFragment.setShowBackButton(true);
                pushFragment(aboutFragment);
            }
        });
        menuContainer.addView(about);

        MoreItemView service = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.service);
        service.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(servicesFragment == null)
                    servicesFragment = new ServicesFragment();
                servicesFragment.setParrentFragment(PassengerMoreFragment.this);
                servicesFragment.setShowBackButton(true);
                pushFragment(servicesFragment);
            }
        });
        menuContainer.addView(service);

        MoreItemView contactUs = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.contact_us);
        contactUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(contactUsFragment == null)
                    contactUsFragment = new ContactUsFragment();
                contactUsFragment.setParrentFragment(PassengerMoreFragment.this);
                contactUsFragment.setShowBackButton(true);
                pushFragment(contactUsFragment);
            }
        });
        menuContainer.addView(contactUs);

        MoreItemView term = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.term_condition);
        term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(termConditionFragment == null)
                    termConditionFragment = new TermConditionFragment();
                termConditionFragment.setParrentFragment(PassengerMoreFragment.this);
                // Unlike the rows above, no button flag is set before pushing.
                pushFragment(termConditionFragment);
            }
        });
        menuContainer.addView(term);

        MoreItemView faq = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.faq);
        faq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(faqFragment == null)
                    faqFragment = new FAQFragment();
                faqFragment.setParrentFragment(PassengerMoreFragment.this);
                pushFragment(faqFragment);
            }
        });
        menuContainer.addView(faq);

        MoreItemView logout = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.logout);
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout pushes no screen; its outcome arrives through onServiceSuccess or
                // onServiceError.
                checkLogoutPermisson();
            }
        });
        menuContainer.addView(logout);
    }

    @Override
    protected void onServiceSuccess(Object result) {
        // Any success reply reaching this fragment is treated as a completed logout, since the
        // result is not checked.
        Log.d("","--Logout success--" + result);

        // Leaves the passenger screens for the before-login main screen.
        DraroriaHelper.gotoNextPage(passengerActivity, BeforeLoginMainScreenActivity.class, true);
    }

    @Override
    protected void onServiceError(Object error) {
        // On failure the error is only logged and the user stays on this menu.
        Log.d("","--Logout error--" + error);
    }
}
