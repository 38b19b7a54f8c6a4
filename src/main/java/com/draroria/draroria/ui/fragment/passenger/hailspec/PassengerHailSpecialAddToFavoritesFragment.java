/*
 * Shows one driver's name and car details in a table and lets the passenger add that driver to
 * favorites or remove them. A caller first passes the data through one of the two setDataForView
 * overloads, choosing between a closest-cab entry and a scheduled hail. onMapWidgets then builds
 * the header and the table, fills them from the chosen source and sets the button's look. A button
 * press sends the driver's ID and the current add/remove flag to the favorite service. On success,
 * onServiceSuccess flips the button, the flag and the matching entries in the activity's shared
 * closest-cab list.
 */
package com.draroria.draroria.ui.fragment.passenger.hailspec;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.model.DriverFavoriteInfo;
import com.draroria.draroria.data.model.HailInScheduleInfo;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.ui.component.TableView;
import com.draroria.draroria.ui.fragment.passenger.PassengerBaseFragment;

public class PassengerHailSpecialAddToFavoritesFragment extends PassengerBaseFragment {

	private Button btnRightHeader ;
	private Button btnLeftHeader ;
	private Button btnAddCapToFavorite ;
	private LinearLayout lnContainer ;
	private TableView tableView ;
	/**
	 * True when the button's next press adds the driver, false when it removes; it is flipped
	 * after each successful call.
	 */
	private boolean isAddToFavorite ;
	private TextView txtDriverName ;
	private DriverFavoriteInfo driverClosestInfo ;
	private HailInScheduleInfo hailInScheduleInfo ;
	
	/**
	 * Picks the data source: false reads driverClosestInfo and true reads hailInScheduleInfo; only
	 * the HailInScheduleInfo overload sets it, and nothing sets it back.
	 */
	private boolean isAddHailToFavorite = false ;
	
	/*
	 * Constructor
	 */
	public PassengerHailSpecialAddToFavoritesFragment() {
		super(R.layout.passenger_hail_spec_add_favorites_fragment);
	}

	/**
	 * Relies on setDataForView having run first, because setDriverInfo reads the stored info; the
	 * button is restyled red with the remove text only when isAddToFavorite is false.
	 */
	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		lnContainer = getWidget(R.id.lnContainer);
		btnAddCapToFavorite = getWidget(R.id.btnAddCapToFavorite);
		txtDriverName = getWidget(R.id.txtDriverName);
		
		setupHeader();
		// The table must exist before setDriverInfo writes into its content fields.
		initItemsView();
		
