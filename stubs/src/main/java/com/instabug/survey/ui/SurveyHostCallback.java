// Stand-in for the Instabug SDK survey host and its neighbours, which BaseSurveyFragment runs on.
package com.instabug.survey.ui;

import com.instabug.survey.models.Survey;

public interface SurveyHostCallback {
  void submitSurvey(Survey survey);

  void dismissSurvey(Survey survey);
}
