/*
 * Wraps the dialog_custom_input layout in a holder whose fields are its root LinearLayout, an
 * editable text child and a text child. Both inflate overloads end in bind. bind finds the two
 * children by id and throws, naming the missing id, if either is absent.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontEditText;
import com.alrenex.etils.eui.FontTextView;

public final class DialogCustomInputBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontEditText input;

  @NonNull
  public final FontTextView title;

  private DialogCustomInputBinding(@NonNull LinearLayout rootView, @NonNull FontEditText input,
      @NonNull FontTextView title) {
    this.rootView = rootView;
    this.input = input;
    this.title = title;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCustomInputBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given here, so the root is not attached and gets no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCustomInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done through addView rather than by the inflater, so attachToParent set to true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_custom_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCustomInputBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.input;
      // The generic findViewById casts the result to FontEditText, so a view with this id but a
      // different class throws ClassCastException instead of breaking out.
      FontEditText input = rootView.findViewById(id);
      if (input == null) {
        break missingId;
      }

      id = R.id.title;
      FontTextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root must be an android.widget.LinearLayout, or this cast throws.
      return new DialogCustomInputBinding((LinearLayout) rootView, input, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
