/*
 * Checks push handling end to end. Users are registered and logged in through the Backend and
 * JobTest helpers, and a GCM delivery is imitated by broadcasting the RECEIVE intent to the app's
 * package. Robolectric only records the services an app starts, so runStartedService resolves the
 * recorded intent to its declared class and runs it, both after login and after each push. Each
 * test then waits through Screen until an alert, a visible text or an AppData notification
 * appears.
 */
package com.draroria.draroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.draroria.draroria.data.AppData;
import com.draroria.draroria.ui.activity.DriverMainScreenActivity;
import com.draroria.draroria.ui.activity.PassengerMainScreenActivity;
import com.google.android.gcm.GCMRegistrar;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;

public class PushTest extends JobTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Plays the system's part: runs the declared service the app asked to start. */
    @SuppressWarnings("unchecked")
    private void runStartedService() throws Exception {
        // Idling first lets posted work call startService, so the intent is recorded before
        // getNextStartedService reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedService();
        // The recorded intent need not name a class, so the package manager matches it against the
        // manifest's declared services to get the class name.
        String service = app.getPackageManager().resolveService(intent, 0).serviceInfo.name;
        // Flags 0 means no start flags, and start id 1 marks this as the first start command.
        Robolectric.buildService((Class<Service>) Class.forName(service), intent)
                .create().startCommand(0, 1);
    }

    /** GCM delivers a pushed message to the device: the RECEIVE broadcast to the app's package. */
    private void push(String message) throws Exception {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.setPackage(app.getPackageName());
        // Text before a bar becomes the alert title. "New hail|A passenger is waiting" shows New
        // hail, A passenger is waiting and OK, while "Your driver is here" shows only that text
        // and OK.
        intent.putExtra("message", message);
        app.sendBroadcast(intent);
        runStartedService();
    }

    /** The passenger hails a cab an hour from now, from another device. */
    private static void hail(String accessKey) throws Exception {
        // The pattern writes a fixed +0000 offset, so the formatter is set to UTC to make the
        // clock time match it. Now plus 3600000 ms is one hour ahead.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss +0000", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The message Two bags is the text the driver's test later looks for on screen.
        Backend.call("hail", "{'access_key':'" + accessKey + "','expected':'" + format.format(new Date(System.currentTimeMillis() + 3600000))
                + "','address':'Union Station','latitude':41.8786,'longitude':-87.6403,'city':'Chicago','stateID':'IL',"
                + "'message':'Two bags','count':'2','offsetTZ':'0'}");
    }

    private static JSONObject accountInfo(String accessKey) throws Exception {
        // The reply's > value is itself JSON text, so it is parsed a second time to reach the
        // account fields.
        return new JSONObject(Backend.call("account_info", "{'access_key':'" + accessKey + "'}").getString(">"));
    }

    @Test
    public void aNewDeviceRegistersItsIdWithTheBackend() throws Exception {
        Backend.register("P", "ann@mail.example", "Ann");
        deliverFix(41.8781, -87.6298);
        logIn("ann@mail.example");
        runStartedService();
        // Registration runs on its own, and this first wait makes sure an id exists before it is
        // compared with what the backend stored.
        Screen.waitFor(() -> GCMRegistrar.getRegistrationId(app).length() > 0);
        final String key = AppData.getInstance().appUserInfo.accessKey;
        // The backend learns the id later still, so this wait retries until account_info reports
        // the same gcmId. A call that throws only counts as not yet.
        Screen.waitFor(() -> GCMRegistrar.getRegistrationId(app).equals(accountInfo(key).getString("gcmId")));
    }

    @Test
    public void aPushedMessageShowsAndRefreshesTheDriversHails() throws Exception {
        Backend.register("P", "ann@mail.example", "Ann");
        Backend.register("D", "dan@mail.example", "Dan");
        deliverFix(41.8781, -87.6298);
        final DriverMainScreenActivity driver = logIn("dan@mail.example");
        runStartedService();
        // The empty-list text shows the first load is done, so the hail seen later must come from
        // the refresh the push triggers.
        Screen.waitFor(() -> Screen.find(driver, R.id.txtNoHail) != null);
        // The hail is made with Ann's key from a fresh login, as from another device, so the
        // driver's app learns of it only through the push.
        hail(Backend.login("ann@mail.example"));
        push("New hail|A passenger is waiting");
        Screen.waitFor(() -> Screen.alert(driver) != null);
        assertEquals(Arrays.asList("New hail", "A passenger is waiting", "OK"), Screen.alert(driver));
        Screen.waitFor(() -> Screen.texts(driver.getWindow().getDecorView()).contains("Two bags"));
        ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(driver); // its polling stops before later tests
    }

    @Test
    public void aMessageWithoutTitleShowsAndOneInTheBackgroundShowsOnReturn() throws Exception {
        Backend.register("P", "ann@mail.example", "Ann");
        deliverFix(41.8781, -87.6298);
        final PassengerMainScreenActivity passenger = logIn("ann@mail.example");
        runStartedService();
        Screen.waitFor(() -> Screen.find(passenger, R.id.txtNoHail) != null);
        hail(AppData.getInstance().appUserInfo.accessKey);
        push("Your driver is here");
        Screen.waitFor(() -> Screen.alert(passenger) != null);
        assertEquals(Arrays.asList("Your driver is here", "OK"), Screen.alert(passenger));
        // The push also refreshes the passenger's hails, so the empty-list text goes away once the
        // new hail loads.
        Screen.waitFor(() -> Screen.find(passenger, R.id.txtNoHail) == null);
        Screen.tapAlert(passenger, R.id.btnOk);

        Instrumentation system = ShadowInstrumentation.getInstrumentation();
        // Pause, stop and save state follow the order in which the system sends an activity to the
        // background.
        system.callActivityOnPause(passenger);
        system.callActivityOnStop(passenger);
        system.callActivityOnSaveInstanceState(passenger, new Bundle());
        push("Ride|Dan accepted your hail");
        // While the screen is stopped, the message is only queued in AppData.listNotification and
        // no alert shows.
        Screen.waitFor(() -> !AppData.getInstance().listNotification.isEmpty());
        assertNull(Screen.alert(passenger));
        // The activity is brought back in the system's order, and idling the looper afterwards
        // lets the queued message show as an alert.
        system.callActivityOnRestart(passenger);
        system.callActivityOnStart(passenger);
        system.callActivityOnResume(passenger);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("Ride", "Dan accepted your hail", "OK"), Screen.alert(passenger));
    }
}
