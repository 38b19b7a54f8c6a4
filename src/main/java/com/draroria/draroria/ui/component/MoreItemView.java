/*
 * Builds one labeled row for a menu, inflated from a layout that holds an icon and a text. The
 * label is chosen from a MoreItemViewType given to the second constructor, which stores the type
 * and then fills in the text. The AttributeSet constructor sets no type, so that row keeps the
 * layout's own text. For the logout type, the label depends on whether a user is logged in when
 * the view is built.
 */
package com.draroria.draroria.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.helper.ViewHelper;

public class MoreItemView extends BaseView {

    private ImageView imgAccountIcon;
    private TextView txtName;
    private String strName;
    private String strImageIcon;
    private MoreItemViewType curentType;

    public MoreItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Relies on initView having already found txtName, because addViewByType writes to it right
     * after the type is stored.
     */
    public MoreItemView(Context context, MoreItemViewType type) {
        super(context);

        this.curentType = type;
        addViewByType();
    }

    @Override
    protected void initView() {
        super.initView();

        LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(ll);

        View _view = inflate(mContext, R.layout.more_item_view, this);
        // set widget
        imgAccountIcon = (ImageView) ViewHelper.findView(_view, R.id.imgAccountIcon);
        txtName = (TextView) ViewHelper.findView(_view, R.id.txtName);
    }

    /**
     * Maps each enum value to its own string resource. The label is set only here, once, so a
     * later change in login state is not reflected unless a new view is built.
     */
    private void addViewByType() {
        switch (this.curentType) {
            case dashboard:
                txtName.setText(getResources().getText(R.string.dashboard));
                break;
            case map:
                txtName.setText(getResources().getText(R.string.map));
                break;
            case favorite:
                txtName.setText(getResources().getText(R.string.favorite));
                break;
            case schedule:
                txtName.setText(getResources().getText(R.string.schedule));
                break;
            case my_profile:
                txtName.setText(getResources().getText(R.string.my_profile));
                break;
            case hails:
                txtName.setText(getResources().getText(R.string.hails));
                break;
            case taxi_queue:
                txtName.setText(getResources().getText(R.string.taxi_queue));
                break;
            case my_account:
                txtName.setText(getResources().getText(R.string.my_account));
                break;
            case term_condition:
                txtName.setText(getResources().getText(R.string.term_condition));
                break;
            case about:
                txtName.setText(getResources().getText(R.string.about));
                break;
            case service:
                txtName.setText(getResources().getText(R.string.service));
                break;
            case contact_us:
                txtName.setText(getResources().getText(R.string.contact_us));
                break;
            case faq:
                txtName.setText(getResources().getText(R.string.faq));
                break;
            // This one type shows two labels: the login string while no user is logged in, and the
            // logout string otherwise.
            case logout:
                //change to login
                if (!DraroriaHelper.didUserLogingIn()) {
                    txtName.setText(getResources().getText(R.string.login));
                } else
                    txtName.setText(getResources().getText(R.string.logout));
                break;
            default:
                break;
        }
    }

    /**
     * Each value selects one string resource in addViewByType. Every value has its own case there,
     * so the default branch is not reached for a non-null type.
     */
    public enum MoreItemViewType {
        dashboard,
        map,
        favorite,
        schedule,
        my_profile,
        hails,
        taxi_queue,
        my_account,
        term_condition,
        about,
        service,
        contact_us,
        faq,
        logout
    }
}
