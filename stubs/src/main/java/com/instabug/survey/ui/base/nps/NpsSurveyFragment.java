// Stand-in for the Instabug SDK survey host and its neighbours, which BaseSurveyFragment runs on.
package com.instabug.survey.ui.base.nps;

import com.instabug.survey.R;
import com.instabug.survey.ui.base.BaseSurveyFragment;

public class NpsSurveyFragment extends BaseSurveyFragment {
  @Override
  protected int getLayout() {
    return R.layout.instabug_survey_fragment;
  }

  @Override
  public String getScreenName() {
    return "NPS survey";
  }
}
