package com.draroria.draroria;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** What a user sees: the visible texts of a screen, a screenshot, and waiting for a reply. */
public class Screen {
    /**
     * Runs the main looper until the condition holds: replies arrive from worker threads. A
     * condition that throws, as on a screen still being built, does not hold yet.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        Exception last = null;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out", last);
    }

    /** The texts of the alert shown last, or null when none is showing. */
    public static List<String> alert(FragmentActivity activity) {
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("showAlert");
        return alert == null || alert.getDialog() == null || !alert.getDialog().isShowing() ? null : texts(alert.getView());
    }

    /** Taps a button of the alert shown last. */
    public static void tapAlert(FragmentActivity activity, int buttonId) {
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("showAlert");
        alert.getView().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown view with this id: hidden screens below the current one may hold the same ids. */
    @SuppressWarnings("unchecked")
    public static <V extends View> V find(Activity activity, int id) {
        return (V) find(activity.getWindow().getDecorView(), id);
    }

    /** The shown view that displays this text. */
    public static View findText(Activity activity, String text) {
        return find(activity.getWindow().getDecorView(), text);
    }

    private static View find(View view, Object idOrText) {
        if (!view.isShown()) {
            return null;
        }
        if (idOrText.equals(view.getId())
                || view instanceof TextView && ((TextView) view).getText().toString().equals(idOrText)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), idOrText);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into target/screenshots/NAME.png (needs GraphicsMode NATIVE). */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots/" + name + ".png");
        file.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }
}
