/*
 * Lets a model object save itself to Cloud Firestore, in the document named by its key inside a
 * collection that a subclass supplies. The reference getters are excluded, so only data fields
 * such as key are serialized. There are three ways to write: a field map (read first, then update
 * or merge), the whole object merged into its keyed document, or the whole object added under a
 * Firestore-generated id. Each way reports failures through CrashEtil and runs the optional
 * runnable only after the write succeeds.
 */
package com.alrenex.etils.efirebase

import com.alrenex.etils.etil.CrashEtil
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.SetOptions
import timber.log.Timber

/**
 * For Cloud Firestore Database Tasks
 */
abstract class BaseModelFS {

  /** So Firestore doesn't try to serialize this field into (and out of) Firestore */
  @get:Exclude
  abstract val collectionReference: CollectionReference

  @get:Exclude
  val documentReference: DocumentReference
    get() = collectionReference.document(key)

  abstract val key: String

  /**
   * Writes the given fields to this object's document: updates them if the document exists,
   * otherwise merges them into a new document.
   */
  @Exclude
  fun updateFirestore(
      map: Map<String, Any>,
      onSuccessRunnable: Runnable? = null) {
    // Reads first because update fails on a missing document; a failed read writes nothing and
    // never runs the runnable.
    collectionReference
        .document(key)
        .get()
        .addOnCompleteListener { getTask ->
          if (!getTask.isSuccessful) {
            CrashEtil.logAndShowToast("Failed to read key: $key")
          } else if (getTask.result.exists()) {
            collectionReference.document(key)
                .update(map)
                .addOnCompleteListener { updateTask ->
                  if (updateTask.isSuccessful) {
                    Timber.d("Successfully updated key $key")
                    onSuccessRunnable?.run()
                  } else {
                    CrashEtil.logAndShowToast("Failed to update key: $key")
                  }
                }
          } else {
            // The document does not exist yet, so a merge set creates it holding just the fields
            // in map.
            collectionReference.document(key)
                .set(map, SetOptions.merge())
                .addOnCompleteListener {
                  if (it.isSuccessful) {
                    Timber.d("Successfully saved key $key")
                    onSuccessRunnable?.run()
                  } else {
                    CrashEtil.logAndShowToast("Failed to save key: $key")
                  }
                }
          }
        }
  }

  @Exclude
  fun saveToFirestoreWithKey(onSuccessRunnable: Runnable? = null) {
    try {
      // The whole object is written, and merge keeps document fields that this object does not
      // serialize.
      collectionReference
          .document(key)
          .set(this, SetOptions.merge())
          .addOnCompleteListener {
            if (it.isSuccessful) {
              Timber.d("Successfully saved key $key")
              onSuccessRunnable?.run()
            } else {
              CrashEtil.logAndShowToast("Failed to save key: $key")
            }
          }
    } catch (e: Exception) {
      CrashEtil.logAndShowToast("Crash while trying to save to firestore.")
    }
  }

  @Exclude
  fun saveToFirestoreWithoutKey(onSuccessRunnable: Runnable? = null) {
    try {
      // add stores the object under a Firestore-generated id, so key does not choose the document.
      collectionReference.add(this)
          .addOnCompleteListener {
            if (it.isSuccessful) {
              Timber.d("Successfully saved key $key")
              onSuccessRunnable?.run()
            } else {
              CrashEtil.logAndShowToast("Failed to save key: $key")
            }
          }
    } catch (e: Exception) {
      CrashEtil.logAndShowToast("Crash while trying to save to firestore.")
    }
  }

}
