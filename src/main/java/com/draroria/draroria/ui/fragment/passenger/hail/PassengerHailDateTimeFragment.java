/*
 * Lets the passenger pick a date and time for a hail through the platform date and time picker
 * dialogs. Each choice is kept in two forms: display strings (strDate, strTime) and numeric parts
 * (iYear to iMin). onMapWidgets sets up the header and listeners, seeds both forms from the
 * current clock, and opens the date dialog straight away. Done builds a Calendar from the numeric
 * parts and rejects a moment that is already past. Otherwise it hands the joined "date @ time"
 * text and the Calendar to the delegate and pops the screen, so the delegate must be set before
 * Done is pressed.
 */
package com.draroria.draroria.ui.fragment.passenger.hail;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.DateHelper;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog;
import com.draroria.draroria.ui.fragment.passenger.PassengerBaseFragment;

import java.util.Calendar;
import java.util.Date;

public class PassengerHailDateTimeFragment extends PassengerBaseFragment {

    private DatePickerDialog dateDialog;
    private TimePickerDialog timeDialog;

    private Button btnRightHeader;
    private Button btnLeftHeader;
    private TextView txtHeader;

    private Button btnDatePicker;
    private Button btnTimePicker;

    private PassengerHailDateTimeFragmentDelegate delegate;

    /**
     * Display halves of the choice, which Done joins with " @ ". setDefaultValue seeds them by
     * splitting the current date-time string, and the dialog listeners overwrite them.
     */
    private String strDate;
    private String strTime;
    /**
     * Numeric parts passed to DraroriaHelper.setDefaultCalendar on Done. iMonth is zero-based, as
     * returned by java.util.Date.getMonth and the DatePicker's monthOfYear, so March is 2.
     */
    private int iHour;
    private int iMin;
    private int iDay;
    private int iYear;
    private int iMonth;


    public PassengerHailDateTimeFragment() {
        super(R.layout.passenger_hail_datetime_fragment);
    }

    @Override
    protected void onMapWidgets() {
        super.onMapWidgets();

        btnRightHeader = getWidget(R.id.btnRightHeader);
        btnLeftHeader = getWidget(R.id.btnLeftHeader);
        txtHeader = getWidget(R.id.txtHeader);

        btnDatePicker = getWidget(R.id.btnDatePicker);
        btnTimePicker = getWidget(R.id.btnTimePicker);

        // setDefaultValue runs last because it writes into the picker buttons and opens the date
        // dialog, so the widgets must already be mapped.
        setupHeader();
        eventListener();
        setDefaultValue();
    }

    public void setDelegate(PassengerHailDateTimeFragmentDelegate _delegate) {
        delegate = _delegate;
    }

