/*
 * Wraps the god_todo_item layout in a holder that exposes its root ConstraintLayout, a CheckBox
 * and a text view as typed fields. Both inflate overloads inflate the layout and pass the root to
 * bind. bind looks up the two children by id and throws with the missing resource name if either
 * one is absent.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import carbon.widget.CheckBox;
import carbon.widget.ConstraintLayout;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.FontTextView;

public final class GodTodoItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox todoCheckbox;

  @NonNull
  public final FontTextView todoText;

  private GodTodoItemBinding(@NonNull ConstraintLayout rootView, @NonNull CheckBox todoCheckbox,
      @NonNull FontTextView todoText) {
    this.rootView = rootView;
    this.todoCheckbox = todoCheckbox;
    this.todoText = todoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GodTodoItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the inflated root is detached and gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GodTodoItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params, and attaching is done by addView below, so
    // attachToParent set to true requires a non-null parent.
    View root = inflater.inflate(R.layout.god_todo_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GodTodoItemBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.todo_checkbox;
      // The lookup casts to carbon's CheckBox, so a view with this id but another class throws
      // ClassCastException rather than breaking out.
      CheckBox todoCheckbox = rootView.findViewById(id);
      if (todoCheckbox == null) {
        break missingId;
      }

      id = R.id.todo_text;
      FontTextView todoText = rootView.findViewById(id);
      if (todoText == null) {
        break missingId;
      }

      // The root must be carbon's ConstraintLayout for this cast to succeed.
      return new GodTodoItemBinding((ConstraintLayout) rootView, todoCheckbox, todoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
