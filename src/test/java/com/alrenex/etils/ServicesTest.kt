package com.alrenex.etils

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PointF
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.alrenex.etils.ebilling.BillingHelperEtil
import com.alrenex.etils.efirebase.BaseModelRD
import com.alrenex.etils.efirebase.RemoteConfigManager
import com.alrenex.etils.efirebase.RemoteConfigParam
import com.alrenex.etils.etil.AuthenticationEtil
import com.alrenex.etils.etil.BottomSheetEtil
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.DebugEtil
import com.alrenex.etils.etil.FirebaseEtil
import com.android.billingclient.api.BillingClient
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Exclude
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

/** Firebase models, billing and small helpers. */
@RunWith(RobolectricTestRunner::class)
class ServicesTest {

  /**
   * keyRD names the child under "scores" that the model is saved to; Exclude keeps the reference
   * itself out of the written fields.
   */
  class Score(override val keyRD: String, var points: Long) : BaseModelRD() {
    @get:Exclude
    override val databaseReference: DatabaseReference = FirebaseDatabase.getInstance().getReference("scores")
  }

  /**
   * An empty activity, used only as the class the sign-out redirect starts.
   */
  class SignInActivity : Activity()

  private val app = RuntimeEnvironment.getApplication()

  @Test
  fun todosAreSavedWithAndWithoutKeyUpdatedAndQueried() {
    val email = "l11@example.com"
    val id = FirebaseEtil.generateFirestoreId(FirebaseFirestore.getInstance().collection(TODO_COLLECTION))
    val todo = TodoFS(id, email, "Stretch")
    todo.saveToFirestoreWithKey()
    idle()
    todo.updateField(FIELD_IS_CHECKED, true)
    TodoFS(id, email, "Read").saveToFirestoreWithoutKey()
    idle()
    val query = TodoFS.queryForUser(email).get()
    idle()
    /**
     * Sorting by text gives a fixed order, Read then Stretch; only Stretch is checked, and it
     * keeps the id given.
     */
    val todos = query.result.toObjects(TodoFS::class.java).sortedBy { it.todoText }
    assertEquals(listOf("Read", "Stretch"), todos.map { it.todoText })
    assertEquals(listOf(false, true), todos.map { it.isChecked })
    assertEquals(id, todos[1].id)
  }

  @Test
  fun updateFirestoreCreatesAMissingDocumentThenUpdatesItKeepingOtherFields() {
    val todo = TodoFS("update-rule", "rule@example.com", "Walk")
    var successes = 0
    // The first call finds no document and creates one with just this field; the second adds a
    // field, so both end up stored and each success runnable runs once.
    todo.updateFirestore(mapOf(FIELD_TODO_TEXT to "Walk"), Runnable { successes++ })
    idle()
    todo.updateFirestore(mapOf(FIELD_USER_EMAIL to "rule@example.com"), Runnable { successes++ })
    idle()
    val document = todo.documentReference.get()
    idle()
    assertEquals(mapOf(FIELD_TODO_TEXT to "Walk", FIELD_USER_EMAIL to "rule@example.com"), document.result.data)
    assertEquals(2, successes)
  }

  @Test
  fun realtimeModelAndRemoteConfigDefaults() {
    // Each dot becomes an underscore, matching the path read below.
    val key = FirebaseEtil.sanitizeForRealtimeDatabase("ann.lee")
    Score(key, 5).saveToRealtimeDatabase()
    idle()
    // Realtime Database gives whole numbers back as Long, hence 5L.
    val stored = FirebaseDatabase.getInstance().getReference("scores/ann_lee").get().result.value as Map<*, *>
    assertEquals(5L, stored["points"])

    val darkMode = RemoteConfigParam("dark_mode_enabled", true)
    val maxHabits = RemoteConfigParam("max_habits", 12)
    // The anonymous manager only lists its params, and after init the getters return the defaults
    // given here, true and 12.
    object : RemoteConfigManager() {
      override fun getRemoteConfigParams(): List<RemoteConfigParam<*>> = listOf(darkMode, maxHabits)
    }.initFirebaseRemoteConfig()
    idle()
    assertTrue(RemoteConfigManager.getBoolean(darkMode))
    assertEquals(12, RemoteConfigManager.getInteger(maxHabits))
  }

