// Stands in for Google Play Billing (2.x-3.x API): there is no store, so it always answers unpaid.
package com.android.billingclient.api;

import androidx.annotation.Nullable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public final class Purchase {

  @Retention(RetentionPolicy.SOURCE)
  public @interface PurchaseState {
    int PURCHASED = 1;
  }

  public static final class PurchasesResult {
    private final int responseCode;
    private final List<Purchase> purchasesList;

    PurchasesResult(int responseCode, @Nullable List<Purchase> purchasesList) {
      this.responseCode = responseCode;
      this.purchasesList = purchasesList;
    }

    public int getResponseCode() {
      return responseCode;
    }

    @Nullable
    public List<Purchase> getPurchasesList() {
      return purchasesList;
    }
  }

  private final String sku;
  private final String purchaseToken;
  private final int purchaseState;
  private final boolean acknowledged;

  /**
   * The library's public constructor takes the purchase JSON and its signature; this stub is
   * package-private and takes the fields directly.
   */
  Purchase(String sku, String purchaseToken, int purchaseState, boolean acknowledged) {
    this.sku = sku;
    this.purchaseToken = purchaseToken;
    this.purchaseState = purchaseState;
    this.acknowledged = acknowledged;
  }

  public String getSku() {
    return sku;
  }

  public String getPurchaseToken() {
    return purchaseToken;
  }

  public int getPurchaseState() {
    return purchaseState;
  }

  public boolean isAcknowledged() {
    return acknowledged;
  }
}
