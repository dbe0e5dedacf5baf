// Stand-in for the Cloud Firestore SDK: receives snapshot listener results.
package com.google.firebase.firestore;

import androidx.annotation.Nullable;

public interface EventListener<T> {
  void onEvent(@Nullable T value, @Nullable FirebaseFirestoreException error);
}
