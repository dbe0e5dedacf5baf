/*
 * Drives the app from its launcher intent the way a person would, prints each screen's visible
 * views and any new toast, and saves a PNG of each screen. start() opens the launch activity and
 * then runs each step from the start.steps property through act(). It calls settle() after the
 * launch and after every step. settle() idles the main looper, follows any activity of this app
 * that was started into a new controller, prints every window root and saves the topmost one. The
 * fields hold the current controller and activity, the screen counter used in the output and file
 * names, and the last toast printed.
 */
package com.alrenex.workoutfh;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start: creates the launcher activity that the manifest names, as Android would, and
 * prints what each screen shows (run: mvn test -Dtest=AppStart). -Dstart.steps takes a comma list
 * of user actions done in turn: tap:ID, hold:ID, type:ID=TEXT, enter:ID, back, wait:SECONDS.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

  /**
   * Replaced by open() each time an activity with a component is started; settle() rereads its
   * activity every time, so a recreated activity is picked up.
   */
  private ActivityController<? extends Activity> controller;
  private Activity activity;
  /**
   * Counts settled screens from 0. It labels the printout and names the PNG, and it rises once per
   * settle().
   */
  private int screen;
  /**
   * The toast already printed, so a toast that is still the latest one is not printed again on
   * later screens.
   */
  private Toast lastToast;

  @Test
  public void start() throws Exception {
    // Asks the package manager for the app id's launcher entry, so the first activity is the one
    // the manifest names.
    Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
        .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
    open(launch);
    settle();
    String steps = System.getProperty("start.steps", "");
    // An absent or empty property gives no steps. Otherwise the list is split on commas, so typed
    // text can't hold a comma. Each step is trimmed, so "tap:a, back" works.
    for (String step : steps.isEmpty() ? new String[0] : steps.split(",")) {
      System.out.println("> " + step);
      act(step.trim());
      settle();
    }
  }

  private void act(String step) {
    // Splits only at the first colon, so "type:note=a:b" gives "type" and "note=a:b". A step with
    // no colon, such as "back", gets an empty argument.
    String[] parts = step.split(":", 2);
    String arg = parts.length > 1 ? parts[1] : "";
    switch (parts[0]) {
      case "tap": {
        // A compound button (e.g. Google's sign-in button) takes clicks through its child.
        View view = find(arg);
        // performClick() returns false when the view has no click listener; in that case the click
        // goes to the view's first child.
        if (!view.performClick() && view instanceof ViewGroup) {
          ((ViewGroup) view).getChildAt(0).performClick();
        }
        break;
      }
      case "hold": find(arg).performLongClick(); break;
      case "type": {
        // Splits at the first '=' only, so the text itself may contain '='. The step must contain
        // an '='.
        String[] idText = arg.split("=", 2);
        ((EditText) find(idText[0])).setText(idText[1]);
        break;
      }
      case "enter": {
        View view = find(arg);
        // Sends a down event and then an up event, as a key press does, so listeners acting on
        // either phase see Enter.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        break;
      }
      case "back": {
        // Back goes to the topmost window: an open dialog, else the activity.
        List<View> roots = roots();
        // Only the activity's window is open, so the activity handles back itself.
        if (roots.size() == 1) {
          activity.onBackPressed();
        } else {
          // roots() lists the activity first and then the showing dialogs in the order they were
          // shown, so the last entry is taken as the topmost.
          View top = roots.get(roots.size() - 1);
          top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
          top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        break;
      }
      case "wait":
        // Moves the main looper's clock forward by the given number of seconds and runs the
        // delayed posts that fall due. An argument that is not a number throws
        // NumberFormatException.
        shadowOf(Looper.getMainLooper()).idleFor(Long.parseLong(arg), TimeUnit.SECONDS);
        break;
      default: throw new IllegalArgumentException("Unknown step " + step);
    }
  }

  /** Runs what is posted, follows a started activity of this app, then prints the screen. */
  private void settle() throws Exception {
    // Two simulated seconds let posted work and short animations finish before the screen is read.
    shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    // A recreated activity (e.g. after a theme change) replaces the old one in its controller.
    activity = controller.get();
    // Takes the oldest intent the activity has started since the last check, so each start is
    // handled once.
    Intent next = shadowOf(activity).getNextStartedActivity();
    // An intent naming a component is opened as the next screen; one without a component is only
    // printed.
    if (next != null && next.getComponent() != null) {
      open(next);
      shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS);
    } else if (next != null) {
      System.out.println("Intent sent: " + next);
    }
    System.out.println("=== Screen " + screen + ": " + activity.getClass().getSimpleName()
        + (activity.isFinishing() ? " (finishing)" : ""));
    // Every window is printed with the activity first, so an open dialog appears below the screen
    // it covers.
    for (View root : roots()) print(root, "  ");
    Toast toast = ShadowToast.getLatestToast();
    // Compares references, so only a toast object that has not been printed before is shown.
    if (toast != null && toast != lastToast) {
      System.out.println("  Toast:");
      print(toast.getView(), "    ");
      lastToast = toast;
    }
    // Only the topmost window is captured, so while a dialog is open the PNG holds the dialog's
    // window alone.
    save(roots().get(roots().size() - 1));
    screen++;
  }

  private void open(Intent intent) throws ClassNotFoundException {
    // setup() takes the activity through create, start and resume and makes it visible, so it is
    // laid out before settle() reads it. The named class must load as an Activity.
    controller = Robolectric.buildActivity(
        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
    activity = controller.get();
  }

  private List<View> roots() {
    List<View> roots = new ArrayList<>();
    // The activity's decor view comes first, so the list is never empty and the activity counts as
    // the bottom window.
    roots.add(activity.getWindow().getDecorView());
    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
      // The isShowing() check leaves out dialogs that were shown and later dismissed.
      if (dialog.isShowing()) roots.add(dialog.getWindow().getDecorView());
    }
    return roots;
  }

  private View find(String idName) {
    int id = activity.getResources().getIdentifier(idName, "id", BuildConfig.APPLICATION_ID);
    View found = null;
    // Every root is searched, and a later match replaces an earlier one. A view in the topmost
    // dialog therefore wins over one with the same id beneath it.
    for (View root : roots()) {
      View view = root.findViewById(id);
      if (view != null) found = view;
    }
    if (found == null) throw new IllegalStateException("No view " + idName + " on screen");
    return found;
  }

  private void print(View view, String indent) {
    // A view that is invisible or gone is skipped along with its whole subtree.
    if (view.getVisibility() != View.VISIBLE) return;
    // Only ids whose top byte is 0x7f, the app's own resource package, are named. Framework ids
    // and generated ids print no name.
    String line = view.getId() > 0 && view.getId() >>> 24 == 0x7f
        ? view.getResources().getResourceEntryName(view.getId()) : "";
    if (view instanceof TextView && ((TextView) view).length() > 0) {
      line += " \"" + ((TextView) view).getText() + "\"";
    }
    if (view instanceof Checkable && ((Checkable) view).isChecked()) line += " [checked]";
    // A view with no app id, no text and no checked state prints no line. Its children are still
    // visited one indent deeper.
    if (!line.isEmpty()) System.out.println(indent + line.trim()
        + " (" + view.getClass().getSimpleName() + ")");
    if (view instanceof ViewGroup) {
      ViewGroup group = (ViewGroup) view;
      for (int i = 0; i < group.getChildCount(); i++) print(group.getChildAt(i), indent + "  ");
    }
  }

  private void save(View root) {
    try {
      // A view that has not been laid out has a width or height of 0, which createBitmap rejects,
      // so each side is at least 1 pixel.
      Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()),
          Bitmap.Config.ARGB_8888);
      // Draws with the native graphics mode set on the class, so the PNG holds the real pixels.
      root.draw(new Canvas(bitmap));
      File file = new File("target/screens/screen-" + screen + ".png");
      file.getParentFile().mkdirs();
      try (FileOutputStream out = new FileOutputStream(file)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("Screenshot: " + file.getAbsolutePath());
    } catch (Throwable e) {
      System.out.println("No screenshot (" + e + ")");
    }
  }
}
