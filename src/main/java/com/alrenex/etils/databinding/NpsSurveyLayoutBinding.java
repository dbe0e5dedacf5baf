/*
 * Wraps the nps_survey_layout layout in a holder that exposes its root FrameLayout and seven
 * children as typed fields. These are a plain View, two LinearLayouts, two FrameLayouts and two
 * text views, all from carbon or the app's own view classes. The inflate overloads inflate the
 * layout, optionally attach it, and delegate to bind. bind walks the seven ids in a fixed order
 * and constructs the holder only if every lookup succeeds, so each public field is non-null once
 * an instance exists.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.widget.FrameLayout;
import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

public final class NpsSurveyLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View blackCurtainBackground;

  @NonNull
  public final LinearLayout dialogContainer;

  @NonNull
  public final FrameLayout highlightCircle;

  @NonNull
  public final FontTextView howLikelyText;

  @NonNull
  public final LinearLayout npsNumbersContainer;

  @NonNull
  public final FrameLayout submitButton;

  @NonNull
  public final FontTextView submitButtonText;

  /**
   * The constructor is private, and bind calls it only after all seven views have been found,
   * which keeps the non-null fields non-null.
   */
  private NpsSurveyLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull View blackCurtainBackground, @NonNull LinearLayout dialogContainer,
      @NonNull FrameLayout highlightCircle, @NonNull FontTextView howLikelyText,
      @NonNull LinearLayout npsNumbersContainer, @NonNull FrameLayout submitButton,
      @NonNull FontTextView submitButtonText) {
    this.rootView = rootView;
    this.blackCurtainBackground = blackCurtainBackground;
    this.dialogContainer = dialogContainer;
    this.highlightCircle = highlightCircle;
    this.howLikelyText = howLikelyText;
    this.npsNumbersContainer = npsNumbersContainer;
    this.submitButton = submitButton;
    this.submitButtonText = submitButtonText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NpsSurveyLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload passes a null parent and false, so the root is not attached and has no parent
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NpsSurveyLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params, and attaching happens through addView, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.nps_survey_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NpsSurveyLayoutBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The first null lookup in this sequence decides which id is reported. For example, if
      // highlight_circle and submit_button are both missing, the message names only
      // highlight_circle.
      id = R.id.black_curtain_background;
      View blackCurtainBackground = rootView.findViewById(id);
      if (blackCurtainBackground == null) {
        break missingId;
      }

      id = R.id.dialog_container;
      LinearLayout dialogContainer = rootView.findViewById(id);
      if (dialogContainer == null) {
        break missingId;
      }

      id = R.id.highlight_circle;
      // The generic findViewById casts each result to the declared type. A view with this id that
      // is not carbon's FrameLayout therefore throws ClassCastException here instead of breaking
      // out.
      FrameLayout highlightCircle = rootView.findViewById(id);
      if (highlightCircle == null) {
        break missingId;
      }

      id = R.id.how_likely_text;
      FontTextView howLikelyText = rootView.findViewById(id);
      if (howLikelyText == null) {
        break missingId;
      }

      id = R.id.nps_numbers_container;
      LinearLayout npsNumbersContainer = rootView.findViewById(id);
      if (npsNumbersContainer == null) {
        break missingId;
      }

      id = R.id.submit_button;
      FrameLayout submitButton = rootView.findViewById(id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.submit_button_text;
      FontTextView submitButtonText = rootView.findViewById(id);
      if (submitButtonText == null) {
        break missingId;
      }

      // Here the root is also cast to carbon's FrameLayout, which throws if the layout's root is
      // another class.
      return new NpsSurveyLayoutBinding((FrameLayout) rootView, blackCurtainBackground,
          dialogContainer, highlightCircle, howLikelyText, npsNumbersContainer, submitButton,
          submitButtonText);
    }
    // id holds the first of the seven ids whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
