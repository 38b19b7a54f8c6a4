/*
 * Exercises the passenger main screen end to end against Backend. Each test seeds accounts,
 * favorites, credits and hails through direct Backend.call requests using the passenger access key
 * obtained before each test. It then opens the screen through JobTest.logIn, and open also
 * delivers a fix first. The tests drive the screen with taps that drain the main looper. Results
 * are checked on screen, in AppData and preferences, and by querying Backend again, while map
 * state is read by reflection from the visible MyMapFragment's marker list and each marker's icon
 * resource.
 */
package com.draroria.draroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.draroria.draroria.data.AppData;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.activity.PassengerMainScreenActivity;
import com.draroria.draroria.ui.activity.PassengerMainScreenActivity.PassengerMenuTabItem;
import com.draroria.draroria.ui.component.map.MyMapFragment;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

public class PassengerJobsTest extends JobTest {
    /**
     * The screen under test. It is set by open or logIn and replaced in tests that rebuild the
     * activity, so the helpers always act on the latest one.
     */
    private PassengerMainScreenActivity activity;
    /**
     * Access key from a Backend.login made before each test, used to seed and query data directly.
     */
    private String annKey;

    @Before
    public void registerPassenger() throws Exception {
        Backend.register("P", "ann@mail.example", "Ann");
        annKey = Backend.login("ann@mail.example");
    }

