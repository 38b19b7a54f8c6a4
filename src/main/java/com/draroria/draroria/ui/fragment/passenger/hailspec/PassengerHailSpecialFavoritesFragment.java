/*
 * Shows the passenger's favorite drivers from the activity's shared listClosetCap list and lets
 * the passenger hail or remove a driver. The list is rebuilt in one of two modes: normal mode with
 * hail buttons and favorite markers, or edit mode with delete buttons. Each button press records
 * the pressed row and a serviceType before starting a service call. onServiceSuccess uses that
 * pair either to show a hail confirmation or to drop the removed favorite from both the view and
 * the shared list.
 */
package com.draroria.draroria.ui.fragment.passenger.hailspec;

import android.util.Log;
import android.widget.LinearLayout;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.ui.component.HailItemView;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.fragment.passenger.PassengerBaseFragment;

public class PassengerHailSpecialFavoritesFragment extends PassengerBaseFragment {

	private LinearLayout listContainer;
	/**
	 * True while the rows show delete buttons; each rebuild sets it before any row is made.
	 */
	public boolean isEditMode;
	/**
	 * Set just before each service call so onServiceSuccess knows which request finished; a later
	 * press overwrites it, so the handler acts on the most recent request.
	 */
	private ServiceConfig.ServiceConfigType serviceType;
	/**
	 * Row whose button was pressed last; read on success to remove its view and clear its favorite
	 * flag.
	 */
	private HailItemView currentHailItem;
	
	public PassengerHailSpecialFavoritesFragment() {
		super(R.layout.passenger_hail_special_favorites);
	}

	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		
		listContainer = getWidget(R.id.listContainer);
		
