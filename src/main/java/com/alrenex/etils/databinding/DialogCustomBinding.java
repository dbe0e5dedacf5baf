/*
 * Wraps the dialog_custom layout in a holder that exposes its root LinearLayout and three children
 * as typed fields. The inflate overloads inflate the layout, optionally attach it to a parent, and
 * hand it to bind. bind checks the children one by one and builds the holder only if all of them
 * are present.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

public final class DialogCustomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontTextView description;

  @NonNull
  public final ImageView dialogImage;

  @NonNull
  public final FontTextView title;

  private DialogCustomBinding(@NonNull LinearLayout rootView, @NonNull FontTextView description,
      @NonNull ImageView dialogImage, @NonNull FontTextView title) {
    this.rootView = rootView;
    this.description = description;
    this.dialogImage = dialogImage;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload is the same as passing a null parent and false, so the root is neither
    // attached nor given layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the layout params here, and addView below does the attaching. A null
    // parent with attachToParent set to true fails there.
    View root = inflater.inflate(R.layout.dialog_custom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Lookups run in the order description, dialog_image, title, and the first null ends the
      // block. For example, if both dialog_image and title are missing, the exception names only
      // dialog_image.
      id = R.id.description;
      FontTextView description = rootView.findViewById(id);
      if (description == null) {
        break missingId;
      }

      id = R.id.dialog_image;
      ImageView dialogImage = rootView.findViewById(id);
      if (dialogImage == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // Unlike several sibling bindings, this root is android.widget.LinearLayout, so a root of
      // another class throws ClassCastException here.
      return new DialogCustomBinding((LinearLayout) rootView, description, dialogImage, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
