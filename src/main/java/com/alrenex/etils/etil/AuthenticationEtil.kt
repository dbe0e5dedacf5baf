/*
 * Small helpers for FirebaseAuth sign-in state: a check for no current user, a hand-off to a given
 * authentication activity, and the current user's email.
 */
package com.alrenex.etils.etil

import android.app.Activity
import com.google.firebase.auth.FirebaseAuth

object AuthenticationEtil {

  // === Authentication Etils === //

  @JvmStatic fun isLoggedOut(firebaseAuth: FirebaseAuth): Boolean {
    return firebaseAuth.getCurrentUser() == null
  }

  @JvmStatic fun handleLoggedOutUser(activity: Activity, authenticationActivityClass: Class<*>) {
    ActivityEtil.launchActivityAndFinish(activity, authenticationActivityClass)
  }

  @JvmStatic fun getUserEmail(firebaseAuth: FirebaseAuth): String? {
    // Null when nobody is signed in or the user has no email.
    return firebaseAuth.getCurrentUser()?.email
  }

}
