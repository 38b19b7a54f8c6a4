/*
 * Launches whichever activity the manifest marks as launcher, as a device would. Backend is
 * started first and stopped in a finally block, even when a step fails. The qualifiers fix the
 * display at 360 by 640 dp at xhdpi, so screenshots keep one size.
 */
package com.draroria.draroria;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (see README): launches the manifest's launcher activity as a device would,
 * against the backend stand-in, writes a screenshot of the first screen and prints its texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Start {
    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Backend.start();
        try {
            android.content.Context context = RuntimeEnvironment.getApplication();
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(context.getPackageName());
            // The first match is used, and get(0) throws when the manifest declares no launcher
            // activity.
            ResolveInfo launcher = context.getPackageManager().queryIntentActivities(intent, 0).get(0);
            intent.setClassName(context, launcher.activityInfo.name);
            Activity activity = Robolectric.buildActivity(
                    (Class<Activity>) Class.forName(launcher.activityInfo.name), intent).setup().get();
            // A condition that is already true idles the main looper once and returns, which lets
            // posted layout and replies run before the screenshot.
            Screen.waitFor(() -> true);
            System.out.println("Started " + launcher.activityInfo.name);
            System.out.println("Screenshot: " + Screen.screenshot(activity, "start").getAbsolutePath());
            System.out.println("Visible texts: " + Screen.texts(activity.getWindow().getDecorView()));
        } finally {
            Backend.stop();
        }
    }
}
