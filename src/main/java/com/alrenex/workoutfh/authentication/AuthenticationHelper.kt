package com.alrenex.workoutfh.authentication

import android.app.Activity
import com.alrenex.etils.etil.AuthenticationEtil
import com.google.firebase.auth.FirebaseAuth

object AuthenticationHelper {

  @JvmStatic fun isLoggedOut(): Boolean {
    return AuthenticationEtil.isLoggedOut(FirebaseAuth.getInstance())
  }

  /** Opens the sign-in screen and finishes the given activity; without an activity there is nothing to open it from. */
  @JvmStatic fun handleLoggedOutUser(activity: Activity?) {
    if (activity == null) return
    AuthenticationEtil.handleLoggedOutUser(activity, AuthenticationActivity::class.java)
  }
}
