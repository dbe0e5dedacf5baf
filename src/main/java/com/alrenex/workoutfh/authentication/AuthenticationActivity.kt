/*
 * Sign-in screen with a sample workout circle and a sign-in button. A tap shows the loading screen
 * and signs in through Firebase Auth. On failure the loading screen is hidden again and the error
 * is logged with a toast. On success the first-login time is written to shared preferences once
 * and the user document is saved. The Runnable passed to that save opens MainActivity and finishes
 * this screen.
 */
package com.alrenex.workoutfh.authentication

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.alrenex.workoutfh.Analytics
import com.alrenex.workoutfh.MainActivity
import com.alrenex.workoutfh.PreferenceConstants
import com.alrenex.workoutfh.WorkoutFHApplication
import com.alrenex.workoutfh.databinding.AuthenticationActivityBinding
import com.alrenex.workoutfh.model.UserFS
import com.alrenex.workoutfh.util.ActivityUtil
import com.alrenex.workoutfh.util.CrashUtil
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.GoogleAuthProvider

/**
 * Not a BaseActivity: BaseActivity sends signed-out users here, which would loop.
 */
class AuthenticationActivity : AppCompatActivity() {

  private lateinit var binding: AuthenticationActivityBinding

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    binding = AuthenticationActivityBinding.inflate(layoutInflater)
    setContentView(binding.root)
    initWorkoutCircle()
    binding.signInButton.setOnClickListener { signIn() }
    Analytics.track(Analytics.AUTHENTICATION_SCREEN)
  }

  /** Example counts for the explanation: today 3, the last day 4, the best day 5. */
  private fun initWorkoutCircle() {
    binding.workoutCircle1.setBestKnownDayCount(5f)
    binding.workoutCircle1.setLastKnownDayCount(4f)
    binding.workoutCircle1.setTodayCount(3f)
  }

  private fun signIn() {
    Analytics.track(Analytics.AUTHENTICATION_BUTTON)
    // Covers the screen until the sign-in result arrives. Only the failure branch hides it,
    // because success ends by finishing this activity.
    binding.loadingScreen.visibility = View.VISIBLE
    FirebaseAuth.getInstance().signInWithCredential(GoogleAuthProvider.getCredential(null, null))
        .addOnCompleteListener { task ->
          if (task.isSuccessful) {
            onSignedIn(task.result.user)
          } else {
            binding.loadingScreen.visibility = View.GONE
            CrashUtil.logAndShowToast("Sign-in failed: " + task.exception)
          }
        }
  }

  private fun onSignedIn(firebaseUser: FirebaseUser) {
    val sharedPreferences = WorkoutFHApplication.sharedPreferences
    // The contains() check keeps the first value, so a later sign-in, for example after a logout,
    // does not overwrite the stored time.
    if (!sharedPreferences.contains(PreferenceConstants.FIRST_LOGIN_MILLIS)) {
      sharedPreferences.edit().putLong(PreferenceConstants.FIRST_LOGIN_MILLIS, System.currentTimeMillis()).apply()
    }
    // MainActivity is opened from the Runnable given to saveUserToFirestore, not right after this
    // call returns.
    UserFS(firebaseUser).saveUserToFirestore(Runnable {
      ActivityUtil.launchActivityAndFinish(this, MainActivity::class.java)
    })
  }
}
