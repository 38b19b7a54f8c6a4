/*
 * Runs the passenger's main screen: a bottom bar of four slots, each holding one menu item the
 * user can rearrange by drag and drop, plus a fixed More button, above a container where one page
 * fragment is visible at a time. Which item sits in which slot is stored through DraroriaHelper as
 * one PassengerMenuTabItem value per slot, read at start-up and rewritten after each drop. A tap
 * goes through menu_click, which records the slot number, moves the highlight and calls showTab.
 * showTab creates each page fragment on first use and afterwards only hides the previous one and
 * shows the stored one. Buttons and slots live in static fields so the static drag listener and
 * helpers can reach them, which needs onCreate to set mContext and build them before any drag or
 * tap.
 */
package com.draroria.draroria.ui.activity;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quaravik.ServerUtilities;
import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.DriverFavoriteInfo;
import com.draroria.draroria.data.model.PerformHailInfo;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.ui.fragment.AboutFragment;
import com.draroria.draroria.ui.fragment.BaseFragment;
import com.draroria.draroria.ui.fragment.ContactUsFragment;
import com.draroria.draroria.ui.fragment.FAQFragment;
import com.draroria.draroria.ui.fragment.ServicesFragment;
import com.draroria.draroria.ui.fragment.TermConditionFragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerFavoritesFragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerMapFragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerMoreFragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerRegistrationFragment;
import com.draroria.draroria.ui.fragment.passenger.PassengerScheduleFragment;
import com.draroria.draroria.ui.fragment.passenger.hail.PassengerHailFragment;

import java.util.ArrayList;
import java.util.List;

public class PassengerMainScreenActivity extends BaseActivity {
	/**
	 * Slot containers of the bar, tagged 1 to 4 in initView; a button's slot number is read back
	 * from its parent's tag.
	 */
	private static LinearLayout firstTab;
	private static LinearLayout secondTab;
	private static LinearLayout thridTab;
	private static LinearLayout fourthTab;
	
	/**
	 * Set in onCreate before any button is built; initForButton and the static helpers use it to
	 * create views and to read or save the tab layout.
	 */
	private static Context mContext;
	
	/**
	 * Fixed More button from the layout, not one of the movable slots; its tag stays
	 * PassengerMenuTabItem.more, which menu_click uses as position 5.
	 */
	private static Button btnMoreFooter;
	/**
	 * Highlight markers are indexed by slot, not by item: showHightlightTab shows the hail one for
	 * slot 1, map for slot 2, favorites for slot 3, schedule for slot 4 and the More one for
	 * position 5.
	 */
	private Button btnHailsFooterHighlight;
	private Button btnMapFooterHighlight;
	private Button btnFavoritesFooterHighlight;
	private Button btnScheduleFooterHighlight;
	private Button btnMoreFooterHighlight;
	/**
	 * Built in code by initForButton; a button's tag is null until addMenuItem places it in a slot
	 * or getButtonByResId names it for a drop, and then holds its item value.
	 */
	private static Button btnHailsFooter;
	private static Button btnMapFooter;
	private static Button btnFavoritesFooter;
	private static Button btnScheduleFooter;
	private static Button btnMyProfile;
	private static Button btnAbout;
	private static Button btnService;
	private static Button btnContactUs;
	private static Button btnLogout;
	private static Button btnTerm;
	private static Button btnFAQ;
	/**
	 * currentButton is the button whose page is wanted; preButton is the one whose page addTab or
	 * showFragment last made visible, so showTab can skip a repeat.
	 */
	private Button currentButton;
	private Button preButton;
	private PassengerHailFragment passengerHailFragment;
	private PassengerMapFragment passengerMapFragment;
	private PassengerFavoritesFragment passengerFavoritesFragment;
	private PassengerScheduleFragment passengerScheduleFragment;
	private PassengerMoreFragment passengerMoreFragment;
	private PassengerRegistrationFragment myprofile;
	private AboutFragment aboutFragment;
	private ServicesFragment servicesFragment;
	private FAQFragment fAQFragment;
	private TermConditionFragment termConditionFragment;
	private ContactUsFragment contactUsFragment;
	/**
	 * Fragment currently visible in viewContainer; logout checks and notifications are forwarded
	 * to it, so it must be set before either happens.
	 */
	private BaseFragment lastFragment;
	public List<DriverFavoriteInfo> listClosetCap = new ArrayList<DriverFavoriteInfo>();
	public PerformHailInfo hailInfo;
	/**
	 * While true, menu_click ignores every tap, logout included.
	 */
	public boolean isLockTabbar = false;
	/**
	 * Number of setShowNotificationItem calls since the schedule page was last opened; shown on
	 * the badge of the slot holding schedule.
	 */
	private int iNotificationCount = 0;
	
