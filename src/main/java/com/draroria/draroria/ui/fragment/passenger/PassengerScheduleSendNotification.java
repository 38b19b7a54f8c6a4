/*
 * Lets a passenger send a free-text message to the driver of one scheduled hail. The driver ID is
 * taken from the hail in the constructor, and a sender prefix with the user's first name is built
 * when widgets are mapped. Each send joins prefix and typed text, passes the result with the
 * driver ID to DraroriaHelper.sendMessageNotification, then clears the field.
 */
package com.draroria.draroria.ui.fragment.passenger;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.HailInScheduleInfo;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.ui.activity.BaseActivity;

@SuppressLint("ValidFragment")
public class PassengerScheduleSendNotification extends PassengerBaseFragment {

	private Button btnRightHeader;
	private Button btnLeftHeader;
	private EditText etFreeText;
	private String targetId;
	private Button btnSend;
	private String messageSendRoot;
	private HailInScheduleInfo hailInfo;
	
	@SuppressLint("ValidFragment")
	public PassengerScheduleSendNotification(HailInScheduleInfo _hailInfo) {
		super(R.layout.passenger_notification);

		targetId = "";
		messageSendRoot = "";
		hailInfo = _hailInfo;
		// The hail must not be null here; the empty default is replaced at once by its driverID.
		targetId = hailInfo.driverID;

	}

	@Override
	protected void onMapWidgets() {
		// Needs appUserInfo to be set, since the sender prefix built next reads its firstName.
		super.onMapWidgets();
		etFreeText = getWidget(R.id.etFreeText);
		btnSend = getWidget(R.id.btnSend);
		//get main send from
		messageSendRoot = "DraroRia Passenger " + AppData.getInstance().appUserInfo.firstName +" \n\n";
		
		
		setupHeader();
		eventListener();
	}

	private void setupHeader() {

		// right butotn
		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnRightHeader.setVisibility(View.GONE);

		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		btnLeftHeader.setVisibility(View.VISIBLE);
		btnLeftHeader.setText(getResources().getString(R.string.back));
		btnLeftHeader.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back pops this screen off the fragment stack.
				popFragment();
			}
		});
	}

	private void eventListener() {
				
		btnSend.setOnClickListener(new OnClickListener() {			
			@Override
			public void onClick(View v) {
				// Blank input, as judged by StringHelper.isNullString, sends nothing and leaves
				// the field as typed.
				if(StringHelper.isNullString(etFreeText.getText().toString())){
					return;
				}
				else{
					// The prefix ends in a blank line, so the typed text follows the sender line
					// as its own paragraph.
					String messageSend  = messageSendRoot + etFreeText.getText().toString();
					DraroriaHelper.sendMessageNotification((BaseActivity)getActivity(), messageSend, targetId);
					etFreeText.setText("");
				}			
			}
		});
		
	}
	
}
