/*
 * Shows credit purchase entries, each a pair of display strings, as rows of the
 * credit_purchase_item layout. Items live in ArrayAdapter's own storage, given at construction or
 * added later. getView reuses a row whose tag holds a ViewHolder; otherwise it inflates the
 * layout, finds both text views once and keeps them in a new holder as the tag. Then it copies the
 * item's strings into those views.
 */
package com.draroria.draroria.ui.viewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draroria.draroria.R;
import com.draroria.draroria.helper.ViewHelper;

import java.util.List;

public class ListCreditsPurchaseAdapter extends ArrayAdapter<ListCreditsPurchaseAdapter.CreditPurchaseItem> {


    private LayoutInflater mInflater = null;

    public ListCreditsPurchaseAdapter(Context context) {
        // Resource id 0 is fine because getView inflates its own layout instead of using
        // ArrayAdapter's default row.
        super(context, 0);
        mInflater = LayoutInflater.from(context);
    }

    public ListCreditsPurchaseAdapter(Context context, List<CreditPurchaseItem> array) {
        super(context, 0, array);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        // A recycled view without a holder tag is inflated again rather than cast.
        if (view != null && view.getTag() != null) {
            holder = (ViewHolder) view.getTag();
        } else {
            view = mInflater.inflate(R.layout.credit_purchase_item, null);
            holder = new ViewHolder();
            holder.txtNumberCredits = (TextView) ViewHelper.findView(view, R.id.txtNumberCredits);
            holder.txtPurchase = (TextView) ViewHelper.findView(view, R.id.txtPurchase);
            view.setTag(holder);
        }

        // Common data binding
        holder.creditItem = getItem(position);

        holder.txtNumberCredits.setText(holder.creditItem.numberCredits);
        holder.txtPurchase.setText(holder.creditItem.purchaseText);

        return view;
    }

    private class ViewHolder {
        CreditPurchaseItem creditItem;
        TextView txtNumberCredits;
        TextView txtPurchase;
    }

    public static class CreditPurchaseItem {
        public String numberCredits;
        public String purchaseText;
    }
}
