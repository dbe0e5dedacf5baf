/*
 * Firebase helpers: local key and id generation, key cleanup for the Realtime Database, and error
 * checks for Firestore results. Each error check logs through CrashEtil and returns true when
 * there was an error, so callers can stop early on true.
 */
package com.alrenex.etils.etil

import com.google.android.gms.tasks.Task
import com.google.firebase.database.DatabaseReference
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.QuerySnapshot

object FirebaseEtil {

  // === Realtime Database === //

  /**
   * Generate a unique key for the realtime database
   */
  @JvmStatic fun generateRealtimeDatabaseKey(databaseReference: DatabaseReference): String? {
    // push creates a unique child key locally without writing anything to the database.
    return databaseReference.push().key
  }

  // === Firestore Database === //

  @JvmStatic fun generateFirestoreId(collectionReference: CollectionReference): String {
    // Creates a reference with a new random id but writes no document.
    return collectionReference.document().id
  }

  // === Keys and Values === //

  // Real Time Database is limited in its ability to have '.' in its keys
  @JvmStatic fun sanitizeForRealtimeDatabase(input: String): String {
    // Every dot becomes an underscore, so "a.b.c" becomes "a_b_c".
    return input.replace(".", "_")
  }

  // === Error Handling === //

  @JvmStatic fun handleFirebaseFirestoreException(exception: FirebaseFirestoreException?, errorMessage: String): Boolean {
    if (exception != null) {
      CrashEtil.logAndShowToast(errorMessage)
      return true
    }
    return false
  }

  @JvmStatic
  fun handleFirestoreErrorDocumentSnapshot(
      task: Task<DocumentSnapshot>,
      errorMessage: String,
      shouldShowToast: Boolean = true,
  ): Boolean {
    // A missing document also counts as failure, and the short-circuit reads result only after a
    // successful task.
    val isSuccess = (task.isSuccessful && task.result.exists())
    if (!isSuccess) {
      if (shouldShowToast) CrashEtil.logAndShowToast(errorMessage)
      else CrashEtil.log(errorMessage)
    }
    return !isSuccess
  }

  @JvmStatic
  fun handleFirestoreErrorQuerySnapshot(
      task: Task<QuerySnapshot>,
      errorMessage: String,
      shouldShowToast: Boolean = true,
  ): Boolean {
    val isSuccess = task.isSuccessful
    if (!isSuccess) {
      if (shouldShowToast) CrashEtil.logAndShowToast(errorMessage)
      else CrashEtil.log(errorMessage)
    }
    return !isSuccess
  }

  @JvmStatic
  fun handleFirestoreErrorVoid(task: Task<Void>, errorMessage: String, shouldShowToast: Boolean = true): Boolean {
    val isSuccess = task.isSuccessful
    if (!isSuccess) {
      // The exception message is appended with no separator; a task without an exception appends
      // the text null.
      if (shouldShowToast) CrashEtil.logAndShowToast(errorMessage + task.exception?.message)
      else CrashEtil.log(errorMessage + task.exception?.message)
    }
    return !isSuccess
  }
}
