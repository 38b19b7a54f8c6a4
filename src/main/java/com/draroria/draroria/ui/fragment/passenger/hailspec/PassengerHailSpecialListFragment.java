/*
 * Lists every driver in the activity's shared listClosetCap with a hail button, and lets the
 * passenger hail one or start adding a driver to favorites. A hail press records the row and sets
 * serviceType before the service call, and onServiceSuccess shows a confirmation only for hail
 * requests. Adding a favorite is handed to the delegate, which must be set before that button is
 * used.
 */
package com.draroria.draroria.ui.fragment.passenger.hailspec;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.model.DriverFavoriteInfo;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.ui.component.HailItemView;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.fragment.passenger.PassengerBaseFragment;

public class PassengerHailSpecialListFragment extends PassengerBaseFragment {
	
	/**
	 * Implemented by the host screen to open the add-favorite page for a chosen driver.
	 */
	public static interface PassengerHailSpecialListFragmentDelegate {
		public void gotoAddFavoritePage(DriverFavoriteInfo driverFavoriteInfo);
	}
	
	private LinearLayout listContainer;
	private ServiceConfig.ServiceConfigType serviceType;
	/**
	 * Row whose button was pressed last; stored on each press.
	 */
	private HailItemView currentHailItem;
	private PassengerHailSpecialListFragmentDelegate delegate;
	private TextView txtGuide, txtNoHail;
	
	public PassengerHailSpecialListFragment() {
		super(R.layout.passenger_hail_special_list);
	}

	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		
		listContainer = getWidget(R.id.listContainer);
		txtGuide = getWidget(R.id.txtGuide);
		txtNoHail = getWidget(R.id.txtNoHail);
		
		// Rows are built as soon as the widgets are found, so listClosetCap is read at that
		// moment.
		addHailItems();
	}
	
	public void setDelegate(PassengerHailSpecialListFragmentDelegate _delegate) {
		delegate = _delegate;
	}
	
	/**
	 * Rebuilds the rows from listClosetCap and can be called again to refresh; the container is
	 * emptied first so rows are not duplicated.
	 */
	public void addHailItems() {
		listContainer.removeAllViews();
		
		// When the list is null, no rows are added and txtGuide keeps its current visibility; an
		// empty list shows the guide text and any entry hides it.
		if (passengerActivity.listClosetCap != null) {
			if (passengerActivity.listClosetCap.size() > 0) {
				txtGuide.setVisibility(View.GONE);
			} else {
				txtGuide.setVisibility(View.VISIBLE);
			}
			
			// Unlike the favorites screen, every entry is added whatever its favorite flag.
			for (int i = 0; i < passengerActivity.listClosetCap.size(); i++ ) {
				HailItemView item = new HailItemView(getActivity());
				item.setTypeButton(HailItemView.HailButtonItemType.hail);
				item.setItemInfo(passengerActivity.listClosetCap.get(i));
				
				item.setDelegate(new HailItemView.HailItemViewDelegate() {
					
					@Override
					public void buttonHailPressed(HailItemView.HailButtonItemType type, HailItemView current) {
						PassengerHailSpecialListFragment.this.currentHailItem = current;
						
						switch (type) {
						case hail:
							if (!DraroriaHelper.didUserLogingIn()) {
								DraroriaHelper.showRequireLoginDialog(PassengerHailSpecialListFragment.this, false);
							} else {
								serviceType = ServiceConfig.ServiceConfigType.HAIL;
								doHailService();
							}
							
							break;
							
						default:
							break;
						}
					}
	
					@Override
					public void addToFavoritePressed(HailItemView current) {
						if (!DraroriaHelper.didUserLogingIn()) {
							DraroriaHelper.showRequireLoginDialog(PassengerHailSpecialListFragment.this, false);
						} else {
							// Only drivers whose in_favorites is "0" open the add page, so
							// pressing on a driver already flagged "1" does nothing; the delegate
							// must have been set through setDelegate.
							if(current.getItemInfo().driverInfo.in_favorites.equalsIgnoreCase("0"))
								delegate.gotoAddFavoritePage(current.getItemInfo());
						}
					}
				});
				
				Log.d("", "--add item to list-----");
				listContainer.addView(item);
			}
		}
		
		// Asks the container to redraw after its rows change.
		listContainer.invalidate();
	}
	
	//---------------------- OVERRIDE ----------------------
	
	@Override
	protected void onServiceSuccess(Object response) {
		// Only hail presses set serviceType in this fragment, so this is the one success case
		// handled.
		if (serviceType == ServiceConfig.ServiceConfigType.HAIL) {
			passengerActivity.setShowNotificationItem();
			
			showAlertFragment(	getResources().getString(R.string.confirmation), 
							  	getResources().getString(R.string.hail_was_submitted),  
							  	AlertBaseDialog.AlertType.ok, 
							  	null);
		}
	}
	
	@Override
	protected void onServiceError(Object error) {
		
	}

	
}
