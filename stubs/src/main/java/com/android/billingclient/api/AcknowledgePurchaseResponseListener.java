// Stands in for Google Play Billing (2.x-3.x API): there is no store, so it always answers unpaid.
package com.android.billingclient.api;

public interface AcknowledgePurchaseResponseListener {
  void onAcknowledgePurchaseResponse(BillingResult billingResult);
}
