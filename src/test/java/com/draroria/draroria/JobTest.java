package com.draroria.draroria;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.draroria.draroria.data.AppData;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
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
        ReflectionHelpers.setStaticField(AppData.class, "instance", null);
        Backend.start();
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        for (NetworkInfo network : connectivity.getAllNetworkInfo()) {
            ReflectionHelpers.setField(network, "mTypeName",
                    network.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
        }
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }
}
