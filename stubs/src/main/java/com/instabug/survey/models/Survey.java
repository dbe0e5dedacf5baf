// Stand-in for the Instabug SDK survey host and its neighbours, which BaseSurveyFragment runs on.
package com.instabug.survey.models;

import java.util.List;

public class Survey {
  public static final int TYPE_NPS = 1;
  public static final int TYPE_STORE_RATING = 3;

  private final int type;
  private final List<Question> questions;

  public Survey(int type, List<Question> questions) {
    this.type = type;
    this.questions = questions;
  }

  public int getType() {
    return type;
  }

  public boolean isNPSSurvey() {
    return type == TYPE_NPS;
  }

  public boolean isStoreRatingSurvey() {
    return type == TYPE_STORE_RATING;
  }

  public List<Question> getQuestions() {
    return questions;
  }
}
