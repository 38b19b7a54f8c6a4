/*
 * Runs the driver's main screen. It has a bottom bar of four slots, whose buttons open fragments
 * in one container, plus a fixed More button. The item in each slot is read from and saved to
 * preferences through DraroriaHelper by slot number 1–4. When any slot is unset, the bar falls
 * back to hail, taxi queue, profile and logout. One shared click listener records the slot, lights
 * that slot's highlight and shows the matching fragment; each fragment is created once and
 * afterwards hidden and shown. Buttons and tabs are static so that the static drag listener can
 * swap items between slots and save the new layout.
 */
package com.draroria.draroria.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaravik.ServerUtilities;
import com.draroria.draroria.R;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.ui.fragment.AboutFragment;
import com.draroria.draroria.ui.fragment.BaseFragment;
import com.draroria.draroria.ui.fragment.ContactUsFragment;
import com.draroria.draroria.ui.fragment.FAQFragment;
import com.draroria.draroria.ui.fragment.ServicesFragment;
import com.draroria.draroria.ui.fragment.TermConditionFragment;
import com.draroria.draroria.ui.fragment.driver.DriverHailFragment;
import com.draroria.draroria.ui.fragment.driver.DriverMoreFragment;
import com.draroria.draroria.ui.fragment.driver.DriverTaxiQueueFragment;
import com.draroria.draroria.ui.fragment.driver.profile.DriverProfileFragment;

public class DriverMainScreenActivity extends BaseActivity {

	// Group button
	// 1 : Hails
	// 2 : Taxi Queue
	// 3 : Account
	// 4 : More(logout)
	private View.OnClickListener menu_click;
	/**
	 * Highlights are picked by slot, not by item: the Hails one marks slot 1, TaxiQueue slot 2,
	 * Account slot 3, MoreLogout slot 4, and MoreFooter the More button.
	 */
	private Button btnHailsFooterHighlight, btnTaxiQueueFooterHighlight,
			btnAccountFooterHighlight,btnMoreFooterHighlight,btnMoreLogoutHighlight;
	
	/**
	 * Static so the static initForButton, getButtonByResId and replaceViewByPosition can reach
	 * them. The menu buttons are built in code by initForButton and appear only once addMenuItem
	 * or a drop places them in a slot; btnMoreFooter comes from the layout.
	 */
	private static Button btnHailsFooter, btnTaxiQueueFooter, btnContactUs,btnMyProfile,
	btnLogout,btnMoreFooter,btnTerm,btnFAQ,btnAbout,btnServices;
	/**
	 * While true, menu_click ignores every click, so the shown screen cannot change.
	 */
	public boolean isLockTabbar = false;
	private DriverHailFragment driverHailFragment;
	/**
	 * The fragment now on screen. addTab and showFragment hide it before switching, and logout
	 * checks and notifications are passed to it.
	 */
	private BaseFragment lastFragment;
	private ContactUsFragment contactUsFragment;
	private DriverProfileFragment driverAccountFragment;
	private DriverMoreFragment driverMoreFragment;
	private DriverTaxiQueueFragment driverTaxiQueueFragment;
	
	private ServicesFragment servicesFragment;
	private TermConditionFragment termFragment;
	private FAQFragment faqFragment;
	private AboutFragment aboutFragment;
	/**
	 * Slot number 1–4 of the clicked tab, or 5 (the More button's tag); changeTabBackground reads
	 * it to choose a highlight.
	 */
	private int currentPosition;
	/**
	 * preButton is the button whose screen was last shown. showTab returns at once when it equals
	 * currentButton, so a repeated click does nothing.
	 */
	private Button preButton,currentButton;
	/**
	 * The four slot containers, tagged 1–4 in initView; those tags are the positions saved in
	 * preferences.
	 */
	private static LinearLayout firstTab,secondTab,thridTab,fourthTab;
	/**
	 * Button placed in slot 1 when the layout came from preferences; it stays null when defaults
	 * are used.
	 */
	private Button defaultBtn;
	private static Context mContext;
	
