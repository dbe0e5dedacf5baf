// Stands in for Google Play Billing (2.x-3.x API): there is no store, so it always answers unpaid.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public final class SkuDetailsParams {
  final List<String> skus;
  final String skuType;

  private SkuDetailsParams(List<String> skus, String skuType) {
    this.skus = skus;
    this.skuType = skuType;
  }

  public static Builder newBuilder() {
    return new Builder();
  }

  public static final class Builder {
    private List<String> skus = new ArrayList<>();
    private String skuType;

    private Builder() {
    }

    public Builder setSkusList(List<String> skus) {
      this.skus = new ArrayList<>(skus);
      return this;
    }

    public Builder setType(@BillingClient.SkuType String skuType) {
      this.skuType = skuType;
      return this;
    }

    public SkuDetailsParams build() {
      return new SkuDetailsParams(skus, skuType);
    }
  }
}
