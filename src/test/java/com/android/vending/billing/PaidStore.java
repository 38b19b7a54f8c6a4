package com.android.vending.billing;

/** Test code only: a store that reports every purchase paid. */
public class PaidStore extends Store {
    public static void install(boolean paid) {
        instance = paid ? new PaidStore() : new Store();
    }

    @Override
    protected void answer(String productId, PurchaseListener listener) {
        listener.onPurchaseFinished("{\"productId\":\"" + productId + "\",\"purchaseState\":0}", "signature");
    }
}
