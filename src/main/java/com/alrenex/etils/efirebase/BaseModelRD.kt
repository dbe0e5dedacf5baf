/*
 * Lets a model object write itself to the Realtime Database as the child keyRD under a reference
 * that a subclass supplies, logging failures through CrashEtil and running the optional runnable
 * only on success.
 */
package com.alrenex.etils.efirebase

import com.alrenex.etils.etil.CrashEtil
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.Exclude
import timber.log.Timber

abstract class BaseModelRD {

  abstract val keyRD: String

  @get:Exclude
  abstract val databaseReference: DatabaseReference

  @get:Exclude
  val documentReference: DatabaseReference
    get() = databaseReference.child(keyRD)

  @Exclude
  fun saveToRealtimeDatabase(onSuccessRunnable: Runnable? = null) {
    try {
      // setValue replaces the whole node, dropping any children this object does not write.
      documentReference
         .setValue(this)
         .addOnCompleteListener {
           if (it.isSuccessful) {
             Timber.d("Successfully saved key $keyRD")
             onSuccessRunnable?.run()
           } else {
             CrashEtil.logAndShowToast("Failed to save key: $keyRD")
           }
         }
    } catch (e: Exception) {
      CrashEtil.logAndShowToast("Crash while trying to save to real-time database.")
    }
  }

}