		// The fragment opens in normal mode, with hail buttons.
		favoriteEditTabPressed();
	}
	
	
	/**
	 * Switches the rows to edit mode, where each one carries a delete button.
	 */
	public void favoriteTabPressed() {
		changeToEditMode();
	}
	
	/**
	 * Switches the rows back to normal mode with hail buttons.
	 */
	public void favoriteEditTabPressed() {
		changeToNormalMode();
	}
	 
	
	protected void changeToEditMode() {
		isEditMode = true;
		
		Log.d("", "--changeToEditMode--");

		// Clearing first keeps a rebuild from stacking a second copy of each row under the old
		// ones.
		ViewHelper.removeAllView(listContainer);
		
		// Only drivers marked as favorites are shown
		for (int i = 0; i < passengerActivity.listClosetCap.size(); i++ ) {
			HailItemView item = new HailItemView(getActivity());
			item.setTypeButton(HailItemView.HailButtonItemType.delete);
			item.setShowDeleteButton(true);
			item.setShowFavoritesMarker(false);
			item.setItemInfo(passengerActivity.listClosetCap.get(i));
			
			item.setDelegate(new HailItemView.HailItemViewDelegate() {
				
				@Override
				public void buttonHailPressed(HailItemView.HailButtonItemType type, HailItemView current) {
					PassengerHailSpecialFavoritesFragment.this.currentHailItem = current;
					
					switch (type) {
					case hail:
						if (!DraroriaHelper.didUserLogingIn()) {
							DraroriaHelper.showRequireLoginDialog(PassengerHailSpecialFavoritesFragment.this, false);
						} else {
							serviceType = ServiceConfig.ServiceConfigType.HAIL;
							doHailService();
						}
						
						break;
						
					case delete:
						if (!DraroriaHelper.didUserLogingIn()) {
							DraroriaHelper.showRequireLoginDialog(PassengerHailSpecialFavoritesFragment.this, false);
						} else {
							serviceType = ServiceConfig.ServiceConfigType.PROCESS_FAVORITE;
							// Sends the driver's userID; on success the row is removed and the
							// shared entry's favorite flag is cleared.
							doProcessFavoriteService(current.getItemInfo().driverInfo.userID, false);
						}
						
						break;

					default:
						break;
					}
					
				}

				@Override
				public void addToFavoritePressed(HailItemView current) {
					
				}
			});
			
			// A view is built for every entry, but only entries whose in_favorites is "1"
			// (ignoring case) are attached; for example, with three entries flagged "1", "0", "1"
			// the list shows the first and third.
			if (passengerActivity.listClosetCap.get(i).driverInfo.in_favorites.equalsIgnoreCase("1")) {
				Log.d("", "---add view here---");
				listContainer.addView(item);
			}
		}
	}

	/**
	 * Rebuilds the same favorites-only rows, with hail buttons and favorite markers instead of
	 * delete buttons.
	 */
	protected void changeToNormalMode() {
		isEditMode = false;
		
		Log.d("", "--changeToNormalMode--");
		
		ViewHelper.removeAllView(listContainer);

		for (int i = 0; i < passengerActivity.listClosetCap.size(); i++ ) {
			HailItemView item = new HailItemView(getActivity());
			item.setTypeButton(HailItemView.HailButtonItemType.hail);
			item.setShowDeleteButton(false);
			item.setShowFavoritesMarker(true);
			item.setItemInfo(passengerActivity.listClosetCap.get(i));
			
			item.setDelegate(new HailItemView.HailItemViewDelegate() {
				
				@Override
				public void buttonHailPressed(HailItemView.HailButtonItemType type, HailItemView current) {
					PassengerHailSpecialFavoritesFragment.this.currentHailItem = current;
					
					switch (type) {
					case hail:
						if (!DraroriaHelper.didUserLogingIn()) {
							DraroriaHelper.showRequireLoginDialog(PassengerHailSpecialFavoritesFragment.this, false);
						} else {
							serviceType = ServiceConfig.ServiceConfigType.HAIL;
							doHailService();
						}
						
						break;
						
					case cancel:
						if (!DraroriaHelper.didUserLogingIn()) {
							DraroriaHelper.showRequireLoginDialog(PassengerHailSpecialFavoritesFragment.this, false);
						} else {
							serviceType = ServiceConfig.ServiceConfigType.PROCESS_HAIL_PASSENGER;
							// PROCESS_HAIL_PASSENGER has no branch in onServiceSuccess, so a
							// successful cancel changes nothing on screen.
							doCacelHailPassengerService("");
						}
						
						break;

					default:
						break;
					}
				}

				@Override
				public void addToFavoritePressed(HailItemView current) {
					// When the user is logged in, this press does nothing in normal mode.
					if (!DraroriaHelper.didUserLogingIn()) {
						DraroriaHelper.showRequireLoginDialog(PassengerHailSpecialFavoritesFragment.this, false);
					}
				}
			});
			
			if (passengerActivity.listClosetCap.get(i).driverInfo.in_favorites.equalsIgnoreCase("1")) {
				Log.d("", "---add view here---");
				listContainer.addView(item);
			}
		}
	}
	
	//---------------------- OVERRIDE ----------------------
	
	@Override
	protected void onServiceSuccess(Object response) {
		if (serviceType == ServiceConfig.ServiceConfigType.HAIL) {
			passengerActivity.setShowNotificationItem();
			
			showAlertFragment(	getResources().getString(R.string.confirmation), 
							  	getResources().getString(R.string.hail_was_submitted),  
							  	AlertBaseDialog.AlertType.ok, 
							  	null);
		} else if (serviceType == ServiceConfig.ServiceConfigType.PROCESS_FAVORITE) {
			// Only the pressed view is removed, so the rest of the list is not rebuilt.
			listContainer.removeView(currentHailItem);
			
			removeFavoriteDeleteItem();
		}
	}
	
	@Override
	protected void onServiceError(Object error) {
		
	}

	//---------------------- UTILITY ----------------------
	private void removeFavoriteDeleteItem() {
		// Sets in_favorites to "0" on every entry whose userID matches the removed row's, ignoring
		// case, so the next rebuild in either mode leaves that driver out.
		for (int i = 0; i < passengerActivity.listClosetCap.size(); i++ ) {
			if (passengerActivity.listClosetCap.get(i).driverInfo.userID.equalsIgnoreCase( currentHailItem.getItemInfo().driverInfo.userID)) {
				passengerActivity.listClosetCap.get(i).driverInfo.in_favorites = "0";
			}
		}
	}

}
