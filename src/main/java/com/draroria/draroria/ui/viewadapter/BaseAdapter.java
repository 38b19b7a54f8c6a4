package com.draroria.draroria.ui.viewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Counts and items come from dataSource, not ArrayAdapter's own list; with the first constructor
 * dataSource stays null, so getCount is 0 until a subclass assigns it.
 */
public abstract class BaseAdapter<T> extends ArrayAdapter<T> {

    private int itemRes;
    /**
     * Data source, suggestion will encapsulate the datasource of ArrayAdapter
     * to make sure all child-classes use same data source instance.
     */
    protected List<T> dataSource;

    protected LayoutInflater mInflater = null;

    /**
     * Constructor for adapter.
     * This constructor should keep same ArrayAdapter signature to avoid problem
     * DO NOT PASS DATA OBJECT INTO ARRAY ADAPTER, USE LATER LINE.
     *
     * @param context
     * @param textViewResourceId
     */
    public BaseAdapter(Context context, int textViewResourceId) {
        super(context, textViewResourceId);
        mInflater = LayoutInflater.from(context);
    }

    /**
     * @param context
     * @param array   data source to be display on list view
     */
    public BaseAdapter(Context context, List<T> array) {
        super(context, 0, array);
        dataSource = array;
        // Runs before mInflater is set and before subclass fields are initialized, so an override
        // must not rely on either.
        sortByDefault();
        mInflater = LayoutInflater.from(context);
    }

    /**
     * Set resource id for list item.
     * Item resource will be initialized in getView
     *
     * @param itemLayoutId resource id for item layout
     */
    protected void setItemLayout(int itemLayoutId) {
        itemRes = itemLayoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            // itemRes is 0 until setItemLayout is called, so call it before the list first draws.
            convertView = mInflater.inflate(itemRes, null);
        }

        return convertView;
    }

    public void sortByDefault() {
        // TODO: Override in inherit class
    }

    @Override
    public T getItem(int position) {
        return (dataSource != null) ? dataSource.get(position) : null;
    }

    @Override
    public int getCount() {
        return (dataSource != null) ? dataSource.size() : 0;
    }

    /**
     * The position of tracking item
     *
     * @param position position of item
     * @return the same as position
     */
    @Override
    public long getItemId(int position) {
        // Ids follow position, so they change after sorting.
        return position;
    }

    /**
     * Compare objects by field name, implement at inherit class.
     *
     * @param fieldName
     * @param t1
     * @param t2
     * @return int value
     */
    protected int compareByFieldName(final String fieldName, Object t1, Object t2) {
        throw new UnsupportedOperationException("Need implement on subclass");
    }

    public void sortByFieldName(final String fieldName, final Boolean isIncrease) {
        // Sorts in place, reordering the caller's list too; subclasses must override
        // compareByFieldName, and a null isIncrease throws once two items are compared.
        Collections.sort(dataSource, new Comparator<Object>() {
            @Override
            public int compare(Object t, Object t1) {
                int result = compareByFieldName(fieldName, t, t1);
                if (!isIncrease && result != 0) {
                    result = -result;
                }
                return result;
            }
        });

        notifyDataSetChanged();
    }
}