  @Test
  fun billingConnectsAndFindsNothingPurchased() {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    var cancelled = false
    // A null listener just creates or fetches the shared helper; initBilling takes the product ids
    // and a runnable for cancellation.
    val billing = BillingHelperEtil.getInstance(activity, null)
    billing.initBilling(listOf("premium_monthly"), Runnable { cancelled = true })
    idle()
    var connected: BillingHelperEtil? = null
    // A later getInstance hands back the same connected helper to onConnected before any idling.
    BillingHelperEtil.getInstance(activity, object : BillingHelperEtil.Companion.ConnectedListener {
      override fun onConnected(billingHelper: BillingHelperEtil) {
        connected = billingHelper
      }
    })
    assertSame(billing, connected)
    billing.queryForPremiumSubscriptions()
    billing.launchBilling(activity, "premium_monthly", BillingClient.SkuType.SUBS)
    idle()
    // Nothing has been bought, and the cancellation runnable never ran.
    assertFalse(billing.hasPurchased("premium_monthly", BillingClient.SkuType.SUBS))
    assertFalse(cancelled)
  }

  @Test
  fun errorsAreToastedInDebugBuilds() {
    // With true, logAndShowToast shows a custom toast with the message; after switching to false
    // nothing is shown, so the count stays 1.
    CrashEtil.init(app, FirebaseCrashlytics.getInstance(), true)
    CrashEtil.logAndShowToast("Couldn't save the habit")
    val toastText = ShadowToast.getLatestToast().view!!.requireViewById<TextView>(R.id.custom_toast_text)
    assertEquals("Couldn't save the habit", toastText.text.toString())
    CrashEtil.init(app, FirebaseCrashlytics.getInstance(), false)
    CrashEtil.logAndShowToast("Not shown")
    assertEquals(1, ShadowToast.shownToastCount())
  }

  @Test
  fun signedOutUserIsSentToSignIn() {
    val auth = FirebaseAuth.getInstance()
    auth.signInWithCredential(GoogleAuthProvider.getCredential(null, null))
    idle()
    assertEquals("user@example.com", AuthenticationEtil.getUserEmail(auth))
    auth.signOut()
    // After signing out, isLoggedOut is true and the email reads as null.
    assertTrue(AuthenticationEtil.isLoggedOut(auth))
    assertNull(AuthenticationEtil.getUserEmail(auth))

    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    // Starts the given activity class and finishes the current one.
    AuthenticationEtil.handleLoggedOutUser(activity, SignInActivity::class.java)
    assertEquals(SignInActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    assertTrue(activity.isFinishing)
  }

  /**
   * Native graphics mode is needed for drawing into the Bitmap to produce real pixels.
   */
  @Test
  @GraphicsMode(GraphicsMode.Mode.NATIVE)
  fun bottomSheetShowsTheGivenViewAndDebugPointIsDrawn() {
    val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    val content = TextView(activity)
    val sheet = BottomSheetEtil.createBottomSheet(activity, content)
    sheet.show()
    idle()
    assertTrue(content.isShown)
    // The content's root is the sheet window's decor view, so the sheet hosts it.
    assertSame(sheet.window!!.decorView, content.rootView)

    val view = View(app).apply { layout(0, 0, 20, 20) }
    // The point is drawn on the view's overlay, so it appears when the view draws: the centre
    // pixel is red and a corner pixel stays transparent.
    DebugEtil.drawPoint(view.overlay, PointF(10f, 10f))
    val bitmap = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    assertEquals(listOf(Color.RED, 0), listOf(bitmap.getPixel(10, 10), bitmap.getPixel(2, 2)))
  }

  private fun idle() {
    shadowOf(Looper.getMainLooper()).idle()
  }
}
