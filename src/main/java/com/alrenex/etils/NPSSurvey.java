/*
 * Shows a full-screen Net Promoter Score dialog in which the user touches or drags across a row of
 * numbers, and writes the chosen number to a Firebase Realtime Database under the user's id.
 * NPSSurvey holds the dialog settings; show() builds the dialog fragment at once or, after
 * delaySeconds, through a Handler post. The fragment keeps its settings in its arguments and reads
 * them back in onCreate. Its touch listener tracks the number nearest the finger and slides a
 * highlight circle there, and the submit button saves the current number, then fades the dialog
 * out before dismissing it.
 */
package com.alrenex.etils;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.alrenex.etils.databinding.NpsSurveyLayoutBinding;
import com.alrenex.etils.etil.Etil;
import com.alrenex.etils.etil.VibrationEtil;
import com.alrenex.etils.etil.ViewEtil;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Basically a builder class for {@link NPSSurveyDialogFragment}
 */
public class NPSSurvey {

  private FragmentManager mFragmentManager;
  private FirebaseDatabase mFirebaseDatabase;
  private String mUniqueFirebaseUserId;
  private int mForegroundColor;
  private int mBackgroundColor;
  private int mDialogCornerRadius;
  private String mHowLikelyText;
  /**
   * Null unless delaySeconds was called; show() uses it to choose between an immediate and a
   * delayed launch.
   */
  private Runnable mDelayRunnable;

  public NPSSurvey(FragmentManager fragmentManager,
                   FirebaseDatabase firebaseDatabase,
                   String uniqueFirebaseUserId,
                   int foregroundColor,
                   int backgroundColor,
                   int dialogCornerRadius,
                   String howLikelyText) {
    mFragmentManager = fragmentManager;
    mFirebaseDatabase = firebaseDatabase;
    mUniqueFirebaseUserId = uniqueFirebaseUserId;
    mForegroundColor = foregroundColor;
    mBackgroundColor = backgroundColor;
    mDialogCornerRadius = dialogCornerRadius;
    mHowLikelyText = howLikelyText;
  }

  public static NPSSurvey create(FragmentManager fragmentManager,
                                 FirebaseDatabase firebaseDatabase,
                                 String uniqueFirebaseUserId,
                                 int foregroundColor,
                                 int backgroundColor,
                                 int dialogCornerRadius,
                                 String howLikelyText) {
    return new NPSSurvey(
      fragmentManager,
      firebaseDatabase,
      uniqueFirebaseUserId,
      foregroundColor,
      backgroundColor,
      dialogCornerRadius,
      howLikelyText);
  }

  public NPSSurvey delaySeconds(int delay) {
    // The Handler is created only when show() runs this runnable, so the delay counts from show()
    // and the launch lands on that thread's Looper, which the thread must have. For example,
    // delaySeconds(3) posts launchSurvey 3000 ms later; a second call replaces the first runnable.
    mDelayRunnable = () -> new Handler().postDelayed(this::launchSurvey, delay * 1000);
    return this;
  }

  private void launchSurvey() {
    // A new fragment is built on each launch, so each show() call adds its own dialog under the
    // same tag.
    new NPSSurveyDialogFragment(
        mFirebaseDatabase,
        mUniqueFirebaseUserId,
        mForegroundColor,
        mBackgroundColor,
        mDialogCornerRadius,
        mHowLikelyText)
      .show(mFragmentManager, NPSSurveyDialogFragment.class.getSimpleName());
  }

  public void show() {
    if (mDelayRunnable != null) {
      mDelayRunnable.run();
    } else {
      launchSurvey();
    }
  }

  public static class NPSSurveyDialogFragment extends DialogFragment {

    private static final String ARG_USER_ID = "user_id";
    private static final String ARG_FOREGROUND_COLOR = "foreground_color";
    private static final String ARG_BACKGROUND_COLOR = "background_color";
    private static final String ARG_CORNER_RADIUS = "corner_radius";
    private static final String ARG_HOW_LIKELY_TEXT = "how_likely_text";

    private FirebaseDatabase mFirebaseDatabase;

    private String mUniqueFirebaseUserId;
    private int mForegroundColor;
    private int mBackgroundColor;
    private int mDialogCornerRadius;
    private String mHowLikelyText;

