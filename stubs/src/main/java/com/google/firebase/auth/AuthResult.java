// Stand-in for the Firebase Authentication SDK: the result of a sign-in.
package com.google.firebase.auth;

public interface AuthResult {
  FirebaseUser getUser();
}