		eventListenser();
		setDriverInfo();
		if (isAddToFavorite == false) {
			btnAddCapToFavorite.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red));
			btnAddCapToFavorite.setText(getResources().getString(R.string.remove_from_favorite));
		}

	}
	
	private void setupHeader(){
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnRightHeader.setVisibility(View.GONE);
		
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		btnLeftHeader.setText(getResources().getString(R.string.back));
		btnLeftHeader.setBackgroundResource(R.drawable.btn_back);
		btnLeftHeader.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				popFragment();
			}
		});
		
	}

	private void initItemsView(){
		// The four row delegates do nothing and the indicator is hidden, so the table is
		// display-only.
		tableView = new TableView(getActivity());
		tableView.setInfoName(getResources().getString(R.string.car_make_tb), getResources().getString(R.string.car_model_tb), getResources().getString(R.string.capacity_tb), getResources().getString(R.string.service_are_tb));
		tableView.setShowIndicator(false) ;
		tableView.setDelegate(new TableView.TableViewDelegate(){
			@Override
			public void firstRowPress() {
			}
			@Override
			public void secondRowPress() {
			}
			@Override
			public void thirdRowPress() {
			}
			@Override
			public void fourRowPress() {
			}
		});
		lnContainer.addView(tableView);
	}
	/**
	 * Stores a closest-cab entry; _isAddButton true means the button starts as an add-to-favorites
	 * button.
	 */
	public void setDataForView(DriverFavoriteInfo _info,boolean _isAddButton){
		driverClosestInfo = _info;
		isAddToFavorite = _isAddButton;
	}
	
	public void setDataForView(HailInScheduleInfo _info,boolean _isAddButton){
		isAddHailToFavorite = true ;
		hailInScheduleInfo = _info ;
		isAddToFavorite = _isAddButton;
	}
	
	private void setDriverInfo(){
		if(isAddHailToFavorite){ // This view used for add hail cap from hail list to Favoritelist
			txtDriverName.setText(hailInScheduleInfo.driverInfo.firstName +" "+hailInScheduleInfo.driverInfo.lastName);
			// When StringHelper reports the make or model as a null string, that field keeps
			// whatever text it already had.
			if(StringHelper.isNullString(hailInScheduleInfo.driverInfo.carMaker) == false){
				tableView.txtContentFirst.setText(hailInScheduleInfo.driverInfo.carMaker);
			}
			if(StringHelper.isNullString(hailInScheduleInfo.driverInfo.carModel) == false){
				tableView.txtContentSecond.setText(hailInScheduleInfo.driverInfo.carModel);
			}
			// Capacity is always written with the people label appended, e.g. a capacity of 4
			// shows as "4" followed by a space and that string.
			tableView.txtContentThrid.setText(hailInScheduleInfo.driverInfo.carCapacity +" "+getResources().getString(R.string.people));
			if(hailInScheduleInfo.driverInfo.listServiceArea != null){
				// Only the first service area is shown, as its city followed by its state ID.
				tableView.txtContentFour.setText(hailInScheduleInfo.driverInfo.listServiceArea.get(0).city+" "+hailInScheduleInfo.driverInfo.listServiceArea.get(0).stateID);
			}
			
			
		}else{
			txtDriverName.setText(driverClosestInfo.driverInfo.firstName +" "+driverClosestInfo.driverInfo.lastName);
			if(StringHelper.isNullString(driverClosestInfo.driverInfo.carMaker) == false){
				tableView.txtContentFirst.setText(driverClosestInfo.driverInfo.carMaker);
			}
			if(StringHelper.isNullString(driverClosestInfo.driverInfo.carModel) == false){
				tableView.txtContentSecond.setText(driverClosestInfo.driverInfo.carModel);
			}
			tableView.txtContentThrid.setText(driverClosestInfo.driverInfo.carCapacity +" "+getResources().getString(R.string.people));
			if(driverClosestInfo.driverInfo.listServiceArea != null){
				tableView.txtContentFour.setText(driverClosestInfo.driverInfo.listServiceArea.get(0).city+" "+driverClosestInfo.driverInfo.listServiceArea.get(0).stateID);
			}

		}
		
	}
	
	private void eventListenser(){
		btnAddCapToFavorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// The ID comes from the same source that setDriverInfo used, so the request
				// targets the driver on screen.
				String _driverID ; 
				if(isAddHailToFavorite){
					_driverID = hailInScheduleInfo.driverInfo.userID ; 
				}else{
					_driverID = driverClosestInfo.driverInfo.userID ;
				}
				doProcessFavoriteService(_driverID, isAddToFavorite);
				
			}
		});
	}
	/*
	 * Base service
	 */
	@Override
	protected void onServiceSuccess(Object success) {
		// isAddToFavorite still holds the action just requested. After an add the button becomes a
		// red remove button, after a remove a green add button, and the shared list is updated
		// before the flag is flipped.
		if(isAddToFavorite){
			btnAddCapToFavorite.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_red));
			btnAddCapToFavorite.setText(getResources().getString(R.string.remove_from_favorite));
			setAddCabToFavoriteList(true);
			
		}else{
			btnAddCapToFavorite.setBackgroundDrawable(getResources().getDrawable(R.drawable.btn_green));
			btnAddCapToFavorite.setText(getResources().getString(R.string.add_to_favorite));
			setAddCabToFavoriteList(false);
		}
		
		// Flips the flag so the next press does the opposite action, e.g. true (just added)
		// becomes false (next press removes).
		isAddToFavorite = (isAddToFavorite == true)? false:true ;
		
	}
	
	/**
	 * Errors leave the button and the flag unchanged, so the same action is sent again on the next
	 * press.
	 */
	@Override
	protected void onServiceError(Object error) {
	}
	
	/**
	 * Marks each entry in the activity's closest-cab list whose user ID matches the shown driver,
	 * ignoring case, with in_favorites "1" after an add or "0" after a remove.
	 */
	private void setAddCabToFavoriteList(boolean isAdd){
		
		String _driverID = isAddHailToFavorite ? hailInScheduleInfo.driverInfo.userID : driverClosestInfo.driverInfo.userID ;
		for (int i = 0; i < passengerActivity.listClosetCap.size(); i++) {
			DriverFavoriteInfo capInfo = passengerActivity.listClosetCap.get(i) ;
			if(capInfo.driverInfo.userID.equalsIgnoreCase(_driverID)){
				if(isAdd){
					passengerActivity.listClosetCap.get(i).driverInfo.in_favorites = "1" ;
				}else{
					passengerActivity.listClosetCap.get(i).driverInfo.in_favorites = "0" ;
				}
				
			}
			
		}
		
	}
}
