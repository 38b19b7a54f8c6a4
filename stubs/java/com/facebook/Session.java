// Stand-in for the Facebook SDK's Session (not served as a jar). Facebook sign-in is not rebuilt:
// a session never opens, and every attempt reports back closed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

public class Session {
    private static Session activeSession;

    public interface StatusCallback {
        void call(Session session, Exception exception);
    }

    public static Session getActiveSession() {
        if (activeSession == null) {
            activeSession = new Session();
        }
        return activeSession;
    }

    public void open(Activity activity, StatusCallback callback) {
        callback.call(this, new Exception("Facebook sign-in is not available."));
    }

    public boolean isOpened() {
        return false;
    }

    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    /** The session never changes state, so a callback is never called and need not be kept. */
    public void addCallback(StatusCallback callback) {
    }

    public void removeCallback(StatusCallback callback) {
    }
}
