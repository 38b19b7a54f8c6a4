/*
 * Shows the signed-in passenger's favorite drivers as a list of HailItemView rows, fetched by a
 * service call once the widgets are mapped and rebuilt whenever the data or the mode changes. The
 * header's right button switches between a normal mode, where a row can be tapped to open a
 * details fragment or used to hail that driver, and an edit mode, where each row's button removes
 * that driver from favorites. The serviceType field records which request was started last, and
 * onServiceSuccess reads it to decide whether a response is a new list, a hail confirmation or a
 * removal. So serviceType has to be set before each request is sent.
 */
package com.draroria.draroria.ui.fragment.passenger;

import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.draroria.draroria.R;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.data.model.DriverFavoriteInfo;
import com.draroria.draroria.data.parser.DataParser;
import com.draroria.draroria.helper.StringHelper;
import com.draroria.draroria.proxy.ServiceConfig.ServiceConfigType;
import com.draroria.draroria.ui.component.HailItemView;
import com.draroria.draroria.ui.component.HailItemView.HailButtonItemType;
import com.draroria.draroria.ui.component.HailItemView.HailItemViewDelegate;
import com.draroria.draroria.ui.component.dialog.AlertBaseDialog.AlertType;
import com.draroria.draroria.ui.fragment.passenger.hailspec.PassengerHailSpecialAddToFavoritesFragment;

import java.util.ArrayList;
import java.util.List;

public class PassengerFavoritesFragment extends PassengerBaseFragment
{
    //~ Instance fields --------------------------------------------------------

    private PassengerHailSpecialAddToFavoritesFragment addToFavorite;

    private Button                                     btnLeftHeader;
    private Button                                     btnRightHeader;

    /**
     * Row whose button was pressed last; after a removal succeeds, onServiceSuccess and
     * removeFavoriteDeleteItem read its item info to know which driver the response concerns.
     */
    private HailItemView                               currentHailItem;
    private LinearLayout                               listContainer;
    /**
     * Replaced as a whole by the parsed result on each successful favorites fetch; both list
     * builders iterate over it.
     */
    private List<DriverFavoriteInfo>                   listDriverFavorite = new ArrayList<DriverFavoriteInfo>();
    /**
     * False means rows carry hail buttons; it is flipped after each header tap, once the list has
     * been rebuilt for the new mode.
     */
    private boolean                                    isEditState     = false;
    /**
     * Read only in onMapWidgets, so setShowLeftButton must be called before the widgets are mapped
     * to take effect.
     */
    private boolean                                    isFromMoreMenu  = false;
    private ServiceConfigType                          serviceType;

    //~ Constructors -----------------------------------------------------------

    public PassengerFavoritesFragment()
    {
        super(R.layout.passenger_favorites_fragment);
    }

    //~ Methods ----------------------------------------------------------------

    @Override
    protected void onMapWidgets()
    {
        super.onMapWidgets();

        btnRightHeader = getWidget(R.id.btnRightHeader);
        btnLeftHeader = getWidget(R.id.btnLeftHeader);

        listContainer = getWidget(R.id.listContainer);

        setupHeader();
        if (isFromMoreMenu)
        {
            showMoreLeftButton();
        }

        // Set before the fetch so that onServiceSuccess parses the response as the favorites list.
        serviceType = ServiceConfigType.FAVORITE_DRIVERS;

        // Without a signed-in user no request is sent, and listDriverFavorite stays empty.
        if (AppData.getInstance().appUserInfo != null)
        {
            doGetFavoriteDriverService();
        }
    }

    /**
     * Reloads the list when called from outside; serviceType is reset because a hail or removal
     * may have changed it since the first fetch.
     */
    public void refreshFavoriteList()
    {
        if (AppData.getInstance().appUserInfo != null)
        {
            serviceType = ServiceConfigType.FAVORITE_DRIVERS;

            doGetFavoriteDriverService();
        }
    }

