/*
 * Drives the pre-login screen through whole jobs against the backend that Backend talks to:
 * password reset, passenger sign-up, the about and services pages, the contact form, and the exit
 * question on back, including after the screen is recreated. Each test builds the activity itself.
 * Taps idle the main looper so that work the click posted has run before the next step.
 */
package com.draroria.draroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;

import com.draroria.draroria.data.AppData;
import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.activity.PassengerMainScreenActivity;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BeforeLoginJobsTest extends JobTest {
    private BeforeLoginMainScreenActivity activity;

    /**
     * The text is set directly on the EditText, so no key events or clicks run.
     */
    private void type(int id, String text) {
        ((EditText) Screen.find(activity, id)).setText(text);
    }

    /**
     * Idling the main looper runs what the click posted, such as fragment switches, before the
     * caller goes on.
     */
    private void tap(int id) {
        Screen.find(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void forgotPasswordReturnsToLogin() throws Exception {
        // Registered first so the reset is requested for an email the server knows.
        Backend.register("P", "ann@mail.example", "Ann");
        activity = Robolectric.setupActivity(BeforeLoginMainScreenActivity.class);
        tap(R.id.txtForgotPassword);
        // The reset page uses the etFirstName id for its email field, and the wait below takes
        // that field's disappearance as the return to login.
        type(R.id.etFirstName, "ann@mail.example");
        tap(R.id.btnSubmit);
        Screen.waitFor(() -> activity.findViewById(R.id.etFirstName) == null);
        assertTrue(Screen.find(activity, R.id.btnLogin) != null);
    }

    @Test
    public void passengerSignsUpAndIsLoggedIn() throws Exception {
        activity = Robolectric.setupActivity(BeforeLoginMainScreenActivity.class);
        tap(R.id.btnRegister);
        type(R.id.etFirstName, "Ann");
        type(R.id.etLastName, "Lee");
        type(R.id.etPhone, "312 555 0100");
        type(R.id.etEmail, "ann@mail.example");
        type(R.id.etPassword, "secret");
        type(R.id.etRetypePassword, "secret");
        tap(R.id.btnAgreeCheckbox);
        tap(R.id.btnRightHeader);
        Screen.waitFor(() -> Screen.alert(activity) != null);
        assertTrue(Screen.alert(activity).contains(activity.getString(R.string.your_account_has_been_created)));
        Screen.tapAlert(activity, R.id.btnOk);
        // The started activity is read from the shadow, because Robolectric records started
        // intents instead of launching them.
        Screen.waitFor(() -> activity.isFinishing());
        assertEquals(PassengerMainScreenActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("ann@mail.example", AppData.getInstance().appUserInfo.email);
    }

    @Test
    public void aboutAndServicesPagesComeFromTheBackend() throws Exception {
        activity = Robolectric.setupActivity(BeforeLoginMainScreenActivity.class);
        for (int[] tab : new int[][] {{R.id.btnAbout, R.id.webAbout}, {R.id.btnServices, R.id.webService}}) {
            tap(tab[0]);
            // Only the last loaded URL is fetched and its HTTP status checked, so the page content
            // itself is not compared.
            String url = shadowOf((WebView) Screen.find(activity, tab[1])).getLastLoadedUrl();
            assertEquals(200, ((HttpURLConnection) new URL(url).openConnection()).getResponseCode());
        }
    }

    @Test
    public void contactUsSendsFeedback() throws Exception {
        activity = Robolectric.setupActivity(BeforeLoginMainScreenActivity.class);
        tap(R.id.btnContactUs);
        type(R.id.etName, "Ann");
        tap(R.id.btnSubmit);
        // The email field's background resource, read through the shadow, shows that a name alone
        // is rejected.
        assertEquals(R.drawable.tf_red, shadowOf(Screen.find(activity, R.id.etEmail).getBackground()).getCreatedFromResId());
        type(R.id.etEmail, "ann@mail.example");
        type(R.id.etComment, "Great rides");
        ((Spinner) Screen.find(activity, R.id.spinType)).setSelection(3);
        tap(R.id.btnSubmit);
        // A cleared comment field is taken as the sign that the feedback was sent.
        Screen.waitFor(() -> ((EditText) Screen.find(activity, R.id.etComment)).getText().length() == 0);
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        activity = Robolectric.setupActivity(BeforeLoginMainScreenActivity.class);
        activity.onBackPressed();
        // Idled so that the question is on screen before the alert text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(Screen.alert(activity).contains(activity.getString(R.string.do_you_want_to_exit)));
        Screen.tapAlert(activity, R.id.btnAgree);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void turningTheScreenWhileAskingClosesTheQuestion() {
        ActivityController<BeforeLoginMainScreenActivity> screen = Robolectric.buildActivity(BeforeLoginMainScreenActivity.class).setup();
        screen.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // recreate destroys and rebuilds the activity as a configuration change would; the
        // question must not come back, and the login screen must still be there.
        screen.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Screen.alert(screen.get()));
        assertNotNull(Screen.find(screen.get(), R.id.btnLogin));
    }
}