    /**
     * -1 means no number is chosen yet; it makes the first touch count as a change, and it is the
     * value saved if submit is pressed before any touch.
     */
    private int mCurrentNumber = -1;

    private NpsSurveyLayoutBinding binding;

    public NPSSurveyDialogFragment(FirebaseDatabase firebaseDatabase,
                                   String uniqueFirebaseUserId,
                                   int foregroundColor,
                                   int backgroundColor,
                                   int dialogCornerRadius,
                                   String howLikelyText) {
      mFirebaseDatabase = firebaseDatabase;
      mUniqueFirebaseUserId = uniqueFirebaseUserId;
      mForegroundColor = foregroundColor;
      mBackgroundColor = backgroundColor;
      mDialogCornerRadius = dialogCornerRadius;
      mHowLikelyText = howLikelyText;
      // Kept in the arguments too, so the fragment manager can recreate it with them
      Bundle arguments = new Bundle();
      arguments.putString(ARG_USER_ID, uniqueFirebaseUserId);
      arguments.putInt(ARG_FOREGROUND_COLOR, foregroundColor);
      arguments.putInt(ARG_BACKGROUND_COLOR, backgroundColor);
      arguments.putInt(ARG_CORNER_RADIUS, dialogCornerRadius);
      arguments.putString(ARG_HOW_LIKELY_TEXT, howLikelyText);
      setArguments(arguments);
    }

    /** Used by the fragment manager when it recreates the dialog; onCreate reads the arguments. */
    public NPSSurveyDialogFragment() {
      // The database is not kept in the arguments, so a recreated dialog uses the default
      // FirebaseDatabase instance rather than the one given to the builder.
      mFirebaseDatabase = FirebaseDatabase.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle arguments = requireArguments();
      mUniqueFirebaseUserId = arguments.getString(ARG_USER_ID);
      mForegroundColor = arguments.getInt(ARG_FOREGROUND_COLOR);
      mBackgroundColor = arguments.getInt(ARG_BACKGROUND_COLOR);
      mDialogCornerRadius = arguments.getInt(ARG_CORNER_RADIUS);
      mHowLikelyText = arguments.getString(ARG_HOW_LIKELY_TEXT);
      setStyle(DialogFragment.STYLE_NORMAL, R.style.FloatingFullscreenDialogTheme);
    }

    @Override
    public void onStart() {
      super.onStart();
      // Stretches the dialog window to the full width and height each time the fragment starts.
      getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      binding = NpsSurveyLayoutBinding.inflate(inflater, container, false);
      // Hidden until the first number is chosen.
      binding.highlightCircle.setVisibility(View.GONE);
      binding.dialogContainer.setCornerRadius(mDialogCornerRadius);
      binding.howLikelyText.setText(mHowLikelyText);

      GradientDrawable gd = new GradientDrawable();
      gd.setColors(new int[] {
          getResources().getColor(R.color.blue_start_color),
          getResources().getColor(R.color.blue_end_color)
      });
      binding.highlightCircle.setBackgroundDrawable(gd);
      // A radius far larger than the view rounds it fully into a circle or pill shape.
      binding.highlightCircle.setCornerRadius(Etil.dpToPx(999));

      // Sized for eleven numbers, so the container is expected to hold at most eleven children;
      // slots without a child keep x 0.
      float[][] numberPositions = new float[11][2];
      binding.npsNumbersContainer.setOnTouchListener((view, motionEvent) -> {
        // Down and move events use the touch x within the container; any other action except up,
        // such as cancel, uses 0, which picks the number nearest the left edge.
        float motionX = (motionEvent.getAction() == MotionEvent.ACTION_DOWN || motionEvent.getAction() == MotionEvent.ACTION_MOVE)
          ? motionEvent.getX() : 0;
        Timber.d("\n\nrawX: %s x: %s", motionEvent.getRawX(), motionEvent.getX());
        // Lifting the finger leaves the last selection as it is.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
          return true;
        }

        String s = "";

        // Positions are recomputed on every touch event, so they follow any change in layout.
        for (int i = 0; i < binding.npsNumbersContainer.getChildCount(); i++) {
          View childView = binding.npsNumbersContainer.getChildAt(i);
          int[] xAndY = ViewEtil.getViewCoordOnScreen(childView);
          // The touch x is relative to the container, so the number's centre is too. For example,
          // a child at x 300 in the container with width 40 gives 320.
          float x = childView.getLeft();
          x += childView.getWidth() / 2f; // Centre over the number
          s += " " + x;
          numberPositions[i] = new float[] {x, xAndY[0]};
        }
        Timber.d(s);
        int winningPosition = -1;
        float winningDistance = Float.MAX_VALUE;
        // Picks the number whose centre is closest to the touch. With centres 20, 60 and 100 and a
        // touch at 70, the distances are 50, 10 and 30, so index 1 wins; the strict comparison
        // gives a tie to the lower index.
        for (int i = 0; i < numberPositions.length; i++) {
          float numberXPosition = numberPositions[i][0];
          float distanceFromTouch = Math.abs(numberXPosition - motionX);
          if (distanceFromTouch < winningDistance) {
            winningPosition = i;
            winningDistance = distanceFromTouch;
          }
        }

        // Haptic feedback when the selected number changes
        boolean hasNumberChanged = winningPosition != mCurrentNumber;
        mCurrentNumber = winningPosition;
        Timber.d("mCurrentNumber: " + mCurrentNumber);

        if (hasNumberChanged) {
          VibrationEtil.vibrate(binding.npsNumbersContainer);
          binding.highlightCircle.setVisibility(View.VISIBLE);
          // Posted so the animation reads the circle's width after the change from GONE to VISIBLE
          // has been handled.
          binding.highlightCircle.post(() -> {
            // Centres the circle on the number: a centre at 320 with a 48-pixel circle gives
            // translationX 296. The half width uses integer division.
            binding.highlightCircle.animate()
                .translationX(numberPositions[mCurrentNumber][0] - (binding.highlightCircle.getWidth() / 2)) // Offset by half the width
                .setDuration(200);
          });
        }
        return true;
      });

