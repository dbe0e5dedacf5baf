/*
 * Wraps the promotion_dialog layout in a holder that exposes its root ConstraintLayout and three
 * children as typed fields: two text views and an image view. Both inflate overloads hand the
 * inflated root to bind. bind looks up the three children in a fixed order and builds the holder
 * only when all three are present, otherwise throwing with the name of the first missing one.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

public final class PromotionDialogBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FontTextView promotionDialogDescription;

  @NonNull
  public final ImageView promotionDialogLogo;

  @NonNull
  public final FontTextView promotionDialogTitle;

  private PromotionDialogBinding(@NonNull ConstraintLayout rootView,
      @NonNull FontTextView promotionDialogDescription, @NonNull ImageView promotionDialogLogo,
      @NonNull FontTextView promotionDialogTitle) {
    this.rootView = rootView;
    this.promotionDialogDescription = promotionDialogDescription;
    this.promotionDialogLogo = promotionDialogLogo;
    this.promotionDialogTitle = promotionDialogTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PromotionDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PromotionDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, and addView attaches the root below, so a null
    // parent with attachToParent set to true fails there.
    View root = inflater.inflate(R.layout.promotion_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PromotionDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The order is description, logo, title, and the first null breaks out. For example, if logo
      // and title are both missing, only promotion_dialog_logo is reported.
      id = R.id.promotion_dialog_description;
      FontTextView promotionDialogDescription = rootView.findViewById(id);
      if (promotionDialogDescription == null) {
        break missingId;
      }

      id = R.id.promotion_dialog_logo;
      // This is a plain android ImageView, so any ImageView subclass with this id passes the
      // implicit cast.
      ImageView promotionDialogLogo = rootView.findViewById(id);
      if (promotionDialogLogo == null) {
        break missingId;
      }

      id = R.id.promotion_dialog_title;
      FontTextView promotionDialogTitle = rootView.findViewById(id);
      if (promotionDialogTitle == null) {
        break missingId;
      }

      // This root is androidx's ConstraintLayout rather than carbon's, so a layout whose root is
      // carbon's ConstraintLayout would fail this cast unless that class extends androidx's.
      return new PromotionDialogBinding((ConstraintLayout) rootView, promotionDialogDescription,
          promotionDialogLogo, promotionDialogTitle);
    }
    // id holds the first of the three ids whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
