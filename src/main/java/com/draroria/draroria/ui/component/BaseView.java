package com.draroria.draroria.ui.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Base for the app's compound views: mContext is set and initView runs during construction, so a
 * subclass can use the views it inflates there right after super().
 */
public class BaseView extends LinearLayout {
    protected Context mContext;

    public BaseView(Context context) {
        super(context);
        mContext = context;
        initView();
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    protected void initView() {
    }
}
