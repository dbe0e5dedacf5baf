/*
 * Sends error messages to Timber and to Firebase Crashlytics, and in debug builds only, to a
 * toast. Call init first, because the lateinit context and Crashlytics fields throw if read before
 * they are set.
 */
package com.alrenex.etils.etil

import android.content.Context
import android.text.TextUtils
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.database.DatabaseError
import timber.log.Timber

class CrashEtil {

  companion object {

    private lateinit var sApplicationContext: Context
    private lateinit var sFirebaseCrashlytics: FirebaseCrashlytics
    private var sIsBuildConfigDebug: Boolean = false

    @JvmStatic
    fun init(applicationContext: Context,
             firebaseCrashlytics: FirebaseCrashlytics,
             isBuildConfigDebug: Boolean) {
      sApplicationContext = applicationContext
      sFirebaseCrashlytics = firebaseCrashlytics
      sIsBuildConfigDebug = isBuildConfigDebug
    }

    @JvmStatic fun log(errorMessage: String?) {
      // Null or empty messages are dropped here, so the !! below never sees null.
      if (TextUtils.isEmpty(errorMessage)) return
      Timber.e(errorMessage)
      sFirebaseCrashlytics.log(errorMessage!!)
    }

    @JvmStatic fun logAndShowToast(errorMessage: String?) {
      if (TextUtils.isEmpty(errorMessage)) return
      log(errorMessage)
      // Only show toasts for debug builds
      if (sIsBuildConfigDebug) Etil.showToast(sApplicationContext, errorMessage)
    }

    // === Exception Handlers === //

    @JvmStatic
    fun logAndShowToast(error: DatabaseError?): Boolean {
      // Returns false for a null error; otherwise it converts the error and returns the exception
      // overload's result, which is always true.
      return error != null && logAndShowToast(error.toException())
    }

    @JvmStatic
    fun logAndShowToast(e: Exception?): Boolean {
      if (e == null) return false
      val message = e.message
      // A null message skips logging, but the trace is still printed and true is still returned.
      if (message != null) logAndShowToast(message)
      e.printStackTrace()
      return true
    }

  }

}
