/*
 * Stand-in for the store's billing library, which can't be had here. No store answers, so it
 * answers unpaid: setup succeeds, nothing is owned and a purchase flow ends cancelled. Only a
 * test's own call to recordPurchase or recordSetupResponse changes that.
 */
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
    }

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    private static final Set<String> ownedSkus = new LinkedHashSet<String>();
    private static int setupResponseCode = BillingResponseCode.OK;

    /** For tests: the in-app item sku counts as paid for. */
    public static void recordPurchase(String sku) {
        ownedSkus.add(sku);
    }

    /** For tests: the response code that the next setups finish with. */
    public static void recordSetupResponse(int responseCode) {
        setupResponseCode = responseCode;
    }

    /** For tests: back to unpaid, with setups that succeed. */
    public static void clearRecords() {
        ownedSkus.clear();
        setupResponseCode = BillingResponseCode.OK;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Unlike the library's builder, which throws without a purchases listener, this build
         * accepts a missing one.
         */
        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    private final PurchasesUpdatedListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike the library, no service is bound: the recorded setup code is posted to the main
     * looper, and a disconnect is never reported.
     */
    public void startConnection(final BillingClientStateListener stateListener) {
        final BillingResult result = new BillingResult(setupResponseCode);
        handler.post(new Runnable() {
            @Override
            public void run() {
                stateListener.onBillingSetupFinished(result);
            }
        });
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> purchases = new ArrayList<Purchase>();
        if (SkuType.INAPP.equals(skuType)) {
            for (String sku : ownedSkus) {
                purchases.add(new Purchase(sku));
            }
        }
        return new Purchase.PurchasesResult(purchases);
    }

    /**
     * Unlike the library, no purchase screen opens: the listener later gets OK and the sku if it
     * was recorded, else USER_CANCELED and null.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.getSku();
        final boolean paid = ownedSkus.contains(sku);
        final BillingResult result = new BillingResult(paid ? BillingResponseCode.OK : BillingResponseCode.USER_CANCELED);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchasesUpdated(result, paid ? Collections.singletonList(new Purchase(sku)) : null);
            }
        });
        return new BillingResult(BillingResponseCode.OK);
    }
}
