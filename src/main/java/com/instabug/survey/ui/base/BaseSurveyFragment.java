/*
 * Base for survey question fragments shown inside SurveyActivity. It copies the survey from the
 * host in onCreate, then wires the dialog container and close button in initViews. Taps and swipes
 * then either expand the survey into SurveyFragment or close or submit it. Each touch goes to
 * GestureHelper first, then to a lazily built GestureDetector: a right swipe calls
 * showCurrentSurvey and a left swipe calls submitSurvey. GestureHelper is registered in onResume
 * and unregistered in onDestroy.
 */
package com.instabug.survey.ui.base;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.instabug.library.core.ui.InstabugBaseFragment;
import com.instabug.library.util.LocaleHelper;
import com.instabug.library.util.OrientationUtils;
import com.instabug.survey.R;
import com.instabug.survey.models.Question;
import com.instabug.survey.models.Survey;
import com.instabug.survey.ui.SurveyActivity;
import com.instabug.survey.ui.SurveyHostCallback;
import com.instabug.survey.ui.SurveyViewState;
import com.instabug.survey.ui.base.choice.partial.ChoiceQuestionFragment;
import com.instabug.survey.ui.base.emoji.partial.EmojiQuestionFragment;
import com.instabug.survey.ui.base.nps.NpsSurveyFragment;
import com.instabug.survey.ui.base.rating.partial.StoreRatingFragment;
import com.instabug.survey.ui.base.text.partial.TextQuestionFragment;
import com.instabug.survey.ui.gesture.GestureHelper;
import com.instabug.survey.ui.gesture.GestureHelper.SurveyActionCallback;
import com.instabug.survey.ui.gesture.SwipeGestureListener;
import com.instabug.survey.util.SurveyHelper;

public abstract class BaseSurveyFragment extends InstabugBaseFragment implements View.OnClickListener, View.OnTouchListener, SurveyActionCallback {

    protected RelativeLayout dialogContainer;
    protected ImageView closeButton;
    protected TextView questionText;

    /**
     * Assigned in onCreate before super.onCreate, and only when the host is a SurveyActivity; the
     * click, swipe and resume paths below dereference it.
     */
    protected Survey survey;
    protected Question question;
    protected View shadowView;
    protected SurveyPresenter presenter;
    /**
     * Built on the first touch and reused for every later event.
     */
    private GestureDetector gestureDetector;

    protected void setPresenter(SurveyPresenter presenter){
        this.presenter = presenter;
    }

    @Override
    public void showCurrentSurvey() {
        // Passes false as the isLTR flag that showSurveyFragment forwards to
        // SurveyFragment.newInstance.
        showSurveyFragment(survey, false);
    }


    /**
     * The close button calls this. Only an NPS survey shown from an NpsSurveyFragment is
     * submitted; every other combination is closed. The host is cast to SurveyActivity without a
     * type check.
     */
    protected void showSurveyScreen(Survey survey){
        if(survey.isNPSSurvey() && this instanceof NpsSurveyFragment){
            ((SurveyActivity)getLifecycleActivity()).submitSurvey(survey);

        }else {
            ((SurveyActivity)getLifecycleActivity()).closeSurvey(survey);
        }
    }

    @Override
    public void submitSurvey() {
        // A left swipe calls this. It submits for an NPS survey in an NpsSurveyFragment or for a
        // survey whose type is 2, and dismisses otherwise. If the host is not a
        // SurveyHostCallback, nothing happens.
        if((survey.isNPSSurvey()  && this instanceof NpsSurveyFragment)|| survey.getType() == 2) {
            if (getLifecycleActivity() instanceof SurveyHostCallback) {
                ((SurveyHostCallback) getLifecycleActivity()).submitSurvey(survey);
            }
        }else  if (getLifecycleActivity() instanceof SurveyHostCallback) {
            ((SurveyHostCallback) getLifecycleActivity()).dismissSurvey(survey);
        }
    }

    protected void adjustTitleLines() {
        // Caps the question at three lines in landscape only; in portrait the layout's own limit
        // stays.
        if (questionText != null && OrientationUtils.isInLandscape(getLifecycleActivity())) {
            questionText.setMaxLines(3);
        }
    }


    public abstract String getScreenName();


    /**
     * True for these four fragment kinds only. The result exempts them from the right-to-left
     * rotation in initViews and is passed to GestureHelper on every touch.
     */
    public boolean isSpecialSurvey() {
        return this instanceof StoreRatingFragment ||
                this instanceof ChoiceQuestionFragment ||
                this instanceof TextQuestionFragment ||
                this instanceof EmojiQuestionFragment;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        if (getLifecycleActivity() instanceof SurveyActivity) {
            ((SurveyActivity) getLifecycleActivity()).setToolbarVisible(false);
        }
        shadowView = findViewById(R.id.survey_shadow);
        closeButton = findViewById(R.id.survey_partial_close_btn);
        questionText = rootView.findViewById(R.id.instabug_text_view_question);
        dialogContainer = findViewById(R.id.instabug_survey_dialog_container);
        // The container gets both a touch listener and a click listener, so one tap reaches
        // onTouch and may also reach onClick.
        dialogContainer.setOnTouchListener(this);
        dialogContainer.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        //Flip the rootView for RTL language
        if (!isSpecialSurvey() && LocaleHelper.isRTL(getContext())) {
            rootView.setRotation(180.0F);
        }
    }

