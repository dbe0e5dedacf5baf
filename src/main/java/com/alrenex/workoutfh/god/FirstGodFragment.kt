/*
 * Settings page in the main pager. onCreateView shows the signed-in user's display name and gives
 * the three theme circles and the checkmark to SettingsThemeController, together with the app's
 * shared preferences. It then wires the buttons. Logout signs out of Firebase and sends the
 * activity to the sign-in screen. The other buttons open the app's store page, open a feedback
 * survey in the child fragment manager, or open a dialog whose text is written to the crash log.
 */
package com.alrenex.workoutfh.god

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.alrenex.etils.NPSSurvey
import com.alrenex.etils.SettingsThemeController
import com.alrenex.etils.etil.ColorEtil
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.Etil
import com.alrenex.workoutfh.BuildConfig
import com.alrenex.workoutfh.R
import com.alrenex.workoutfh.WorkoutFHApplication
import com.alrenex.workoutfh.authentication.AuthenticationHelper
import com.alrenex.workoutfh.databinding.FirstGodFragmentBinding
import com.alrenex.workoutfh.util.AuthenticationUtil
import com.alrenex.workoutfh.util.CrashUtil
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.database.FirebaseDatabase

/** The settings page: the user, the theme, and the ways to reach the maker. */
class FirstGodFragment : Fragment() {
  private lateinit var b: FirstGodFragmentBinding

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?,
  ): View {
    // With no current user the ?. leaves the name text null.
    b = FirstGodFragmentBinding.inflate(inflater, container, false)
    // The profile picture keeps the layout's placeholder.
    b.userName.text = FirebaseAuth.getInstance().getCurrentUser()?.displayName
    // BaseActivity reads the theme from the same preferences.
    SettingsThemeController(requireActivity(), WorkoutFHApplication.sharedPreferences,
        b.dayThemeCircleOption, b.nightThemeCircleOption, b.duskThemeCircleOption, b.settingsThemeCheckmark)
    attachListeners()
    return b.root
  }

  private fun attachListeners() {
    b.logoutButton.setOnClickListener {
      // Signing out comes first, so the sign-in screen opens with no user. If the fragment has no
      // activity, activity is null, handleLoggedOutUser returns at once, and only the sign-out
      // happens.
      FirebaseAuth.getInstance().signOut()
      AuthenticationHelper.handleLoggedOutUser(activity)
    }
    b.reviewTheApp.setOnClickListener { openStorePage() }
    b.giveFeedbackRoundedFakeComposer.setOnClickListener { showFeedbackSurvey() }
    b.reportAProblem.setOnClickListener { showReportAProblemDialog() }
  }

  private fun openStorePage() {
    // A market: URI built from this build's application id, so the store listing matches the
    // installed package.
    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + BuildConfig.APPLICATION_ID)))
  }

  private fun showFeedbackSurvey() {
    val c = requireContext()
    // The survey receives the user's email, two colours read from theme attributes so it matches
    // the current theme, and 16 dp converted by Etil.dpToPx.
    NPSSurvey.create(childFragmentManager,
        FirebaseDatabase.getInstance(),
        AuthenticationUtil.getUserEmail(),
        ColorEtil.getAttributeColor(c, R.attr.fgPrimary),
        ColorEtil.getAttributeColor(c, android.R.attr.colorBackground),
        Etil.dpToPx(16),
        getString(R.string.app_feedback_question)).show()
  }

  private fun showReportAProblemDialog() {
    val c = requireContext()
    // What the user types goes only to CrashUtil.log, with a prefix; nothing else is done with it.
    DialogEtil.showCustomDialogWithInput(c,
        getString(R.string.app_report_a_problem_title),
        "",
        c.resources.getColor(R.color.app_dialog_input_text),
        c.resources.getColor(R.color.app_dialog_button),
        DialogEtil.DialogEtilListener { input -> CrashUtil.log("Problem reported: $input") })
  }
}
