/*
 * Shows a modal alert built from the dialog_new layout, with an optional header, a message and a
 * set of buttons chosen by AlertType, and reports button taps to an AlertBaseDialogDelegate. The
 * constructor stores the texts, type and delegate, and setButtonText stores the cancel and agree
 * labels. onCreateView reads all of them once, when it builds the view, so every setter must run
 * before the dialog is shown. setupViewByType then adjusts the layout for the type, and
 * eventListener wires the buttons, whose handlers call the delegate and dismiss the dialog.
 */
package com.draroria.draroria.ui.component.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.helper.ViewHelper;

/**
 * The lint check is suppressed because the app's constructor takes arguments. Header, content, type
 * and delegate are held in fields, not in fragment arguments, so a dialog that the system restores
 * through the empty constructor has none of them and closes.
 */
@SuppressLint("ValidFragment")
public class AlertBaseDialog extends DialogFragment {
    private String strHeader, strContent;

    private Button btnOk, btnCancel, btnAgree;

    private LinearLayout idFirstContainer;

    private RelativeLayout idSecondContainer;

    /**
     * Labels for btnCancel and btnAgree, set only through setButtonText; they stay null if it is
     * never called.
     */
    private String txtCancel, txtAgree;

    private TextView txtHeader, txtContent;

    private AlertType type;

    private AlertBaseDialogDelegate delegate;

    /**
     * Picks the button layout in setupViewByType: ok and cancel keep the layout's defaults, both
     * swaps the first container for the second, and update relabels the OK button.
     */
    public enum AlertType {
        ok,
        cancel,
        both,
        update,
    }

    public AlertBaseDialog() {
    }

    public AlertBaseDialog(String _strHeader, String _strContent, AlertType _type, AlertBaseDialogDelegate _delegate) {
        type = _type;
        strHeader = _strHeader;
        strContent = _strContent;
        delegate = _delegate;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Restored after a rotation or a restart: its texts and delegate are gone.
        if (type == null) {
            // Stops the fragment from acting as a dialog, since no view is returned for it to
            // show.
            setShowsDialog(false);
            dismiss();
            return null;
        }
        // A stray tap outside the window cannot close the alert, so the dismissal does not bypass
        // the button handlers.
        getDialog().setCanceledOnTouchOutside(false);

        setStyle(DialogFragment.STYLE_NO_FRAME,
                android.R.style.Theme_Holo_Light);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawableResource(
                R.color.transparent);

        Rect displayRectangle = new Rect();
        Window window = getActivity().getWindow();
        // Measures the host activity's visible area, which leaves out system decorations such as
        // the status bar, so the dialog can be sized from it.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);

        LayoutInflater inflater2 = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent; the dialog window becomes its container once the view is
        // returned.
        View view = inflater2.inflate(R.layout.dialog_new, null);

        // The minimum width is 90% of the visible width, cut to a whole number: a 1080 px frame
        // gives 972, and a 1079 px frame gives 971 (971.1 truncated).
        view.setMinimumWidth((int) (displayRectangle.width() * 0.9f));

        txtHeader = (TextView) ViewHelper.findView(view, R.id.txtHeader);

        // When StringHelper.isNullString reports the header as missing, the header view is set to
        // GONE and takes no space.
        if (StringHelper.isNullString(strHeader)) {
            txtHeader.setVisibility(View.GONE);
        } else {
            txtHeader.setText(strHeader);
        }

        txtContent = (TextView) ViewHelper.findView(view, R.id.txtContent);
        txtContent.setText(strContent);

        btnCancel = (Button) ViewHelper.findView(view, R.id.btnCancel);
        // Uses the label stored by setButtonText; calling that method after this point does not
        // change the text shown.
        btnCancel.setText(txtCancel);

        btnAgree = (Button) ViewHelper.findView(view, R.id.btnAgree);
        btnAgree.setText(txtAgree);

        idFirstContainer = (LinearLayout) ViewHelper.findView(view, R.id.idFirstContainer);
        idSecondContainer = (RelativeLayout) ViewHelper.findView(view, R.id.idSecondContainer);

        btnOk = (Button) ViewHelper.findView(view, R.id.btnOk);
        // Must come after all the lookups above, because it changes the containers and the OK
        // button.
        setupViewByType();
        eventListener();

        return view;
    }

    private void setupViewByType() {
        switch (type) {

            case ok:

                break;
            case cancel:

                break;
            case both:
                idFirstContainer.setVisibility(View.GONE);
                idSecondContainer.setVisibility(View.VISIBLE);
                break;

            case update:
                btnOk.setText(getString(R.string.update));
                break;
        }
    }

    public void setButtonText(String first, String second) {
        txtCancel = first;
        txtAgree = second;
    }

    /**
     * OK always dismisses, with or without a delegate; Cancel and Agree dismiss only when a
     * delegate is set, so without one those taps leave the dialog open.
     */
    private void eventListener() {
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (delegate != null) {
                    delegate.buttonOKPressed();
                }
                AlertBaseDialog.this.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.buttonCancelPressed();
                    AlertBaseDialog.this.dismiss();
                }

            }
        });

        btnAgree.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (delegate != null) {
                    delegate.buttonAgreePressed();
                    AlertBaseDialog.this.dismiss();
                }

            }
        });

    }

    /**
     * Each button method matches one button: OK, Cancel or Agree.
     */
    public interface AlertBaseDialogDelegate {
        public void onDismiss();

        public void buttonAgreePressed();

        public void buttonOKPressed();

        public void buttonCancelPressed();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        super.onDismiss(dialog);

    }

    @Override
    public void onDestroy() {
        Log.d("", "onDestroy");
        super.onDestroy();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        Log.d("", "onCancel");
        super.onCancel(dialog);
    }

}
