/*
 * Wraps the settings_theme_section layout in a holder that exposes its root LinearLayout and six
 * other typed fields. Three of the fields are plain Views, then come the container, an image view
 * and a RelativeLayout. Both inflate overloads hand the inflated root to bind. bind runs five id
 * lookups plus one direct use of the root, and it builds the holder only if every lookup succeeds.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.widget.LinearLayout;
import carbon.widget.RelativeLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.ColorImageView;

public final class SettingsThemeSectionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View dayThemeCircleOption;

  @NonNull
  public final View duskThemeCircleOption;

  @NonNull
  public final View nightThemeCircleOption;

  @NonNull
  public final LinearLayout settingsContainer;

  @NonNull
  public final ColorImageView settingsThemeCheckmark;

  @NonNull
  public final RelativeLayout themeOptionsContainer;

  /**
   * The constructor is private and is reached only from bind, after every lookup has returned
   * non-null.
   */
  private SettingsThemeSectionBinding(@NonNull LinearLayout rootView,
      @NonNull View dayThemeCircleOption, @NonNull View duskThemeCircleOption,
      @NonNull View nightThemeCircleOption, @NonNull LinearLayout settingsContainer,
      @NonNull ColorImageView settingsThemeCheckmark,
      @NonNull RelativeLayout themeOptionsContainer) {
    this.rootView = rootView;
    this.dayThemeCircleOption = dayThemeCircleOption;
    this.duskThemeCircleOption = duskThemeCircleOption;
    this.nightThemeCircleOption = nightThemeCircleOption;
    this.settingsContainer = settingsContainer;
    this.settingsThemeCheckmark = settingsThemeCheckmark;
    this.themeOptionsContainer = themeOptionsContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsThemeSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsThemeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params, and attaching is left to addView, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.settings_theme_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsThemeSectionBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The three option views are typed as plain View, so their lookups fail only on absence,
      // never on class.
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

      id = R.id.night_theme_circle_option;
      View nightThemeCircleOption = rootView.findViewById(id);
      if (nightThemeCircleOption == null) {
        break missingId;
      }

      // This field is the root itself rather than a lookup, so id is left unchanged here, and
      // settingsContainer is the same object getRoot() returns. Because nothing can break out
      // between this line and the next id assignment, the stale id is never reported.
      LinearLayout settingsContainer = (LinearLayout) rootView;

      id = R.id.settings_theme_checkmark;
      // The generic lookup casts to ColorImageView, so a view with this id of another class throws
      // ClassCastException rather than being reported as missing.
      ColorImageView settingsThemeCheckmark = rootView.findViewById(id);
      if (settingsThemeCheckmark == null) {
        break missingId;
      }

      id = R.id.theme_options_container;
      // This lookup casts to carbon's RelativeLayout.
      RelativeLayout themeOptionsContainer = rootView.findViewById(id);
      if (themeOptionsContainer == null) {
        break missingId;
      }

      // The root must be carbon's LinearLayout, or this cast throws.
      return new SettingsThemeSectionBinding((LinearLayout) rootView, dayThemeCircleOption,
          duskThemeCircleOption, nightThemeCircleOption, settingsContainer, settingsThemeCheckmark,
          themeOptionsContainer);
    }
    // id holds the first of the five looked-up ids that returned null. For example, if the
    // checkmark is the first one absent, id is settings_theme_checkmark.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
