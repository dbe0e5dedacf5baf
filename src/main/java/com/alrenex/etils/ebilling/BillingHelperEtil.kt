/*
 * Wraps one process-wide Play Billing client. The companion's getInstance creates a single shared
 * helper, and initBilling must run on it before any other method touches the client; initBilling
 * also opens the first connection. Later getInstance calls either hand the connected helper to a
 * ConnectedListener right away, or reconnect and hand it over when setup finishes. Purchase
 * results arrive through the listener set in initBilling, which acknowledges bought items and
 * keeps them in memory. hasPurchased asks the client directly, and launchBilling looks up an
 * item's details before starting the purchase screen.
 */
package com.alrenex.etils.ebilling

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetailsParams
import com.alrenex.etils.etil.CrashEtil
import timber.log.Timber

/**
 * Allows us to do various things with Google Play Billing
 */
class BillingHelperEtil(
  private val c: Context
) {

  /**
   * Set only by initBilling; reading it earlier throws UninitializedPropertyAccessException.
   */
  private lateinit var billingClient: BillingClient

  /**
   * Filled from purchase updates and only ever appended to, so a purchase reported twice appears
   * twice.
   */
  private val purchases = mutableListOf<Purchase>()

  /**
   * Ids sent by queryForPremiumSubscriptions; set by initBilling.
   */
  private lateinit var premiumSubscriptionSkus: List<String>

  fun initBilling(
    premiumSubscriptionSkus: List<String>,
    userCancelAnalyticsRunnable: Runnable
  ) {
    this.premiumSubscriptionSkus = premiumSubscriptionSkus

    // The listener lambda captures userCancelAnalyticsRunnable so the cancel branch can run it
    // later.
    billingClient = BillingClient.newBuilder(c)
      .setListener { billingResult, purchases ->
        onPurchasesUpdated(billingResult, purchases, userCancelAnalyticsRunnable)
      }
      .enablePendingPurchases()
      .build()

    // Passing null means nobody is notified when this first connection is ready.
    startConnection(null)
  }

  /**
   * Acknowledges new purchases and keeps track of the purchased ones
   */
  private fun onPurchasesUpdated(
    billingResult: BillingResult,
    list: List<Purchase>?,
    analyticsRunnable: Runnable
  ) {
    // OK with a list processes each purchase, USER_CANCELED runs the analytics runnable, and any
    // other code is logged and shown as a toast.
    if (billingResult.responseCode == BillingClient.BillingResponseCode.OK && list != null) {
      for (purchase in list) {
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
          // Already acknowledged purchases skip this step but are still added to the list below.
          if (!purchase.isAcknowledged) {
            val acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
              .setPurchaseToken(purchase.purchaseToken)
              .build()
            // Acknowledgement is asynchronous, so the purchase is added to the list before it
            // completes.
            billingClient.acknowledgePurchase(acknowledgePurchaseParams) {
              Timber.d("Purchase acknowledged with billing response code ${billingResult.responseCode} and debug message ${billingResult.debugMessage}")
            }
          }
          purchases.add(purchase)
        } else {
          // Purchases in any other state, such as pending ones allowed by enablePendingPurchases,
          // are reported but not stored.
          CrashEtil.logAndShowToast("Purchase state is not purchased, it's ${purchase.purchaseState}")
        }
      }
    } else if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
      Timber.d("User cancelled out of the purchase flow")
      analyticsRunnable.run()
    } else {
      CrashEtil.logAndShowToast("Hit an error code in our onPurchasesUpdated ${billingResult.responseCode}")
    }
  }

  fun isBillingConnected(): Boolean {
    return billingClient != null && billingClient.isReady
  }

  fun startConnection(connectedListener: ConnectedListener?) {
    billingClient.startConnection(object : BillingClientStateListener {
      override fun onBillingSetupFinished(billingResult: BillingResult) {
        Timber.d("Succeeded in connecting to Play Billing")

        // Hands over the shared instance, whatever result code setup returned.
        connectedListener?.onConnected(sBillingHelper)
      }

      override fun onBillingServiceDisconnected() {
        // No retry happens here; a later getInstance call reconnects because isReady is then
        // false.
        CrashEtil.log("Failed to connect to Play Billing")
      }
    })
  }

  /**
   * Should only call this after [isBillingConnected] is true
   */
  fun queryForPremiumSubscriptions() {
    val skuDetailsParams = SkuDetailsParams.newBuilder()
    skuDetailsParams
      .setSkusList(premiumSubscriptionSkus)
      .setType(BillingClient.SkuType.SUBS)
    // The details are only logged; nothing is stored or returned.
    billingClient.querySkuDetailsAsync(skuDetailsParams.build()) { billingResult, list ->
      if (list == null) throw NullPointerException()

      for (skuDetails in list) {
        Timber.d("Price ${skuDetails.price} Description ${skuDetails.description}")
      }
    }
  }

  fun hasPurchased(
    sku: String,
    @BillingClient.SkuType skuType: String
  ): Boolean {
    val queryPurchasesResult = billingClient.queryPurchases(skuType)
    if (queryPurchasesResult.responseCode != BillingClient.BillingResponseCode.OK) {
      Timber.e("Querying for existing purchases returned a bad response code: ${queryPurchasesResult.responseCode}")
      return false
    }

    val purchases = queryPurchasesResult.purchasesList
    if (purchases != null) {
      for (purchase in purchases) {
        val purchaseSku = purchase.sku
        // Needs the same sku and a non-empty token, e.g. owning "a" with token "t" returns true
        // for "a" and false for "b".
        if (TextUtils.equals(purchaseSku, sku) && !TextUtils.isEmpty(purchase.purchaseToken)) {
          // The purchase is not verified on a server here
          Timber.d("Found a purchase token for $sku")
          return true
        }
      }
    }
    return false
  }

  fun launchBilling(activity: Activity, sku: String, @BillingClient.SkuType skuType: String) {
    val skuList = mutableListOf(sku)
    val params = SkuDetailsParams.newBuilder()
      .setSkusList(skuList).setType(skuType)
      .build()
    billingClient.querySkuDetailsAsync(params) { billingResult, skuDetailsList ->
      // Process the result.
      if (billingResult.responseCode != BillingClient.BillingResponseCode.OK) {
        Timber.e("Query for sku details returned a bad response code: ${billingResult.responseCode}")
        return@querySkuDetailsAsync
      }
      // Index 0 is used because the query was built from a single sku.
      val skuDetails = skuDetailsList!![0]

      val billingFlowParams = BillingFlowParams.newBuilder()
        .setSkuDetails(skuDetails)
        .build()
      // Opens the purchase screen on the given activity; the outcome arrives later in
      // onPurchasesUpdated.
      val responseCode = billingClient.launchBillingFlow(activity, billingFlowParams).responseCode
      Timber.d("Launch billing flow reponse code: $responseCode")
    }
  }

  companion object {

    private lateinit var sBillingHelper: BillingHelperEtil

    @JvmStatic
    fun getInstance(c: Context, connectedListener: ConnectedListener?): BillingHelperEtil {
      // The first call's Context is kept, and contexts passed to later calls are ignored.
      if (!::sBillingHelper.isInitialized) {
        sBillingHelper = BillingHelperEtil(c)
      }
      // Until initBilling has run there is no client, so the listener is not called.
      if (sBillingHelper::billingClient.isInitialized) {
        if (sBillingHelper.isBillingConnected()) {
          connectedListener?.onConnected(sBillingHelper)
        } else {
          sBillingHelper.startConnection(connectedListener)
        }
      }
      return sBillingHelper
    }

    interface ConnectedListener {
      fun onConnected(billingHelper: BillingHelperEtil)
    }
  }
}
