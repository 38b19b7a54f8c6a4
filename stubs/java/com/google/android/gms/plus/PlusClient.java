// Stand-in for Google+ sign-in of Play services (not served as a jar). Google sign-in is not
// rebuilt: every connection attempt fails.
package com.google.android.gms.plus;

public class PlusClient {
    private final ConnectionListener listener;

    public interface ConnectionListener {
        void onConnected();

        void onConnectionFailed(String reason);
    }

    public PlusClient(ConnectionListener listener) {
        this.listener = listener;
    }

    public void connect() {
        listener.onConnectionFailed("Google sign-in is not available.");
    }

    public void disconnect() {
    }
}
