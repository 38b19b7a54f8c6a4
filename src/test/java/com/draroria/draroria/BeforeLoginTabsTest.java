/*
 * Checks the pre-login tab bar without any backend. The login tab starts highlighted with
 * LoginFragment in the container, and tapping About moves the highlight by hiding one marker view
 * and showing the other.
 */
package com.draroria.draroria;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.draroria.draroria.ui.activity.BeforeLoginMainScreenActivity;
import com.draroria.draroria.ui.fragment.AboutFragment;
import com.draroria.draroria.ui.fragment.LoginFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BeforeLoginTabsTest {
    @Test
    public void tabsSwitchScreenAndHighlight() {
        BeforeLoginMainScreenActivity activity = Robolectric.setupActivity(BeforeLoginMainScreenActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnLoginHighlight).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.viewContainer) instanceof LoginFragment);

        // Only the highlight markers are checked after this tap, not which fragment fills the
        // container.
        activity.findViewById(R.id.btnAbout).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.btnLoginHighlight).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btnAboutHighlight).getVisibility());
    }
}
