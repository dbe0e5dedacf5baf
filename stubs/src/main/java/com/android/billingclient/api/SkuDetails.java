// Stands in for Google Play Billing (2.x-3.x API): there is no store, so it always answers unpaid.
package com.android.billingclient.api;

public final class SkuDetails {
  private final String price;
  private final String description;

  SkuDetails(String price, String description) {
    this.price = price;
    this.description = description;
  }

  public String getPrice() {
    return price;
  }

  public String getDescription() {
    return description;
  }
}
