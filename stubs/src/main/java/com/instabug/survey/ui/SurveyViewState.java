// Stand-in for the Instabug SDK survey host and its neighbours, which BaseSurveyFragment runs on.
package com.instabug.survey.ui;

public enum SurveyViewState {
  PRIMARY, SECONDARY, PARTIAL
}
