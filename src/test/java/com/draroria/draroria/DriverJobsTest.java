/*
 * Runs the driver's main screen through whole jobs against the backend, with Backend calls playing
 * the passengers, other drivers and the store's server. The jobs cover listing, accepting and
 * rejecting hails; polling after network failures; the taxi queue's call, message, map and cancel
 * actions; buying credits; editing the profile and the notification switch; and the More screen's
 * pages, tab editing and logout. Each test prepares server state first, then logs in and drives
 * the screen with taps that idle the main looper. Checks wait through Screen.waitFor because
 * replies come over the network.
 */
package com.draroria.draroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.PaidStore;
import com.draroria.draroria.data.AppData;
import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.proxy.ServiceConfig;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.activity.DriverMainScreenActivity;
import com.draroria.draroria.ui.activity.DriverMainScreenActivity.DriverMenuTabItem;
import com.draroria.draroria.ui.activity.InAppBillingActivity;
import com.draroria.draroria.ui.component.map.MyMapFragment;
import com.draroria.draroria.ui.fragment.driver.DriverHailFragment;
import com.google.android.gms.maps.model.Marker;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Callable;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.util.ReflectionHelpers;

public class DriverJobsTest extends JobTest {
    /**
     * The screen under test, set by logInDan or logIn so that closeScreen can destroy it.
     */
    private DriverMainScreenActivity a;

    /** The screen closes when the test ends, so its timers stop polling during later tests. */
    @After
    public void closeScreen() {
        if (a != null) {
            ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(a);
        }
    }

    /**
     * Registers a passenger whose email is built from the lower-cased name, and returns the access
     * key from a fresh login.
     */
    private static String passenger(String name) throws Exception {
        String email = name.toLowerCase() + "@mail.example";
        Backend.register("P", email, name);
        return Backend.login(email);
    }

    /** A hail at the Willis Tower, this many minutes ahead; returns its hailID. */
    private static String hail(String key, int minutes) throws Exception {
        // Formats in UTC with a literal +0000 suffix so the text's offset matches the zone used;
        // for example, 20 minutes after noon UTC formats with the time 12:20:00 +0000.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // 60000L makes the product a long, so a large minute count cannot overflow int.
        String when = format.format(new Date(System.currentTimeMillis() + minutes * 60000L));
        JSONObject reply = Backend.call("hail", "{'access_key':'" + key + "','expected':'" + when + "','address':'233 S Wacker Dr',"
                + "'latitude':41.8789,'longitude':-87.6359,'city':'Chicago','stateID':'IL','message':'Two bags','count':'2','offsetTZ':'0'}");
        // The reply's ">" field holds the result as a JSON string, which is parsed again to read
        // hailID; info does the same.
        return new JSONObject(reply.getString(">")).getString("hailID");
    }

    /**
     * Same as passenger, but with account type "D".
     */
    private static String driver(String name) throws Exception {
        String email = name.toLowerCase() + "@mail.example";
        Backend.register("D", email, name);
        return Backend.login(email);
    }

    /** 5 more credits for the driver, bought as the store's server would report it; returns the key. */
    private static String credits(String key) throws Exception {
        // Only a productId inside data_signature is sent, with no signature or public key.
        Backend.call("purchaseMarket", "{'access_key':'" + key + "','data_signature':'{\"productId\":\"credits_5\"}'}");
        return key;
    }

    /**
     * Tests use this to see what the app saved on the server.
     */
    private static JSONObject info(String key) throws Exception {
        return new JSONObject(Backend.call("account_info", "{'access_key':'" + key + "'}").getString(">"));
    }

    private DriverMainScreenActivity logInDan() throws Exception {
        // The distance shown in a hail row matches this point: it lies about 0.51 km, or 0.32
        // miles, from the hails' coordinates, as the first test expects.
        deliverFix(41.8781, -87.6298);
        return a = logIn("dan@mail.example");
    }

