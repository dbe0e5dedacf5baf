// Stand-in for the Instabug SDK survey host and its neighbours, which BaseSurveyFragment runs on.
package com.instabug.survey.ui.base;

import androidx.fragment.app.Fragment;

import com.instabug.survey.models.Survey;

public class SurveyFragment extends Fragment {
  private Survey survey;
  private boolean isLTR;

  public static SurveyFragment newInstance(Survey survey, boolean isLTR) {
    SurveyFragment fragment = new SurveyFragment();
    fragment.survey = survey;
    fragment.isLTR = isLTR;
    return fragment;
  }

  public Survey getSurvey() {
    return survey;
  }
}