      // Color the numbers
      for (int i = 0; i < binding.npsNumbersContainer.getChildCount(); i++) {
        // Each child is cast to TextView, so every child of the container must be one.
        TextView numberView = (TextView) binding.npsNumbersContainer.getChildAt(i);
        numberView.setTextColor(mForegroundColor);
      }

      binding.submitButton.setOnClickListener(view -> {
        // Saves the number selected at the moment of the click, then starts the exit animation
        // without waiting for the write to finish.
        saveSurveyResultsToFirebase(mUniqueFirebaseUserId, mCurrentNumber);
        dismissWithAnimation();
      });

      binding.dialogContainer.setBackgroundColor(mBackgroundColor);
      binding.howLikelyText.setTextColor(mForegroundColor);
      binding.submitButtonText.setTextColor(mForegroundColor);
      binding.submitButton.setBackgroundColor(mBackgroundColor);

      return binding.getRoot();
    }

    private void saveSurveyResultsToFirebase(String uniqueFirebaseUserId, int surveyValue) {
      Map<String, Object> resultMap = new HashMap<>();
      // updateChildren merges this one key into survey_results, so other users' entries stay and a
      // repeat submission by the same user replaces the earlier value. The value is stored as a
      // long.
      resultMap.put(sanitize(uniqueFirebaseUserId), (long) surveyValue);
      DatabaseReference dbRef = mFirebaseDatabase.getReference("survey_results");
      dbRef.updateChildren(resultMap, (error, ref) -> {
        if (error != null) {
          Timber.e("Firebase error %s while trying to save NPS survey results", error.toString());
        } else {
          Timber.d("Successfully saved NPS survey result");
        }
      });
    }

    private void dismissWithAnimation() {
      // The curtain fades over 500 ms and dismisses the dialog when done, while the card fades and
      // rises 80 dp in 350 ms, so the card's animation ends before the dismissal.
      binding.blackCurtainBackground.animate()
          .alpha(0f)
          .setDuration(500)
          .withEndAction(() -> {
            dismiss();
          });
      binding.dialogContainer.animate()
          .alpha(0f)
          .translationY(Etil.dpToPx(-80))
          .setDuration(350);
    }

    private String sanitize(String rawString) {
      // Replaces the characters that Realtime Database keys cannot hold (/ . # $ [ ]) with
      // underscores, so "a.b#c" becomes "a_b_c"; two ids that differ only in these characters map
      // to the same key.
      return rawString
        .replace("/", "_")
        .replace(".", "_")
        .replace("#", "_")
        .replace("$", "_")
        .replace("[", "_")
        .replace("]", "_");
    }

  }

}
