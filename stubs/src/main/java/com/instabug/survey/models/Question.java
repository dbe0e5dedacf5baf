// Stand-in for the Instabug SDK survey host and its neighbours, which BaseSurveyFragment runs on.
package com.instabug.survey.models;

public class Question {
  private final int type;

  public Question(int type) {
    this.type = type;
  }

  public int getType() {
    return type;
  }
}