	/**
	 * Count badges over slots 1 to 4; only the one over the slot holding taxi queue is filled.
	 */
	private Button notif_count_once,notif_count_second,notif_count_thrid,notif_count_four;
	/**
	 * Notifications counted since taxi queue was last opened.
	 */
	private int iNotificationCount = 0;
	/**
	 *  1 - Hails;
	 *  2 - TaxiQueue;
	 *  3 - Profile;
	 *  4 - Logout;
	 *  5 - About;
	 *  6 - Services;
	 *  7 - Term Condition;
	 *  8 - Faq
	 *  9 - Contact Us;
	 *
	 */
	public class DriverMenuTabItem{
		/**
		 * Values 1 to 4 double as slot numbers on the tab containers, so a slot tag and an item
		 * tag can hold the same number with different meanings.
		 */
		public static final int hail = 1;
		public static final int taxiqueue  = 2;
		public static final int myprofile = 3;
		public static final int logout = 4;
		public static final int about = 5;
		public static final int service = 6;
		public static final int term = 7;
		public static final int faq = 8;
		public static final int contactus = 9;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.driver_main_activity);
		// Must precede initView, because initForButton builds each button with this context.
		mContext = this;
		//init gcm callback receiver
		ServerUtilities.doGetGCMInfo(this);

		// initView runs before eventListener because the listener is set on buttons that initView
		// creates.
		initView();
		eventListener();
	
