/*
 * Models a user's Firestore document in the "user" collection, keyed by email, and wraps reads and
 * writes of it. Instances are built either from a signed-in FirebaseUser, which stamps the
 * creation time and an empty session list, or by Firestore deserialization through the empty
 * constructor. getUser loads the current user's document and sends users whose document or session
 * list is missing back to login. saveUserToFirestore and updateFirestore both address the document
 * by email, so email must be set first, and all results arrive through asynchronous listeners.
 */
package com.alrenex.workoutfh.model

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alrenex.etils.etil.CrashEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.workoutfh.authentication.AuthenticationActivity
import com.alrenex.workoutfh.authentication.AuthenticationHelper
import com.alrenex.workoutfh.util.AuthenticationUtil
import com.alrenex.workoutfh.util.CrashUtil
import com.google.common.base.Preconditions
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import timber.log.Timber

class UserFS {
  lateinit var email: String
  lateinit var displayName: String
  lateinit var photoUrl: String
  var createdAtMillis: Long = 0

  /**
   * Firestore's toObject needs a no-argument constructor; the lateinit fields stay unset until it
   * fills them, so reading one the stored document lacks throws.
   */
  constructor() {} // To make firestore happy

  /**
   * A missing email, name or photo becomes an empty string rather than null.
   */
  constructor(firebaseUser: FirebaseUser) : this(firebaseUser.email ?: "", firebaseUser.displayName ?: "", firebaseUser.photoUrl?.toString() ?: "")

  constructor(email: String, displayName: String, photoUrl: String) {
    this.email = email
    this.displayName = displayName
    this.photoUrl = photoUrl
    this.createdAtMillis = System.currentTimeMillis()
    // A non-null sessions list is what getUser checks to decide the user is still logged in.
    this.sessions = ArrayList()
  }

  var sessions: List<String>? = null

  @Exclude
  fun saveUserToFirestore(onSuccessRunnable: Runnable?) {
    val userCollection = getUserCollection()
    // Merge keeps stored fields this class lacks, but every field of this object, including
    // createdAtMillis and sessions, is written over the stored value.
    userCollection.document(email).set(this, SetOptions.merge())
        .addOnSuccessListener { onSuccessRunnable?.run() }
        .addOnFailureListener { e -> CrashUtil.log("Failed to set the user in AuthenticationActivity e: " + e) }
  }

  /**
   * Exclude stops Firestore from mapping this getter as a userCollection field.
   */
  @Exclude
  fun getUserCollection(): CollectionReference {
    return FirebaseFirestore.getInstance().collection(USER_COLLECTION)
  }

  /**
   * Exclude stops Firestore from mapping this getter as a userAgeInDays field.
   */
  @Exclude
  fun getUserAgeInDays(): Int {
    val userAgeSeconds = (System.currentTimeMillis() - createdAtMillis).toFloat() / 1_000
    // Whole days, truncated: 36 hours is 129,600,000 ms, or 1.5 days, returned as 1.
    return ((userAgeSeconds / 60) / 60 / 24).toInt()
  }

  interface UserFirestoreCallback {
    fun onGetUser(user: UserFS?)
  }

  companion object {

    const val USER_COLLECTION = "user"
    const val FIELD_EMAIL = "email"
    const val FIELD_DISPLAY_NAME = "displayName"
    const val FIELD_PHOTO_URL = "photoUrl"

    /**
     * Note: Activity is being used to start login activity if user isn't logged in
     */
    @Exclude
    @JvmStatic fun getUser(activity: Activity?, userFirestoreCallback: UserFirestoreCallback) {

      val db = FirebaseFirestore.getInstance()
      val userRef = db.collection(UserFS.USER_COLLECTION)
          .document(AuthenticationUtil.getUserEmail())

      userRef.get().addOnCompleteListener { task ->
        if (task.isSuccessful) {
          val snapshot = task.result!!
          val user = snapshot.toObject(UserFS::class.java)

          // On this path the callback is never called.
          if (user == null || user.sessions == null) {
            Etil.showToast(activity, "You have been logged out. Please login again!")
            AuthenticationHelper.handleLoggedOutUser(activity)
          } else {
            userFirestoreCallback.onGetUser(user)
          }

        } else {
          // A failed read reports null to the callback.
          userFirestoreCallback.onGetUser(null)
        }
      }
    }

    fun getEmail(context: Context): String? {
      val firebaseUser = FirebaseAuth.getInstance()
      // Throws NullPointerException when nobody is signed in.
      Preconditions.checkNotNull(firebaseUser.getCurrentUser())
      val email = firebaseUser.getCurrentUser()!!.getEmail()
      if (email == null) {
        // Login is started, but null is still returned, so callers must handle it.
        context.startActivity(Intent(context, AuthenticationActivity::class.java))
      }
      return email
    }
  }

  @Exclude
  fun updateFirestore(map: Map<String, Any>, onSuccessRunnable: Runnable? = null) {
    val userCollection = FirebaseFirestore.getInstance().collection(UserFS.USER_COLLECTION)

    // Reads first because update fails on a missing document; a missing one is created with a
    // merging set instead.
    userCollection.document(email).get().addOnCompleteListener { task ->
      if (!task.isSuccessful) {
        CrashEtil.logAndShowToast("Failed to read key: " + email)
      } else if (task.result.exists()) {
        FirebaseFirestore.getInstance().collection(UserFS.USER_COLLECTION).document(email)
            .update(map).addOnCompleteListener { task ->
              if (task.isSuccessful) {
                Timber.d("Successfully updated key " + email)
                // Runs only after a successful write.
                onSuccessRunnable?.run()
              } else {
                CrashEtil.logAndShowToast("Failed to update key: " + email)
              }
            }
      } else {
        FirebaseFirestore.getInstance().collection(UserFS.USER_COLLECTION).document(email)
            .set(map, SetOptions.merge()).addOnCompleteListener { task ->
              if (task.isSuccessful) {
                Timber.d("Successfully saved key " + email)
                onSuccessRunnable?.run()
              } else {
                CrashEtil.logAndShowToast("Failed to save key: " + email)
              }
            }
      }
    }
  }

}