    private void tap(int id) {
        Screen.find(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each tab button is a container, and the click goes to its first child.
     */
    private void tapTab(int tabId) {
        ((ViewGroup) a.findViewById(tabId)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Rows are children of the notification container, in the order the list shows them.
     */
    private void tapInRow(int row, int id) {
        rows().getChildAt(row).findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ViewGroup rows() {
        return Screen.find(a, R.id.lnNotificationContainer);
    }

    private String text(int id) {
        return ((TextView) Screen.find(a, id)).getText().toString();
    }

    /**
     * The alert text is the assertion's message, so a failure shows what appeared; OK is then
     * tapped to close the alert.
     */
    private void waitForAlert(String message) throws Exception {
        Screen.waitFor(() -> Screen.alert(a) != null);
        assertTrue(Screen.alert(a).toString(), Screen.alert(a).contains(message));
        Screen.tapAlert(a, R.id.btnOk);
    }

    /** The device loses its network (true) or gets it back (false). */
    private static void offline(boolean off) {
        // Restoring rebuilds the gateway from BASE_URL, giving the same root plus "api/" that
        // Backend.start sets.
        ServiceConfig.SERVICE_GATEWAY = off ? "http://127.0.0.1:1/api/" : ServiceConfig.BASE_URL + "api/";
    }

    /** Waits out one poll period of the shown tab's timer, then for the condition. */
    private static void afterATick(Callable<Boolean> condition) throws Exception {
        // HAILS_TIMER is taken as seconds here; sleeping one full period makes a scheduled poll
        // due before the wait starts.
        Thread.sleep(DriverHailFragment.HAILS_TIMER * 1000);
        Screen.waitFor(condition);
    }

    @Test
    public void hailsListsActiveHailsToAcceptOrReject() throws Exception {
        hail(passenger("Ann"), 20);
        hail(passenger("Bob"), 40);
        credits(driver("Dan"));
        logInDan();
        // This address text is not part of the hail request, so the wait lasts until the geocoder
        // reply has filled the rows.
        Screen.waitFor(() -> Screen.texts(rows()).contains("Chicago, IL 60601, USA"));
        assertEquals(2, rows().getChildCount());
        assertTrue(Screen.texts(rows().getChildAt(0)).contains("0.32 miles from Ann"));
        // The driver bought one pack of 5 through credits, so the badge reads 5.
        assertEquals("5", text(R.id.btnCircleNumberCredit));

        // Rejecting the second row removes it, leaving only the first hail.
        tapInRow(1, R.id.btnSecond);
        Screen.waitFor(() -> rows().getChildCount() == 1);
        assertTrue(Screen.texts(rows()).contains("#1 Ann (1)"));
        rows().getChildAt(0).findViewById(R.id.btnFirst).performClick();
        ReflectionHelpers.<DriverHailFragment>getField(a, "driverHailFragment").refreshViewItem(); // a poll before the reply
        // Accepting costs one credit, 5 − 1 = 4, and moves the hail out of this list; the second
        // tab's counter then reads 1.
        Screen.waitFor(() -> rows().getChildCount() == 0 && text(R.id.btnCircleNumberCredit).equals("4"));
        assertEquals("1", text(R.id.notif_count_second));
    }

    @Test
    public void pollingGoesOnAfterARequestFails() throws Exception {
        String dan = credits(driver("Dan"));
        logInDan();
        // This text shows once the first, empty hail list has loaded.
        Screen.waitFor(() -> Screen.texts(a.getWindow().getDecorView()).contains("There are currently no hails."));
        offline(true);
        // Each tab's load fails while offline and must show the Error alert.
        tapTab(R.id.secondTab);
        waitForAlert("Error");
        offline(false);
        // The hail is accepted for this driver by a direct server call, so only a later queue poll
        // can bring it onto the screen.
        Backend.call("process_hail_driver", "{'access_key':'" + dan + "','hailID':'" + hail(passenger("Ann"), 20) + "','action':'A'}");
        afterATick(() -> rows().getChildCount() == 1);

        offline(true);
        tapTab(R.id.firstTab);
        waitForAlert("Error");
        offline(false);
        hail(passenger("Bob"), 40);
        // The same check for the hail list after its failed load.
        afterATick(() -> rows().getChildCount() == 1);
        offline(true);
        tapInRow(0, R.id.btnFirst); // the network error shows, not a passenger's cancellation
        waitForAlert("Error");
    }

    @Test
    public void acceptFailuresShowTheAppsTexts() throws Exception {
        String ann = passenger("Ann");
        hail(ann, 20);
        hail(passenger("Bob"), 25);
        String taken = hail(ann, 60), cancelled = hail(ann, 90);
        Backend.register("D", "dan@mail.example", "Dan");
        logInDan();
        // Rows 0 to 3 are the hails at 20, 25, 60 and 90 minutes ahead, the order the taps below
        // rely on.
        Screen.waitFor(() -> rows() != null && rows().getChildCount() == 4);
        tapInRow(0, R.id.btnFirst);
        // This driver was registered without credits, so the first accept is refused.
        waitForAlert("You must have credits to accept passengers' requests.");

        // Another driver accepts the 60-minute hail and the passenger cancels the 90-minute one,
        // both through the server alone. Credits are then added through a separate login of this
        // driver.
        Backend.call("process_hail_driver", "{'access_key':'" + credits(driver("Eve")) + "','hailID':'" + taken + "','action':'A'}");
        Backend.call("process_hail_passenger", "{'access_key':'" + ann + "','hailID':'" + cancelled + "','action':'C'}");
        credits(Backend.login("dan@mail.example"));
        tapInRow(2, R.id.btnFirst);
        waitForAlert("This request has been confirmed by another driver.");
        tapInRow(3, R.id.btnFirst);
        waitForAlert("This hail was canceled by the passenger.");
        tapInRow(0, R.id.btnFirst);
        // After the 20-minute hail is accepted, the reload leaves one row: the 25-minute hail.
        Screen.waitFor(() -> rows().getChildCount() == 1);
        tapInRow(0, R.id.btnFirst);
        // The two pickups are 25 − 20 = 5 minutes apart, inside the 10 minutes the alert names.
        waitForAlert("You can't accept new hail within 10 minutes pickup time of previous accepted hail.");
    }

    private static Set<Thread> scheduledTimers() {
        // Keeps the threads of java.util.Timer that are in a timed wait, the state a timer thread
        // is in while waiting for a scheduled task's next run.
        return Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getClass().getName().equals("java.util.TimerThread") && t.getState() == Thread.State.TIMED_WAITING)
                .collect(Collectors.toSet());
    }

    @Test
    public void switchingNotificationsBackOnRestartsPolling() throws Exception {
        String key = driver("Dan");
        // Notifications are switched off on the server before login, so the screen starts with the
        // switch off.
        Backend.call("switchNotify", "{'access_key':'" + key + "','notify':false}");
        logInDan();
        Screen.waitFor(() -> Screen.texts(a.getWindow().getDecorView()).contains("There are currently no hails."));
        assertEquals(R.drawable.switch_off, shadowOf(Screen.find(a, R.id.btnSwitch).getBackground()).getCreatedFromResId());
        Set<Thread> before = scheduledTimers();
        tap(R.id.btnSwitch);
        Screen.waitFor(() -> info(key).getString("notify").equals("1"));
        // A timer thread missing from the snapshot shows that a new timer was scheduled after
        // switching on.
        Screen.waitFor(() -> !before.containsAll(scheduledTimers()));
    }

    /**
     * Set while opening the queue, for tests that need the passenger's key and the hail id
     * afterwards.
     */
    private String annKey, annHail;

    private void openQueueWithAnnsAcceptedHail() throws Exception {
        annKey = passenger("Ann");
        annHail = hail(annKey, 20);
        // The accept is made on the server before login, so the queue already holds one hail when
        // its tab opens.
        Backend.call("process_hail_driver", "{'access_key':'" + credits(driver("Dan")) + "','hailID':'" + annHail + "','action':'A'}");
        logInDan();
        tapTab(R.id.secondTab);
        Screen.waitFor(() -> rows() != null && rows().getChildCount() == 1);
    }

    @Test
    public void taxiQueueReachesThePassengerOfAnAcceptedHail() throws Exception {
        openQueueWithAnnsAcceptedHail();
        tapInRow(0, R.id.btnSecond);
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The number dialled is the phone that Backend.register gives every account.
        assertEquals("tel:3125550100", call.getDataString());

        tapInRow(0, R.id.btnFirst);
        tap(R.id.btnImHere);
        waitForAlert("Your message has been sent.");
        ((EditText) Screen.find(a, R.id.etFreeText)).setText("Blue car");
        tap(R.id.btnSend);
        waitForAlert("Your message has been sent.");
        tap(R.id.btnLeftHeader);

        tapInRow(0, R.id.iconTarget);
        MyMapFragment map = (MyMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.lnLocationPass);
        // The markers are read by reflection from the map's markers field, and the pick-up marker
        // must sit at the hail's latitude.
        List<Marker> markers = ReflectionHelpers.getField(map.getMap(), "markers");
        Marker pickUp = markers.stream().filter(m -> "Pick Up Location".equals(m.getTitle())).findFirst().get();
        assertEquals(41.8789, pickUp.getPosition().latitude, 1e-6);
        tap(R.id.btnLeftHeader);

        tapInRow(0, R.id.btnThird);
        // Cancelling asks first, and agreeing sends the cancel.
        Screen.tapAlert(a, R.id.btnAgree);
        Screen.waitFor(() -> rows().getChildCount() == 0);
        tap(R.id.btnTabSecond);
        // The history tab then lists the cancelled hail as its id followed by the canceled-by
        // text.
        Screen.waitFor(() -> Screen.texts(Screen.find(a, R.id.lnHistoryContainer))
                .contains("#" + annHail + " " + a.getString(R.string.driver_hail_canceled_by)));
    }

    @Test
    public void queueCancelFailureShowsTheServersMessage() throws Exception {
        openQueueWithAnnsAcceptedHail();
        // The passenger cancels on the server first, so the driver's cancel fails.
        Backend.call("process_hail_passenger", "{'access_key':'" + annKey + "','hailID':'" + annHail + "','action':'C'}");
        tapInRow(0, R.id.btnThird);
        Screen.tapAlert(a, R.id.btnAgree);
        // Spelled "cancelled", unlike the "canceled" alert expected in
        // acceptFailuresShowTheAppsTexts.
        waitForAlert("This hail was cancelled by the passenger");
    }

    @Test
    public void queueCancelAnsweredAfterHistoryOpensStillReloadsTheQueue() throws Exception {
        openQueueWithAnnsAcceptedHail();
        tapInRow(0, R.id.btnThird);
        ((DialogFragment) a.getSupportFragmentManager().findFragmentByTag("showAlert")).getView().findViewById(R.id.btnAgree).performClick();
        Screen.find(a, R.id.btnTabSecond).performClick(); // before the cancel's reply
        // The queue fragment is no longer shown, so its container is taken through the field; it
        // must still empty when the reply comes.
        ViewGroup confirmed = ReflectionHelpers.<Fragment>getField(a, "driverTaxiQueueFragment").getView().findViewById(R.id.lnNotificationContainer);
        Screen.waitFor(() -> confirmed.getChildCount() == 0);
    }

    /**
     * Picks a package row, continues, and builds the billing screen from the recorded intent,
     * since Robolectric only records started activities. setup runs onCreate, which begins the
     * purchase.
     */
    private InAppBillingActivity buy(int row) throws Exception {
        tap(row);
        tap(R.id.btnContinue);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(InAppBillingActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(InAppBillingActivity.class, next).setup().get();
    }

    @Test
    public void buyingCreditsGoesThroughTheStore() throws Exception {
        hail(passenger("Ann"), 20);
        Backend.register("D", "dan@mail.example", "Dan");
        logInDan();
        // The driver starts with no credits and one hail listed.
        Screen.waitFor(() -> rows().getChildCount() == 1);
        tap(R.id.btnCircleNumberCredit);
        InAppBillingActivity billing = buy(R.id.tbSecondRow);
        Screen.waitFor(() -> Screen.alert(billing) != null);
        assertTrue(Screen.alert(billing).contains("The purchase was not completed. No credits were added."));
        Screen.tapAlert(billing, R.id.btnOk);
        assertTrue(billing.isFinishing());
        // The unpaid path never writes creditNumber, so it still reads "0".
        assertEquals("0", AppData.getInstance().creditNumber);

        // The store instance is shared statically, so the finally block restores the unpaid store
        // for the tests that follow.
        PaidStore.install(true);
        try {
            InAppBillingActivity paid = buy(R.id.tbFourRow);
            Screen.waitFor(() -> paid.isFinishing());
        } finally {
            PaidStore.install(false);
        }
        // The fourth row adds 50 credits to 0; accepting the hail then spends one, 50 − 1 = 49.
        tap(R.id.btnRightHeader);
        assertEquals("50", text(R.id.btnCircleNumberCredit));
        tapInRow(0, R.id.btnFirst);
        Screen.waitFor(() -> text(R.id.btnCircleNumberCredit).equals("49"));
    }

    @Test
    public void profileEditsCabInfoAndNotifications() throws Exception {
        String key = driver("Dan");
        // A register call carrying the userID and access key updates the existing driver with cab
        // details and one service area before login.
        Backend.call("register", "{'userID':'1','access_key':'" + key + "','userTypeID':'D','carCapacity':'4','carMaker':'Ford',"
                + "'carModel':'Crown Victoria','cabLicenseID':'L123','serviceArea':[{'city':'Chicago','stateID':'IL'}]}");
        logInDan();
        tapTab(R.id.thridTab);
        Screen.waitFor(() -> Screen.find(a, R.id.spinVehicleCapacity) != null);
        Spinner capacity = Screen.find(a, R.id.spinVehicleCapacity);
        assertEquals("4", capacity.getSelectedItem().toString());
        ((EditText) Screen.find(a, R.id.etServiceArea)).setText("Springfield");
        Spinner state = Screen.find(a, R.id.spinState);
        // The state is found by looking up "IL" in the spinner's adapter, not by a fixed position.
        state.setSelection(((ArrayAdapter<CharSequence>) state.getAdapter()).getPosition("IL"));
        tap(R.id.btnAddState);
        ViewGroup areas = Screen.find(a, R.id.listStateAdded);
        Screen.waitFor(() -> areas.getChildCount() == 2);
        // Tapping the first listed area removes it, so only the added area remains in the saved
        // list.
        areas.getChildAt(0).performClick();
        // Position 5 of the capacity spinner ends up saved as "6".
        capacity.setSelection(5);

        tap(R.id.btnTabSecond);
        // The switch saves at once, before the left header button saves the rest of the profile.
        tap(R.id.btnSwitch);
        Screen.waitFor(() -> info(key).getString("notify").equals("0"));
        tap(R.id.btnLeftHeader);
        Screen.waitFor(() -> info(key).getString("carCapacity").equals("6"));
        assertEquals("[{\"city\":\"Springfield\",\"stateID\":\"IL\"}]", info(key).getJSONArray("serviceArea").toString());
    }

    @Test
    public void profileOpensWithNoCapacityAndNotificationsOff() throws Exception {
        String key = driver("Dan");
        // No carCapacity is given, so the capacity spinner has nothing to select when the profile
        // opens.
        Backend.call("register", "{'userID':'1','access_key':'" + key + "','userTypeID':'D','cabLicenseID':'L123'}");
        Backend.call("switchNotify", "{'access_key':'" + key + "','notify':false}");
        logInDan();
        tapTab(R.id.thridTab);
        Screen.waitFor(() -> Screen.find(a, R.id.etCabLicense) != null);
        assertEquals("L123", text(R.id.etCabLicense));
        tap(R.id.btnTabSecond);
        assertEquals(R.drawable.switch_off, shadowOf(Screen.find(a, R.id.btnSwitch).getBackground()).getCreatedFromResId());
        tap(R.id.btnSwitch);
        Screen.waitFor(() -> info(key).getString("notify").equals("1"));
        // Leaving the tab and coming back redraws the switch from the saved setting.
        tap(R.id.btnTabFirst);
        tap(R.id.btnTabSecond);
        assertEquals(R.drawable.switch_on, shadowOf(Screen.find(a, R.id.btnSwitch).getBackground()).getCreatedFromResId());
    }

    @Test
    public void profileSavesWithNoAccountInfoAndNoLocation() throws Exception {
        String key = driver("Dan");
        // Unlike logInDan, no fix is delivered first.
        a = logIn("dan@mail.example");
        offline(true);
        // The account info load fails while offline, so the profile opens with empty fields that
        // the loop below fills.
        tapTab(R.id.thridTab);
        waitForAlert("Error");
        offline(false);
        tap(R.id.btnTabSecond);
        int[] fields = {R.id.etFirstName, R.id.etLastName, R.id.etPhone, R.id.etEmail, R.id.etPassword, R.id.etRetypePassword};
        String[] values = {"Daniel", "Lee", "3125550100", "dan@mail.example", "secret", "secret"};
        for (int i = 0; i < fields.length; i++) {
            ((EditText) Screen.find(a, fields[i])).setText(values[i]);
        }
        tap(R.id.btnLeftHeader);
        // Saving must still reach the server with the typed first name.
        Screen.waitFor(() -> info(key).getString("firstName").equals("Daniel"));
    }

    @Test
    public void aTabBarStartingWithLogoutOpensOnMore() throws Exception {
        Backend.register("D", "dan@mail.example", "Dan");
        logInDan();
        int[] bar = {DriverMenuTabItem.logout, DriverMenuTabItem.taxiqueue, DriverMenuTabItem.myprofile, DriverMenuTabItem.about};
        for (int i = 0; i < bar.length; i++) {
            // Stores a tab bar whose first position holds logout.
            DraroriaHelper.saveTabByPostion(a, true, i + 1, bar[i]);
        }
        // A second screen is built after saving, so it reads the stored bar when it is created.
        DriverMainScreenActivity again = Robolectric.buildActivity(DriverMainScreenActivity.class).setup().get();
        assertNotNull(Screen.find(again, R.id.menuContainer));
    }

    @Test
    public void moreEditPagesAndLogout() throws Exception {
        Backend.register("D", "dan@mail.example", "Dan");
        logInDan();
        tap(R.id.btnMoreFooter);
        // Each pair is the view a page must show and the header button that leaves it, for the
        // first five More items in order.
        int[][] pages = {{R.id.webAbout, R.id.btnLeftHeader}, {R.id.webService, R.id.btnLeftHeader},
                {R.id.etName, R.id.btnLeftHeader}, {R.id.webTermCondition, R.id.btnRightHeader}, {R.id.webTermCondition, R.id.btnRightHeader}};
        for (int i = 0; i < pages.length; i++) {
            ((ViewGroup) Screen.find(a, R.id.menuContainer)).getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(Screen.find(a, pages[i][0]));
            tap(pages[i][1]);
        }

        tap(R.id.btnRightHeader);
        View terms = ((ViewGroup) Screen.find(a, R.id.menuContainer)).getChildAt(1).findViewById(R.id.thridItem);
        // DragEvent has no public constructor, so the drop is built by reflection, carrying the
        // terms item as its local state, and is dispatched to the third tab's view.
        android.view.DragEvent drop = ReflectionHelpers.callConstructor(android.view.DragEvent.class);
        ReflectionHelpers.setField(drop, "mAction", android.view.DragEvent.ACTION_DROP);
        ReflectionHelpers.setField(drop, "mLocalState", terms);
        ((ViewGroup) a.findViewById(R.id.thridTab)).getChildAt(0).dispatchDragEvent(drop);
        tap(R.id.btnRightHeader);
        assertEquals(7, DraroriaHelper.getTabValueByPostion(a, 3));
        tapTab(R.id.thridTab);
        // The third tab now opens the terms page.
        assertNotNull(Screen.find(a, R.id.webTermCondition));

        // The key is read before logout so the server can be asked afterwards whether it still
        // accepts it; the reply then contains "Authorization".
        String key = AppData.getInstance().appUserInfo.accessKey;
        tapTab(R.id.fourthTab);
        Screen.tapAlert(a, R.id.btnAgree);
        Screen.waitFor(() -> a.isFinishing());
        assertEquals(BeforeLoginMainScreenActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Backend.call("account_info", "{'access_key':'" + key + "'}").getString(">").contains("Authorization"));
    }
}
