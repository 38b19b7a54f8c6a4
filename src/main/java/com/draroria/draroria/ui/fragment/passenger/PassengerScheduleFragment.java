/*
 * Shows a passenger's scheduled hails in three tabs (pending, confirmed and history), with one
 * shared currentState choosing which tab is visible. A tab click sets that state and calls
 * showViewByState. On a tab's first showing, or after refreshView, it starts a service call:
 * pickups near the current location for the pending and confirmed tabs, or the passenger history.
 * currentService is set just before each call, so onServiceSuccess knows how to read the reply. It
 * then parses and sorts the data and rebuilds the shown tab, or removes one item after a cancel.
 * Item delegates push location, message or favorites screens with this fragment as parent.
 */
package com.draroria.draroria.ui.fragment.passenger;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.HailInScheduleInfo;
import com.draroria.draroria.data.parser.DataParser;
import com.draroria.draroria.helper.ComparatorHelper;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.proxy.ServiceConfig.ServiceConfigType;
import com.draroria.draroria.ui.component.HailHistoryItemView;
import com.draroria.draroria.ui.component.HailHistoryItemView.HailHistoryItemViewDelegate;
import com.draroria.draroria.ui.component.HailSchedulePendingItemView;
import com.draroria.draroria.ui.component.HailSchedulePendingItemView.HailButtonItemType;
import com.draroria.draroria.ui.component.HailSchedulePendingItemView.HailScheduleItemViewDelegate;
import com.draroria.draroria.ui.component.NotificationItemView;
import com.draroria.draroria.ui.component.NotificationItemView.NotificationItemViewButtonGrouptType;
import com.draroria.draroria.ui.component.NotificationItemView.NotificationItemViewDelegate;
import com.draroria.draroria.ui.component.NotificationItemView.NotificationItemViewState;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertType;
import com.draroria.draroria.ui.fragment.passenger.hailspec.PassengerHailSpecialAddToFavoritesFragment;

import java.util.Collections;
import java.util.List;

public class PassengerScheduleFragment  extends PassengerBaseFragment{

	/**
	 * Names the three tabs; currentState holds one of them and showViewByState switches on it.
	 */
	public static enum HailScheduleState {
		pending, confirm, history
	}

	private LinearLayout pendingTab;
	private LinearLayout confirmTab;
	private LinearLayout historyTab;

	private Button btnPending;
	private Button btnConfirm;
	private Button btnHistory;

	private Button btnRightHeader;
	private Button btnLeftHeader;
	
	private TextView txtNoHail;

	/**
	 * Set before every showViewByState call, and read again in onServiceSuccess to choose which
	 * tab a pickups or cancel reply updates.
	 */
	private HailScheduleState currentState;

	/**
	 * Each flag starts true so the first visit to a tab fetches data; showViewByState clears it
	 * after the setup call and refreshView sets all three again, so later visits reuse the views
	 * already built.
	 */
	private boolean isNeedPendingViewRefresh = true;
	private boolean isNeedConfirmViewRefresh = true;
	private boolean isNeedHistoryViewRefresh = true;

	/**
	 * Shared by the pending and confirmed tabs: one pickups reply fills it, and each tab keeps
	 * only its own statusID, "A" or "D".
	 */
	public List<HailInScheduleInfo> listHailInScheduleInfo;
	private List<HailInScheduleInfo> listHailInScheduleHistoryInfo;

	/**
	 * Caps the history tab at 20 item views; longer replies are cut after sorting.
	 */
	private static final int MAX_HISTORY_ITEM = 20;
	public PassengerHailSpecialAddToFavoritesFragment addToFavoriteFrag;
	private PassengerLocationPassenger passengerLocationPassenger;
	/**
	 * Records which request was sent last so onServiceSuccess knows whether the reply is history,
	 * pickups or a cancel result.
	 */
	private ServiceConfigType currentService;
	private PassengerScheduleSendNotification passengerScheduleSendNotification;

	/**
	 * Hold the item whose cancel was sent, so a successful PROCESS_HAIL_PASSENGER reply removes
	 * exactly that view.
	 */
	private NotificationItemView currentConfirmItem;
	private HailSchedulePendingItemView currentPendingItem;

	public PassengerScheduleFragment() {
		super(R.layout.passenger_schedule_fragment);
	}

	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		pendingTab = getWidget(R.id.pendingTab);
		confirmTab = getWidget(R.id.confirmTab);
		historyTab = getWidget(R.id.historyTab);

		btnPending = getWidget(R.id.btnFirst);
		btnConfirm = getWidget(R.id.btnSecond);
		btnHistory = getWidget(R.id.btnThrid);
		txtNoHail  = getWidget(R.id.txtNoHail);

