/*
 * Lets a driver message the passenger of one hail: three buttons send preset texts and a text
 * field sends free text. Each message is the header built in onMapWidgets followed by the chosen
 * text, and goes to the hail's userID through DraroriaHelper.sendMessageNotification.
 */
package com.draroria.draroria.ui.fragment.driver;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.HailInScheduleInfo;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.ui.activity.BaseActivity;

/**
 * Suppresses the lint check that wants fragments to have only a no-argument constructor, since
 * this one takes the hail.
 */
@SuppressLint("ValidFragment")
public class DriverTaxiQueueMessageFragment extends DriverBaseFragment{
	
	private String targetId = "";
	private String messageSendRoot = "";
	private HailInScheduleInfo hailInfo;
	private EditText etFreeText;
	private Button btnCircleNumberCredit;
	private Button btnLeftHeader;
	private Button btnImFiveMinutes;
	private Button btnImHere;
	private Button btnImWillBe;
	private Button btnSend;
	
	/**
	 * Needs a non-null hail; its userID becomes the recipient of every message sent from this
	 * screen.
	 */
	public DriverTaxiQueueMessageFragment(HailInScheduleInfo _hailInfo) {
		super(R.layout.driver_text_message);
		hailInfo = _hailInfo;
		targetId = hailInfo.userID;
	}
	
	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();
		btnCircleNumberCredit = getWidget(R.id.btnCircleNumberCredit);
		btnCircleNumberCredit.setText(AppData.getInstance().creditNumber);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		btnCircleNumberCredit = getWidget(R.id.btnCircleNumberCredit);
		btnImFiveMinutes = getWidget(R.id.btnImFiveMinutes);
		btnImHere = getWidget(R.id.btnImHere);
		btnImWillBe = getWidget(R.id.btnImWillBe);
		etFreeText = getWidget(R.id.etFreeText);
		btnSend = getWidget(R.id.btnSend);
		// Header for every message: a fixed prefix, the driver's first name and a blank line. It
		// needs appUserInfo in AppData to be set before this screen maps its widgets.
		messageSendRoot = "DraroRia Driver "+AppData.getInstance().appUserInfo.firstName+" \n\n";
		setupView();
		eventListener();
	}
	
	private void setupView(){
		btnLeftHeader.setVisibility(View.VISIBLE);
	}
	
	private void eventListener(){
		btnLeftHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popFragment();
			}
		});
		btnImFiveMinutes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String messageSend = messageSendRoot + getResources().getString(R.string.im_five_minutes);
				// The host activity must be a BaseActivity, or this cast throws
				// ClassCastException.
				DraroriaHelper.sendMessageNotification((BaseActivity)getActivity(), messageSend, targetId);
			}
		});
		btnImHere.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String messageSend = messageSendRoot + getResources().getString(R.string.im_here);
				DraroriaHelper.sendMessageNotification((BaseActivity)getActivity(), messageSend, targetId);
			}
		});
		btnImWillBe.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String messageSend = messageSendRoot + getResources().getString(R.string.im_will_be);
				DraroriaHelper.sendMessageNotification((BaseActivity)getActivity(), messageSend, targetId);
			}
		});
		btnSend.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Blank or null text is not sent; after sending, the field is cleared so a second
				// press does not resend the same text.
				if(!StringHelper.isNullString(etFreeText.getText().toString())){
					String messageSend = messageSendRoot + etFreeText.getText().toString();
					DraroriaHelper.sendMessageNotification((BaseActivity)getActivity(), messageSend, targetId);
					etFreeText.setText("");
				}
			}
		});
	}
}