    @Override
    public void onClick(final View v) {
        final int id = v.getId();
        if (id == R.id.survey_partial_close_btn) {
            showSurveyScreen(survey);
        } else if (id == R.id.instabug_survey_dialog_container || id == R.id.instabug_text_view_question) {
            // A tap on the container or the question text expands the survey only when the host is
            // not already in the SECONDARY state, so tapping again there does nothing.
            if(((SurveyActivity)getLifecycleActivity()).getState() != SurveyViewState.SECONDARY)
            showSurveyFragment(survey, false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (getLifecycleActivity() instanceof SurveyActivity) {
            // Read before super.onCreate so the survey is set before the base class runs its own
            // creation steps.
            survey = ((SurveyActivity) getLifecycleActivity()).getSurvey();
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        GestureHelper.unregister();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A store-rating fragment sets the host state itself: PRIMARY with true for a store-rating
        // survey, and PARTIAL with false otherwise.
        if(this instanceof StoreRatingFragment) {
            if(survey.isStoreRatingSurvey()) {
                ((SurveyActivity) getLifecycleActivity()).setState(SurveyViewState.PRIMARY, true);
            }else {
                ((SurveyActivity) getLifecycleActivity()).setState(SurveyViewState.PARTIAL, false);
            }
        }
        GestureHelper.register();

    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        SurveyHelper.setActivity(getLifecycleActivity());
        // Each event goes to GestureHelper before the detector, and returning true marks the event
        // as consumed.
        GestureHelper.handleTouch(view, event, isSpecialSurvey(), false, this);
        if (gestureDetector == null) {
            gestureDetector = new GestureDetector(getContext(),
                    new SwipeGestureListener(new SwipeGestureListener.SwipeCallback() {
                        // Down, tap and up swipes are ignored; only right and left swipes act.
                        @Override
                        public void onSwipeDown() {
                        }

                        @Override
                        public void onSwipeTap() {

                        }

                        @Override
                        public void onSwipeRight() {
                            showCurrentSurvey();
                        }

                        @Override
                        public void onSwipeLeft() {
                            submitSurvey();
                        }

                        @Override
                        public void onSwipeUp() {

                        }
                    })
            );
        }
        gestureDetector.onTouchEvent(event);
        return true;
    }


    /**
     * Picks the host state from the survey, then replaces the container with a SurveyFragment.
     * Survey type 2 or first question type 3 gives PRIMARY. First question type 2 gives PRIMARY,
     * then SECONDARY if any question has another type. For example, types [2,2] stay PRIMARY,
     * while [2,1] end SECONDARY. Other first types give SECONDARY. A null survey or one with no
     * questions changes no state but still reaches the replacement.
     */
    protected void showSurveyFragment(Survey survey, boolean isLTR) {
        if (survey != null && survey.getQuestions() != null && survey.getQuestions().size() > 0) {
            if (survey.getType() == 2 || survey.getQuestions().get(0).getType() == 3) {
                ((SurveyActivity) getLifecycleActivity()).setState(SurveyViewState.PRIMARY, true);
            } else if(survey.getQuestions().get(0).getType() == 2) {
                ((SurveyActivity) getLifecycleActivity()).setState(SurveyViewState.PRIMARY, true);
                // Any question of another type switches to the secondary state
                boolean isTextRate = false;
                for (Question question : survey.getQuestions()) {
                    if (question.getType() != 2) {
                        ((SurveyActivity) getLifecycleActivity()).setState(SurveyViewState.SECONDARY, true);
                        isTextRate = true;
                        break;
                    }
                }
                // When every question has type 2, the same replacement runs here and returns
                // early.
                if(!isTextRate){
                    getLifecycleActivity()
                            .getSupportFragmentManager()
                            .beginTransaction()
                            .setCustomAnimations(0, 0)
                            .replace(R.id.instabug_fragment_container, SurveyFragment.newInstance(survey, isLTR))
                            .commit();
                    return;
                }

            }else {
                ((SurveyActivity) getLifecycleActivity()).setState(SurveyViewState.SECONDARY, true);
            }
        }
        // Runs for every case except the early return above; zero animation resources mean the
        // swap is not animated.
        getLifecycleActivity()
                .getSupportFragmentManager()
                .beginTransaction()
                .setCustomAnimations(0, 0)
                .replace(R.id.instabug_fragment_container, SurveyFragment.newInstance(survey, isLTR))
                .commit();
    }

}
