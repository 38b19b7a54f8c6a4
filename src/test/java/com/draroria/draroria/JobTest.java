/*
 * Sets up each Robolectric test below from a known start. Before each test it clears the AppData
 * singleton, starts Backend and gives every network the device reports a WIFI or MOBILE type name;
 * after each test it stops Backend. Subclasses sign in through the real launcher screen with
 * logIn, which returns whatever activity the launcher started next. They feed location fixes with
 * deliverFix, which drains the main looper so listeners have run before it returns.
 */
package com.draroria.draroria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.draroria.draroria.data.AppData;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * A job run from a fresh start: no session state, a new, empty backend stand-in, and the device's
 * networks named as a device names them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    @Before
    public void startBackend() throws Exception {
        // The static field is cleared so that no AppData left from an earlier test, with its user
        // or location, carries into this one.
        ReflectionHelpers.setStaticField(AppData.class, "instance", null);
        Backend.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Each NetworkInfo gets its type name set through reflection. TYPE_WIFI entries read
        // "WIFI" and every other type reads "MOBILE", so code that reads getTypeName() sees one of
        // these two strings.
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    /** Logs in from the launcher as a user would and opens the main screen the app goes to. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T logIn(String email) throws Exception {
        final BeforeLoginMainScreenActivity launcher = Robolectric.setupActivity(BeforeLoginMainScreenActivity.class);
        ((EditText) Screen.find(launcher, R.id.etEmail)).setText(email);
        ((EditText) Screen.find(launcher, R.id.etPassword)).setText("secret");
        Screen.find(launcher, R.id.btnLogin).performClick();
        Screen.waitFor(() -> launcher.isFinishing());
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // The cast is unchecked because T comes from the caller. A caller expecting a different
        // activity than the one the launcher started gets a ClassCastException at its own
        // assignment.
        Class<T> screen = (Class<T>) Class.forName(next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The device's location provider reports a fix. */
    protected static void deliverFix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(location);
        // Draining the main looper runs the queued location callbacks. By the time this returns,
        // state they update, such as AppData's myLocation, is in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }
}