	/**
	 * Count badges, one per slot in order 1 to 4.
	 */
	private Button notif_count_once;
	private Button notif_count_second;
	private Button notif_count_thrid;
	private Button notif_count_four;
	
	/**
	 * Slot number 1 to 4 of the last tapped bar button, or 5 for More; drives showHightlightTab.
	 */
	private int currentPosition;
	/**
	 * Button placed in slot 1 when a saved layout was loaded; stays null when loadMenuTabItem has
	 * just written the default layout.
	 */
	private Button defaultBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.passenger_main_activity);
		// Must come before initView, because initForButton creates every bar button with this
		// context.
		mContext = this;
		ServerUtilities.doGetGCMInfo(this);
		// initView builds and places the buttons before eventListener attaches menu_click, and
		// menu_click must exist before the selection calls below.
		initView();
		eventListener();
		// A signed-in user not returning from registration starts on schedule if it is on the bar,
		// otherwise on the slot 1 item; anyone else starts on hail.
		if(AppData.getInstance().appUserInfo!=null && !AppData.getInstance().isComebackFromRegistration){
			// A non-null tag means schedule was placed in a slot. With the default layout it is
			// always in slot 2, so the null defaultBtn of that case is never reached in the else
			// branch. The next line stores schedule's item value, 2, in currentPosition.
			if(btnScheduleFooter.getTag()!=null){
				menu_click.onClick(btnScheduleFooter);
				currentPosition = Integer.parseInt(btnScheduleFooter.getTag().toString());
			}else{
				// Logout has no screen of its own to start on, so a bar that begins with it opens More.
				menu_click.onClick(defaultBtn == btnLogout ? btnMoreFooter : defaultBtn);
				currentPosition = Integer.parseInt(defaultBtn.getTag().toString());
			}
		}else{
			// Cleared so a later creation with a signed-in user takes the branch above.
			AppData.getInstance().isComebackFromRegistration = false;
			// A saved layout may have left the hail item off the bar: its page is then shown with no
			// slot highlighted.
			if(btnHailsFooter.getTag()!=null){
				menu_click.onClick(btnHailsFooter);
				currentPosition = Integer.parseInt(btnHailsFooter.getTag().toString());
			}else{
				// With no parent slot menu_click could not derive a position, so currentButton is
				// set and the page shown directly.
				currentButton = btnHailsFooter;
				showTab();
			}
		}
	};
	
	
	
	@SuppressLint("NewApi")
	private void initView() {
		firstTab = (LinearLayout) ViewHelper.findView(this, R.id.firstTab);
		// Slot tags are read by menu_click as the position and by replaceViewByPosition as the key
		// under which a slot's item is saved.
		firstTab.setTag(1);
		secondTab = (LinearLayout) ViewHelper.findView(this, R.id.secondTab);
		secondTab.setTag(2);
		thridTab = (LinearLayout) ViewHelper.findView(this, R.id.thridTab);
		thridTab.setTag(3);
		fourthTab = (LinearLayout) ViewHelper.findView(this, R.id.fourthTab);
		fourthTab.setTag(4);
		btnMoreFooter = (Button) ViewHelper.findView(this, R.id.btnMoreFooter);
		btnMoreFooter.setTag(PassengerMenuTabItem.more);
		btnHailsFooterHighlight = (Button) ViewHelper.findView(this, R.id.btnHailsFooterHighlight);
		btnMapFooterHighlight = (Button) ViewHelper.findView(this, R.id.btnMapFooterHighlight);
		btnFavoritesFooterHighlight = (Button) ViewHelper.findView(this, R.id.btnFavoritesFooterHighlight);
		btnScheduleFooterHighlight = (Button) ViewHelper.findView(this, R.id.btnScheduleFooterHighlight);
		btnMoreFooterHighlight = (Button) ViewHelper.findView(this, R.id.btnMoreFooterHighlight);
		
		notif_count_once = (Button) ViewHelper.findView(this, R.id.notif_count_once);
		notif_count_second = (Button) ViewHelper.findView(this, R.id.notif_count_second);
		notif_count_thrid = (Button) ViewHelper.findView(this, R.id.notif_count_thrid);
		notif_count_four = (Button) ViewHelper.findView(this, R.id.notif_count_four);
		// Buttons must exist before loadMenuTabItem places them in slots.
		initListBottomButton();
		loadMenuTabItem();
	}
	
	private void loadMenuTabItem(){
		// -1 means a slot has no saved item; if any of the four is missing, the whole bar falls
		// back to hail, schedule, map, favorites and that layout is saved, so later starts take
		// the branch below.
		if(DraroriaHelper.getTabValueByPostion(mContext, 1)==-1 ||  DraroriaHelper.getTabValueByPostion(mContext, 2)==-1 ||  DraroriaHelper.getTabValueByPostion(mContext, 3) == -1 || DraroriaHelper.getTabValueByPostion(mContext, 4) == -1 ){
			addMenuItem(1, PassengerMenuTabItem.hail, firstTab);
			addMenuItem(2, PassengerMenuTabItem.schedule, secondTab);
			addMenuItem(3, PassengerMenuTabItem.map, thridTab);
			addMenuItem(4, PassengerMenuTabItem.favorites, fourthTab);
			saveDefaultTab();
			return;
		}
		// Only this branch records the slot 1 button for onCreate.
		defaultBtn = addMenuItem(1, DraroriaHelper.getTabValueByPostion(mContext, 1), firstTab);
		addMenuItem(2, DraroriaHelper.getTabValueByPostion(mContext, 2), secondTab);
		addMenuItem(3, DraroriaHelper.getTabValueByPostion(mContext, 3), thridTab);
		addMenuItem(4, DraroriaHelper.getTabValueByPostion(mContext, 4), fourthTab);
	}

	private void saveDefaultTab(){
		DraroriaHelper.saveTabByPostion(mContext, true, 1, PassengerMenuTabItem.hail);
		DraroriaHelper.saveTabByPostion(mContext, true, 2, PassengerMenuTabItem.schedule);
		DraroriaHelper.saveTabByPostion(mContext, true, 3, PassengerMenuTabItem.map);
		DraroriaHelper.saveTabByPostion(mContext, true, 4, PassengerMenuTabItem.favorites);
	}
	
	/**
	 * Adds the button for the item value to the container and tags it with that value; an unknown
	 * value adds nothing and returns null. A button can sit in only one parent, so a layout naming
	 * an item twice, or naming more, whose button already sits in the layout, makes addView throw
	 * IllegalStateException.
	 */
	private Button addMenuItem(int position,int value,LinearLayout container){
		Button btn = null;
		switch (value) {
		case PassengerMenuTabItem.hail:
			container.addView(btnHailsFooter);
			btnHailsFooter.setTag(PassengerMenuTabItem.hail);
			btn = btnHailsFooter;
			break;
		case PassengerMenuTabItem.schedule:
			container.addView(btnScheduleFooter);
			btnScheduleFooter.setTag(PassengerMenuTabItem.schedule);
			btn = btnScheduleFooter;
			break;
		case PassengerMenuTabItem.map:
			container.addView(btnMapFooter);
			btnMapFooter.setTag(PassengerMenuTabItem.map);
			btn = btnMapFooter;
			break;
		case PassengerMenuTabItem.favorites:
			container.addView(btnFavoritesFooter);
			btnFavoritesFooter.setTag(PassengerMenuTabItem.favorites);
			btn = btnFavoritesFooter;
			break;
		case PassengerMenuTabItem.more:
			container.addView(btnMoreFooter);
			btnMoreFooter.setTag(PassengerMenuTabItem.more);
			btn= btnMoreFooter;
			break;
		case PassengerMenuTabItem.myprofile:
			container.addView(btnMyProfile);
			btnMyProfile.setTag(PassengerMenuTabItem.myprofile);
			btn= btnMyProfile;
			break;
		case PassengerMenuTabItem.about:
			container.addView(btnAbout);
			btnAbout.setTag(PassengerMenuTabItem.about);
			btn= btnAbout;
			break;
		case PassengerMenuTabItem.service:
			container.addView(btnService);
			btnService.setTag(PassengerMenuTabItem.service);
			btn= btnService;
			break;
		case PassengerMenuTabItem.term:
			container.addView(btnTerm);
			btnTerm.setTag(PassengerMenuTabItem.term);
			btn= btnTerm;
			break;
		case PassengerMenuTabItem.faq:
			container.addView(btnFAQ);
			btnFAQ.setTag(PassengerMenuTabItem.faq);
			btn= btnFAQ;
			break;
		case PassengerMenuTabItem.contactus:
			container.addView(btnContactUs);
			btnContactUs.setTag(PassengerMenuTabItem.contactus);
			btn= btnContactUs;
			break;
		case PassengerMenuTabItem.logout:
			container.addView(btnLogout);
			btnLogout.setTag(PassengerMenuTabItem.logout);
			btn= btnLogout;
			break;
		default:
			break;
		}
		return btn;
	}
	

	private void initListBottomButton() {
		btnHailsFooter = initForButton(R.drawable.bottom_hails);
		btnMapFooter = initForButton(R.drawable.bottom_map);
		btnFavoritesFooter = initForButton(R.drawable.bottom_favorite);
		btnScheduleFooter = initForButton(R.drawable.bottom_schedule);
		btnMyProfile = initForButton(R.drawable.edit_profile);
		btnAbout = initForButton(R.drawable.edit_info);
		btnService = initForButton(R.drawable.bottom_service);
		btnContactUs = initForButton(R.drawable.bottom_contack_us);
		btnTerm = initForButton(R.drawable.term);
		btnFAQ = initForButton(R.drawable.faq);
		// The logout item shows a logout or a login image depending on sign-in state;
		// getButtonByResId maps both images to btnLogout.
		if(DraroriaHelper.didUserLogingIn()){
			btnLogout = initForButton(R.drawable.edit_logout);
		}else{
			btnLogout = initForButton(R.drawable.bottom_login);
		}
	}
	
	@SuppressLint("NewApi") 
	public static Button initForButton(int resId){
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		Button btn = new Button(mContext);
		btn.setBackgroundResource(resId);
		btn.setLayoutParams(layoutParams);
		btn.setOnDragListener(new ChoiceDragListener());
		return btn;
	}
	
	private void eventListener() {
		// Shared by every bar button and by the initial selection in onCreate.
		menu_click = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(isLockTabbar)
					return;
				Button btn=  (Button) v;
				// Logout opens no page; the visible fragment decides what happens, so lastFragment
				// must already be set.
				if(btn==btnLogout){
					lastFragment.checkLogoutPermisson();
				}else{
					// More is not inside a numbered slot, so its own tag, 5, is the position; any
					// other button takes its parent slot's number, e.g. map placed in thridTab
					// gives 3.
					if(btn==btnMoreFooter){
						currentPosition = Integer.parseInt( btn.getTag().toString());
					}else{
						LinearLayout parent =  (LinearLayout)btn.getParent();
						currentPosition = Integer.parseInt(parent.getTag().toString());
					}
					// currentButton must be set before showTab, which compares it with preButton;
					// the highlight depends only on currentPosition.
					setSeletedMenu(btn);
					showHightlightTab();
					showTab();
				}

			}
		};
		btnHailsFooter.setOnClickListener(menu_click);
		btnMapFooter.setOnClickListener(menu_click);
		btnFavoritesFooter.setOnClickListener(menu_click);
		btnScheduleFooter.setOnClickListener(menu_click);
		btnMoreFooter.setOnClickListener(menu_click);
		btnMyProfile.setOnClickListener(menu_click);
		btnAbout.setOnClickListener(menu_click);
		btnService.setOnClickListener(menu_click);
		btnContactUs.setOnClickListener(menu_click);
		btnTerm.setOnClickListener(menu_click);
		btnFAQ.setOnClickListener(menu_click);
		btnLogout.setOnClickListener(menu_click);
		
	}

	private View.OnClickListener menu_click;
	private boolean haveNoPermisson(Button btn) {
		if(btn==btnFavoritesFooter || btn==btnScheduleFooter){
			return true;
		}
		return false;
	}

	/**
	 * Shows exactly one highlight for positions 1 to 5 and leaves all of them unchanged for any
	 * other value.
	 */
	private void showHightlightTab() {
		if (currentPosition==1) {
			btnHailsFooterHighlight.setVisibility(View.VISIBLE);
			btnMapFooterHighlight.setVisibility(View.GONE);
			btnFavoritesFooterHighlight.setVisibility(View.GONE);
			btnScheduleFooterHighlight.setVisibility(View.GONE);
			btnMoreFooterHighlight.setVisibility(View.GONE);
		} else if (currentPosition==2) {
			btnHailsFooterHighlight.setVisibility(View.GONE);
			btnMapFooterHighlight.setVisibility(View.VISIBLE);
			btnFavoritesFooterHighlight.setVisibility(View.GONE);
			btnScheduleFooterHighlight.setVisibility(View.GONE);
			btnMoreFooterHighlight.setVisibility(View.GONE);
		} else if (currentPosition==3) {
			btnHailsFooterHighlight.setVisibility(View.GONE);
			btnMapFooterHighlight.setVisibility(View.GONE);
			btnFavoritesFooterHighlight.setVisibility(View.VISIBLE);
			btnScheduleFooterHighlight.setVisibility(View.GONE);
			btnMoreFooterHighlight.setVisibility(View.GONE);
		} else if (currentPosition==4) {
			btnHailsFooterHighlight.setVisibility(View.GONE);
			btnMapFooterHighlight.setVisibility(View.GONE);
			btnFavoritesFooterHighlight.setVisibility(View.GONE);
			btnScheduleFooterHighlight.setVisibility(View.VISIBLE);
			btnMoreFooterHighlight.setVisibility(View.GONE);
		} else if (currentPosition==5) {
			btnHailsFooterHighlight.setVisibility(View.GONE);
			btnMapFooterHighlight.setVisibility(View.GONE);
			btnFavoritesFooterHighlight.setVisibility(View.GONE);
			btnScheduleFooterHighlight.setVisibility(View.GONE);
			btnMoreFooterHighlight.setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * The method will show the information on each tab.
	 * */
	private void showTab(){
		// Asking again for the page already visible does nothing; preButton is only updated by
		// addTab and showFragment.
		if(preButton==currentButton){
			return;
		}
		// Each page fragment is created and added once on first use; later visits hide the
		// previous fragment and show the stored one, so its state is kept.
		if (currentButton == btnHailsFooter) {
			if(passengerHailFragment==null){
				passengerHailFragment = new PassengerHailFragment();
				addTab(passengerHailFragment);
			}else{
				showFragment(passengerHailFragment);
			}
		} else if (currentButton == btnMapFooter) {
			if(passengerMapFragment==null){
				passengerMapFragment = new PassengerMapFragment();
				addTab(passengerMapFragment);
			}else{
				showFragment(passengerMapFragment);
			}
		} else if (currentButton == btnFavoritesFooter) {
			if(passengerFavoritesFragment==null){
				passengerFavoritesFragment = new PassengerFavoritesFragment();
				addTab(passengerFavoritesFragment);
			}else{
				// A reused favorites page reloads its list before being shown.
				passengerFavoritesFragment.refreshFavoriteList();
				showFragment(passengerFavoritesFragment);
			}
			// The hail fragment, if it exists, is asked to refresh its hail info every time
			// favorites is opened.
			if(passengerHailFragment!=null){
				passengerHailFragment.getHailInfo();
			}

		} else if (currentButton == btnScheduleFooter) {
			if(passengerScheduleFragment==null){
				passengerScheduleFragment = new PassengerScheduleFragment();
				addTab(passengerScheduleFragment);
			}else{
				passengerScheduleFragment.refreshView();
				showFragment(passengerScheduleFragment);
			}
			// Opening schedule resets the count and hides every badge set by
			// setShowNotificationItem.
			hideNotificationItem();

		} else if (currentButton == btnMoreFooter) {
			if(passengerMoreFragment==null){
				passengerMoreFragment = new PassengerMoreFragment();
				addTab(passengerMoreFragment);
			}else{
				showFragment(passengerMoreFragment);
			}
		} else if (currentButton == btnMyProfile) {
			if(myprofile==null){
				myprofile = new PassengerRegistrationFragment();
				// Set up through setShowAccountInfoPage only when the fragment is first created,
				// before it is added.
				myprofile.setShowAccountInfoPage(true,true);
				addTab(myprofile);
			}else{
				showFragment(myprofile);
			}
		} else if (currentButton == btnAbout) {
			if(aboutFragment==null){
				aboutFragment = new AboutFragment();
				addTab(aboutFragment);
			}else{
				showFragment(aboutFragment);
			}
		} else if (currentButton == btnService) {
			if(servicesFragment==null){
				servicesFragment = new ServicesFragment();
				addTab(servicesFragment);
			}else{
				showFragment(servicesFragment);
			}
		}  else if (currentButton == btnContactUs) {
			if(contactUsFragment==null){
				contactUsFragment = new ContactUsFragment();
				addTab(contactUsFragment);
			}else{
				showFragment(contactUsFragment);
			}
		} else if (currentButton == btnTerm) {
			if(termConditionFragment==null){
				termConditionFragment = new TermConditionFragment();
				// The right button is turned off only at creation; the FAQ page below is set up
				// the same way.
				termConditionFragment.setShowRightButton(false);
				addTab(termConditionFragment);
			}else{
				showFragment(termConditionFragment);
			}
		} else if (currentButton == btnFAQ) {
			if(fAQFragment==null){
				fAQFragment = new FAQFragment();
				fAQFragment.setShowRightButton(false);
				addTab(fAQFragment);
			}else{
				showFragment(fAQFragment);
			}
		} else if (currentButton == btnLogout) {
			lastFragment.checkLogoutPermisson();
		}
	}
	
	private void setSeletedMenu(Button btn){
		currentButton = btn;
	}
	
	/**
	 * Adds fg to viewContainer, hides the previously visible fragment through BaseFragment.hide,
	 * then records fg as visible and currentButton as shown. Earlier fragments stay attached, so
	 * returning to them goes through showFragment.
	 */
	private void addTab(BaseFragment fg){
		FragmentTransaction ft =getSupportFragmentManager().beginTransaction();
		ft.add(R.id.viewContainer, fg);
		if(lastFragment!=null){
			lastFragment.hide();
		}
		ft.commit();
		lastFragment = fg;
		preButton = currentButton;
	}
	/**
	 * No-op when fg is already visible; otherwise swaps visibility with hide and show, without a
	 * fragment transaction.
	 */
	private void showFragment(BaseFragment fg){
		if(lastFragment!=fg){
			if(lastFragment!=null){
				lastFragment.hide();
			}
			fg.show();
			lastFragment = fg;
			preButton = currentButton;
		}
	}

	/**
	 * The method will change Tab from More Tab
	 * @param type the menu entry chosen in the More tab
	 * */
	public void changeTabFromMoreTab(PassengerMoreFragment.MoreMenuType type){
		// Only the four main pages are reachable from More; other types are ignored.
		// currentPosition is not updated, so showHightlightTab keeps the highlight where the last
		// tap put it.
		switch (type) {
		case dashboard:
			currentButton = btnHailsFooter;
			showHightlightTab();
			showTab();
			break;
		case map:
			currentButton = btnMapFooter;
			showHightlightTab();
			showTab();
			break;
		case favorite:
			currentButton = btnFavoritesFooter;
			showHightlightTab();
			showTab();
			break;
		case schedule:
			currentButton = btnScheduleFooter;
			showHightlightTab();
			showTab();
			break;
		default:
			break;
		}
	}

	public void setShowNotificationItem(){
		// The badge goes on the first slot, checked 1 to 4, whose saved item is schedule; e.g.
		// schedule saved for slot 3 after two calls shows 2 on notif_count_thrid. If schedule is
		// on no slot, the count still grows but no badge appears.
		iNotificationCount++;
		int positionFirst = DraroriaHelper.getTabValueByPostion(mContext, 1);
		int positionSecond = DraroriaHelper.getTabValueByPostion(mContext, 2);
		int positionThrid = DraroriaHelper.getTabValueByPostion(mContext, 3);
		int positionFour = DraroriaHelper.getTabValueByPostion(mContext, 4);
		if(positionFirst==PassengerMenuTabItem.schedule){
			notif_count_once.setText(iNotificationCount+"");
			notif_count_once.setVisibility(View.VISIBLE);
		}else if(positionSecond==PassengerMenuTabItem.schedule){
			notif_count_second.setText(iNotificationCount+"");
			notif_count_second.setVisibility(View.VISIBLE);
		}else if(positionThrid==PassengerMenuTabItem.schedule){
			notif_count_thrid.setText(iNotificationCount+"");
			notif_count_thrid.setVisibility(View.VISIBLE);
		}else if(positionFour==PassengerMenuTabItem.schedule){
			notif_count_four.setText(iNotificationCount+"");
			notif_count_four.setVisibility(View.VISIBLE);
		}
	}
	
	private void hideNotificationItem(){
		iNotificationCount = 0;
		notif_count_once.setVisibility(View.GONE);
		notif_count_second.setVisibility(View.GONE);
		notif_count_thrid.setVisibility(View.GONE);
		notif_count_four.setVisibility(View.GONE);
	}
	
	/**
	 * Maps a dragged image's drawable id to its bar button and tags the button with its item
	 * value, even if it is not on the bar yet; the logout and login images both give btnLogout. An
	 * unknown id returns null.
	 */
	private static Button getButtonByResId(int resId){
		Button btnType = null;;
		switch (resId) {
		case R.drawable.bottom_hails:
			btnType = btnHailsFooter;
			btnType.setTag(PassengerMenuTabItem.hail);
			break;
		case R.drawable.bottom_map:
			btnType = btnMapFooter;
			btnType.setTag(PassengerMenuTabItem.map);
			break;
		case R.drawable.bottom_favorite:
			btnType = btnFavoritesFooter;
			btnType.setTag(PassengerMenuTabItem.favorites);
			break;
		case R.drawable.bottom_schedule:
			btnType = btnScheduleFooter;
			btnType.setTag(PassengerMenuTabItem.schedule);
			break;
		case R.drawable.edit_profile:
			btnType = btnMyProfile;
			btnType.setTag(PassengerMenuTabItem.myprofile);
			break;
		case R.drawable.edit_info:
			btnType = btnAbout;
			btnType.setTag(PassengerMenuTabItem.about);
			break;
		case R.drawable.term:
			btnType = btnTerm;
			btnType.setTag(PassengerMenuTabItem.term);
			break;
		case R.drawable.faq:
			btnType = btnFAQ;
			btnType.setTag(PassengerMenuTabItem.faq);
			break;
		case R.drawable.bottom_service:
			btnType = btnService;
			btnType.setTag(PassengerMenuTabItem.service);
			break;
		case R.drawable.bottom_contack_us:
			btnType = btnContactUs;
			btnType.setTag(PassengerMenuTabItem.contactus);
			break;
		case R.drawable.edit_logout:
			btnType = btnLogout;
			btnType.setTag(PassengerMenuTabItem.logout);
			break;
		case R.drawable.bottom_login:
			btnType = btnLogout;
			btnType.setTag(PassengerMenuTabItem.logout);
			break;	
		default:
			break;
		}
		return btnType;
	}
	
	/**
	 * Returns the slot whose saved item equals iTag, checked 1 to 4, or null when the item is on
	 * no slot; relies on the saved layout matching the placed buttons, which loadMenuTabItem and
	 * replaceViewByPosition keep in step.
	 */
	private static LinearLayout getExitPostioinButtonInTab(int iTag){
		LinearLayout pos = null;
		if(DraroriaHelper.getTabValueByPostion(mContext, 1)==iTag){
			pos = firstTab;
		}else if(DraroriaHelper.getTabValueByPostion(mContext, 2)==iTag){
			pos = secondTab;
		}else if(DraroriaHelper.getTabValueByPostion(mContext, 3)==iTag){
			pos = thridTab;
		}else if(DraroriaHelper.getTabValueByPostion(mContext, 4)==iTag){
			pos = fourthTab;
		}
		return pos;
	}
	
	/**
	 * remove is the bar button under the drop and resid the drawable id of the dragged image.
	 */
	private static void replaceViewByPosition(Button remove,int resid){
		Button newButton = getButtonByResId(resid);
		// Dropping an item onto itself changes nothing.
		if(newButton.getTag().toString().equalsIgnoreCase(remove.getTag().toString())){
			return;
		}
		LinearLayout pos = getExitPostioinButtonInTab(Integer.parseInt(newButton.getTag().toString()));
		// Item not on the bar: it takes the target's slot and the target button leaves the bar,
		// e.g. dropping FAQ onto map in slot 3 saves 10 for slot 3.
		if(pos==null){
			LinearLayout parent = (LinearLayout)remove.getParent();
			parent.removeView(remove);
			parent.addView(newButton);
			DraroriaHelper.saveTabByPostion(mContext, true,Integer.parseInt(parent.getTag().toString()), Integer.parseInt( newButton.getTag().toString()));
		}else{
			// the new button already sits in another tab: swap the two buttons
			LinearLayout parent = (LinearLayout)remove.getParent();
			// Both buttons are detached before either is re-added, since a view still in a parent
			// cannot be added to another.
			parent.removeView(remove);
			pos.removeView(newButton);
			parent.addView(newButton);
			pos.addView(remove);
			// Both slots are saved, e.g. dragging hail from slot 1 onto map in slot 3 saves 1 for
			// slot 3 and 3 for slot 1.
			DraroriaHelper.saveTabByPostion(mContext, true,Integer.parseInt(parent.getTag().toString()), Integer.parseInt( newButton.getTag().toString()));
			DraroriaHelper.saveTabByPostion(mContext, true,Integer.parseInt(pos.getTag().toString()), Integer.parseInt( remove.getTag().toString()));
		}
	}

	
	public static final class ChoiceTouchListener implements View.OnTouchListener { 
		@SuppressLint("NewApi")
		@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
	  // A press starts a drag carrying the touched view as local state, which ChoiceDragListener
	  // reads on drop; the clip data is empty because only the local state is used. Returning true
	  // consumes the press; other actions are left to the view.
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
   
	public static class ChoiceDragListener implements View.OnDragListener {
		@SuppressLint("NewApi")
		@Override
	   public boolean onDrag(View v, DragEvent event) {
	      // Returning true for every event, ACTION_DRAG_STARTED included, keeps the button
	      // receiving drag events through to the drop.
	      switch (event.getAction()) {
	      case DragEvent.ACTION_DROP:
	    	  View view = (View) event.getLocalState();
	    	  Button dropTarget = (Button) v;
	    	  // The dragged view must be an ImageView whose tag holds a drawable id that
	    	  // getButtonByResId knows.
	    	  ImageView dropped = (ImageView) view;
	    	  Object tag =  dropTarget.getTag();
	    	  // Only tagged buttons, that is buttons placed on the bar or named by a drop, accept
	    	  // a drop.
	    	  if(tag!=null){
	    		  replaceViewByPosition(dropTarget,Integer.parseInt(dropped.getTag().toString()));
	    	  }
	         break;
	     case DragEvent.ACTION_DRAG_ENDED:      
	    	 break;
	     default:
	    	 break;
	     }
	     return true;
	   }
	}

	/**
	 * Item values saved per slot through DraroriaHelper and kept as button tags; more, 5, also
	 * serves as the More button's position, and -1 from storage means no item.
	 */
	public class PassengerMenuTabItem{
		public static final int hail = 1;
		public static final int schedule = 2;
		public static final int map = 3;
		public static final int favorites = 4;
		public static final int more = 5;
		public static final int myprofile = 6;
		public static final int about = 7;
		public static final int service = 8;
		public static final int term = 9;
		public static final int faq = 10;
		public static final int contactus = 11;
		public static final int logout = 12;
	}
	
	@Override
	public void onNotificationShow() {
		// Forwarded to whichever page fragment is visible; lastFragment must already be set.
		lastFragment.onNotificationShow();
	}
}