		// Header and listeners need the tab buttons mapped above, and the default tab is shown
		// last so its first fetch runs once all widgets exist.
		setupHeader();
		eventListener();

		// default state

		currentState = HailScheduleState.pending;

		showViewByState();
	}

	// MARK: - Header

	private void setupHeader() {

		// right butotn
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnRightHeader.setVisibility(View.GONE);

		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		btnLeftHeader.setVisibility(View.GONE);
	}

	private void eventListener() {
		// The container buttons act as selected-tab markers: each tab click shows only the one
		// matching its tab and hides the other two.
		final Button btnFirstContainer = getWidget(R.id.btnFirstContainer);
		final Button btnSecondContainer = getWidget(R.id.btnSecondContainer);
		final Button btnThridContainer = getWidget(R.id.btnThridContainer);
		btnPending.setText(getResources().getString(R.string.pending));
		btnPending.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnFirstContainer.setVisibility(View.VISIBLE);
				btnSecondContainer.setVisibility(View.GONE);
				btnThridContainer.setVisibility(View.GONE);
				currentState = HailScheduleState.pending;
				showViewByState();
			}
		});

		btnConfirm.setText(getResources().getString(R.string.confirm));
		btnConfirm.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnFirstContainer.setVisibility(View.GONE);
				btnSecondContainer.setVisibility(View.VISIBLE);
				btnThridContainer.setVisibility(View.GONE);
				currentState = HailScheduleState.confirm;
				showViewByState();
			}
		});

		btnHistory.setText(getResources().getString(R.string.history));
		btnHistory.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				btnFirstContainer.setVisibility(View.GONE);
				btnSecondContainer.setVisibility(View.GONE);
				btnThridContainer.setVisibility(View.VISIBLE);
				currentState = HailScheduleState.history;
				showViewByState();
			}
		});
	}

	/**
	 * Shows one container, updates the empty text from that container's current child count, then
	 * calls the setup method, which fetches only while that tab's refresh flag is set; the flag is
	 * cleared right after, before any reply arrives.
	 */
	public void showViewByState() {
		switch (currentState) {
		case pending:
			pendingTab.setVisibility(View.VISIBLE);
			confirmTab.setVisibility(View.GONE);
			historyTab.setVisibility(View.GONE);
			// The no-hail text is shared: it follows the shown tab until a reply rebuilds it.
			showHideNoHailText(pendingTab.getChildCount());
			setupPendingView();
			isNeedPendingViewRefresh = false;
			break;

		case confirm:
			pendingTab.setVisibility(View.GONE);
			confirmTab.setVisibility(View.VISIBLE);
			historyTab.setVisibility(View.GONE);
			showHideNoHailText(confirmTab.getChildCount());
			setupConfirmView();
			isNeedConfirmViewRefresh = false;
			break;
		case history:
			pendingTab.setVisibility(View.GONE);
			confirmTab.setVisibility(View.GONE);
			historyTab.setVisibility(View.VISIBLE);
			showHideNoHailText(historyTab.getChildCount());
			setupHistoryView();
			isNeedHistoryViewRefresh = false;
			break;
		}
	}

	/**
	 * Active Hail Screen
	 */

	private void setupPendingView() {
		// Skipped when the tab was already loaded or no user is signed in; without a known
		// location an alert is shown and no request is sent.
		if (isNeedPendingViewRefresh) {
			if (AppData.getInstance().appUserInfo != null) {
				// Set before the call so onServiceSuccess treats the reply as a pickups list.
				currentService  = ServiceConfigType.PICKUPS;
				if(AppData.getInstance().myLocation == null){
					showAlertFragment(
							getResources().getString(R.string.alert),
							getResources().getString(R.string.location_not_avalable), AlertType.ok,null);
				}
				else{
					// Coordinates are sent as the decimal strings String.valueOf gives for
					// latitude and longitude.
					doGetActiveHailsService(String.valueOf(AppData.getInstance().myLocation.latitude),String.valueOf(AppData.getInstance().myLocation.longitude));
				}
				
			}
		}
	}
	
	/**
	 * Any positive count hides the empty text; zero shows it.
	 */
	private void showHideNoHailText(int listSize){
		if(listSize>0){
			txtNoHail.setVisibility(View.GONE);
		}
		else{
			txtNoHail.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Rebuilds the pending tab from the shared list, keeping only entries whose statusID is "A" in
	 * any letter case; a reply with statuses A, D, A gives two pending items.
	 */
	private void addPendingView() {
		pendingTab.removeAllViews();

		if (listHailInScheduleInfo != null) {

			for (int i = 0; i < listHailInScheduleInfo.size(); i++) {
				if (listHailInScheduleInfo.get(i).statusID.equalsIgnoreCase("A")) {
					// show pending item view
					HailSchedulePendingItemView item = new HailSchedulePendingItemView(
							getActivity(), listHailInScheduleInfo.get(i),
							HailSchedulePendingItemView.HailScheduleItemType.pending);
					item.setShowFavoritesMarker(false);
					// Pending items only offer cancel, and the favorites marker is hidden.
					item.setTypeButton(HailButtonItemType.cancel);
					item.setDataForView();
					item.setDelegate(new HailScheduleItemViewDelegate() {
						@Override
						public void targetButtonPress(
								HailSchedulePendingItemView current) {

							// A new location screen is created on each press, built from that
							// item's hail data.
							passengerLocationPassenger = new PassengerLocationPassenger(current.getHailResponseInfo());
							passengerLocationPassenger.setParrentFragment(PassengerScheduleFragment.this);
							pushFragment(passengerLocationPassenger);

						}

						@Override
						public void infoDriverPress(
								HailSchedulePendingItemView current) {

						}
						@Override
						public void buttonHailPress(
								HailSchedulePendingItemView current, HailButtonItemType type) {
							// Remembered before the request so the matching view can be removed
							// once the cancel succeeds.
							currentPendingItem = current;
							currentService  = ServiceConfigType.PROCESS_HAIL_PASSENGER;
							doCacelHailPassengerService(current.getHailResponseInfo().hailID);
						}
					});
					pendingTab.addView(item);
				}
			}
			// The empty text follows the number of items added above, not the whole list.
			showHideNoHailText(pendingTab.getChildCount());
		}
	}

	/**
	 * Confirm Hail Screen
	 */

	private void setupConfirmView() {
		if (isNeedConfirmViewRefresh) {
			if (AppData.getInstance().appUserInfo != null) {	
				currentService  = ServiceConfigType.PICKUPS;
				if(AppData.getInstance().myLocation == null){
					showAlertFragment(
							getResources().getString(R.string.alert),
							getResources().getString(R.string.location_not_avalable), AlertType.ok,null);
				}
				else{
					doGetActiveHailsService(String.valueOf(AppData.getInstance().myLocation.latitude),String.valueOf(AppData.getInstance().myLocation.longitude));
				}

			}
		}
	}

	/**
	 * Same rebuild as the pending tab but for statusID "D", using a three-button row: first opens
	 * a message screen to the driver, second dials the driver's phone, third cancels the hail.
	 */
	private void addConfirmView() {
		confirmTab.removeAllViews();

		if (listHailInScheduleInfo != null) {
			for (int i = 0; i < listHailInScheduleInfo.size(); i++) {				
				if (listHailInScheduleInfo.get(i).statusID.equalsIgnoreCase("D")) {
					NotificationItemView viewItem = new NotificationItemView(
							getActivity(), this);
					viewItem.setButtonType(NotificationItemViewButtonGrouptType.three);
					viewItem.setHailStatusInfo(listHailInScheduleInfo.get(i),NotificationItemViewState.pass_schedule_confirm);
					viewItem.setDelegate(new NotificationItemViewDelegate() {

						@Override
						public void targetButtonPressed(
								NotificationItemView current) {
							passengerLocationPassenger = new PassengerLocationPassenger(current.hailStatusInfo);
							passengerLocationPassenger.setParrentFragment(PassengerScheduleFragment.this);
							pushFragment(passengerLocationPassenger);
						}

						@Override
						public void secondButtonPressed(NotificationItemView current) {
							DraroriaHelper.callFunction(getActivity(), current.hailStatusInfo.driverInfo.phone);
						}

						@Override
						public void firstButtonPressed(NotificationItemView current) {
							passengerScheduleSendNotification = new PassengerScheduleSendNotification(current.hailStatusInfo);
							passengerScheduleSendNotification.setParrentFragment(PassengerScheduleFragment.this);
							pushFragment(passengerScheduleSendNotification);

						}

						@Override
						public void thirdButtonPressed(
								NotificationItemView current) {
							currentConfirmItem = current;
							currentService  = ServiceConfigType.PROCESS_HAIL_PASSENGER;
							doCacelHailPassengerService(current.hailStatusInfo.hailID);
						}

					});
					// Tapping the row itself opens the add-to-favorites screen; one instance is
					// created lazily and reused for every row, with its data replaced on each tap.
					viewItem.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The clicked view, not the loop variable, supplies the hail info
							// shown on the favorites screen.
							NotificationItemView viewItem = (NotificationItemView) v;
							if (addToFavoriteFrag == null) {
								addToFavoriteFrag = new PassengerHailSpecialAddToFavoritesFragment();
							}
							addToFavoriteFrag.setParrentFragment(PassengerScheduleFragment.this);
							addToFavoriteFrag.setDataForView(viewItem.hailStatusInfo, true);
							pushFragment(addToFavoriteFrag);
						}
					});

					confirmTab.addView(viewItem);
				}
			}
			showHideNoHailText(confirmTab.getChildCount());
		}
	}

	/**
	 * History Hail Screen
	 */

	private void setupHistoryView() {
		// History needs only a signed-in user, with no location check.
		if (isNeedHistoryViewRefresh) {
			if (AppData.getInstance().appUserInfo != null) {
				currentService = ServiceConfigType.HISTORY_PASSENGER;
				doHistoryPassengerService();
			}
		}
	}

	/**
	 * Shows at most MAX_HISTORY_ITEM entries of the sorted list: a reply of 35 gives 20 views, one
	 * of 7 gives 7, and an empty list shows the no-hail text.
	 */
	private void addHistoryView() {
		historyTab.removeAllViews();

		if (listHailInScheduleHistoryInfo != null) {
			int sizeAdded = 0;
			if (listHailInScheduleHistoryInfo.size() > MAX_HISTORY_ITEM) {
				sizeAdded = MAX_HISTORY_ITEM;
			} else {
				sizeAdded = listHailInScheduleHistoryInfo.size();
			}
			showHideNoHailText(sizeAdded);
			for (int i = 0; i < sizeAdded; i++) {
				HailHistoryItemView itemView = new HailHistoryItemView(
							getActivity(),
							listHailInScheduleHistoryInfo.get(i), this);
				itemView.setDelegate(new HailHistoryItemViewDelegate() {
					@Override
					public void targetButtonPressed(HailHistoryItemView current) {
						passengerLocationPassenger = new PassengerLocationPassenger(current.hailReponseInfo);
						passengerLocationPassenger.setParrentFragment(PassengerScheduleFragment.this);
						pushFragment(passengerLocationPassenger);
					}
				});
				itemView.setDataForView(true);
				historyTab.addView(itemView);
			}
		}

	}
	
	@Override
	protected void onServiceSuccess(Object data) {

		// Both reply kinds are parsed by the same DataParser method; history is sorted with
		// HailInScheduleInfoComparator, pickups with the ascending comparator.
		if (currentService == ServiceConfigType.HISTORY_PASSENGER) {
			// it mean that we got list hail history for passenger
			listHailInScheduleHistoryInfo = DataParser.getHailHistoryInfo(data.toString());

			// sort
			if (listHailInScheduleHistoryInfo != null) {
				Collections.sort(listHailInScheduleHistoryInfo, new ComparatorHelper.HailInScheduleInfoComparator());
			}
			addHistoryView();

		} else if(currentService == ServiceConfigType.PICKUPS){
			listHailInScheduleInfo = DataParser.getHailHistoryInfo(data.toString());

			// sort
			if (listHailInScheduleInfo != null) {
				Collections.sort(listHailInScheduleInfo,new ComparatorHelper.HailInScheduleInfoComparatorAscending());
				// Any state other than pending rebuilds the confirmed tab from this reply.
				if(currentState == HailScheduleState.pending){
					addPendingView();
				}
				else{
					addConfirmView();
				}
			}
		}else if(currentService == ServiceConfigType.PROCESS_HAIL_PASSENGER ){
			// After a successful cancel, latestRequestSent is reset to 0 and only the remembered
			// view is removed from the shown tab, with no refetch.
			AppData.getInstance().latestRequestSent = 0;
			if(currentState == HailScheduleState.pending){
				pendingTab.removeView(currentPendingItem);
				pendingTab.invalidate();
			}
			else{
				confirmTab.removeView(currentConfirmItem);
				confirmTab.invalidate();
			}
		}
	}
	
	@Override
	protected void onServiceError(Object error) {
		
	}

	// show view again
	public void refreshView() {
		// Marks every tab stale so each refetches on its next showing; only the current tab
		// refetches right away.
		isNeedPendingViewRefresh = true;
		isNeedConfirmViewRefresh = true;
		isNeedHistoryViewRefresh = true;
		showViewByState();

	}

	@Override
	public void onNotificationShow() {
		super.onNotificationShow();
		// An incoming notification reloads the shown tab and marks the others for reload.
		refreshView();

	}

}
