/*
 * Drives the login screen through its email and password fields and its login button, then checks
 * the outcome. The tests cover which main screen starts for each registered account type, which
 * fields turn red on bad input, that a server error appears in an alert, and that a session held
 * on another device must be confirmed first.
 */
package com.draroria.draroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.draroria.draroria.helper.DraroriaHelper;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.activity.DriverMainScreenActivity;
import com.draroria.draroria.ui.activity.PassengerMainScreenActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LoginTest extends JobTest {
    /**
     * Unlike JobTest.logIn, this helper only clicks and returns, so each test waits itself for the
     * finish or alert that the click leads to.
     */
    private BeforeLoginMainScreenActivity login(String email, String password) {
        BeforeLoginMainScreenActivity activity = Robolectric.setupActivity(BeforeLoginMainScreenActivity.class);
        ((EditText) activity.findViewById(R.id.etEmail)).setText(email);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(password);
        activity.findViewById(R.id.btnLogin).performClick();
        return activity;
    }

    private static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Returns null when the activity started nothing, which the failure test asserts.
        return next == null ? null : next.getComponent().getClassName();
    }

    private static int background(Activity activity, int id) {
        // Compares the resource id the background drawable was created from, for example
        // R.drawable.tf_red for a field marked invalid.
        return shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void eachAccountTypeReachesItsMainScreen() throws Exception {
        Backend.register("P", "ann@mail.example", "Ann");
        Backend.register("D", "dan@mail.example", "Dan");
        final BeforeLoginMainScreenActivity passenger = login("ann@mail.example", "secret");
        Screen.waitFor(() -> passenger.isFinishing());
        assertEquals(PassengerMainScreenActivity.class.getName(), nextScreen(passenger));
        // After a successful login, the user info saved in preferences holds an empty password.
        assertEquals("", DraroriaHelper.getUserInfoFromPreferences(passenger).password);

        final BeforeLoginMainScreenActivity driver = login("dan@mail.example", "secret");
        Screen.waitFor(() -> driver.isFinishing());
        assertEquals(DriverMainScreenActivity.class.getName(), nextScreen(driver));
    }

    @Test
    public void badInputTurnsItsFieldRed() {
        BeforeLoginMainScreenActivity activity = login("ann@", "");
        // The red marks are asserted straight after the click with no wait, so field validation
        // runs synchronously on the click.
        assertEquals(R.drawable.tf_red, background(activity, R.id.etEmail));
        assertEquals(R.drawable.tf_red, background(activity, R.id.etPassword));
        ((EditText) activity.findViewById(R.id.etEmail)).setText("ann@mail.example");
        activity.findViewById(R.id.btnLogin).performClick();
        assertEquals(R.drawable.tf_bg, background(activity, R.id.etEmail));
        // Fixing only the email turns just that field back to tf_bg while the empty password stays
        // red, so each field is judged on its own.
        assertEquals(R.drawable.tf_red, background(activity, R.id.etPassword));
    }

    @Test
    public void wrongPasswordShowsTheServersMessage() throws Exception {
        Backend.register("P", "ann@mail.example", "Ann");
        final BeforeLoginMainScreenActivity activity = login("ann@mail.example", "wrong");
        Screen.waitFor(() -> Screen.alert(activity) != null);
        assertTrue(Screen.alert(activity).contains("Wrong email or password"));
        assertNull(nextScreen(activity));
    }

    @Test
    public void aSessionOnAnotherDeviceIsConfirmedFirst() throws Exception {
        Backend.register("P", "ann@mail.example", "Ann");
        // The isLoggedByOther call with another device token, followed by a backend login, puts
        // the account in the state that makes the app show the earlier-login notice.
        Backend.call("isLoggedByOther", "{'email':'ann@mail.example','deviceToken':'other-phone'}");
        Backend.login("ann@mail.example");
        final BeforeLoginMainScreenActivity activity = login("ann@mail.example", "secret");
        Screen.waitFor(() -> Screen.alert(activity) != null);
        assertTrue(Screen.alert(activity).contains(activity.getString(R.string.you_have_previously_logged)));
        // Agreeing in that alert lets the login continue to the passenger screen.
        Screen.tapAlert(activity, R.id.btnAgree);
        Screen.waitFor(() -> activity.isFinishing());
        assertEquals(PassengerMainScreenActivity.class.getName(), nextScreen(activity));
    }
}
