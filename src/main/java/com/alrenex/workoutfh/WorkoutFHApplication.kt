package com.alrenex.workoutfh

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import com.alrenex.etils.etil.CrashEtil
import com.amplitude.api.Amplitude
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

class WorkoutFHApplication : Application() {

  override fun onCreate() {
    super.onCreate()
    sApplicationContext = applicationContext
    sharedPreferences = getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE)
    // CrashEtil.log throws until this has run.
    CrashEtil.init(applicationContext, FirebaseCrashlytics.getInstance(), BuildConfig.DEBUG)
    Timber.plant(Timber.DebugTree())
    // The server address is a setting (values/app.xml); it points at this machine.
    Amplitude.getInstance()
        .setServerUrl(getString(R.string.app_analytics_server_url))
        .initialize(this, getString(R.string.app_analytics_api_key))
  }

  companion object {
    private const val PREFERENCES_NAME = "workoutfh_preferences"

    @JvmField var sApplicationContext: Context? = null

    /** Java reads getSharedPreferences(), Kotlin WorkoutFHApplication.sharedPreferences. */
    @JvmStatic lateinit var sharedPreferences: SharedPreferences
      private set
  }
}
