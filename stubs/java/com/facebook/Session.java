// Stand-in for the Facebook SDK's Session (not served as a jar). Facebook sign-in is not rebuilt:
// a session never opens, and every attempt reports back closed.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class Session {
    private static Session activeSession;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();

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

    public void addCallback(StatusCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }
}
