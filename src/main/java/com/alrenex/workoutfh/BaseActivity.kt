/*
 * Applies the theme chosen in shared preferences, then either hands a logged-out user to
 * AuthenticationHelper or requests the current user through UserFS.
 */
package com.alrenex.workoutfh

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.alrenex.etils.getThemeFromSharedPrefs
import com.alrenex.workoutfh.authentication.AuthenticationHelper
import com.alrenex.workoutfh.model.UserFS

open class BaseActivity : AppCompatActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    // The theme is set before super.onCreate so that views created afterwards use it.
    initTheme()
    super.onCreate(savedInstanceState)
    if (AuthenticationHelper.isLoggedOut()) {
      AuthenticationHelper.handleLoggedOutUser(this)
      // Returning here skips the user request.
      return
    }

    UserFS.getUser(this, object : UserFS.UserFirestoreCallback {
      override fun onGetUser(userFS: UserFS?) {

      }
    })
  }

  private fun initTheme() {
    setTheme(getThemeFromSharedPrefs(WorkoutFHApplication.sharedPreferences, R.style.DayTheme_Custom, R.style.NightTheme_Custom, R.style.DuskTheme_Custom))
  }

}
