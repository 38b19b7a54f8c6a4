/*
 * Builds the driver's "more options" screen. `onMapWidgets` binds the header and the menu
 * container, sets up the header, then appends five `MoreItemView` rows in a fixed order: about,
 * service, contact us, terms and FAQ. The header's edit button and each row share one pattern:
 * create the target fragment on first click, cache it in a field, make this fragment its parent,
 * and push it. Later clicks reuse the cached instance. The rows are appended without clearing the
 * container, so each `onMapWidgets` call adds five more rows.
 */
package com.draroria.draroria.ui.fragment.driver;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.ui.component.MoreItemView;
import com.draroria.draroria.ui.fragment.AboutFragment;
import com.draroria.draroria.ui.fragment.ContactUsFragment;
import com.draroria.draroria.ui.fragment.FAQFragment;
import com.draroria.draroria.ui.fragment.ServicesFragment;
import com.draroria.draroria.ui.fragment.TermConditionFragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerMoreFragment;

public class DriverMoreFragment extends DriverBaseFragment {

	private LinearLayout menuContainer;
	private Button btnRightHeader;
	 private Button btnLeftHeader;
	private TextView txtHeader;
	/**
	 * Records which menu entry was opened last. It uses the passenger fragment's enum, so both
	 * screens share the same set of type values.
	 */
	private PassengerMoreFragment.MoreMenuType currentType;
	/**
	 * These cached fragments stay null until their row or button is first clicked. After that, the
	 * same instance is pushed on every click.
	 */
	private DriverMoreEditFragment moreEditFragment;
	private AboutFragment aboutFragment;
	private ServicesFragment servicesFragment;
	private ContactUsFragment contactUsFragment;
	private TermConditionFragment termFragment;
	private FAQFragment faqFragment;
	
	public DriverMoreFragment() {
		super(R.layout.driver_morel_fragment);
	}

	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		menuContainer = getWidget(R.id.menuContainer);
		btnRightHeader = getWidget(R.id.btnRightHeader);
		 btnLeftHeader = getWidget(R.id.btnLeftHeader);
		txtHeader = getWidget(R.id.txtHeader);
		// Both helpers dereference the widgets fetched just above, so they must run after the
		// `getWidget` calls.
		setupHeader();
		addMenuMoreItem();
	}
	
	/**
	 * Sets the header title and hides the left button. It turns the right button into an edit
	 * button that opens the edit fragment.
	 */
	private void setupHeader(){
		txtHeader.setText(getResources().getString(R.string.more_options));
		btnLeftHeader.setVisibility(View.GONE);
		btnRightHeader.setText(getResources().getString(R.string.edit));
		btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);
		btnRightHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Locks the tab bar on the hosting driver activity before the edit screen is
				// pushed.
				driverActivity.isLockTabbar = true;
				// Lazy creation means one edit fragment serves every click. The parent is set
				// again on each click in any case.
				if(moreEditFragment == null){
					moreEditFragment = new DriverMoreEditFragment();
				}
				moreEditFragment.setParrentFragment(DriverMoreFragment.this);
				pushFragment(moreEditFragment);
			}
		});
	}
	
	/**
	 * Adds the five rows in display order: about, service, contact us, terms, FAQ. Each row writes
	 * `currentType`, creates its fragment once, and pushes it.
	 */
	private void addMenuMoreItem(){
		 MoreItemView about = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.about);
		 about.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentType = PassengerMoreFragment.MoreMenuType.about;
				if(aboutFragment == null){
					aboutFragment = new AboutFragment();
				}
				aboutFragment.setParrentFragment(DriverMoreFragment.this);
				// The first three rows ask their fragments to show a back button before pushing.
				aboutFragment.setShowBackButton(true);
				pushFragment(aboutFragment);
			}
		});
		 menuContainer.addView(about);
		 MoreItemView service = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.service);
		 service.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentType = PassengerMoreFragment.MoreMenuType.service;
				if(servicesFragment == null){
					servicesFragment = new ServicesFragment();
				}
				servicesFragment.setParrentFragment(DriverMoreFragment.this);
				servicesFragment.setShowBackButton(true);
				pushFragment(servicesFragment);
			}
		});
		 menuContainer.addView(service);
		 MoreItemView contactUs = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.contact_us);
		 contactUs.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentType = PassengerMoreFragment.MoreMenuType.contactUs;
				if(contactUsFragment == null){
					contactUsFragment = new ContactUsFragment();
				}
				contactUsFragment.setParrentFragment(DriverMoreFragment.this);
				contactUsFragment.setShowBackButton(true);
				pushFragment(contactUsFragment);
			}
		});
		 menuContainer.addView(contactUs);
		
		 MoreItemView term = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.term_condition);
		 term.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Unlike the first three rows, terms and FAQ make no `setShowBackButton` call.
				// Their fragments keep whatever back-button setting they already hold.
				currentType = PassengerMoreFragment.MoreMenuType.term_condition;
				if(termFragment == null){
					termFragment = new TermConditionFragment();
				}
				termFragment.setParrentFragment(DriverMoreFragment.this);
				pushFragment(termFragment);
			}
		});
		 menuContainer.addView(term);
		 MoreItemView faq = new MoreItemView(getActivity(), MoreItemView.MoreItemViewType.faq);
		 faq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentType = PassengerMoreFragment.MoreMenuType.faq;
				if(faqFragment == null){
					faqFragment = new FAQFragment();
				}
				faqFragment.setParrentFragment(DriverMoreFragment.this);
				pushFragment(faqFragment);
			}
		});
		 menuContainer.addView(faq);
		
	}
	
}
