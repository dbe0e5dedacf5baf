// Stand-in for the Instabug SDK survey host and its neighbours, which BaseSurveyFragment runs on.
package com.instabug.library.core.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public abstract class InstabugBaseFragment extends Fragment {
  private View rootView;

  protected abstract int getLayout();

  protected abstract void initViews(View rootView, Bundle savedInstanceState);

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    rootView = inflater.inflate(getLayout(), container, false);
    initViews(rootView, savedInstanceState);
    return rootView;
  }

  public <T extends View> T findViewById(int id) {
    return rootView == null ? null : rootView.<T>findViewById(id);
  }

  public FragmentActivity getLifecycleActivity() {
    return getActivity();
  }
}
