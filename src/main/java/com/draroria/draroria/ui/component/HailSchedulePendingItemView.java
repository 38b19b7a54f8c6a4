/*
 * Renders one scheduled hail row as pending, confirm or history from a HailInScheduleInfo given at
 * construction, and forwards button, driver-info and target taps to a
 * HailScheduleItemViewDelegate. initView inflates the layout, binds the children and attaches the
 * listeners. setDataForView then fills the views according to the item type. For pending items it
 * also starts a reverse-geocoding request through GoogleService, whose callback writes the
 * returned address into the row. setTypeButton sets the action button's look and records the type
 * that is passed back on each button tap.
 */
package com.draroria.draroria.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.model.GoogleAddressInfo;
import com.draroria.draroria.data.model.HailInScheduleInfo;
import com.draroria.draroria.data.parser.GoogleDataParser;
import com.draroria.draroria.helper.DateHelper;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.proxy.BaseService;
import com.draroria.draroria.proxy.google.GoogleService;

import org.json.JSONException;
import org.json.JSONObject;

public class HailSchedulePendingItemView extends BaseView{
	
	private ImageView imgFavoritesMarker;
	private TextView txtName, txtCapacity;
	private TextView txtDate,txtCarName, txtCity, tvAddress;
	private LinearLayout infoDriverClick, lnDriverAlerted;
	private LinearLayout lnDelete; 
	private Button btnHail;
	private Button iconTarget;
	private HailScheduleItemViewDelegate delegate;
	private HailInScheduleInfo hailReponseInfo;
	/**
	 * Set by setTypeButton; until then buttonHailPress receives null.
	 */
	private HailButtonItemType type;
	/**
	 * Holds the last parsed reverse-geocoding result and is written only by the success callback
	 * in getAddressInfo.
	 */
	private GoogleAddressInfo googleAddressInfo;
	private RelativeLayout rlTarget;
	private HailScheduleItemType itemType;
	
	public static enum HailScheduleItemType {
		pending,
		confirm,
		history
	}
	
	/**
	 * This is a separate type from HailItemView.HailButtonItemType, even though it has the same
	 * constants; the delegate here receives this nested type.
	 */
	public static enum HailButtonItemType {
		hail,
		cancel,
		delete
	}
	
	/**
	 * The only constructor that supplies the data and the item type. With the XML constructor both
	 * stay null, and setDataForView would then throw when it switches on itemType.
	 */
	public HailSchedulePendingItemView(Context context, HailInScheduleInfo _hailReponseInfo,HailScheduleItemType _itemType) {
		super(context);
		hailReponseInfo = _hailReponseInfo;
		itemType = _itemType;
	}

	public HailSchedulePendingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	protected void initView() {
		super.initView();
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		
		View view = inflate(this.mContext,
				R.layout.hail_schedule_pending_item_view, this);
		
		lnDelete = (LinearLayout) ViewHelper.findView(view, R.id.lnDelete);
		txtName = (TextView)ViewHelper.findView(view, R.id.txtName);
		btnHail = (Button)ViewHelper.findView(view, R.id.btnHail);
		imgFavoritesMarker = (ImageView)ViewHelper.findView(view, R.id.imgFavoritesMarker);
		txtDate =  (TextView)ViewHelper.findView(view, R.id.txtDate);
		txtCarName = (TextView)ViewHelper.findView(view, R.id.txtCarName);
		iconTarget = (Button)ViewHelper.findView(view, R.id.iconTarget);
		txtCity =  (TextView)ViewHelper.findView(view, R.id.txtCity);
		txtCapacity =  (TextView)ViewHelper.findView(view, R.id.txtCapacity);
		tvAddress =  (TextView)ViewHelper.findView(view, R.id.tvAddress);
		infoDriverClick = (LinearLayout) ViewHelper.findView(view, R.id.infoDriverClick);
		lnDriverAlerted = (LinearLayout) ViewHelper.findView(view, R.id.lnDriverAlerted);
		rlTarget = (RelativeLayout) ViewHelper.findView(view, R.id.rlTarget);
		evenListener();
	}
	
	public void setDelegate(HailScheduleItemViewDelegate _delegate){
		delegate = _delegate;
	}

