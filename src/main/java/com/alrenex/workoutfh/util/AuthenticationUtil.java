/*
 * Reads the email of the user currently signed in to Firebase Authentication.
 */
package com.alrenex.workoutfh.util;

import com.google.firebase.auth.FirebaseAuth;

public class AuthenticationUtil {

  public static String getUserEmail() {
    // Needs a signed-in user: getCurrentUser() returns null when nobody is signed in, and this
    // chained call would then throw.
    return FirebaseAuth.getInstance().getCurrentUser().getEmail();
  }

}
