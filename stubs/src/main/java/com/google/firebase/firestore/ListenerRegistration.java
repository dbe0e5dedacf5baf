// Stand-in for the Cloud Firestore SDK: a snapshot listener's handle.
package com.google.firebase.firestore;

public interface ListenerRegistration {
  void remove();
}
