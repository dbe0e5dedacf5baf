/*
 * Wraps the custom_toast_view layout in a holder whose fields are its root LinearLayout and one
 * text child. Both inflate overloads pass the inflated view to bind. bind needs only one lookup,
 * because the container field is the root itself.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.widget.LinearLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

public final class CustomToastViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout customToastContainer;

  @NonNull
  public final FontTextView customToastText;

  private CustomToastViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout customToastContainer, @NonNull FontTextView customToastText) {
    this.rootView = rootView;
    this.customToastContainer = customToastContainer;
    this.customToastText = customToastText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomToastViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-specific layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomToastViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params. Attaching happens through addView, so
    // attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.custom_toast_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomToastViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // There is no lookup here because the container is the root view itself. As a result,
      // customToastContainer and getRoot() return the same object, and a root that is not a carbon
      // LinearLayout throws ClassCastException here.
      LinearLayout customToastContainer = (LinearLayout) rootView;

      id = R.id.custom_toast_text;
      FontTextView customToastText = rootView.findViewById(id);
      if (customToastText == null) {
        break missingId;
      }

      return new CustomToastViewBinding((LinearLayout) rootView, customToastContainer,
          customToastText);
    }
    // custom_toast_text is the only lookup that can break out, so when this line runs, id always
    // names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
