/*
 * Renders one driver row (name, capacity, distance and favorites marker) from a DriverFavoriteInfo
 * and forwards taps to a HailItemViewDelegate. initView inflates the layout, binds the child views
 * and attaches the listeners. setItemInfo then stores the data and fills the views through
 * setupView and showItemView. setTypeButton picks the action button's label and colour and records
 * the type that each button tap hands back to the delegate. The click handlers call the delegate
 * without checking it, so setDelegate must run before any tap.
 */
package com.draroria.draroria.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.model.DriverFavoriteInfo;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.helper.ViewHelper;

public class HailItemView extends BaseView{
	
	private ImageView imgFavoritesMarker;
	private TextView txtName, txtCapacity;
	private TextView tvDistance,tvOffline;
	private LinearLayout lnDelete; 
	private Button btnHail;
	private HailItemViewDelegate delegate;
	private HailItemViewState state;
	private DriverFavoriteInfo itemInfo;
	/**
	 * Last type given to setTypeButton, passed to buttonHailPressed on each button tap; it stays
	 * null if setTypeButton was never called.
	 */
	private HailButtonItemType currentType;
	
	public static enum HailItemViewState {
		closestCap,
		driverFavorite
	}
	
	public static enum HailButtonItemType {
		hail,
		cancel,
		delete
	}
	
	public HailItemView(Context context) {
		super(context);
		
	}

	public HailItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void initView() {
		super.initView();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		
		// Inflates with this view as the root, so the layout's widgets become children of this row
		// and can be found from the returned view.
		View view = inflate(this.mContext,
				R.layout.hail_item_view, this);
		
		lnDelete = (LinearLayout) ViewHelper.findView(view, R.id.lnDelete);
		txtName = (TextView)ViewHelper.findView(view, R.id.txtName);
		txtCapacity = (TextView)ViewHelper.findView(view, R.id.txtCapacity);
		btnHail = (Button)ViewHelper.findView(view, R.id.btnHail);
		tvDistance = (TextView)ViewHelper.findView(view, R.id.tvDistance);
		imgFavoritesMarker = (ImageView)ViewHelper.findView(view, R.id.imgFavoritesMarker);
		tvOffline = (TextView)ViewHelper.findView(view, R.id.tvOffline);
		
		evenListener();
	}
	
	public void setDelegate(HailItemViewDelegate _delegate){
		delegate = _delegate;
	}
	
	public void setState(HailItemViewState _state){
		state = _state;
	}
	
	private void evenListener() {
		btnHail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				delegate.buttonHailPressed(currentType, HailItemView.this);
			}
		});
		
		// Tapping either the name or the capacity text sends this row to the delegate's
		// addToFavoritePressed.
		txtName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addToFavoritesPage();
			}
		});
		txtCapacity.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addToFavoritesPage();
			}
		});
		
	}

	private void addToFavoritesPage(){
		delegate.addToFavoritePressed(this);
	}
	public void setupView(){
		// Both states render the same way through showItemView. The state must be set first,
		// because a switch on a null enum throws NullPointerException.
		switch (state){
		case closestCap:
			showItemView();
			break;
		case driverFavorite:
			showItemView();
			break;
		}
	}
	
	private void showItemView(){
		// Nothing is drawn until setItemInfo supplies data.
		if(itemInfo!=null){
			txtName.setText(itemInfo.driverInfo.firstName);
			txtCapacity.setText(getResources().getString(R.string.capacity_tb)+" "+itemInfo.driverInfo.carCapacity+" "+getResources().getString(R.string.people));
			
			if(!StringHelper.isNullString(itemInfo.driverInfo.distance)){
				String distance = itemInfo.driverInfo.distance;
				// Keeps at most the first three characters, so "0.8751" becomes "0.8" and is shown
				// as "0.8" followed by the mile string.
				if(distance.length() > 3){
					distance = distance.substring(0, 3);
				}
				tvDistance.setText(distance+" "+getResources().getString(R.string.mile));
			}else{
				tvOffline.setVisibility(View.VISIBLE);
				btnHail.setVisibility(View.GONE);
				tvDistance.setText(getResources().getString(R.string.inactive));
			}
			
			// Only the value "0" hides the marker; any other value leaves the visibility as it
			// was, for example as set by setShowFavoritesMarker.
			if(itemInfo.driverInfo.in_favorites.equalsIgnoreCase("0")){
				imgFavoritesMarker.setVisibility(View.GONE);
			}
		}

	}
	
	public void setShowDeleteButton(boolean isShow){
		if(isShow){
			lnDelete.setVisibility(View.VISIBLE);
		}else{
			lnDelete.setVisibility(View.GONE);
		}
		
	}
	
	public void setItemInfo(DriverFavoriteInfo _closestCapInfo){
		// Forces the closestCap state so that setupView never sees a null state, then draws at
		// once. A later setState does not redraw until setupView is called again.
		state = HailItemViewState.closestCap;
		itemInfo = _closestCapInfo;
		setupView();
	}
	
	public DriverFavoriteInfo getItemInfo(){
		return itemInfo;
	}
	
	public void setShowFavoritesMarker(boolean isShow){
		if(isShow){
			imgFavoritesMarker.setVisibility(View.VISIBLE);
		}else{
			imgFavoritesMarker.setVisibility(View.GONE);
		}
	}
	
	public void setTypeButton(HailButtonItemType type){
		currentType = type;
		// The delete case also reveals the delete strip, which is otherwise controlled by
		// setShowDeleteButton.
		switch (type) {
		case hail:
			btnHail.setText(getResources().getString(R.string.hail));
			btnHail.setBackgroundResource(R.drawable.btn_green);
			break;
		case cancel:
			btnHail.setText(getResources().getString(R.string.cancel));
			btnHail.setBackgroundResource(R.drawable.btn_red);
			break;
		case delete:
			btnHail.setText(getResources().getString(R.string.delete));
			btnHail.setBackgroundResource(R.drawable.btn_red);
			lnDelete.setVisibility(View.VISIBLE);
			break;

		}
	}
	
	/**
	 * Each callback receives the row itself, so the host can read getItemInfo from it.
	 */
	public static interface HailItemViewDelegate {
		 void buttonHailPressed(HailButtonItemType type,HailItemView _view);
		 void addToFavoritePressed(HailItemView _view);
	}
}
