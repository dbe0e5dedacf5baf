// Stand-in for the Firebase Authentication SDK: makes Google sign-in credentials.
package com.google.firebase.auth;

public class GoogleAuthProvider {

  private GoogleAuthProvider() {}

  /** The tokens are not checked: there is no server; sign-in takes the configured account. */
  public static AuthCredential getCredential(String idToken, String accessToken) {
    return new AuthCredential("google.com");
  }
}
