// Stand-in for the Firebase Authentication SDK: a credential handed to signInWithCredential.
package com.google.firebase.auth;

public class AuthCredential {

  final String provider;

  AuthCredential(String provider) {
    this.provider = provider;
  }
}
