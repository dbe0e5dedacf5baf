package com.alrenex.etils.etil;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

/**
 * Instance members track one root view for keyboard-change callbacks; the static methods need no
 * instance.
 */
public class KeyboardEtil {

  public static void showKeyboard(Context context) {
    InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    inputManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
  }

  public static void hideKeyboard(Activity context) {
    InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
    //Find the currently focused view, so we can grab the correct window token from it.
    View view = context.getCurrentFocus();
    //If no view currently has focus, create a new one, just so we can grab a window token from it
    if (view == null) {
      view = new View(context);
    }
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static void hideKeyboardWithRequestFocus(View view) {
    view.requestFocus();
    view.clearFocus();
    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // The keyboard is requested on this view's window and then hidden from the same window token.
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  public static void hideKeyboard(View view) {
    // Try to shift focus to the view
    view.requestFocus();
    view.clearFocus();
    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    // Same sequence as hideKeyboardWithRequestFocus: focus is requested and then cleared before
    // the show-then-hide call.
    imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
  }

  View mKeyboardListenerRootView;
  boolean mIsKeyboardShowing;
  private KeyboardStateListener mKeyboardStateListener;

  public interface KeyboardStateListener {
    void onKeyboardChanged(boolean isKeyboardShowing);
  }

  /**
   * Only one root view and one listener are held, and the layout listener reads both on every
   * pass.
   */
  public void addKeyboardStateListener(View view, KeyboardStateListener keyboardStateListener) {
    mKeyboardListenerRootView = view;
    mKeyboardStateListener = keyboardStateListener;
    view.getViewTreeObserver().addOnGlobalLayoutListener(mKeyboardGlobalLayoutListener);
  }

  /**
   * Must follow addKeyboardStateListener, because it unregisters from the stored root view.
   */
  public void removeKeyboardStateListener() {
    mKeyboardListenerRootView.getViewTreeObserver().removeOnGlobalLayoutListener(mKeyboardGlobalLayoutListener);
  }

  ViewTreeObserver.OnGlobalLayoutListener mKeyboardGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
    @Override
    public void onGlobalLayout() {
      float keyboardVisibleRatio = 0.15f;
      int heightDifference = (mKeyboardListenerRootView.getRootView().getHeight() - mKeyboardListenerRootView.getHeight());
      // With a root height of 2000 the threshold is 300, so a 1600-tall view (difference 400)
      // counts as keyboard showing.
      boolean isKeyboardShowing = heightDifference > (mKeyboardListenerRootView.getRootView().getHeight() * keyboardVisibleRatio);
      // The listener fires only on transitions; the flag starts false, so a first pass with the
      // keyboard hidden reports nothing.
      if (isKeyboardShowing) {
        // Keyboard is being shown
        if (!mIsKeyboardShowing) {
          // Keyboard wasn't already shown, so notify that it's showing
          mIsKeyboardShowing = true;
          mKeyboardStateListener.onKeyboardChanged(true);
        }
      } else {
        // Keyboard is being closed
        if (mIsKeyboardShowing) {
          // Keyboard was known to have been opened, so notify that it's hiding
          mIsKeyboardShowing = false;
          mKeyboardStateListener.onKeyboardChanged(false);
        }
      }
    }

  };
}
