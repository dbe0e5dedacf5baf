// Stand-in for the Instabug SDK survey host and its neighbours, which BaseSurveyFragment runs on.
package com.instabug.survey.ui;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.instabug.survey.R;
import com.instabug.survey.models.Survey;

/** Hosts the survey fragments; a submitted survey ends it with RESULT_OK, a closed one with RESULT_CANCELED. */
public class SurveyActivity extends FragmentActivity implements SurveyHostCallback {
  private Survey survey;
  private SurveyViewState state = SurveyViewState.PARTIAL;
  private boolean toolbarVisible = true;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.instabug_survey_activity);
  }

  public Survey getSurvey() {
    return survey;
  }

  public void setSurvey(Survey survey) {
    this.survey = survey;
  }

  public SurveyViewState getState() {
    return state;
  }

  public void setState(SurveyViewState state, boolean animate) {
    this.state = state;
  }

  public void setToolbarVisible(boolean visible) {
    toolbarVisible = visible;
  }

  @Override
  public void submitSurvey(Survey survey) {
    setResult(Activity.RESULT_OK);
    finish();
  }

  public void closeSurvey(Survey survey) {
    setResult(Activity.RESULT_CANCELED);
    finish();
  }

  @Override
  public void dismissSurvey(Survey survey) {
    closeSurvey(survey);
  }
}
