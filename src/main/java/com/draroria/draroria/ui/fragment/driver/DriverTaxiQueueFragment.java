/*
 * Shows a driver's confirmed hails and hail history in two tabs that share one "no hail" label.
 * Picking a tab sets currentType and calls showViewByType, which requests that tab's data. The
 * reply lands in onServiceSuccess or onServiceError, which route on the shared currentService
 * field, build the item views and start a 15-second timer. Each tick calls refreshViewItem for the
 * visible tab, but only once that tab's received flag is set. From a confirmed item the driver can
 * cancel the hail, call the passenger, open a message screen or show the passenger's location.
 */
package com.draroria.draroria.ui.fragment.driver;

import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draroria.draroria.MyApplication;
import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.DriverHailsInfo;
import com.draroria.draroria.data.parser.DriverDataParser;
import com.draroria.draroria.helper.ComparatorHelper.HailInScheduleInfoComparatorAscending;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.proxy.ServiceConfig.ResponseData;
import com.draroria.draroria.proxy.ServiceConfig.ServiceConfigType;
import com.draroria.draroria.ui.component.HailHistoryItemView;
import com.draroria.draroria.ui.component.HailHistoryItemView.HailHistoryItemViewDelegate;
import com.draroria.draroria.ui.component.NotificationItemView;
import com.draroria.draroria.ui.component.NotificationItemView.NotificationItemViewButtonGrouptType;
import com.draroria.draroria.ui.component.NotificationItemView.NotificationItemViewDelegate;
import com.draroria.draroria.ui.component.NotificationItemView.NotificationItemViewState;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertType;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Driver screen with two tabs, confirmed hails and hail history. After the first service response,
 * or failure, it re-fetches the visible tab every 15 seconds.
 */
public class DriverTaxiQueueFragment extends DriverBaseFragment{

	/**
	 * Which tab is visible; showViewByType, refreshViewItem and the timer task all switch on it.
	 */
	public enum DriverTaxiQueueFragmentType{
		confirmed,
		history
	}
	
	private LinearLayout lnNotificationContainer;
	private LinearLayout lnHistoryContainer;
	private Button btnTabFirst;
	private Button btnTabSecond;
	
	private DriverTaxiQueueFragmentType currentType;
	private TextView txtNoHail;
	private Timer timer;
	
	/**
	 * Parsed results of the last QUEUE and HISTORY_DRIVER replies. addConfirmedView and
	 * addHistoryView read them without a null check, so onServiceSuccess checks them before
	 * calling.
	 */
	private DriverHailsInfo driverConfirmInfo;
	private DriverHailsInfo driverHistoryInfo;
	/**
	 * Hold the last location or message screen pushed from an item; each press replaces them with
	 * a new instance.
	 */
	private DriverLocationPassenger driverLocationPassenger;
	private DriverTaxiQueueMessageFragment driverTaxiQueueMessageFragment;
	private Button btnCircleNumberCredit;
	private RelativeLayout lnCredit;
	/**
	 * The timer refreshes a tab only while its flag is true. Each flag is set when that tab's
	 * response, or its failure, arrives.
	 */
	private boolean isReceivedConfirmData = false;
	private boolean isReceivedHistoryData = false;
	
