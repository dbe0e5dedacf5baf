// Stands in for Google Play Billing (2.x-3.x API): there is no store, so it always answers unpaid.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

/** Connects, then answers every query and purchase as a device without a store would. */
public class BillingClient {

  @Retention(RetentionPolicy.SOURCE)
  public @interface BillingResponseCode {
    int SERVICE_DISCONNECTED = -1;
    int OK = 0;
    int USER_CANCELED = 1;
    int BILLING_UNAVAILABLE = 3;
    int ITEM_UNAVAILABLE = 4;
    int ITEM_NOT_OWNED = 8;
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface SkuType {
    String SUBS = "subs";
  }

  public static final class Builder {
    private PurchasesUpdatedListener listener;

    private Builder() {
    }

    public Builder setListener(PurchasesUpdatedListener listener) {
      this.listener = listener;
      return this;
    }

    /**
     * A no-op here: the library's build() throws IllegalArgumentException unless this was called,
     * while this stub builds either way.
     */
    public Builder enablePendingPurchases() {
      return this;
    }

    public BillingClient build() {
      return new BillingClient(listener);
    }
  }

  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  private final PurchasesUpdatedListener purchasesUpdatedListener;
  private boolean ready;

  private BillingClient(PurchasesUpdatedListener listener) {
    purchasesUpdatedListener = listener;
  }

  public static Builder newBuilder(Context context) {
    return new Builder();
  }

  public boolean isReady() {
    return ready;
  }

  public void startConnection(final BillingClientStateListener listener) {
    // Always answers OK on the main thread and never disconnects, unlike the library, which binds
    // to the Play Store service and can fail.
    mainHandler.post(() -> {
      ready = true;
      listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    });
  }

  public Purchase.PurchasesResult queryPurchases(@SkuType String skuType) {
    return new Purchase.PurchasesResult(result(BillingResponseCode.OK, "").getResponseCode(), new ArrayList<>());
  }

  public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener listener) {
    // Never returns details, unlike the library: once connected every query gets ITEM_UNAVAILABLE
    // and an empty list.
    final BillingResult r = result(BillingResponseCode.ITEM_UNAVAILABLE, "No store: no " + params.skuType + " details for " + params.skus);
    mainHandler.post(() -> listener.onSkuDetailsResponse(r, new ArrayList<SkuDetails>()));
  }

  public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
    final BillingResult r = result(BillingResponseCode.BILLING_UNAVAILABLE, "No store to buy from");
    mainHandler.post(() -> purchasesUpdatedListener.onPurchasesUpdated(r, null));
    return r;
  }

  public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener listener) {
    final BillingResult r = result(BillingResponseCode.ITEM_NOT_OWNED, "No purchase has token " + params.purchaseToken);
    mainHandler.post(() -> listener.onAcknowledgePurchaseResponse(r));
  }

  /** The given answer once connected; SERVICE_DISCONNECTED before. */
  private BillingResult result(int codeWhenReady, String message) {
    return ready ? new BillingResult(codeWhenReady, message)
        : new BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected");
  }
}