    private void setupHeader() {
        txtHeader.setText(getResources().getString(R.string.select_date_and_time));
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
                if (delegate != null) {

                    // If the current clock is past the built Calendar, an alert is shown and the
                    // screen stays open; only otherwise is the delegate called and the screen
                    // popped. With a null delegate Done does nothing at all.
                    Calendar cal = DraroriaHelper.setDefaultCalendar(iYear, iMonth, iDay, iHour, iMin);
                    if (System.currentTimeMillis() > cal.getTimeInMillis()) {
                        showAlertFragment("Alert", "Selected date must not be less than current", AlertBaseDialog.AlertType.ok, null);
                    } else {
                        delegate.getDateTimeFinished(strDate + " @ " + strTime, cal);
                        popFragment();
                    }
                }
            }
        });
    }

    private void eventListener() {
        btnDatePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openDateDialog();
                // The tapped picker button gets the orange background with white text, and the
                // other gets bg_tranfer_rounded with orange text, so only one looks active.
                btnDatePicker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_orange_rounded));
                btnTimePicker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tranfer_rounded));

                btnDatePicker.setTextColor(getResources().getColor(R.color.white));
                btnTimePicker.setTextColor(getResources().getColor(R.color.orange));
            }
        });
        btnTimePicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openTimeDialog();

                btnDatePicker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_tranfer_rounded));
                btnTimePicker.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_orange_rounded));

                btnDatePicker.setTextColor(getResources().getColor(R.color.orange));
                btnTimePicker.setTextColor(getResources().getColor(R.color.white));
            }
        });
    }

    private void setDefaultValue() {
        String current = DateHelper.getCurrentDateTimeToString();
        // For a string of the form "X @ Y", indexOf("@") - 1 drops the space before the marker,
        // giving strDate "X", and indexOf("@") + 2 skips "@ ", giving strTime "Y". With no "@",
        // indexOf returns -1 and substring throws.
        strDate = current.substring(0, current.indexOf("@") - 1);
        strTime = current.substring(current.indexOf("@") + 2, current.length());

        Date d = new Date(System.currentTimeMillis());

        // java.util.Date stores years as an offset from 1900, so adding 1900 gives the calendar
        // year that setDefaultCalendar expects.
        iYear = d.getYear() + 1900;
        iMonth = d.getMonth();
        iDay = d.getDate();

        iHour = d.getHours();
        iMin = d.getMinutes();

        btnDatePicker.setText(DateHelper.getCurrentDateToString());
        btnDatePicker.setTextColor(getResources().getColor(R.color.white));
        btnTimePicker.setText(DateHelper.getCurrentTimeToString());
        btnTimePicker.setTextColor(getResources().getColor(R.color.orange));

        // The date dialog opens as soon as the screen is set up, before any button is tapped.
        openDateDialog();
    }

    private void openTimeDialog() {
        // A new time dialog is built on each open, and it starts at the current hour and minute.
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        timeDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                iHour = hourOfDay;
                iMin = minute;
                String strMinute = "";
                String strTail = "";
                // Zero-pads the minute, so 5 becomes "05" and 45 stays "45".
                if (minute < 10) {
                    strMinute = "0" + minute;
                } else {
                    strMinute = "" + minute;
                }
                // Converts 24-hour to 12-hour text. 13:05 becomes "01:05 PM", 12:30 stays
                // "12:30 PM" and 0:15 becomes "12:15 AM".
                if (hourOfDay >= 12) {
                    strTail = " PM";
                    if (hourOfDay > 12) {
                        hourOfDay = hourOfDay % 12;
                    }
                } else {
                    strTail = " AM";
                    if (hourOfDay == 0) {
                        hourOfDay = 12;
                    }
                }
                String strHour = "";
                // The hour after 12-hour conversion is padded the same way, so 1 becomes "01" and
                // 12 stays "12".
                if (hourOfDay < 10) {
                    strHour = "0" + hourOfDay;
                } else {
                    strHour = "" + hourOfDay;
                }
                strTime = strHour + ":" + strMinute + strTail;
                btnTimePicker.setText(strTime);
            }
        }, hour /* hour of day */, minute /* minute */, DateFormat.is24HourFormat(getActivity()) /* 24 hour view? */);
        // A non-cancelable dialog cannot be dismissed with back or an outside touch.
        timeDialog.setCancelable(false);
        timeDialog.show();
    }

    private void openDateDialog() {

        Date d = new Date(System.currentTimeMillis());

        int mYear = d.getYear() + 1900;
        int mMonth = d.getMonth();
        int mDay = d.getDate();
        // The date dialog is created once and reused, so its listener and its starting date come
        // from the first open; later opens only show it again.
        if (dateDialog == null) {
            dateDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {

                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    Calendar cal = Calendar.getInstance();
                    cal.set(Calendar.YEAR, year);
                    cal.set(Calendar.MONTH, monthOfYear);

                    iYear = year;
                    iMonth = monthOfYear;
                    iDay = dayOfMonth;

                    cal.set(Calendar.DATE, dayOfMonth);

                    // The result of getDateTimeByDate is cut at " @ " in the same way as in
                    // setDefaultValue, keeping only the date half; the time of day left in cal is
                    // not used.
                    strDate = DateHelper.getDateTimeByDate(cal.getTime()).substring(0, DateHelper.getDateTimeByDate(cal.getTime()).indexOf("@") - 1);
                    Log.d("", "--strDate--" + strDate);
                    btnDatePicker.setText(strDate);

                }
            }, mYear, mMonth, mDay);
        }
        dateDialog.setCancelable(false);
        dateDialog.show();
    }


    // ==== Custom interface
    public interface PassengerHailDateTimeFragmentDelegate {
        /**
         * Receives the display text "date @ time" and the Calendar built from the numeric fields.
         */
        public void getDateTimeFinished(String dateTime, Calendar cal);
    }

}
