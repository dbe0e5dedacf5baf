/*
 * Robolectric tests that host an NpsSurveyFragment inside a fresh SurveyActivity holding a survey
 * built from a type and question types. Each test then checks whether the close button, a
 * horizontal fling or a tap either finishes the activity with a result or swaps in a
 * SurveyFragment. host replaces the activity and fragment fields, so a test may call it twice and
 * the later assertions apply to the second activity. shown drains the main looper before reading
 * the container, so that fragment swaps queued by a click or fling have committed.
 */
package com.instabug.survey.ui.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.SurveyViewState;
import com.instabug.survey.ui.base.nps.NpsSurveyFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseSurveyFragmentTest {
  private SurveyActivity activity;
  private NpsSurveyFragment fragment;

  /**
   * Adds one Question per given type, in order. For example, survey(0, 2, 1) gives a type-0 survey
   * whose questions have types 2 and then 1.
   */
  private static Survey survey(int type, int... questionTypes) {
    List<Question> questions = new ArrayList<>();
    for (int questionType : questionTypes) questions.add(new Question(questionType));
    return new Survey(type, questions);
  }

  private void host(Survey survey) {
    activity = Robolectric.buildActivity(SurveyActivity.class).setup().get();
    activity.setSurvey(survey);
    fragment = new NpsSurveyFragment();
    // commitNow adds the fragment synchronously, so getView is non-null as soon as host returns.
    activity.getSupportFragmentManager().beginTransaction()
        .add(R.id.instabug_fragment_container, fragment).commitNow();
  }

  private View view(int id) {
    return fragment.getView().findViewById(id);
  }

  private Fragment shown() {
    // Runs pending main-looper tasks so that a transaction queued by the fragment has committed
    // before the container is read.
    shadowOf(Looper.getMainLooper()).idle();
    return activity.getSupportFragmentManager().findFragmentById(R.id.instabug_fragment_container);
  }

  private void fling(float dx) {
    View container = view(R.id.instabug_survey_dialog_container);
    // Builds a 40 ms gesture: down at x=200, a move halfway to the end after 20 ms, and up at
    // 200+dx after 40 ms. With dx=-200 the finger ends at x=0. The y coordinate drifts only 4 px,
    // so the motion reads as horizontal.
    long t = SystemClock.uptimeMillis();
    float x = 200f;
    container.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 50f, 0));
    container.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, 52f, 0));
    container.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, 54f, 0));
  }

  @Test
  public void closeButtonSubmitsNpsSurveyAndClosesAnotherKind() {
    host(survey(Survey.TYPE_NPS, 1));
    view(R.id.survey_partial_close_btn).performClick();
    assertTrue(activity.isFinishing());
    // An NPS-type survey closed this way finishes with RESULT_OK, while the type-0 survey below
    // finishes with RESULT_CANCELED.
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

    host(survey(0, 1));
    view(R.id.survey_partial_close_btn).performClick();
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
  }

  @Test
  public void leftFlingSubmitsType2SurveyAndDismissesOthers() {
    host(survey(2, 1));
    fling(-200f);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

    host(survey(0, 1));
    fling(-200f);
    assertTrue(activity.isFinishing());
    assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
  }

  @Test
  public void rightFlingShowsSurveyFragment() {
    Survey survey = survey(0, 1);
    host(survey);
    fling(200f);
    // A rightward fling keeps the activity open, replaces the fragment with a SurveyFragment
    // showing the same survey object, and leaves the state at SECONDARY.
    assertFalse(activity.isFinishing());
    assertSame(survey, ((SurveyFragment) shown()).getSurvey());
    assertEquals(SurveyViewState.SECONDARY, activity.getState());
  }

  @Test
  public void tapOnContainerShowsSurveyFragmentUnlessAlreadySecondary() {
    host(survey(0, 1));
    View container = view(R.id.instabug_survey_dialog_container);
    // The state is set directly before the click to pick which branch the tap takes.
    activity.setState(SurveyViewState.SECONDARY, false);
    container.performClick();
    // While the state is SECONDARY, the tap leaves the NPS fragment in place.
    assertSame(fragment, shown());

    activity.setState(SurveyViewState.PARTIAL, false);
    container.performClick();
    assertTrue(shown() instanceof SurveyFragment);
  }

  private SurveyViewState stateAfterShowing(Survey survey) {
    host(survey);
    // Calls showSurveyFragment directly and returns the state it leaves on the activity.
    fragment.showSurveyFragment(survey, false);
    assertTrue(shown() instanceof SurveyFragment);
    return activity.getState();
  }

  @Test
  public void stateFollowsSurveyTypeAndQuestions() {
    // Cases: type 2 with one type-1 question gives PRIMARY; type 0 starting with a type-3 question
    // gives PRIMARY; type 0 with two type-2 questions gives PRIMARY; type 0 with types 2 then 1
    // gives SECONDARY.
    assertEquals(SurveyViewState.PRIMARY, stateAfterShowing(survey(2, 1)));
    assertEquals(SurveyViewState.PRIMARY, stateAfterShowing(survey(0, 3, 1)));
    assertEquals(SurveyViewState.PRIMARY, stateAfterShowing(survey(0, 2, 2)));
    assertEquals(SurveyViewState.SECONDARY, stateAfterShowing(survey(0, 2, 1)));
  }
}