	/**
	 * Reads itemType, hailReponseInfo and the views bound in initView, so it must be called after
	 * construction with data and after initView.
	 */
	public void setDataForView(){
		switch (itemType) {
		case pending:
			
			// A missing date removes the date line from layout instead of leaving it blank.
			if(!StringHelper.isNullString(hailReponseInfo.when)){
				
				txtDate.setText(DateHelper.getDateTimeByString(hailReponseInfo.when));
			}else{
				txtDate.setVisibility(View.GONE);
			}
			
			
			// Stays blank until the geocoding callback in getAddressInfo sets the formatted
			// address.
			tvAddress.setText("");
			getAddressInfo();
			txtCarName.setVisibility(View.GONE);
			txtCity.setVisibility(View.GONE);
			txtCapacity.setVisibility(View.GONE);
			txtName.setVisibility(View.GONE);
			break;
		case confirm:
			if(!StringHelper.isNullString(hailReponseInfo.when)){
				
				txtDate.setText(DateHelper.getDateTimeByString(hailReponseInfo.when));
			}else{
				txtDate.setVisibility(View.GONE);
			}
			
			// Confirmed hails read their details from driverInfo, which must be non-null. Each
			// field is shown only when it is non-empty and is otherwise removed from layout.
			if(!StringHelper.isNullString(hailReponseInfo.driverInfo.carMaker)){
				txtCarName.setText(hailReponseInfo.driverInfo.carMaker);
			}else{
				txtCarName.setVisibility(View.GONE);
			}
			
			if(!StringHelper.isNullString(hailReponseInfo.driverInfo.area)){
				txtCity.setText(hailReponseInfo.driverInfo.area);
			}else{
				txtCity.setVisibility(View.GONE);
			}
			
			if(!StringHelper.isNullString(hailReponseInfo.driverInfo.carCapacity)){
				txtCapacity.setText(getResources().getString(R.string.capacity_tb)+" "+hailReponseInfo.driverInfo.carCapacity+" "+getResources().getString(R.string.people));
			}else{
				txtCapacity.setVisibility(View.GONE);
			}
			
			// In this state the address line shows the hail's distance string, not an address.
			if(!StringHelper.isNullString(hailReponseInfo.distance)){
				tvAddress.setText(hailReponseInfo.distance);
			}else{
				tvAddress.setVisibility(View.GONE);
			}
			
			if(!StringHelper.isNullString(hailReponseInfo.driverInfo.firstName)){
				txtName.setText(hailReponseInfo.driverInfo.firstName);
			}else{
				txtName.setVisibility(View.GONE);
			}
			
			lnDriverAlerted.setVisibility(View.GONE);
			break;
		case history:
			
			if(!StringHelper.isNullString(hailReponseInfo.when)){
				txtDate.setText(DateHelper.getDateTimeByString(hailReponseInfo.when));
			}else{
				txtDate.setVisibility(View.GONE);
			}
			// History rows keep only the date. The other texts are emptied but stay visible,
			// whereas the pending case hides them.
			txtCarName.setText("");
			txtCity.setText("");
			txtCapacity.setText("");
			tvAddress.setText("");
			txtName.setText("");
			lnDriverAlerted.setVisibility(View.GONE);
			break;

		}
	}
	
	
	private void evenListener() {
		btnHail.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each listener checks the delegate, so taps made before setDelegate are ignored.
				if(delegate!=null){
					delegate.buttonHailPress(HailSchedulePendingItemView.this,type);	
				}
				 
			}
		});
		
		infoDriverClick.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d("", "--infoDriverClick--");
				if(delegate!=null){
					delegate.infoDriverPress(HailSchedulePendingItemView.this);
				}
			}
		});
		
		// The target container and its icon button both lead to the same targetButtonPress
		// callback.
		rlTarget.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(delegate!=null){
					delegate.targetButtonPress(HailSchedulePendingItemView.this);
				}
			}
		});
		
		iconTarget.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(delegate!=null){
					delegate.targetButtonPress(HailSchedulePendingItemView.this);
				}
			}
		});
	}

	
	public HailInScheduleInfo getHailResponseInfo(){
		return hailReponseInfo;
	}
	
	
	public void setShowFavoritesMarker(boolean isShow){
		if(isShow){
			imgFavoritesMarker.setVisibility(View.VISIBLE);
		}else{
			imgFavoritesMarker.setVisibility(View.GONE);
		}
	}

	public void setTypeButton(HailButtonItemType _type){
		type = _type;
		switch (type) {
		// The hail case changes only the label and keeps whatever background the layout or an
		// earlier call set. Cancel and delete switch to the red background, and delete also
		// reveals the delete strip.
		case hail:
			btnHail.setText(getResources().getString(R.string.hail));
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
	
	private void getAddressInfo(){
		// The location is sent as "latitude,longitude" with the byLocation request type; for
		// example, 10.5 and 106.7 give "10.5,106.7".
		GoogleService googleService = new GoogleService(hailReponseInfo.latitude+","+hailReponseInfo.longitude, GoogleService.GoogleServiceType.byLocation, new BaseService.IBaseService() {

			@Override
			public void success(Object result) {
				
				Log.d("", ""+result);
				try {
						// The response is parsed once for its status and, unless that status is
						// "ZERO_RESULTS", parsed again by GoogleDataParser. Malformed JSON or a
						// missing status key only prints a stack trace and leaves the address
						// blank.
						if(!new JSONObject(result.toString()).getString("status").equalsIgnoreCase("ZERO_RESULTS")){
							googleAddressInfo = GoogleDataParser.getAddressInfoParser(result);
							tvAddress.setText(googleAddressInfo.formatted_address);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			
			}
			
			@Override
			public void error(Object error) {
				// Failures are only logged, and the address line stays as it was cleared in
				// setDataForView.
				Log.d("", ""+error);
			}
		});
		
		// The request starts here; the callbacks above run when it completes.
		googleService.connect();
	}
	
	/**
	 * Each callback receives the row, so the host can read getHailResponseInfo from it.
	 */
	public static interface HailScheduleItemViewDelegate {
		 void infoDriverPress(HailSchedulePendingItemView _viewPendingItemInfo);
		 void buttonHailPress(HailSchedulePendingItemView _viewPendingItemInfo,HailButtonItemType type);
		 void targetButtonPress(HailSchedulePendingItemView _viewPendingItemInfo);
		
	}
}
