// Stand-in for the app store's in-app billing (no billing library is served as a jar, and the
// store is not rebuilt). This store answers every purchase unpaid; only test code replaces it.
package com.android.vending.billing;

import android.app.Activity;
import android.os.Handler;

public class Store {
    static Store instance = new Store();

    public interface PurchaseListener {
        /** purchaseData (the purchase as JSON) and signature are null when nothing was paid. */
        void onPurchaseFinished(String purchaseData, String signature);
    }

    public static Store getInstance() {
        return instance;
    }

    /** Asks the store to sell productId; the answer comes later, on the caller's thread. */
    public void purchase(Activity activity, final String productId, final PurchaseListener listener) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                answer(productId, listener);
            }
        });
    }

    protected void answer(String productId, PurchaseListener listener) {
        listener.onPurchaseFinished(null, null);
    }
}
