/*
 * Shows a driver the list of open hails, lets them accept or reject each one, and polls for new
 * ones. After the widgets are mapped, getAccountInfo loads the account for a logged-in user and
 * then the hails. Every reply arrives in onServiceSuccess or onServiceError, which branch on the
 * shared currentService field, so each request sets that field before it is sent. A hail reply
 * sorts the list, stores the credit count in AppData, rebuilds the item views, and starts or stops
 * a repeating timer according to the on/off switch.
 */
package com.draroria.draroria.ui.fragment.driver;

import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draroria.draroria.MyApplication;
import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.DriverHailsInfo;
import com.draroria.draroria.data.model.RegisterDriverInfo;
import com.draroria.draroria.data.parser.DriverDataParser;
import com.draroria.draroria.helper.ComparatorHelper.HailInScheduleInfoComparatorAscending;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.ViewHelper;
import com.draroria.draroria.proxy.ServiceConfig.ResponseData;
import com.draroria.draroria.proxy.ServiceConfig.ServiceConfigType;
import com.draroria.draroria.ui.component.NotificationItemView;
import com.draroria.draroria.ui.component.NotificationItemView.NotificationItemViewButtonGrouptType;
import com.draroria.draroria.ui.component.NotificationItemView.NotificationItemViewDelegate;
import com.draroria.draroria.ui.component.NotificationItemView.NotificationItemViewState;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertType;

