/*
 * Base for full-screen dialog fragments that fade a backdrop view and slide a content view in and
 * out. Subclasses supply both views. onStart stretches the window and plays the entry animation.
 * The back-key and backdrop-tap handlers exist only between onResume and onPause, and either one
 * starts the exit animation, whose backdrop fade ends by dismissing the dialog.
 */
package com.alrenex.etils.eui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;

import com.alrenex.etils.R;
import com.alrenex.etils.etil.Etil;

public abstract class FloatingBaseFragment extends DialogFragment {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // setStyle has to run before the dialog is created, which is why it is called in onCreate.
    setStyle(DialogFragment.STYLE_NORMAL, R.style.FloatingFullscreenDialogTheme);
  }

  @Override
  public void onStart() {
    super.onStart();
    // This is done in onStart because the dialog window exists by then, and the views from the
    // subclass getters must also exist at this point.
    getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    runEnteringAnimation();
  }

  @Override
  public void onResume() {
    super.onResume();
    attachListeners();
  }

  @Override
  public void onPause() {
    super.onPause();
    detachListeners();
  }

  private void attachListeners() {
    getBlackCurtainBackground().setOnClickListener(view -> dismissWithAnimation());
    getDialog().setOnKeyListener((dialog, keyCode, event) -> {
      // Returning true consumes the back key, so the default cancel cannot close the dialog
      // without the animation.
      if (keyCode == KeyEvent.KEYCODE_BACK) {
        dismissWithAnimation();
        return true;
      }
      return false;
    });
  }

  private void detachListeners() {
    getBlackCurtainBackground().setOnClickListener(null);
    getDialog().setOnKeyListener(null);
  }

  public void dismissWithAnimation() {


    // Two separate animations: the background fades out, while the dialog fades and translates
    // independently. dismiss() is called when the black background animation ends.
    getBlackCurtainBackground().animate()
        .alpha(0f)
        .setDuration(getDismissAnimationDuration())
        .withEndAction(this::dismiss);

    // The container animation runs 1.3 times the backdrop duration (520 ms with the default 400
    // ms) and slides back down by the start offset.
    getMainDialogContainer().animate()
        .alpha(0f)
        .setDuration((int) (getDismissAnimationDuration() * 1.3f))
        .setInterpolator(new FastOutSlowInInterpolator())
        .translationY(getMainDialogStartTranslationY());
  }

  public int getDismissAnimationDuration() { return 400; }

  public void runEnteringAnimation() {
    // Both views start invisible and the container starts below its resting place, so no frame
    // shows them before the fade begins.
    getBlackCurtainBackground().setAlpha(0f);
    getMainDialogContainer().setAlpha(0f);
    getMainDialogContainer().setTranslationY(getMainDialogStartTranslationY());

    getBlackCurtainBackground().animate()
        .alpha(1f)
        .setDuration(getEnterAnimationDuration());
    getMainDialogContainer().animate()
        .alpha(1f)
        .setDuration((int) (getEnterAnimationDuration() * 1.3f))
        .translationY(0);
  }

  public int getEnterAnimationDuration() { return 300; }

  public int getMainDialogStartTranslationY() {
    return Etil.dpToPx(10);
  }

  public abstract View getBlackCurtainBackground();

  public abstract View getMainDialogContainer();

}
