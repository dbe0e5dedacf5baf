// Stand-in for the Cloud Firestore SDK: the error of a failed read or write.
package com.google.firebase.firestore;

public class FirebaseFirestoreException extends Exception {
  public FirebaseFirestoreException(String message) {
    super(message);
  }
}