import java.util.Collections;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverHailFragment extends DriverBaseFragment {
	private LinearLayout lnNotificationContainer;
	private Button btnSwitch;
	private RelativeLayout lnCredit;
	private Button btnCircleNumberCredit;

	private DriverHailsInfo driverHailsInfo;
	/**
	 * Mirrors the notify switch. It starts true, becomes false when the account info reports
	 * notify "0", and flips on each switch tap. While it is false the timer skips refreshes and a
	 * hail reply stops the timer.
	 */
	private boolean isOn = true;
	/**
	 * Cleared when a hail request is sent and set when its reply or its failure arrives. The timer
	 * skips refreshing while it is false.
	 */
	private boolean didGetHails;
	private RegisterDriverInfo registerDriverInfo;

	
	/**
	 * Polling period in seconds. startTimer multiplies it by 1000, so the first tick comes 15000
	 * ms after start and then every 15000 ms.
	 */
	public static final int HAILS_TIMER = 15;
	private Timer timer;
	/**
	 * Set just before an accept or reject request so that onServiceSuccess knows whether to read a
	 * new credit count from the reply.
	 */
	private boolean isAcceptedHail;
	private DriverLocationPassenger driverLocationPassenger;
	private TextView txtNoHail;
	public DriverHailFragment() {
		super(R.layout.driver_hail_fragment);
	}

	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		lnNotificationContainer = getWidget(R.id.lnNotificationContainer);
		btnCircleNumberCredit=getWidget(R.id.btnCircleNumberCredit);
		btnCircleNumberCredit.setText(AppData.getInstance().creditNumber);
		txtNoHail=getWidget(R.id.txtNoHail);
		btnSwitch = getWidget(R.id.btnSwitch);
		lnCredit=getWidget(R.id.lnCredit);
		eventListener();
		if (AppData.getInstance().myLocation==null) {
			showAlertFragment(getResources().getString(R.string.alert), getResources().getString(R.string.location_not_avalable), AlertType.ok, null);
		}
		getAccountInfo();
	}
	
	@Override
	public void onNotificationShow(){
		super.onNotificationShow();
		refreshViewItem();
	}
	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		if (btnCircleNumberCredit!=null) {
			btnCircleNumberCredit.setText(AppData.getInstance().creditNumber);
		}
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	// get account info for user
	private void getAccountInfo() {
		if (DraroriaHelper.didUserLogingIn()) {
			currentService = ServiceConfigType.ACCOUNT_INFO;
			doGetAccountInfoService();
		}else{
			getHailForDriver();
		}
	}

	// get hails for user
	private void getHailForDriver() {
		currentService = ServiceConfigType.HAILS;
		if (AppData.getInstance().myLocation == null) {
			didGetHails=false;
			doGetdHailsService("","");
		}else{
			didGetHails=false;
			doGetdHailsService(AppData.getInstance().myLocation.latitude+"",AppData.getInstance().myLocation.longitude+"");
		}
	}

	/**
	 * Called by the timer, by onNotificationShow and after a switch reply. It shows the cached
	 * credit count before the new list arrives.
	 */
	public void refreshViewItem() {
		
		btnCircleNumberCredit.setText(AppData.getInstance().creditNumber);
		didGetHails=false;
		currentService = ServiceConfigType.HAILS;
		getHailForDriver();
	}

	private void eventListener() {
		// For a logged-in user the icon is set to the new state and !isOn is sent, and isOn is
		// flipped only afterwards, so the SWITCHNOTIFY reply sees the new value. A guest gets the
		// login dialog and the state is left unchanged.
		btnSwitch.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!DraroriaHelper.didUserLogingIn()) {
					DraroriaHelper.showRequireLoginDialog(DriverHailFragment.this, true);
				} else {
					currentService=ServiceConfigType.SWITCHNOTIFY;
					if (isOn) {
						ViewHelper.setBackgroundDrawable(v,R.drawable.switch_off);
						doSwitchNotifyService(!isOn);
					} else {
						ViewHelper.setBackgroundDrawable(v,R.drawable.switch_on);
						doSwitchNotifyService(!isOn);
					}
					// Equivalent to isOn = !isOn.
					isOn=!isOn?true:false;
				}
			}
		});
	
		
		
		// These listeners are attached only if the user is logged in when the widgets are mapped.
		// Each opens a purchase screen with this fragment as its parent.
		if (DraroriaHelper.didUserLogingIn()) {
			btnCircleNumberCredit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DriverPurchaseFragment obj = new DriverPurchaseFragment();
					obj.setParrentFragment(DriverHailFragment.this);
					pushFragment(obj);
				}
			});
			lnCredit.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					DriverPurchaseFragment obj = new DriverPurchaseFragment();
					obj.setParrentFragment(DriverHailFragment.this);
					pushFragment(obj);
				}
			});
		}

	}

	/**
	 * Removes every old item view before adding new ones, so a refresh never duplicates items.
	 * Returns early while detached, because each item view needs the activity as its context.
	 */
	private void addNotificationView() {
		if (getActivity() == null)
			return;
		lnNotificationContainer.removeAllViews();

		if (driverHailsInfo.listHailsInfo!=null) {


		if (driverHailsInfo.listHailsInfo.size()>0) {
			txtNoHail.setVisibility(View.GONE);
		} else {
			txtNoHail.setVisibility(View.VISIBLE);
		}
		for (int i = 0; i < driverHailsInfo.listHailsInfo.size(); i++) {
			final NotificationItemView viewItem = new NotificationItemView(getActivity(), this);
			// A credit count equal to "0", compared as text, hides the full address on each item.
			if (AppData.getInstance().creditNumber.equalsIgnoreCase("0")) {
				viewItem.setDisableShowAllAddress();
			}
			viewItem.setButtonType(NotificationItemViewButtonGrouptType.two);
			viewItem.setHailStatusInfo(driverHailsInfo.listHailsInfo.get(i), NotificationItemViewState.hail_driver);
			viewItem.setDelegate(new NotificationItemViewDelegate() {
	
				@Override
				public void thirdButtonPressed(NotificationItemView current) {}
				
				@Override
				public void secondButtonPressed(NotificationItemView current) {
					// Accept and reject follow the same path. A guest sees the login dialog;
					// otherwise currentService and isAcceptedHail are set before the request,
					// because the reply handler reads both.
					if (!DraroriaHelper.didUserLogingIn()) {
						DraroriaHelper.showRequireLoginDialog(DriverHailFragment.this, true);
					} else {
						if(checkStatusBeforeHail(current.hailStatusInfo.hailID)){
							currentService = ServiceConfigType.PROCESS_HAIL_DRIVER;
							isAcceptedHail = false;
							// reject
							doDriverProcessHailsService(current.hailStatusInfo.hailID, "R");
						}
					}
				}
	
				@Override
				public void firstButtonPressed(NotificationItemView current) {
					if (!DraroriaHelper.didUserLogingIn()) {
						DraroriaHelper.showRequireLoginDialog(DriverHailFragment.this, true);
					} else {
						if(checkStatusBeforeHail(current.hailStatusInfo.hailID)){
							currentService = ServiceConfigType.PROCESS_HAIL_DRIVER;
							isAcceptedHail = true;
							// accept
							doDriverProcessHailsService(current.hailStatusInfo.hailID, "A");
						}
					}
				}

				@Override
				public void targetButtonPressed(NotificationItemView current) {
					driverLocationPassenger=new DriverLocationPassenger(current.hailStatusInfo);
					driverLocationPassenger.setParrentFragment(DriverHailFragment.this);
					pushFragment(driverLocationPassenger);
				}
			});
			lnNotificationContainer.addView(viewItem);
			
		}
		}else{
			txtNoHail.setVisibility(View.VISIBLE);
		}
	}

	private boolean checkStatusBeforeHail(String hailID) {
		return true;
	}

	public void stopTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * Creates a timer only if none is running. Each tick fires on a background thread and posts
	 * its work to the UI thread. The post is skipped if the fragment has no activity, and the
	 * refresh is skipped if the app is not visible, a hail request is still pending, or the switch
	 * is off.
	 */
	public void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new TimerTask() {
				@Override
				public void run() {
					if (null != getActivity())
						getActivity().runOnUiThread(new Runnable() {
							public void run() {

								if (MyApplication.isActivityVisible()) {
									if (didGetHails) {
										if (isOn) {
											refreshViewItem();
										}
									}
								}
							}
						});
				}
			}, HAILS_TIMER * 1000, HAILS_TIMER * 1000);
		}
	}

	@Override
	protected void onServiceSuccess(Object data) {

		// didGetHails is set before parsing, so a running timer keeps polling even when the reply
		// is unusable. A reply that parses to null or has no list returns early and leaves the
		// shown list, the credits and the timer as they were.
		if (currentService == ServiceConfigType.HAILS) {
			didGetHails=true;
			driverHailsInfo = DriverDataParser.getDriverHailInfo(data.toString());
			if ( driverHailsInfo==null||driverHailsInfo.listHailsInfo==null) {
				return;
			}
			
			// Sorted before the views are built, so items appear in the comparator's ascending
			// order.
			Collections.sort(driverHailsInfo.listHailsInfo, new HailInScheduleInfoComparatorAscending());
			AppData.getInstance().creditNumber=driverHailsInfo.creditsAvailable;
			btnCircleNumberCredit.setText(driverHailsInfo.creditsAvailable);
			addNotificationView();
			if (isOn) {
				startTimer();
			}else{
				stopTimer();
			}
		} else if (currentService == ServiceConfigType.PROCESS_HAIL_DRIVER) {
			try {
				// Only an accept reply is read for credits. It records the accept time, tells the
				// activity to show the notification item and takes the credit count from the
				// reply's JSON. After either an accept or a reject the hails are fetched again,
				// but a JSON error skips that refetch.
				if (isAcceptedHail) {
					AppData.getInstance().latestRequestSent=System.currentTimeMillis();
					driverActivity.setShowNotificationItem();
					JSONObject json=new JSONObject(data.toString());
					AppData.getInstance().creditNumber=json.getString(DriverHailsInfo.CREDITS_AVAILABLE);
					btnCircleNumberCredit.setText(AppData.getInstance().creditNumber);
				}
				getHailForDriver();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (currentService == ServiceConfigType.SWITCHNOTIFY) {
			
			// A switch reply refreshes only when the switch is now on. Turning it off leaves the
			// shown list in place, and the timer keeps ticking but skips refreshes.
			if (isOn) {
				refreshViewItem();
			}
		}else if (currentService == ServiceConfigType.ACCOUNT_INFO) {
			// The hail request is sent before the account reply is parsed. A notify value of "0"
			// sets the switch icon and isOn to off.
			getHailForDriver();
			registerDriverInfo = DriverDataParser.getDriverInfoParser(data.toString());
			if ( registerDriverInfo!=null&& registerDriverInfo.notify!= null) {
				if (registerDriverInfo.notify.equalsIgnoreCase("0")) {
					ViewHelper.setBackgroundDrawable(btnSwitch,R.drawable.switch_off);
					isOn=false;
				}
			}
			
		} 
	}

	@Override
	protected void onServiceError(Object _error) {
		// Errors from other requests are not shown to the user. A failed hail request still starts
		// the timer, and the next tick asks again.
		if (currentService == ServiceConfigType.PROCESS_HAIL_DRIVER) {
			ResponseData error = (ResponseData) _error;
			// A network failure has no service name and no code; BaseService has shown it already.
			if (error.serviceName != null) {
				showError(error.codeOfError);
			}
		} else if (currentService == ServiceConfigType.HAILS) {
			didGetHails=true;
			if (isOn) {
				startTimer();
			}
		}
	
	}
	
	/**
	 * Turns a server error code from an accept or reject reply into an alert. Codes 1, 4 and 5
	 * have their own texts, and every other code shows the cancelled-by-passenger message.
	 */
	private void showError(int codeOfError) {
		String aTitle="";
		String aMessage="";
		switch (codeOfError) {
		case 1:
			aTitle="DraroRia Notification";
			aMessage="This request has been confirmed by another driver.";
			break;
		case 4:
			aTitle="Hail Error";
			aMessage="You must have credits to accept passengers' requests.";
			break;
		case 5:
			aTitle="Accept Error";
			aMessage="You can't accept new hail within 10 minutes pickup time of previous accepted hail.";
			break;
		default:
			aTitle="Passenger Deleted";
			aMessage="This hail was canceled by the passenger.";
			break;
		}
		
		showAlertFragment(aTitle, aMessage, AlertType.ok, null);
	}

}