		// set default home is hail
		if (btnHailsFooter.getTag() != null) {
			menu_click.onClick(btnHailsFooter);
			// Overwrites the slot number the click just stored with hail's item tag, 1; the
			// highlight already drawn is left as it is.
			currentPosition = Integer.parseInt(btnHailsFooter.getTag()
					.toString());
		} else {
			// Logout has no screen of its own to start on, so a bar that begins with it opens More.
			menu_click.onClick(defaultBtn == btnLogout ? btnMoreFooter : defaultBtn);
			// Takes the item tag of the slot 1 button, even when the More button was the one
			// opened.
			currentPosition = Integer.parseInt(defaultBtn.getTag().toString());

		}

	}

	private void initView() {
		firstTab = (LinearLayout) ViewHelper.findView(this, R.id.firstTab);
		// These tags are slot numbers, read later by menu_click and saved as positions.
		firstTab.setTag(DriverMenuTabItem.hail);
		
		secondTab = (LinearLayout) ViewHelper.findView(this, R.id.secondTab);
		secondTab.setTag(DriverMenuTabItem.taxiqueue);
		
		thridTab = (LinearLayout) ViewHelper.findView(this, R.id.thridTab);
		thridTab.setTag(DriverMenuTabItem.myprofile);
		
		fourthTab = (LinearLayout) ViewHelper.findView(this, R.id.fourthTab);
		fourthTab.setTag(DriverMenuTabItem.logout);
		
		btnMoreFooter = (Button) ViewHelper.findView(this, R.id.btnMoreFooter);	
		// Tag 5 makes a click on More set currentPosition to 5, which lights the More highlight.
		btnMoreFooter.setTag(DriverMenuTabItem.about);
		btnMoreLogoutHighlight = (Button) ViewHelper.findView(this,
				R.id.btnMoreLogoutHighlight);
		btnHailsFooterHighlight = (Button) ViewHelper.findView(this,
				R.id.btnHailsFooterHighlight);
		btnTaxiQueueFooterHighlight = (Button) ViewHelper.findView(this,
				R.id.btnTaxiQueueFooterHighlight);
		btnAccountFooterHighlight = (Button) ViewHelper.findView(this,
				R.id.btnAccountFooterHighlight);
		btnMoreFooterHighlight = (Button) ViewHelper.findView(this, R.id.btnMoreFooterHighlight);
		btnMoreFooter = (Button) ViewHelper.findView(this, R.id.btnMoreFooter);
		notif_count_once = (Button) ViewHelper.findView(this, R.id.notif_count_once);
		notif_count_second = (Button) ViewHelper.findView(this, R.id.notif_count_second);
		notif_count_thrid = (Button) ViewHelper.findView(this, R.id.notif_count_thrid);
		notif_count_four = (Button) ViewHelper.findView(this, R.id.notif_count_four);
		// The menu buttons must exist before loadMenuTabItem places them into slots.
		initListBottomButton();

		loadMenuTabItem();
	}
	
	private void loadMenuTabItem(){
		
		// A -1 for any one slot discards the whole saved layout; the defaults are placed and saved
		// instead.
		if(DraroriaHelper.getTabValueByPostion(mContext, 1) == -1
		||DraroriaHelper.getTabValueByPostion(mContext, 2) == -1
		||DraroriaHelper.getTabValueByPostion(mContext, 3) == -1
		||DraroriaHelper.getTabValueByPostion(mContext, 4) == -1){

			addMenuItem(1, DriverMenuTabItem.hail, firstTab);
			addMenuItem(2, DriverMenuTabItem.taxiqueue, secondTab);
			addMenuItem(3, DriverMenuTabItem.myprofile, thridTab);
			addMenuItem(4, DriverMenuTabItem.logout, fourthTab);
			
			saveDefaultTab();
		}else{
			// Example: saved values 2, 1, 3, 4 put taxi queue in slot 1 and hail in slot 2, and
			// defaultBtn becomes the taxi queue button.
			defaultBtn = addMenuItem(1, DraroriaHelper.getTabValueByPostion(mContext, 1), firstTab);
			addMenuItem(2, DraroriaHelper.getTabValueByPostion(mContext, 2), secondTab);
			addMenuItem(3, DraroriaHelper.getTabValueByPostion(mContext, 3), thridTab);
			addMenuItem(4, DraroriaHelper.getTabValueByPostion(mContext, 4), fourthTab);
		}
	}
	
	/**
	 * Saves the default item for each slot so the next start reads the same layout from
	 * preferences.
	 */
	private void saveDefaultTab(){
		DraroriaHelper.saveTabByPostion(mContext, true, 1, DriverMenuTabItem.hail);
		DraroriaHelper.saveTabByPostion(mContext, true, 2, DriverMenuTabItem.taxiqueue);
		DraroriaHelper.saveTabByPostion(mContext, true, 3, DriverMenuTabItem.myprofile);
		DraroriaHelper.saveTabByPostion(mContext, true, 4, DriverMenuTabItem.logout);
	}
	
	/**
	 * Adds the button for item value to the given container, tags that button with the item value
	 * and returns it. An unknown value adds nothing and returns null.
	 */
	private Button addMenuItem(int pos,int value,LinearLayout toMenuContainer){
		Button item = null;
		switch(value){
		case DriverMenuTabItem.hail:
			toMenuContainer.addView(btnHailsFooter);
			btnHailsFooter.setTag(DriverMenuTabItem.hail);
			item = btnHailsFooter;	
			break;
		case DriverMenuTabItem.taxiqueue:
			toMenuContainer.addView(btnTaxiQueueFooter);
			btnTaxiQueueFooter.setTag(DriverMenuTabItem.taxiqueue);
			item = btnTaxiQueueFooter;
			break;
		case DriverMenuTabItem.myprofile:
			toMenuContainer.addView(btnMyProfile);
			btnMyProfile.setTag(DriverMenuTabItem.myprofile);
			item = btnMyProfile;
			break;
		case DriverMenuTabItem.logout:
			toMenuContainer.addView(btnLogout);
			btnLogout.setTag(DriverMenuTabItem.logout);
			
			item = btnLogout;
			break;
		case DriverMenuTabItem.about:
			toMenuContainer.addView(btnAbout);
			btnAbout.setTag(DriverMenuTabItem.about);
			item = btnAbout;
			break;
		case DriverMenuTabItem.service:
			toMenuContainer.addView(btnServices);
			btnServices.setTag(DriverMenuTabItem.service);
			item = btnServices;
			break;
		case DriverMenuTabItem.term:
			toMenuContainer.addView(btnTerm);
			btnTerm.setTag(DriverMenuTabItem.term);
			item = btnTerm;
			break;
		case DriverMenuTabItem.faq:
			toMenuContainer.addView(btnFAQ);
			btnFAQ.setTag(DriverMenuTabItem.faq);
			item = btnFAQ;
			break;
		case DriverMenuTabItem.contactus:
			toMenuContainer.addView(btnContactUs);
			btnContactUs.setTag(DriverMenuTabItem.contactus);
			item = btnContactUs;
			break;
		}
		return item;
		
	}

	private void initListBottomButton() {
		btnHailsFooter = initForButton(R.drawable.bottom_hails);
		btnTaxiQueueFooter = initForButton(R.drawable.bottom_taxi_queue);
		btnContactUs = initForButton(R.drawable.bottom_contack_us);

		btnMyProfile = initForButton(R.drawable.edit_profile);
		btnAbout = initForButton(R.drawable.edit_info);
		btnServices = initForButton(R.drawable.bottom_service);
		btnTerm = initForButton(R.drawable.term);
		btnFAQ = initForButton(R.drawable.faq);
		// The logout item shows a login or a logout drawable depending on whether a user is logged
		// in; getButtonByResId maps both back to btnLogout.
		if (!DraroriaHelper.didUserLogingIn()) {
			btnLogout = initForButton(R.drawable.bottom_login);
		} else {
			btnLogout = initForButton(R.drawable.edit_logout);
		}
		
	}

	/**
	 * MATCH_PARENT makes the button fill its slot container, and the ChoiceDragListener lets it
	 * accept drops. Reads the static mContext, so onCreate must have set it first.
	 */
	@SuppressLint("NewApi")
	public static Button initForButton(int resId) {
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		Button btn = new Button(mContext);
		btn.setBackgroundResource(resId);
		btn.setLayoutParams(layoutParams);
		btn.setOnDragListener(new ChoiceDragListener());
		return btn;	
	}


	private void eventListener() {
		menu_click = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(!isLockTabbar){
				Button btn = (Button) v;
				// Logout opens no screen. It only asks the visible fragment to check logout, and
				// it leaves the position and highlight unchanged.
				if(btn == btnLogout){
					lastFragment.checkLogoutPermisson();		
				}else{
					// The More button sits outside the slots, so its own tag (5) gives the
					// position; every other button takes its slot's tag.
					if(btn == btnMoreFooter){
						currentPosition = Integer.parseInt(btn.getTag().toString());
					}else{
						// The button must be inside a slot container, whose tag is the slot
						// number; for example, taxi queue placed in slot 3 gives 3.
						LinearLayout parent =(LinearLayout) btn.getParent();
						currentPosition = Integer.parseInt(parent.getTag().toString());
					}
				
					// currentButton must be set before showTab compares it with preButton.
					setSeletedMenu(btn);

					changeTabBackground();
					showTab();
				}
				}

			}
		};
		btnHailsFooter.setOnClickListener(menu_click);	
		btnTaxiQueueFooter.setOnClickListener(menu_click);
		btnContactUs.setOnClickListener(menu_click);
		btnMyProfile.setOnClickListener(menu_click);
		btnAbout.setOnClickListener(menu_click);
		btnMoreFooter.setOnClickListener(menu_click);
		btnServices.setOnClickListener(menu_click);
		btnTerm.setOnClickListener(menu_click);
		btnFAQ.setOnClickListener(menu_click);
		btnLogout.setOnClickListener(menu_click);
	}

	
	/**
	 * Returns true for the taxi queue, profile and logout buttons, and false for all others.
	 */
	private boolean haveNoPermisson(Button btn){
		if(btn == btnTaxiQueueFooter
				|| btn == btnMyProfile
				|| btn == btnLogout) return true;
		else return false;
	}

	/**
	 * Shows exactly one highlight for positions 1–5 and hides the rest; any other value leaves
	 * them as they are. Example: taxi queue in slot 1 gives position 1, which lights the Hails
	 * highlight over slot 1.
	 */
	private void changeTabBackground() {

		if (currentPosition == DriverMenuTabItem.hail) {
			btnHailsFooterHighlight.setVisibility(View.VISIBLE);
			btnTaxiQueueFooterHighlight.setVisibility(View.GONE);
			btnAccountFooterHighlight.setVisibility(View.GONE);
			btnMoreFooterHighlight.setVisibility(View.GONE);
			btnMoreLogoutHighlight.setVisibility(View.GONE);
		} else if (currentPosition == DriverMenuTabItem.taxiqueue) {
			btnHailsFooterHighlight.setVisibility(View.GONE);
			btnTaxiQueueFooterHighlight.setVisibility(View.VISIBLE);
			btnAccountFooterHighlight.setVisibility(View.GONE);
			btnMoreFooterHighlight.setVisibility(View.GONE);
			btnMoreLogoutHighlight.setVisibility(View.GONE);
		} else if (currentPosition == DriverMenuTabItem.myprofile) {

			btnHailsFooterHighlight.setVisibility(View.GONE);
			btnTaxiQueueFooterHighlight.setVisibility(View.GONE);
			btnAccountFooterHighlight.setVisibility(View.VISIBLE);
			btnMoreFooterHighlight.setVisibility(View.GONE);
			btnMoreLogoutHighlight.setVisibility(View.GONE);
		} else if(currentPosition == DriverMenuTabItem.logout){
			btnHailsFooterHighlight.setVisibility(View.GONE);
			btnTaxiQueueFooterHighlight.setVisibility(View.GONE);
			btnAccountFooterHighlight.setVisibility(View.GONE);
			btnMoreLogoutHighlight.setVisibility(View.VISIBLE);
			btnMoreFooterHighlight.setVisibility(View.GONE);
		}else if(currentPosition == DriverMenuTabItem.about){
			btnHailsFooterHighlight.setVisibility(View.GONE);
			btnTaxiQueueFooterHighlight.setVisibility(View.GONE);
			btnAccountFooterHighlight.setVisibility(View.GONE);
			btnMoreLogoutHighlight.setVisibility(View.GONE);
			btnMoreFooterHighlight.setVisibility(View.VISIBLE);
		}
	}
	private void showTab() {

		// The screen for this button is already showing.
		if (preButton == currentButton) {
			return;
		}

		// Each screen fragment is built and added on its first visit; later visits show the kept
		// instance. Hail and taxi queue also refresh their items when shown again.
		if (currentButton == btnHailsFooter) {
			// Opening hail stops the taxi queue timer, so only the visible one of the two keeps
			// running.
			if (driverTaxiQueueFragment != null) {
				driverTaxiQueueFragment.stopTimer();
			}
			if (driverHailFragment == null) {
				driverHailFragment = new DriverHailFragment();
				addTab(driverHailFragment);
			} else {
				driverHailFragment.refreshViewItem();
				showFragment(driverHailFragment);
			}
		} else {

			// Leaving hail stops its timer. Leaving taxi queue does the same, above and below.
			if (driverHailFragment != null) {
				driverHailFragment.stopTimer();
			}

			if (currentButton == btnTaxiQueueFooter) {
				if (driverTaxiQueueFragment == null) {
					driverTaxiQueueFragment = new DriverTaxiQueueFragment();
					addTab(driverTaxiQueueFragment);
				} else {
					driverTaxiQueueFragment.refreshViewItem();
					showFragment(driverTaxiQueueFragment);
				}

				// Opening taxi queue resets its notification count and hides the badges.
				this.hideNotificationItem();
			} else {

				if (driverTaxiQueueFragment != null) {
					driverTaxiQueueFragment.stopTimer();
				}

				if (currentButton == btnMyProfile) {
					
					
						if (driverAccountFragment == null) {
							driverAccountFragment = new DriverProfileFragment();
							addTab(driverAccountFragment);
						} else {
							showFragment(driverAccountFragment);
						}
					
				} else if (currentButton == btnContactUs) {
					if (contactUsFragment == null) {
						contactUsFragment = new ContactUsFragment();
						addTab(contactUsFragment);
					} else {
						showFragment(contactUsFragment);
					}
				} else if(currentButton == btnAbout){
					if (aboutFragment == null) {
						aboutFragment = new AboutFragment();
						addTab(aboutFragment);
					} else {
						showFragment(aboutFragment);
					}
				}else if(currentButton == btnServices){
					if (servicesFragment == null) {
						servicesFragment = new ServicesFragment();
						addTab(servicesFragment);
					} else {
						showFragment(servicesFragment);
					}
				}else if(currentButton == btnTerm){
					if (termFragment == null) {
						termFragment = new TermConditionFragment();						
						// Term and FAQ are built here without their right button.
						termFragment.setShowRightButton(false);
						addTab(termFragment);
					} else {
						showFragment(termFragment);
					}
				}else if(currentButton == btnFAQ){
					if (faqFragment == null) {
						faqFragment = new FAQFragment();
						faqFragment.setShowRightButton(false);
						addTab(faqFragment);
					} else {
						showFragment(faqFragment);
					}
				}else if(currentButton == btnMoreFooter){
					if (driverMoreFragment == null) {
						driverMoreFragment = new DriverMoreFragment();
						addTab(driverMoreFragment);
					} else {
						showFragment(driverMoreFragment);
					}				
				}else if(currentButton==btnLogout)
				{
					lastFragment.checkLogoutPermisson();
				}

			}

		}

	}

	private void setSeletedMenu(Button btn) {
		currentButton = btn;
	}

	/**
	 * Adds the new fragment to viewContainer and hides the current one. lastFragment and preButton
	 * then point at the new screen, so showTab and showFragment can skip repeat visits.
	 */
	private void addTab(BaseFragment fg) {
		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = fragmentManager.beginTransaction();
		ft.add(R.id.viewContainer, fg);

		if (lastFragment != null) {
			lastFragment.hide();
		}
		ft.commit();
		lastFragment = fg;

		preButton = currentButton;
	}

	/**
	 * Does nothing when fg is already on screen; otherwise hides the current fragment and shows fg
	 * through BaseFragment's own hide and show.
	 */
	private void showFragment(BaseFragment fg) {
		if (lastFragment!=fg) {

			if (lastFragment!=null) {
				lastFragment.hide();
			}
			fg.show();
			lastFragment = fg;
			preButton = currentButton;
		}
	}
	
	/**
	 * Counts one more notification and shows the running total on the badge of the first slot,
	 * checked from 1 to 4, whose saved item is taxi queue. If taxi queue is not on the bar, the
	 * count still grows but no badge appears. Example: a third notification with taxi queue saved
	 * in slot 2 shows 3 over slot 2.
	 */
	public void setShowNotificationItem(){
		
		iNotificationCount ++;
		
		int positionFirst = DraroriaHelper.getTabValueByPostion(mContext, 1);
		int positionSecond = DraroriaHelper.getTabValueByPostion(mContext, 2);
		int positionThrid = DraroriaHelper.getTabValueByPostion(mContext, 3);
		int positionFour = DraroriaHelper.getTabValueByPostion(mContext, 4);
		
		if(positionFirst == DriverMenuTabItem.taxiqueue){
			notif_count_once.setText(iNotificationCount+"");
			notif_count_once.setVisibility(View.VISIBLE);
		}else if(positionSecond == DriverMenuTabItem.taxiqueue){
			notif_count_second.setText(iNotificationCount+"");
			notif_count_second.setVisibility(View.VISIBLE);
		}else if(positionThrid == DriverMenuTabItem.taxiqueue){
			notif_count_thrid.setText(iNotificationCount+"");
			notif_count_thrid.setVisibility(View.VISIBLE);
		}else if(positionFour == DriverMenuTabItem.taxiqueue){
			notif_count_four.setText(iNotificationCount+"");
			notif_count_four.setVisibility(View.VISIBLE);
		}
	}
	
	private void  hideNotificationItem(){
		// Resets the count, so the next notification shows 1, and hides all four badges.
		iNotificationCount = 0;
		notif_count_once.setVisibility(View.GONE);
		notif_count_second.setVisibility(View.GONE);
		notif_count_thrid.setVisibility(View.GONE);
		notif_count_four.setVisibility(View.GONE);
	}
	
	/**
	 * 
	 * @param iTag
	 * @return LinearLayout - the tab that already holds the item with this tag, or null;
	 */
	private static LinearLayout getExitPostioinButtonInTab(int iTag){
		
		// Checks slots 1 to 4 in order against the saved layout, not against the views, and
		// returns the first match.
		LinearLayout pos = null;
		
		if(DraroriaHelper.getTabValueByPostion(mContext, 1) == iTag){
			pos = firstTab;
		}else if(DraroriaHelper.getTabValueByPostion(mContext, 2) == iTag){
			pos = secondTab;
		}else if(DraroriaHelper.getTabValueByPostion(mContext, 3) == iTag){
			pos = thridTab;
		}else if(DraroriaHelper.getTabValueByPostion(mContext, 4) == iTag){
			pos = fourthTab;
		}
		
		return pos;

	}
	/**
	 * replace button at current posion by resId
	 * if have button are exit in destination tab swap 2 button
	 * @param remove
	 * @param resid
	 */
	private static void replaceViewByPosition(Button remove,int resid){
		
		// Resolving the button also resets its tag to its item value.
		Button newButton = getButtonByResId(resid);
		// Dropping an item onto itself changes nothing.
		if(newButton.getTag().toString().equalsIgnoreCase(remove.getTag().toString())){
			return;
		}
		
		// Looks up, from preferences, which slot already holds the dragged item.
		LinearLayout pos = getExitPostioinButtonInTab(Integer.parseInt(newButton.getTag().toString()));	//Button position exit
		if(pos == null){
			// The item is not on the bar: it replaces the target in that slot, and only that slot
			// is saved.
			LinearLayout parent = (LinearLayout) remove.getParent();
			parent.removeView(remove);
			parent.addView(newButton);
		
			//Save current tab menu item to prefs
			DraroriaHelper.saveTabByPostion(mContext, true, Integer.parseInt(parent.getTag().toString()), Integer.parseInt(newButton.getTag().toString()));
		}else{	//Change  if exist
			
			// The item is already on the bar, so the two buttons trade slots. Each is removed
			// before being added elsewhere, because a view that still has a parent cannot be added
			// again. Example: hail in slot 1 dropped on profile in slot 3 leaves profile in slot 1
			// and hail in slot 3, and both slots are saved.
			LinearLayout parent = (LinearLayout) remove.getParent();
			parent.removeView(remove);
			pos.removeView(newButton);
			parent.addView(newButton);
			pos.addView(remove);
			
			DraroriaHelper.saveTabByPostion(mContext, true, Integer.parseInt(parent.getTag().toString()), Integer.parseInt(newButton.getTag().toString()));
			DraroriaHelper.saveTabByPostion(mContext, true, Integer.parseInt(pos.getTag().toString()), Integer.parseInt(remove.getTag().toString()));
		}
	
		
	}
	/**
	 * Return the button by resId.
	 * @param resId
	 * @return
	 */
	private static Button getButtonByResId(int resId){
		// Maps a menu drawable to its button and retags it. The login and logout drawables both
		// give btnLogout, since initListBottomButton uses one or the other; any other id returns
		// null.
		Button btnType = null;	
			switch(resId){
				case R.drawable.bottom_contack_us :{
					btnType= btnContactUs;
					btnType.setTag(DriverMenuTabItem.contactus);				
					break;
				}
				case R.drawable.bottom_hails:{
					btnType = btnHailsFooter;
					btnType.setTag(DriverMenuTabItem.hail);
					break;
				}
				case R.drawable.bottom_login :{
					btnType = btnLogout;
					btnType.setTag(DriverMenuTabItem.logout);
					break;
				}
				case R.drawable.bottom_service:{
					btnType = btnServices;
					btnType.setTag(DriverMenuTabItem.service);
					break;
				}
				case R.drawable.bottom_taxi_queue:{
					btnType = btnTaxiQueueFooter;
					btnType.setTag(DriverMenuTabItem.taxiqueue);
					break;
				}
				case R.drawable.edit_info:{
					btnType = btnAbout;
					btnType.setTag(DriverMenuTabItem.about);
					break;
				}
				case R.drawable.edit_logout:{
					btnType = btnLogout;
					btnType.setTag(DriverMenuTabItem.logout);
					break;
				}
				case R.drawable.edit_profile:{
					btnType = btnMyProfile;
					btnType.setTag(DriverMenuTabItem.myprofile);
					break;
				}
				case R.drawable.faq:{
					btnType = btnFAQ;
					btnType.setTag(DriverMenuTabItem.faq);
					break;
				}
				case R.drawable.term:{
					btnType = btnTerm;
					btnType.setTag(DriverMenuTabItem.term);
					break;
				}
			}
		return btnType;
	}
	
	@Override
	public void onNotificationShow() {
		// Passed to the fragment now on screen.
		lastFragment.onNotificationShow();
	}
	
	/**
	 * On touch down, starts a drag with an empty clip, a shadow of the view and the view itself as
	 * local state, which ChoiceDragListener reads on drop. Other touch actions are not consumed.
	 */
	public final static class ChoiceTouchListener implements View.OnTouchListener {
		@SuppressLint("NewApi")
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
	        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
	          ClipData data = ClipData.newPlainText("", "");
	          View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
	          view.startDrag(data, shadowBuilder, view, 0);
	          return true;
	        } else {
	          return false;
	        }
	      }
	     
	}
	
	
	/**
	 * Attached to every menu button by initForButton. It returns true for all events, so the
	 * button keeps receiving drag events through to the drop.
	 */
	public static class ChoiceDragListener implements View.OnDragListener {		
		@SuppressLint("NewApi")
		@Override
		public boolean onDrag(View v, DragEvent event) {

			switch (event.getAction()) {
			case DragEvent.ACTION_DROP:
			  // The dragged view must be an ImageView whose tag holds a drawable id that
			  // getButtonByResId knows.
			  View view = (View) event.getLocalState();
	          Button dropTarget = (Button) v;
	          ImageView dropped = (ImageView) view;
	          Object tag = dropTarget.getTag();
      
	          // A target that has never been given an item tag ignores the drop.
	          if(tag != null){
	        	  DriverMainScreenActivity.replaceViewByPosition(dropTarget, Integer.parseInt(dropped.getTag().toString()));
	          }
	          
	          break;
			default:
				break;
			}
			return true;
		}
	}

}
