/*
 * Wraps the god_todo_dialog layout in a holder that exposes its root ScrollView and six children
 * as typed fields. These are two text labels, a RecyclerView, an image view, an editable text
 * field and a text view used as a button. Each inflate overload inflates the layout, optionally
 * attaches it, and passes the root to bind. bind runs six lookups in a fixed order and builds the
 * holder only after all of them succeed. A missing or wrongly typed view therefore fails at bind
 * time rather than later, when a field is used.
 */
package com.alrenex.etils.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import carbon.widget.ScrollView;

import com.alrenex.etils.R;
import com.alrenex.etils.eui.ColorImageView;
import com.alrenex.etils.eui.FontEditText;
import com.alrenex.etils.eui.FontTextView;

public final class GodTodoDialogBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FontTextView existingTodosTitle;

  @NonNull
  public final RecyclerView godTodosRecyclerView;

  @NonNull
  public final ColorImageView newTodoCheckbox;

  @NonNull
  public final FontTextView newTodoCreateButton;

  @NonNull
  public final FontEditText newTodoEditText;

  @NonNull
  public final FontTextView newTodoTitle;

  /**
   * The constructor is private and only bind calls it, once all six children have been found
   * non-null.
   */
  private GodTodoDialogBinding(@NonNull ScrollView rootView,
      @NonNull FontTextView existingTodosTitle, @NonNull RecyclerView godTodosRecyclerView,
      @NonNull ColorImageView newTodoCheckbox, @NonNull FontTextView newTodoCreateButton,
      @NonNull FontEditText newTodoEditText, @NonNull FontTextView newTodoTitle) {
    this.rootView = rootView;
    this.existingTodosTitle = existingTodosTitle;
    this.godTodosRecyclerView = godTodosRecyclerView;
    this.newTodoCheckbox = newTodoCheckbox;
    this.newTodoCreateButton = newTodoCreateButton;
    this.newTodoEditText = newTodoEditText;
    this.newTodoTitle = newTodoTitle;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GodTodoDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root is neither attached nor given parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GodTodoDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only determines the layout params. addView then attaches the root,
    // which fails on a null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.god_todo_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GodTodoDialogBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // The ids are checked in declaration order, and the first null lookup breaks out with id set
      // to that view. For example, if new_todo_checkbox and new_todo_title are both absent, the
      // exception names new_todo_checkbox.
      id = R.id.existing_todos_title;
      FontTextView existingTodosTitle = rootView.findViewById(id);
      if (existingTodosTitle == null) {
        break missingId;
      }

      id = R.id.god_todos_recycler_view;
      // The generic findViewById casts to RecyclerView, so a view with this id of another class
      // throws ClassCastException instead of being reported as missing.
      RecyclerView godTodosRecyclerView = rootView.findViewById(id);
      if (godTodosRecyclerView == null) {
        break missingId;
      }

      id = R.id.new_todo_checkbox;
      ColorImageView newTodoCheckbox = rootView.findViewById(id);
      if (newTodoCheckbox == null) {
        break missingId;
      }

      id = R.id.new_todo_create_button;
      FontTextView newTodoCreateButton = rootView.findViewById(id);
      if (newTodoCreateButton == null) {
        break missingId;
      }

      id = R.id.new_todo_edit_text;
      FontEditText newTodoEditText = rootView.findViewById(id);
      if (newTodoEditText == null) {
        break missingId;
      }

      id = R.id.new_todo_title;
      FontTextView newTodoTitle = rootView.findViewById(id);
      if (newTodoTitle == null) {
        break missingId;
      }

      // The root is cast to carbon's ScrollView, which throws if the layout's root is a different
      // class.
      return new GodTodoDialogBinding((ScrollView) rootView, existingTodosTitle,
          godTodosRecyclerView, newTodoCheckbox, newTodoCreateButton, newTodoEditText,
          newTodoTitle);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