	public DriverTaxiQueueFragment() {
		super(R.layout.driver_taxi_queue_fragment);
	}
	
	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		btnCircleNumberCredit = getWidget(R.id.btnCircleNumberCredit);
		// The credit count is kept in AppData as a string and shown as-is on the round badge.
		btnCircleNumberCredit.setText(AppData.getInstance().creditNumber);
		lnNotificationContainer	= getWidget(R.id.lnNotificationContainer);
		lnHistoryContainer	= getWidget(R.id.lnHistoryContainer);
		txtNoHail				= getWidget(R.id.txtNoHail);
		lnCredit				= getWidget(R.id.lnCredit);
		setupTab();
		// currentType must be set before showViewByType, whose switch would throw
		// NullPointerException on a null enum.
		currentType				= DriverTaxiQueueFragmentType.confirmed;
		showViewByType();
		eventListener();
	}
	
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		// The null check covers a transition created before onMapWidgets has assigned the badge;
		// after that the badge is re-read from AppData on each enter or exit transition.
		if(btnCircleNumberCredit!=null){
			btnCircleNumberCredit.setText(AppData.getInstance().creditNumber);
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}
	
	private void eventListener() {
		// Both the badge and the credit row open the purchase screen, but only for a logged-in
		// user; otherwise neither gets a click listener.
		if(DraroriaHelper.didUserLogingIn()){
			btnCircleNumberCredit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DriverPurchaseFragment driverPurchaseFragment = new DriverPurchaseFragment();
					driverPurchaseFragment.setParrentFragment(DriverTaxiQueueFragment.this);
					pushFragment(driverPurchaseFragment);
				}
			});
			lnCredit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					DriverPurchaseFragment driverPurchaseFragment = new DriverPurchaseFragment();
					driverPurchaseFragment.setParrentFragment(DriverTaxiQueueFragment.this);
					pushFragment(driverPurchaseFragment);
				}
			});
		}
	}

	private void setupTab() {
		btnTabFirst = getWidget(R.id.btnTabFirst);
		btnTabFirst.setText(getResources().getString(R.string.confirmed));
		btnTabSecond = getWidget(R.id.btnTabSecond);
		btnTabSecond.setText(getResources().getString(R.string.history));
		
		// Each tab click shows its own container and hides the other, so the visible one marks the
		// selected tab.
		final Button btnFirstContainer = getWidget(R.id.btnTabFirstContainer);
		final Button btnSecondContainer = getWidget(R.id.btnTabSecondContainer);
		
		btnTabFirst.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnFirstContainer.setVisibility(View.VISIBLE);
				btnSecondContainer.setVisibility(View.GONE);

				currentType = DriverTaxiQueueFragmentType.confirmed;
				showViewByType();
			}
		});
		
		btnTabSecond.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btnFirstContainer.setVisibility(View.GONE);
				btnSecondContainer.setVisibility(View.VISIBLE);

				currentType = DriverTaxiQueueFragmentType.history;
				showViewByType();
			}
		});
	}
	
	private void showViewByType(){
		// Shows the chosen tab's container and requests its data, but only when a user is stored
		// in AppData; with no user the tab switches and nothing is requested.
		switch (currentType) {
		case confirmed:
			lnNotificationContainer.setVisibility(View.VISIBLE);
			lnHistoryContainer.setVisibility(View.GONE);
			if(AppData.getInstance().appUserInfo!=null){
				getConfirmedData();
			}
			break;
		case history:
			lnNotificationContainer.setVisibility(View.GONE);
			lnHistoryContainer.setVisibility(View.VISIBLE);
			if(AppData.getInstance().appUserInfo!=null){
				getHistoryData();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Timer entry point: updates the credit badge and re-requests the visible tab without touching
	 * container visibility, unlike showViewByType.
	 */
	public void refreshViewItem(){
		btnCircleNumberCredit.setText(AppData.getInstance().creditNumber);
		if(AppData.getInstance().appUserInfo!=null){
			switch (currentType) {
			case confirmed:
				getConfirmedData();
				break;
			case history:
				getHistoryData();
				break;
			default:
				break;
			}
		}
	}
	
	private void getConfirmedData() {
		// currentService must be set before the request, because onServiceSuccess and
		// onServiceError decide how to read the reply from it; a later request overwrites it.
		currentService = ServiceConfigType.QUEUE;
		// With no known location both coordinates are sent as empty strings and the confirmed flag
		// is cleared, so timer ticks skip this tab until the reply or failure sets it again.
		if(AppData.getInstance().myLocation==null){
			isReceivedConfirmData = false;
			doGetAcceptedHailsService("","");
		}else{
			doGetAcceptedHailsService(AppData.getInstance().myLocation.latitude+"", AppData.getInstance().myLocation.longitude+"");
		}
	}
	
	private void getHistoryData() {
		currentService = ServiceConfigType.HISTORY_DRIVER;
		// Clearing the flag first means timer ticks skip the history tab until this request's
		// reply or failure arrives.
		isReceivedHistoryData = false;
		doGetHistoryDriverService();
	}

	private void addConfirmedView(){
		// Every call rebuilds the list from scratch, so items from earlier replies never pile up.
		lnNotificationContainer.removeAllViews();
		if(driverConfirmInfo.listHailsInfo!=null){
			// txtNoHail is shared by both tabs; each rebuild sets its text and visibility for its
			// own list.
			if(driverConfirmInfo.listHailsInfo.size()>0){
				txtNoHail.setVisibility(View.GONE);
			}else{
				txtNoHail.setText(getResources().getString(R.string.there_are_currently_no_confirm_hail));
				txtNoHail.setVisibility(View.VISIBLE);
			}
			for (int i = 0; i < driverConfirmInfo.listHailsInfo.size(); i++) {
				NotificationItemView viewItem = new NotificationItemView(getActivity(), this);
				// Three-button layout: the first opens the message screen, the second calls the
				// passenger's phone, and the third asks before cancelling.
				viewItem.setButtonType(NotificationItemViewButtonGrouptType.three);
				viewItem.setHailStatusInfo(driverConfirmInfo.listHailsInfo.get(i),NotificationItemViewState.hail_driver);
				viewItem.setDelegate(new NotificationItemViewDelegate() {
					
					@Override
					public void thirdButtonPressed(final NotificationItemView current) {
						// Only buttonAgreePressed sends the cancel; the OK, cancel and dismiss
						// callbacks do nothing.
						showAlertFragment(getResources().getString(R.string.confirmation), getResources().getString(R.string.are_you_sure), AlertType.both, new AlertBaseDialog.AlertBaseDialogDelegate() {
							
							@Override
							public void buttonOKPressed() {}
							
							@Override
							public void buttonCancelPressed() {}
							
							@Override
							public void buttonAgreePressed() {
								currentService =  ServiceConfigType.PROCESS_HAIL_DRIVER;
								// Processes this hail with code "C"; the reply arrives in
								// onServiceSuccess under PROCESS_HAIL_DRIVER, which reloads the
								// confirmed list.
								doDriverProcessHailsService(current.hailStatusInfo.hailID, "C");
							}

							@Override
							public void onDismiss() {
								
							}
						},getResources().getString(R.string.no_not_cancel),getResources().getString(R.string.yes_cancel)
						);
					}
					
					@Override
					public void secondButtonPressed(NotificationItemView current) {
						DraroriaHelper.callFunction(getActivity(), current.hailStatusInfo.phone);
					}
					
					@Override
					public void firstButtonPressed(NotificationItemView current) {
						driverTaxiQueueMessageFragment = new DriverTaxiQueueMessageFragment(current.hailStatusInfo);
						driverTaxiQueueMessageFragment.setParrentFragment(DriverTaxiQueueFragment.this);
						pushFragment(driverTaxiQueueMessageFragment);
					}
					
					@Override
					public void targetButtonPressed(NotificationItemView current) {
						driverLocationPassenger = new DriverLocationPassenger(current.hailStatusInfo);
						driverLocationPassenger.setParrentFragment(DriverTaxiQueueFragment.this);
						pushFragment(driverLocationPassenger);
					}
				});
				
				lnNotificationContainer.addView(viewItem);
			}
		}else{
			txtNoHail.setText(getResources().getString(R.string.there_are_currently_no_confirm_hail));
			txtNoHail.setVisibility(View.VISIBLE);
		}
	}
	
	private void addHistoryView(){
		lnHistoryContainer.removeAllViews();
		
		if(driverHistoryInfo.listHailsInfo!=null){
			if(driverHistoryInfo.listHailsInfo.size()>0){
				txtNoHail.setVisibility(View.GONE);
			}else{
				txtNoHail.setText(getResources().getString(R.string.there_are_currently_no_history_hail));
				txtNoHail.setVisibility(View.VISIBLE);
			}
			// show only the last 20 entries
			int index = 0;
			// Example: with 35 entries index becomes 15, so entries 15 to 34 are shown; with 20 or
			// fewer every entry is shown. "Last" follows the ascending sort done in
			// onServiceSuccess.
			if(driverHistoryInfo.listHailsInfo.size()>20){
				index = driverHistoryInfo.listHailsInfo.size()-20;
			}
			for (int i = index; i < driverHistoryInfo.listHailsInfo.size(); i++) {
				HailHistoryItemView itemView = new HailHistoryItemView(getActivity(), driverHistoryInfo.listHailsInfo.get(i), this);
				itemView.setDelegate(new HailHistoryItemViewDelegate() {
					
					@Override
					public void targetButtonPressed(HailHistoryItemView current) {
						driverLocationPassenger = new DriverLocationPassenger(current.hailReponseInfo);
						driverLocationPassenger.setParrentFragment(DriverTaxiQueueFragment.this);
						pushFragment(driverLocationPassenger);
					}
				});
				itemView.setDataForView(false);
				lnHistoryContainer.addView(itemView);
			}
		}else{
			txtNoHail.setText(getResources().getString(R.string.there_are_currently_no_history_hail));
			txtNoHail.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onServiceSuccess(Object object) {
		if(currentService  == ServiceConfigType.PROCESS_HAIL_DRIVER){
			// After a processed hail, latestRequestSent in AppData is reset to 0 and the credit
			// count is read from the reply's CREDITS_AVAILABLE field; a reply without that field
			// keeps the old count and only logs the exception.
			AppData.getInstance().latestRequestSent = 0L;
			try {
				JSONObject jsonObject = new JSONObject(object.toString());
				AppData.getInstance().creditNumber = jsonObject.getString(DriverHailsInfo.CREDITS_AVAILABLE);
				btnCircleNumberCredit.setText(AppData.getInstance().creditNumber);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Reloads the confirmed list, so a cancelled hail leaves it.
			getConfirmedData();
		}else if(currentService  == ServiceConfigType.QUEUE){
			// The flag is set before parsing, so the timer resumes refreshing even when parsing
			// yields null and the list is left as it was.
			isReceivedConfirmData = true;
			driverConfirmInfo = DriverDataParser.getDriverQueueInfo(object.toString());
			if(driverConfirmInfo!=null&&driverConfirmInfo.listHailsInfo!=null){
				// Sorted with HailInScheduleInfoComparatorAscending before the views are built, so
				// the shown order is the comparator's and not the reply's.
				Collections.sort(driverConfirmInfo.listHailsInfo, new HailInScheduleInfoComparatorAscending());
				addConfirmedView();
			}
		}else if(currentService  == ServiceConfigType.HISTORY_DRIVER){
			isReceivedHistoryData = true;
			driverHistoryInfo = DriverDataParser.getDriverHistoryInfo(object.toString());
			if(driverHistoryInfo!=null&&driverHistoryInfo.listHailsInfo!=null){
				Collections.sort(driverHistoryInfo.listHailsInfo, new HailInScheduleInfoComparatorAscending());
				addHistoryView();
			}
		}
		// Runs after every successful reply; startTimer does nothing when a timer already exists,
		// so repeated replies never stack timers.
		startTimer();
	}

	@Override
	protected void onServiceError(Object object) {
		// Only processing failures are shown. A failed queue or history request still starts the
		// timer, and the next tick asks again.
		if(currentService  == ServiceConfigType.PROCESS_HAIL_DRIVER){
			// The error object is cast to ResponseData and its data is shown as the message; no
			// timer is started on this path.
			showAlertFragment("Error", ((ResponseData) object).data, AlertType.ok, null);
		}else if(currentService  == ServiceConfigType.QUEUE){
			isReceivedConfirmData = true;
			startTimer();
		}else if(currentService  == ServiceConfigType.HISTORY_DRIVER){
			isReceivedHistoryData = true;
			startTimer();
		}
	}

	/**
	 * Cancelling and then nulling lets a later startTimer create a fresh Timer, since a cancelled
	 * java.util.Timer cannot be scheduled again.
	 */
	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	// refreshes the current tab every 15 seconds
	public void startTimer() {
		if (timer == null) {
			timer = new Timer();
			// The first tick comes 15 seconds after start, then one every 15 seconds. The task
			// runs on the Timer's own thread, so it moves to the UI thread before touching views,
			// and skips the tick when the fragment has no activity.
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					if(getActivity()!=null){
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								// A tick does nothing while the app is not visible or while the
								// visible tab's flag is false, but the timer keeps running.
								if (MyApplication.isActivityVisible()) {
									if((currentType == DriverTaxiQueueFragmentType.confirmed && isReceivedConfirmData) || (currentType == DriverTaxiQueueFragmentType.history && isReceivedHistoryData) ){										
										refreshViewItem();
									}
								}
							}
						});
					}
				}
			}, 15000L, 15000L);
		}
	}
}
