/*
 * Displays one service area as a "city, state" line with a delete icon. The owner sets the public
 * serviceArea field and then calls setInfo to write the text. The owner also wires btnDeleteState
 * itself, since this view adds no listeners.
 */
package com.draroria.draroria.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.data.model.RegisterDriverInfo;
import com.draroria.draroria.helper.ViewHelper;

public class StateItemView extends BaseView {

    private TextView txtStateName;
    public ImageView btnDeleteState;

    public RegisterDriverInfo.ServiceArea serviceArea;

    public StateItemView(Context context) {
        super(context);
    }

    public StateItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initView() {
        super.initView();

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        this.setLayoutParams(ll);

        View _view = inflate(mContext, R.layout.state_added_item_view, this);

        btnDeleteState = (ImageView) ViewHelper.findView(_view, R.id.btnDeleteState);
        txtStateName = (TextView) ViewHelper.findView(_view, R.id.txtStateName);
    }

    /**
     * serviceArea must be set first; for example, city and stateID give "<city>, <stateID>".
     * Calling this again after changing the field rewrites the line.
     */
    public void setInfo() {
        txtStateName.setText(serviceArea.city + ", " + serviceArea.stateID);
    }
}