    private void open() throws Exception {
        // The fix is delivered before logging in so the screen starts with a known location;
        // aMapWithoutAFixOnlyAlerts skips open to test the opposite case.
        deliverFix(41.8781, -87.6298);
        activity = logIn("ann@mail.example");
        Screen.waitFor(() -> true);
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each tap drains the main looper afterward, so work the click posts has run before the next
     * step. Results the tests wait for separately still go through Screen.waitFor.
     */
    private void tap(int id) {
        Screen.find(activity, id).performClick();
        idle();
    }

    private void tap(String text) {
        Screen.findText(activity, text).performClick();
        idle();
    }

    /**
     * The click goes to child 0 of the slot container, the same view the tab bar tests target with
     * drops.
     */
    private void tapSlot(int slotId) {
        ((ViewGroup) activity.findViewById(slotId)).getChildAt(0).performClick();
        idle();
    }

    private View row(int containerId, int index) {
        return ((ViewGroup) Screen.find(activity, containerId)).getChildAt(index);
    }

    private String text(int id) {
        return ((TextView) Screen.find(activity, id)).getText().toString();
    }

    /**
     * Registers a driver account, then sends a register request with its id, a fresh access key,
     * the given position, car details and an Illinois service area, and returns the driver's id.
     */
    private static String driverAt(String email, double latitude, double longitude) throws Exception {
        String id = Backend.register("D", email, "Dan");
        Backend.call("register", "{'userID':'" + id + "','access_key':'" + Backend.login(email) + "','userTypeID':'D',"
                + "'latitude':" + latitude + ",'longitude':" + longitude + ",'carCapacity':'4','carMaker':'Ford',"
                + "'serviceArea':[{'city':'Chicago','stateID':'IL'}]}");
        return id;
    }

    private String hail(int minutesAhead) throws Exception {
        // Builds the expected time in UTC with a literal +0000 suffix; for example, minutesAhead
        // 30 gives now plus 1,800,000 ms. The L suffix keeps the multiplication in long
        // arithmetic.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        String expected = format.format(new Date(System.currentTimeMillis() + minutesAhead * 60000L));
        JSONObject reply = Backend.call("hail", "{'access_key':'" + annKey + "','expected':'" + expected + "',"
                + "'address':'Chicago','latitude':'41.878','longitude':'-87.630','city':'Chicago','stateID':'IL',"
                + "'message':'','count':'2','offsetTZ':0}");
        // The reply's ">" field carries JSON as text, which is parsed again to read hailID.
        return new JSONObject(reply.getString(">")).getString("hailID");
    }

    private JSONArray pickups() throws Exception {
        return new JSONArray(Backend.call("pickups", "{'access_key':'" + annKey + "'}").getString(">"));
    }

    private MyMapFragment map() {
        // Reads the FragmentManager's private mAdded list by reflection and returns the first
        // visible MyMapFragment, so a map fragment that is added but hidden counts as absent and
        // gives null.
        for (Fragment fragment : (List<Fragment>) ReflectionHelpers.getField(activity.getSupportFragmentManager(), "mAdded")) {
            if (fragment instanceof MyMapFragment && fragment.isVisible()) {
                return (MyMapFragment) fragment;
            }
        }
        return null;
    }

    private static List<Object> icons(MyMapFragment map) {
        List<Object> icons = new ArrayList<Object>();
        for (Marker marker : (List<Marker>) ReflectionHelpers.getField(map.mMap, "markers")) {
            Object icon = ReflectionHelpers.getField(marker, "icon");
            // A marker without an icon records null, so the list keeps one entry per marker and
            // its size counts the markers.
            icons.add(icon == null ? null : ReflectionHelpers.getField(icon, "resourceId"));
        }
        return icons;
    }

    @Test
    public void theDevicesFixBecomesMyLocation() {
        deliverFix(40.7128, -74.006);
        assertEquals(40.7128, AppData.getInstance().myLocation.latitude, 1e-9);
        // Main-looper time advances ten seconds between the fixes. The second fix must still
        // replace myLocation: the first is checked by latitude, the second by longitude.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        deliverFix(41.8781, -87.6298);
        assertEquals(-87.6298, AppData.getInstance().myLocation.longitude, 1e-9);
    }

    @Test
    public void anIconDraggedOntoTheTabBarStaysThere() throws Exception {
        open();
        // By default, position 3 of the tab bar holds the map item.
        assertEquals(PassengerMenuTabItem.map, DraroriaHelper.getTabValueByPostion(activity, 3));
        tap(R.id.btnMoreFooter);
        tap(R.id.btnRightHeader);
        View about = row(R.id.menuContainer, 1).findViewById(R.id.secondItem);
        // DragEvent has no public constructor, so one is built by reflection and given
        // ACTION_DROP, with the dragged menu view as its local state.
        DragEvent drop = ReflectionHelpers.callConstructor(DragEvent.class);
        ReflectionHelpers.setField(drop, "mAction", DragEvent.ACTION_DROP);
        ReflectionHelpers.setField(drop, "mLocalState", about);
        ((ViewGroup) activity.findViewById(R.id.thridTab)).getChildAt(0).dispatchDragEvent(drop);
        assertEquals(PassengerMenuTabItem.about, DraroriaHelper.getTabValueByPostion(activity, 3));

        // A brand-new activity shows edit_info on that slot, which proves the choice was saved
        // rather than held only by the first activity.
        PassengerMainScreenActivity again = Robolectric.setupActivity(PassengerMainScreenActivity.class);
        View slot = ((ViewGroup) again.findViewById(R.id.thridTab)).getChildAt(0);
        assertEquals(R.drawable.edit_info, shadowOf(slot.getBackground()).getCreatedFromResId());

        ReflectionHelpers.setField(drop, "mLocalState", row(R.id.menuContainer, 1).findViewById(R.id.thridItem));
        ((ViewGroup) again.findViewById(R.id.firstTab)).getChildAt(0).dispatchDragEvent(drop);
        // Clearing appUserInfo before rebuilding makes the new screen start with no cached user;
        // waiting for btnHailCab lets it finish loading.
        AppData.getInstance().appUserInfo = null;
        activity = Robolectric.setupActivity(PassengerMainScreenActivity.class);
        Screen.waitFor(() -> Screen.find(activity, R.id.btnHailCab) != null);
        tapSlot(R.id.fourthTab);
        tap(R.id.btnRightHeader);
        // After tapping the fourth slot and then the right header button, that button reads done.
        assertEquals(activity.getString(R.string.done), text(R.id.btnRightHeader));
    }

    @Test
    public void aTabBarStartingWithLogoutOpensOnMore() throws Exception {
        open();
        int[] bar = {PassengerMenuTabItem.logout, PassengerMenuTabItem.map, PassengerMenuTabItem.favorites, PassengerMenuTabItem.about};
        for (int i = 0; i < bar.length; i++) {
            // Positions are saved from 1 to 4, one higher than the array index. With logout in the
            // first position, the rebuilt screen opens on the menu list.
            DraroriaHelper.saveTabByPostion(activity, true, i + 1, bar[i]);
        }
        activity = Robolectric.setupActivity(PassengerMainScreenActivity.class);
        assertNotNull(Screen.find(activity, R.id.menuContainer));
    }

    @Test
    public void hailACab() throws Exception {
        open();
        tapSlot(R.id.firstTab);
        Screen.waitFor(() -> Screen.findText(activity, "Chicago, IL 60601, USA") != null);

        tap(R.id.tbFirstRow);
        // updateDate takes a zero-based month, so 0 is the first month; that is why the stored
        // when value is expected to show month 01.
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(2030, 0, 15);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(R.id.btnTimePicker);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(14, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        tap(R.id.btnRightHeader);

        tap(R.id.tbSecondRow);
        final EditText where = Screen.find(activity, R.id.etLocation);
        Screen.waitFor(() -> where.getText().toString().equals("Chicago, IL 60601, USA"));
        GoogleMap.OnMarkerDragListener drag = ReflectionHelpers.getField(map().mMap, "onMarkerDragListener");
        // The map's saved drag listener is called directly with a new marker at another position.
        // The location field then shows the address found for that point.
        drag.onMarkerDragEnd(new Marker(new MarkerOptions().position(new LatLng(30.27, -97.74))));
        Screen.waitFor(() -> where.getText().toString().equals("Austin, TX 78701, USA"));
        where.setText("Springfield, IL");
        where.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Typing an address and pressing done looks it up; this last choice is the one the hail
        // keeps.
        Screen.waitFor(() -> where.getText().toString().equals("Springfield, IL 62701, USA"));
        tap(R.id.btnRightHeader);

        tap(R.id.tbThridRow);
        tap(R.id.btnNumOfPassenger);
        // Item index 2 of the passenger-count list is asserted below as count "3".
        shadowOf(((AlertDialog) ShadowDialog.getLatestDialog()).getListView()).performItemClick(2);
        tap(R.id.btnRightHeader);
        tap(R.id.tbFourRow);
        ((EditText) Screen.find(activity, R.id.etComment)).setText("Blue door");
        tap(R.id.btnRightHeader);

        tap(R.id.btnHailCab);
        Screen.waitFor(() -> Screen.alert(activity) != null);
        assertTrue(Screen.alert(activity).contains(activity.getString(R.string.hail_was_submitted)));
        assertEquals("1", text(R.id.notif_count_second));
        JSONObject hail = pickups().getJSONObject(0);
        assertEquals("3", hail.getString("count"));
        assertEquals("Blue door", hail.getString("note"));
        assertTrue(hail.getString("when").startsWith("2030-01-15"));
        // A latitude near 39.8 belongs to the typed address, not the dragged point at 30.27, so
        // the later edit replaced the earlier one.
        assertEquals(39.8, hail.getDouble("latitude"), 0.1);

        Screen.tapAlert(activity, R.id.btnOk);
        tap(R.id.btnHailCab);
        // Hailing again with the form unchanged ends in a "Request Failed" alert and leaves a
        // single pickup.
        Screen.waitFor(() -> Screen.alert(activity) != null && Screen.alert(activity).contains("Request Failed"));
        assertEquals(1, pickups().length());
    }

    @Test
    public void hailSpecialCabOpensItsPage() throws Exception {
        open();
        tapSlot(R.id.firstTab);
        tap(R.id.btnHailSpecialCab);
        // Only checks that some URL was loaded into the webAbout view.
        assertNotNull(shadowOf((WebView) Screen.find(activity, R.id.webAbout)).getLastLoadedUrl());
    }

    @Test
    public void mapShowsTheFixsAddressAndEachClosestCab() throws Exception {
        driverAt("dan@mail.example", 41.88, -87.63);
        driverAt("eve@mail.example", 41.89, -87.62);
        open();
        tapSlot(R.id.thridTab);
        // Waits until both drivers are in listClosetCap and the location field has been filled
        // from the fix.
        Screen.waitFor(() -> activity.listClosetCap.size() == 2 && text(R.id.etLocation).length() > 0);
        assertEquals("Chicago, IL 60601, USA", text(R.id.etLocation));
        // Three markers: one for each driver plus one more.
        assertEquals(3, ((List<?>) ReflectionHelpers.getField(map().mMap, "markers")).size());
    }

    @Test
    public void aMapWithoutAFixOnlyAlerts() throws Exception {
        // No deliverFix runs before logIn, so the screen has no location.
        activity = logIn("ann@mail.example");
        tapSlot(R.id.thridTab);
        assertTrue(Screen.alert(activity).contains(activity.getString(R.string.location_not_avalable)));
        assertNull(map());
        Screen.tapAlert(activity, R.id.btnOk);
        final EditText where = Screen.find(activity, R.id.etLocation);
        where.setText("Springfield, IL");
        where.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Screen.waitFor(() -> where.getText().toString().equals("Springfield, IL 62701, USA"));
        deliverFix(41.8781, -87.6298);
        tap(R.id.btnFindMyLocation);
        // Even after a fix is delivered and btnFindMyLocation is tapped, no map is shown here.
        assertNull(map());
    }

    @Test
    public void favoritesHailDeleteAndDriverDetails() throws Exception {
        String dan = driverAt("dan@mail.example", 41.88, -87.63);
        // Action 'A' adds the driver to the passenger's favorites before the screen opens.
        Backend.call("process_favorite", "{'access_key':'" + annKey + "','action':'A','userID':'" + dan + "'}");
        open();
        tapSlot(R.id.firstTab);
        Screen.waitFor(() -> Screen.findText(activity, "Chicago, IL 60601, USA") != null);
        tapSlot(R.id.fourthTab);
        Screen.waitFor(() -> Screen.findText(activity, "Dan") != null);
        // Worked example: the passenger fix is 41.8781, -87.6298 and the driver is at 41.88,
        // -87.63. They differ by 0.0019 degrees of latitude (about 0.13 mile) and 0.0002 degrees
        // of longitude (about 0.01 mile at that latitude). That is roughly 0.13 mile, shown as
        // "0.1".
        assertNotNull(Screen.findText(activity, "0.1 " + activity.getString(R.string.mile)));
        tap(R.id.btnHail);
        Screen.waitFor(() -> Screen.alert(activity) != null);
        assertTrue(Screen.alert(activity).contains(activity.getString(R.string.hail_was_submitted)));
        assertEquals("1", text(R.id.notif_count_second));
        assertEquals(1, pickups().length());
        Screen.tapAlert(activity, R.id.btnOk);

        row(R.id.listContainer, 0).performClick();
        idle();
        tap(R.id.btnAddCapToFavorite);
        // The favorite button toggles. The first tap removes the driver, so the label offers
        // adding; the second tap adds the driver back.
        Screen.waitFor(() -> text(R.id.btnAddCapToFavorite).equals(activity.getString(R.string.add_to_favorite)));
        tap(R.id.btnAddCapToFavorite);
        Screen.waitFor(() -> text(R.id.btnAddCapToFavorite).equals(activity.getString(R.string.remove_from_favorite)));
        tap(R.id.btnLeftHeader);

        tap(R.id.btnRightHeader);
        tap(R.id.btnHail);
        // After the right header button, btnHail on the list removes the favorite. The test waits
        // until Backend lists no favorites and the list is empty, and the list stays empty after
        // leaving that mode.
        Screen.waitFor(() -> Backend.call("favorite_drivers", "{'access_key':'" + annKey + "','latitude':0,'longitude':0}")
                .getString(">").equals("[]"));
        Screen.waitFor(() -> ((ViewGroup) Screen.find(activity, R.id.listContainer)).getChildCount() == 0);
        tap(R.id.btnRightHeader);
        assertEquals(0, ((ViewGroup) Screen.find(activity, R.id.listContainer)).getChildCount());
    }

    @Test
    public void scheduleListsCancelsMessagesCallsAndShowsHistory() throws Exception {
        String dan = driverAt("dan@mail.example", 41.88, -87.63);
        String danKey = Backend.login("dan@mail.example");
        Backend.call("process_favorite", "{'access_key':'" + annKey + "','action':'A','userID':'" + dan + "'}");
        // The driver buys a credits product before accepting hails; the data_signature value is
        // JSON text with escaped quotes inside the single-quoted request.
        Backend.call("purchaseMarket", "{'access_key':'" + danKey + "','data_signature':'{\"productId\":\"credits_5\"}'}");
        hail(30);
        // Three hails are created 30, 60 and 90 minutes ahead, and the driver accepts only the
        // later two.
        for (String accepted : new String[] {hail(60), hail(90)}) {
            Backend.call("process_hail_driver", "{'access_key':'" + danKey + "','hailID':'" + accepted + "','action':'A'}");
        }
        open();
        Screen.waitFor(() -> Screen.find(activity, R.id.btnHail) != null);
        tap(R.id.btnHail);
        Screen.waitFor(() -> Screen.find(activity, R.id.btnHail) == null);

        tap(R.id.btnSecond);
        Screen.waitFor(() -> Screen.findText(activity, "Message") != null);
        tap("Message");
        ((EditText) Screen.find(activity, R.id.etFreeText)).setText("On my way down");
        tap(R.id.btnSend);
        Screen.waitFor(() -> Screen.alert(activity) != null);
        Screen.tapAlert(activity, R.id.btnOk);
        tap(R.id.btnLeftHeader);
        tap("Call");
        Intent call = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:3125550100", call.getDataString());
        tap("Cancel");
        Screen.waitFor(() -> ((ViewGroup) Screen.find(activity, R.id.confirmTab)).getChildCount() == 1);

        tap(R.id.btnThrid);
        // History holds two entries, and iconTarget then opens a map whose markers include a
        // taxi_yellow icon.
        Screen.waitFor(() -> ((ViewGroup) Screen.find(activity, R.id.historyTab)).getChildCount() == 2);
        tap(R.id.iconTarget);
        assertTrue(icons(map()).contains(R.drawable.taxi_yellow));
        tap(R.id.btnLeftHeader);
        // Leaving with the left header removes the map fragment, which is checked against every
        // added fragment.
        for (Object added : (List<?>) ReflectionHelpers.getField(activity.getSupportFragmentManager(), "mAdded")) {
            assertFalse(added instanceof MyMapFragment);
        }
        tapSlot(R.id.thridTab);
        Screen.waitFor(() -> activity.listClosetCap.size() == 1);
        // With one closest cab reported, the map holds two markers.
        assertEquals(2, icons(map()).size());
        JSONArray messages = new JSONObject(Backend.call("hails", "{'access_key':'" + danKey + "','latitude':0,'longitude':0}")
                .getString(">")).getJSONArray("system_messages");
        // The message sent from the passenger screen shows up in the driver's system_messages.
        assertTrue(messages.toString().contains("On my way down"));
    }

    @Test
    public void myProfileLoadsAndSaves() throws Exception {
        open();
        tap(R.id.btnMoreFooter);
        row(R.id.menuContainer, 1).performClick();
        idle();
        final EditText phone = Screen.find(activity, R.id.etPhone);
        // The profile loads the phone number stored for the account before it is edited.
        Screen.waitFor(() -> phone.getText().toString().equals("3125550100"));
        phone.setText("3125550111");
        tap(R.id.btnRightHeader);
        Screen.waitFor(() -> Screen.alert(activity) != null);
        assertTrue(Screen.alert(activity).contains(activity.getString(R.string.your_account_has_been_updated)));
        // The saved phone number is read back from Backend, not from the screen.
        assertEquals("3125550111", new JSONObject(Backend.call("account_info", "{'access_key':'" + annKey + "'}")
                .getString(">")).getString("phone"));
    }

    @Test
    public void moreOpensItsPagesAndLogsOut() throws Exception {
        open();
        tap(R.id.btnMoreFooter);
        // Menu rows are addressed by index: row 4 opens a page showing the account email, row 6
        // the FAQ page and row 7 the logout confirmation.
        row(R.id.menuContainer, 4).performClick();
        Screen.waitFor(() -> text(R.id.etEmail).equals("ann@mail.example"));
        tap(R.id.btnLeftHeader);
        row(R.id.menuContainer, 6).performClick();
        idle();
        assertTrue(shadowOf((WebView) Screen.find(activity, R.id.webTermCondition)).getLastLoadedUrl().endsWith("/html/faq.html"));
        tap(R.id.btnRightHeader);

        row(R.id.menuContainer, 7).performClick();
        idle();
        Screen.tapAlert(activity, R.id.btnAgree);
        Screen.waitFor(() -> activity.isFinishing());
        assertEquals(BeforeLoginMainScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Logging out clears appUserInfo and the email saved in preferences.
        assertNull(AppData.getInstance().appUserInfo);
        assertEquals("", DraroriaHelper.getUserInfoFromPreferences(activity).email);
    }
}
