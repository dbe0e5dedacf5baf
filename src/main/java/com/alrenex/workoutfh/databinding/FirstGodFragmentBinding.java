/*
 * Binds the first_god_fragment layout to twelve typed child fields and its LinearLayout root.
 * Either inflate overload produces the root view and hands it to bind, which looks up each child
 * by id in a fixed order and stops at the first one not found, throwing with that id's resource
 * name. A returned binding therefore has every field set to a view; it holds those references and
 * nothing else.
 */
package com.alrenex.workoutfh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.widget.FrameLayout;
import carbon.widget.RelativeLayout;

import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontTextView;
import com.alrenex.workoutfh.R;

/**
 * Because of the imports, the simple names FrameLayout and RelativeLayout refer to the carbon
 * widget classes here, while the root is the platform LinearLayout and three fields spell out
 * carbon.widget.LinearLayout. Each field type must match the tag used in the layout.
 */
public final class FirstGodFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dayThemeCircleOption;

  @NonNull
  public final View duskThemeCircleOption;

  @NonNull
  public final FrameLayout giveFeedbackRoundedFakeComposer;

  @NonNull
  public final FrameLayout logoutButton;

  @NonNull
  public final View nightThemeCircleOption;

  /**
   * Fully qualified because the simple name LinearLayout in this file is the platform class used
   * for the root.
   */
  @NonNull
  public final carbon.widget.LinearLayout reportAProblem;

  @NonNull
  public final carbon.widget.LinearLayout reviewTheApp;

  @NonNull
  public final carbon.widget.LinearLayout settingsContainer;

  @NonNull
  public final ColorImageView settingsThemeCheckmark;

  @NonNull
  public final RelativeLayout themeOptionsContainer;

  @NonNull
  public final FontTextView userName;

  @NonNull
  public final ImageView userProfilePicture;

  private FirstGodFragmentBinding(@NonNull LinearLayout rootView, @NonNull View dayThemeCircleOption,
      @NonNull View duskThemeCircleOption, @NonNull FrameLayout giveFeedbackRoundedFakeComposer,
      @NonNull FrameLayout logoutButton, @NonNull View nightThemeCircleOption,
      @NonNull carbon.widget.LinearLayout reportAProblem,
      @NonNull carbon.widget.LinearLayout reviewTheApp,
      @NonNull carbon.widget.LinearLayout settingsContainer,
      @NonNull ColorImageView settingsThemeCheckmark,
      @NonNull RelativeLayout themeOptionsContainer, @NonNull FontTextView userName,
      @NonNull ImageView userProfilePicture) {
    this.rootView = rootView;
    this.dayThemeCircleOption = dayThemeCircleOption;
    this.duskThemeCircleOption = duskThemeCircleOption;
    this.giveFeedbackRoundedFakeComposer = giveFeedbackRoundedFakeComposer;
    this.logoutButton = logoutButton;
    this.nightThemeCircleOption = nightThemeCircleOption;
    this.reportAProblem = reportAProblem;
    this.reviewTheApp = reviewTheApp;
    this.settingsContainer = settingsContainer;
    this.settingsThemeCheckmark = settingsThemeCheckmark;
    this.themeOptionsContainer = themeOptionsContainer;
    this.userName = userName;
    this.userProfilePicture = userProfilePicture;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FirstGodFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FirstGodFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so it returns the layout's root, which bind needs. When
    // attachToParent is true the root is added to parent afterwards, which requires parent to be
    // non-null.
    View root = inflater.inflate(R.layout.first_god_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FirstGodFragmentBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of the ids, and that order decides which id is reported
      // when several are absent. If both the logout button and the user name are missing, the
      // message names logout_button.
      id = R.id.day_theme_circle_option;
      View dayThemeCircleOption = rootView.findViewById(id);
      if (dayThemeCircleOption == null) {
        break missingId;
      }

      id = R.id.dusk_theme_circle_option;
      View duskThemeCircleOption = rootView.findViewById(id);
      if (duskThemeCircleOption == null) {
        break missingId;
      }

      id = R.id.give_feedback_rounded_fake_composer;
      FrameLayout giveFeedbackRoundedFakeComposer = rootView.findViewById(id);
      if (giveFeedbackRoundedFakeComposer == null) {
        break missingId;
      }

      id = R.id.logout_button;
      FrameLayout logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.night_theme_circle_option;
      View nightThemeCircleOption = rootView.findViewById(id);
      if (nightThemeCircleOption == null) {
        break missingId;
      }

      id = R.id.report_a_problem;
      carbon.widget.LinearLayout reportAProblem = rootView.findViewById(id);
      if (reportAProblem == null) {
        break missingId;
      }

      id = R.id.review_the_app;
      carbon.widget.LinearLayout reviewTheApp = rootView.findViewById(id);
      if (reviewTheApp == null) {
        break missingId;
      }

      id = R.id.settings_container;
      carbon.widget.LinearLayout settingsContainer = rootView.findViewById(id);
      if (settingsContainer == null) {
        break missingId;
      }

      id = R.id.settings_theme_checkmark;
      // ColorImageView comes from the imported eui package. A view with this id but another class
      // fails here with ClassCastException rather than reaching the missing-id path.
      ColorImageView settingsThemeCheckmark = rootView.findViewById(id);
      if (settingsThemeCheckmark == null) {
        break missingId;
      }

      id = R.id.theme_options_container;
      RelativeLayout themeOptionsContainer = rootView.findViewById(id);
      if (themeOptionsContainer == null) {
        break missingId;
      }

      id = R.id.user_name;
      FontTextView userName = rootView.findViewById(id);
      if (userName == null) {
        break missingId;
      }

      id = R.id.user_profile_picture;
      ImageView userProfilePicture = rootView.findViewById(id);
      if (userProfilePicture == null) {
        break missingId;
      }

      // The root cast runs only after all twelve lookups pass, so a root that is not a
      // LinearLayout throws ClassCastException here.
      return new FirstGodFragmentBinding((LinearLayout) rootView, dayThemeCircleOption,
          duskThemeCircleOption, giveFeedbackRoundedFakeComposer, logoutButton,
          nightThemeCircleOption, reportAProblem, reviewTheApp, settingsContainer,
          settingsThemeCheckmark, themeOptionsContainer, userName, userProfilePicture);
    }
    // Only reachable by a break, so id is always the one that just failed. getResourceName turns
    // it into the full package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
