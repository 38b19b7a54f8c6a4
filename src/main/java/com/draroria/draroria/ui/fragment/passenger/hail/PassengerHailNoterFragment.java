/*
 * Collects a free-text note for the driver. Done hands the EditText contents to the delegate, if
 * one is set, and closes the screen.
 */
package com.draroria.draroria.ui.fragment.passenger.hail;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.ui.fragment.passenger.PassengerBaseFragment;

public class PassengerHailNoterFragment extends PassengerBaseFragment {

	private Button btnRightHeader;
	private Button btnLeftHeader;
	private TextView txtHeader;
	private EditText etComment;

	private PassengerHailNoterFragmentDelegate delegate;

	public PassengerHailNoterFragment() {
		super(R.layout.passenger_hail_note_fragment);
	}

	@Override
	protected void onMapWidgets() {
		super.onMapWidgets();

		btnRightHeader = getWidget(R.id.btnRightHeader);
		btnLeftHeader = getWidget(R.id.btnLeftHeader);
		txtHeader = getWidget(R.id.txtHeader);
		etComment = getWidget(R.id.etComment);

		setupHeader();
	}

	public void setDelegate(PassengerHailNoterFragmentDelegate _delegate) {
		delegate = _delegate;
	}

	private void setupHeader() {
		txtHeader.setText(getResources().getString(R.string.note_to_driver));
		btnLeftHeader.setVisibility(View.GONE);
		btnRightHeader.setText(getResources().getString(R.string.done));
		btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);

		btnLeftHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popFragment();
			}
		});

		btnRightHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Done closes the screen even with no delegate, in which case the typed note is
				// dropped; an empty field is passed on as "".
				if (delegate != null) {
					delegate.getComment(etComment.getText().toString());
				}
				popFragment();
			}
		});
	}

	// ==== Custom interface
	public interface PassengerHailNoterFragmentDelegate {
		/**
		 * Called with the raw field text, which may be empty.
		 */
		public void getComment(String comment);
	}

}
