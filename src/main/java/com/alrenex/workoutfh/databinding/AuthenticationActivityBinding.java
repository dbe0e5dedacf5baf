/*
 * Binds the authentication screen layout to typed fields. A caller either inflates the layout
 * through one of the inflate overloads or passes an existing view to bind, and both paths end in
 * bind. bind looks up every required child by id, then either returns a binding whose fields all
 * hold views or throws, naming the first id it could not find. The binding holds only these
 * references and keeps no other state.
 */
package com.alrenex.workoutfh.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrenex.workoutfh.R;
import com.alrenex.workoutfh.ui.WorkoutCircle;
import com.google.android.gms.common.SignInButton;

public final class AuthenticationActivityBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView_;

  @NonNull
  public final ImageView authenticationBackground;

  @NonNull
  public final View blackUnderlay;

  @NonNull
  public final FrameLayout loadingScreen;

  @NonNull
  public final LinearLayout mainDialogContainer;

  /**
   * Holds the same FrameLayout object as rootView_ and getRoot, because bind passes the cast root
   * for both constructor arguments.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final SignInButton signInButton;

  @NonNull
  public final WorkoutCircle workoutCircle1;

  @NonNull
  public final LinearLayout workoutCircleExplanationContainer;

  private AuthenticationActivityBinding(@NonNull FrameLayout rootView_,
      @NonNull ImageView authenticationBackground, @NonNull View blackUnderlay,
      @NonNull FrameLayout loadingScreen, @NonNull LinearLayout mainDialogContainer,
      @NonNull FrameLayout rootView, @NonNull SignInButton signInButton,
      @NonNull WorkoutCircle workoutCircle1,
      @NonNull LinearLayout workoutCircleExplanationContainer) {
    this.rootView_ = rootView_;
    this.authenticationBackground = authenticationBackground;
    this.blackUnderlay = blackUnderlay;
    this.loadingScreen = loadingScreen;
    this.mainDialogContainer = mainDialogContainer;
    this.rootView = rootView;
    this.signInButton = signInButton;
    this.workoutCircle1 = workoutCircle1;
    this.workoutCircleExplanationContainer = workoutCircleExplanationContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static AuthenticationActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthenticationActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so it returns the layout root rather than the
    // parent, and attaching is then done by hand. Passing attachToParent as true with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.authentication_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthenticationActivityBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.authentication_background;
      // findViewById searches the root and its descendants. A view of the wrong class for the
      // declared field fails with ClassCastException at this assignment rather than taking the
      // missing-id path.
      ImageView authenticationBackground = rootView.findViewById(id);
      if (authenticationBackground == null) {
        break missingId;
      }

      id = R.id.black_underlay;
      View blackUnderlay = rootView.findViewById(id);
      if (blackUnderlay == null) {
        break missingId;
      }

      id = R.id.loading_screen;
      FrameLayout loadingScreen = rootView.findViewById(id);
      if (loadingScreen == null) {
        break missingId;
      }

      id = R.id.main_dialog_container;
      LinearLayout mainDialogContainer = rootView.findViewById(id);
      if (mainDialogContainer == null) {
        break missingId;
      }

      // The root is cast here, before the remaining lookups, so a root that is not a FrameLayout
      // throws ClassCastException even when the later views are present.
      FrameLayout rootView_ = (FrameLayout) rootView;

      id = R.id.sign_in_button;
      SignInButton signInButton = rootView.findViewById(id);
      if (signInButton == null) {
        break missingId;
      }

      id = R.id.workout_circle_1;
      WorkoutCircle workoutCircle1 = rootView.findViewById(id);
      if (workoutCircle1 == null) {
        break missingId;
      }

      id = R.id.workout_circle_explanation_container;
      LinearLayout workoutCircleExplanationContainer = rootView.findViewById(id);
      if (workoutCircleExplanationContainer == null) {
        break missingId;
      }

      return new AuthenticationActivityBinding((FrameLayout) rootView, authenticationBackground,
          blackUnderlay, loadingScreen, mainDialogContainer, rootView_, signInButton, workoutCircle1,
          workoutCircleExplanationContainer);
    }
    // Reached only through a break, with id left at the lookup that failed. For example, if the
    // sign-in button is absent but the four earlier views exist, id is R.id.sign_in_button and its
    // full resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
