package com.alrenex.etils.eui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alrenex.etils.databinding.BaseFloatingDialogFragmentBinding;
import com.alrenex.etils.etil.ViewEtil;

/**
 * A floating dialog holding the subclass's view, placed where the anchor view is on screen and
 * kept inside the screen.
 */
public abstract class BaseFloatingDialogFragment extends FloatingBaseFragment {

  private BaseFloatingDialogFragmentBinding binding;

  public abstract View provideView(LayoutInflater inflater);

  public abstract View provideAnchorView();

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    binding = BaseFloatingDialogFragmentBinding.inflate(inflater, container, false);
    binding.dialogContainer.addView(provideView(inflater),
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Posted so the anchor's position and the dialog's size are read after layout.
    binding.getRoot().post(this::placeAtAnchor);
    return binding.getRoot();
  }

  private void placeAtAnchor() {
    int[] anchor = ViewEtil.getViewCoordOnScreen(provideAnchorView());
    int[] root = ViewEtil.getViewCoordOnScreen(binding.getRoot());
    View dialog = binding.dialogContainer;
    // Margins, not translation: the entering and exit animations move the container's translationY.
    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) dialog.getLayoutParams();
    params.leftMargin = Math.max(0, Math.min(anchor[0] - root[0], binding.getRoot().getWidth() - dialog.getWidth()));
    params.topMargin = Math.max(0, Math.min(anchor[1] - root[1], binding.getRoot().getHeight() - dialog.getHeight()));
    dialog.setLayoutParams(params);
  }

  @Override
  public View getBlackCurtainBackground() {
    return binding.blackUnderlay;
  }

  @Override
  public View getMainDialogContainer() {
    return binding.dialogContainer;
  }

}