    //Header--------------------------------------------------------------------
    private void setupHeader()
    {
        // Hidden by default; showMoreLeftButton shows it again only when the screen was opened
        // from the more menu.
        btnLeftHeader.setVisibility(View.GONE);

        btnRightHeader.setText(getResources().getString(R.string.edit));
        btnRightHeader.setBackgroundResource(R.drawable.btn_header_right);

        btnRightHeader.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Trace: with isEditState false, a tap relabels the button to done, builds delete
                // rows, then sets the flag to true; the next tap builds hail rows and sets it back
                // to false.
                if (isEditState)
                {
                    btnRightHeader.setText(getResources().getString(R.string.edit));
                    addHailItemsForNormalState();
                }
                else
                {
                    btnRightHeader.setText(getResources().getString(R.string.done));
                    refreshViewForEditState();
                }

                isEditState = !isEditState;
            }
        });
    }

    public void setShowLeftButton(boolean isShow)
    {
        this.isFromMoreMenu = isShow;
    }

    private void showMoreLeftButton()
    {
        btnLeftHeader.setVisibility(View.VISIBLE);
        btnLeftHeader.setText(getResources().getString(R.string.more));
        btnLeftHeader.setBackgroundResource(R.drawable.btn_back);

        btnLeftHeader.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                popFragment();

            }
        });
    }

    //check ---------------------------------------------------------------------
    public boolean checkInputHailInfo()
    {
        // True only when hailInfo exists, count, when and where pass StringHelper.isNullString,
        // and a geocoded address is attached; a hail is sent only in that case.
        return passengerActivity.hailInfo != null
                && !StringHelper.isNullString(passengerActivity.hailInfo.count)
                && !StringHelper.isNullString(passengerActivity.hailInfo.when)
                && !StringHelper.isNullString(passengerActivity.hailInfo.where)
                && passengerActivity.hailInfo.hailGoogleAddressInfo != null;
    }

    /**
     * Add list hailItem view for normal state
     */
    private void addHailItemsForNormalState()
    {
        // Clearing first keeps each favorite on screen once per rebuild; an empty list leaves the
        // container empty.
        listContainer.removeAllViews();

        for (int i = 0; i < listDriverFavorite.size(); i++)
        {
            final HailItemView item = new HailItemView(getActivity());
            item.setTypeButton(HailButtonItemType.hail);
            item.setItemInfo(listDriverFavorite.get(i));

            item.setOnClickListener(new OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // The listener sits on the row itself, so the clicked view is that row.
                    HailItemView current = (HailItemView) view;

                    if (addToFavorite == null)
                    {
                        addToFavorite = new PassengerHailSpecialAddToFavoritesFragment();
                    }

                    // The shared details fragment gets this row's data and a reference back to
                    // this fragment on every tap, before it is pushed.
                    addToFavorite.setDataForView(current.getItemInfo(), false);
                    addToFavorite.setParrentFragment(PassengerFavoritesFragment.this);

                    pushFragment(addToFavorite);
                }
            });

            item.setDelegate(new HailItemViewDelegate()
            {
                @Override
                public void buttonHailPressed(
                        HailButtonItemType type, HailItemView current)
                {
                    currentHailItem = current;

                    // Set before the check, so if the check fails no request goes out but
                    // serviceType stays HAIL until the next request sets it.
                    serviceType = ServiceConfigType.HAIL;

                    if (checkInputHailInfo())
                    {
                        doHailService();
                    }
                    else
                    {
                        // No request is sent here; the passenger is asked to choose a location
                        // first.
                        showAlertFragment("Alert", "Please select your location",
                            AlertType.ok, null);
                    }
                }

                @Override
                public void addToFavoritePressed(HailItemView current)
                {
                    Log.d("", "--addToFavoritePressed--");
                }
            });

            listContainer.addView(item);
        }
    }

    /**
     * Refresh list view for edit state
     */
    private void refreshViewForEditState()
    {
        listContainer.removeAllViews();

        for (int i = 0; i < listDriverFavorite.size(); i++)
        {
            HailItemView item = new HailItemView(getActivity());
            // In this mode the delegate's buttonHailPressed callback acts as the delete action for
            // the row.
            item.setTypeButton(HailButtonItemType.delete);
            item.setShowDeleteButton(true);
            item.setShowFavoritesMarker(false);

            item.setItemInfo(listDriverFavorite.get(i));
            item.setDelegate(new HailItemViewDelegate()
            {
                @Override
                public void buttonHailPressed(HailButtonItemType type, HailItemView current)
                {
                    currentHailItem = current;
                    serviceType = ServiceConfigType.PROCESS_FAVORITE;

                    // The list is not changed here; the row is removed only when onServiceSuccess
                    // confirms the request.
                    doProcessFavoriteService(current.getItemInfo().driverInfo.userID, false);
                }

                @Override
                public void addToFavoritePressed(HailItemView current)
                {
                }
            });

            listContainer.addView(item);
        }
    }

    //Services----------------------------------------------------------------------
    @Override
    protected void onServiceSuccess(Object result)
    {
        Log.d("", "--onServiceSuccess--" + result);

        if (serviceType == ServiceConfigType.FAVORITE_DRIVERS)
        {
            // The new list replaces the old one, and normal-mode rows are built from it.
            listDriverFavorite = DataParser.driverFavoriteParser(getActivity(), result, false);
            addHailItemsForNormalState();
        }
        else if (serviceType == ServiceConfigType.HAIL)
        {
            // Runs after a hail request succeeds; the list itself is left unchanged.
            passengerActivity.setShowNotificationItem();
            showAlertFragment(getResources().getString(R.string.confirmation),
                getResources().getString(R.string.hail_was_submitted), AlertType.ok, null);
        }
        else if (serviceType == ServiceConfigType.PROCESS_FAVORITE)
        {
            // The entry is flagged and taken out, so neither rebuilt list shows that driver again.
            removeFavoriteDeleteItem();
            // List.remove matches by equals against the object held by the row, and removes only
            // the first match.
            listDriverFavorite.remove(currentHailItem.getItemInfo());
            refreshViewForEditState();
        }
    }

    @Override
    protected void onServiceError(Object error)
    {
        // Errors are only logged; the list, the mode and serviceType stay as they were.
        Log.d("", "--onServiceError--" + error);
    }

    private void removeFavoriteDeleteItem()
    {
        // Mark the deleted driver as no longer a favorite
        for (int i = 0; i < listDriverFavorite.size(); i++)
        {
            // IDs are compared ignoring case, and every entry with a matching ID is flagged, not
            // just the first.
            if (listDriverFavorite.get(i).driverInfo.userID
                    .equalsIgnoreCase(currentHailItem.getItemInfo().driverInfo.userID))
            {
                listDriverFavorite.get(i).driverInfo.in_favorites = "0";
            }
        }
    }
}
