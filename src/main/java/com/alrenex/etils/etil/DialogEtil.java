/*
 * Builds AlertDialogs with the DefaultDialogTheme from custom layouts: one with an editable field
 * that reports through DialogEtilListener, and title-and-description dialogs with optional colors,
 * image and buttons. The getCustomDialogBuilder overloads all funnel into the six-argument
 * version, where -1 means keep the layout's text color. Since -1 is also opaque white as a color
 * int, passing white has the same effect as the default.
 */
package com.alrenex.etils.etil;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;

import com.alrenex.etils.R;

public class DialogEtil {

  public static void showCustomDialogWithInput(
      Context context,
      String title,
      String prefilledInput,
      @ColorInt int inputTextColor,
      @ColorInt int positiveButtonColor,
      DialogEtilListener listener) {

    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DefaultDialogTheme);

    LayoutInflater inflater = LayoutInflater.from(context);
    View dialogView = inflater.inflate(R.layout.dialog_custom_input, null);

    TextView titleTextView = dialogView.findViewById(R.id.title);
    titleTextView.setText(title);

    final EditText editText = dialogView.findViewById(R.id.input);
    editText.setText(prefilledInput);
    editText.setTextColor(inputTextColor);

    // The only button; the listener gets the field's text at the moment OK is tapped, and closing
    // the dialog any other way reports nothing.
    dialogBuilder.setPositiveButton("OK", (dialog, which) -> {
      String input = editText.getText().toString();
      listener.onCustomDialogInputSaved(input);
      dialog.dismiss();
    });

    dialogBuilder.setView(dialogView);

    AlertDialog alertDialog = dialogBuilder.create();

    // Buttons exist only once the dialog is shown, so the button color and focus are set in the
    // show listener.
    alertDialog.setOnShowListener(dialog -> {
      editText.requestFocus();
      // Places the caret after the prefilled text so typing appends to it.
      editText.setSelection(editText.getText().length());

      Button okButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
      okButton.setTextColor(positiveButtonColor);
    });

    alertDialog.show();
  }

  public static void showCustomDialog(Context context,
                                      @StringRes int titleResourceId, @StringRes int descriptionResourceId,
                                      @StringRes int positiveButtonResourceId, @StringRes int negativeButtonResourceId,
                                      @ColorRes int positiveButtonColorResourceId, @ColorRes int negativeButtonColorResourceId,
                                      DialogInterface.OnClickListener positiveOnClickListener, DialogInterface.OnClickListener negativeOnClickListener) {

    AlertDialog.Builder dialogBuilder = getCustomDialogBuilder(context, titleResourceId, descriptionResourceId);

    dialogBuilder.setPositiveButton(positiveButtonResourceId, positiveOnClickListener);
    dialogBuilder.setNegativeButton(negativeButtonResourceId, negativeOnClickListener);

    // show() both creates and displays the dialog, so getButton returns the buttons on the next
    // lines.
    AlertDialog dialog = dialogBuilder.show();
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(context.getResources().getColor(positiveButtonColorResourceId));
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(context.getResources().getColor(negativeButtonColorResourceId));
  }

  /**
   * Resolves both strings and uses the default colors with no image.
   */
  public static AlertDialog.Builder getCustomDialogBuilder(Context context, int titleResourceId, int descriptionResourceId) {
    return getCustomDialogBuilder(context, context.getString(titleResourceId), context.getString(descriptionResourceId));
  }

  public static AlertDialog.Builder getCustomDialogBuilder(Context context, String title, String description) {
    int useDefaultTextColor = -1;
    return getCustomDialogBuilder(context, title, description, useDefaultTextColor, useDefaultTextColor, null);
  }

  public static AlertDialog.Builder getCustomDialogBuilder(Context context, String title, String description, @ColorInt int titleColor, @ColorInt int descriptionColor, @Nullable Drawable imageDrawable) {
    AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DefaultDialogTheme);

    LayoutInflater inflater = LayoutInflater.from(context);
    View dialogView = inflater.inflate(R.layout.dialog_custom, null);

    ImageView dialogImageView = dialogView.findViewById(R.id.dialog_image);
    // Without a drawable the image view keeps whatever visibility the layout gives it.
    if (imageDrawable != null) {
      dialogImageView.setVisibility(View.VISIBLE);
      dialogImageView.setImageDrawable(imageDrawable);
    }

    TextView titleTextView = dialogView.findViewById(R.id.title);
    if (titleColor != -1) {
      titleTextView.setTextColor(titleColor);
    }
    titleTextView.setText(title);

    TextView descriptionTextView = dialogView.findViewById(R.id.description);
    if (descriptionColor != -1) {
      descriptionTextView.setTextColor(descriptionColor);
    }
    descriptionTextView.setText(description);

    dialogBuilder.setView(dialogView);

    return dialogBuilder;
  }

  /**
   * Like the resource overload above, but with an optional image.
   */
  public static AlertDialog.Builder getCustomDialogBuilder(Context context, @StringRes int titleResourceId, @StringRes int descriptionResourceId, @Nullable Drawable imageDrawable) {
    Resources resources = context.getResources();
    String title = resources.getString(titleResourceId);
    String description = resources.getString(descriptionResourceId);
    int useDefaultTextColor = -1;
    return getCustomDialogBuilder(context, title, description, useDefaultTextColor, useDefaultTextColor, imageDrawable);
  }

  public static void showCustomDialog(Context context, @StringRes int titleResourceId, @StringRes int descriptionResourceId) {
    String title = context.getString(titleResourceId);
    String description = context.getString(descriptionResourceId);
    DialogEtil.showCustomDialog(context, title, description);
  }

  /**
   * No buttons are added, so the dialog relies on the theme's default cancel behaviour to close.
   */
  public static void showCustomDialog(Context context, String title, String description) {
    AlertDialog.Builder dialogBuilder = getCustomDialogBuilder(context, title, description);
    AlertDialog dialog = dialogBuilder.create();
    dialog.show();
  }

  /**
   * Receives the edited text from showCustomDialogWithInput when OK is tapped.
   */
  public interface DialogEtilListener {
    void onCustomDialogInputSaved(String input);
  }

}
