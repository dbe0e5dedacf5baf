/*
 * Builds a promotion dialog once, at construction, and lets show() display it only while a counter
 * kept in SharedPreferences is below maxTimesToShow. Each button, and cancelling, runs the
 * matching ButtonInfo actions: the click action first, then the logging. show() both displays the
 * dialog and raises the stored count, so the limit counts displays rather than clicks.
 */
package com.alrenex.etils

import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alrenex.etils.etil.DialogEtil
import com.alrenex.etils.etil.Etil

/** Displays an in-app promotion dialog, shown at most maxTimesToShow times. */
class PromotionDialog(private val c: Context,
                      private val logo: Drawable,
                      private val logoSizeOverride: Int?,
                      private val title: String,
                      private val description: String,
                      private val positiveButtonInfo: ButtonInfo,
                      private val negativeButtonInfo: ButtonInfo,
                      private val maxTimesToShow: Int,
                      private val sharedPreferences: SharedPreferences,
                      /** Unique key to the show preference field */
                      private val numTimesShownPrefKey: String) {

  /**
   * Describes one dialog button; buttonClick may be null and is then skipped, but
   * buttonClickLogging always runs on that button's click.
   */
  data class ButtonInfo(
      val text: String,
      val textColor: Int,
      val buttonClick: Runnable?,
      /** To put custom logging for various analytics on the particular button click */
      val buttonClickLogging: Runnable
  )

  /**
   * Created once in init, so every show() call reuses the same dialog instance.
   */
  private val dialog: AlertDialog

  init {
    val builder = DialogEtil.getCustomDialogBuilder(c, title, description)
    val customDialogView = layoutInflater(c).inflate(R.layout.promotion_dialog, null)
    builder.setView(customDialogView)
    val imageView = customDialogView.findViewById<ImageView>(R.id.promotion_dialog_logo)
    imageView.setImageDrawable(logo)

    // A null override falls back to 70 dp converted to pixels; the one value sets both width and
    // height, so the logo is always square.
    val logoSize = logoSizeOverride ?: Etil.dpToPx(70)
    imageView.layoutParams.width = logoSize
    imageView.layoutParams.height = logoSize
    customDialogView.findViewById<TextView>(R.id.promotion_dialog_title).text = title
    customDialogView.findViewById<TextView>(R.id.promotion_dialog_description).text = description

    builder.setPositiveButton(positiveButtonInfo.text, DialogInterface.OnClickListener { di, i ->
      positiveButtonInfo.buttonClick?.run()
      positiveButtonInfo.buttonClickLogging.run()
    })

    builder.setNegativeButton(negativeButtonInfo.text, DialogInterface.OnClickListener { di, i ->
      negativeButtonInfo.buttonClick?.run()
      negativeButtonInfo.buttonClickLogging.run()
    })

    // Closing the dialog without a button (Back or a tap outside) also runs the negative button's
    // actions, so it is handled like declining.
    builder.setOnCancelListener(DialogInterface.OnCancelListener {
      negativeButtonInfo.buttonClick?.run()
      negativeButtonInfo.buttonClickLogging.run()
    })

    dialog = builder.create()
  }

  /**
   * Returns true only when the dialog was displayed; with maxTimesToShow 3 the stored count goes
   * 0, 1, 2 to 3 over three calls, and the fourth returns false. A limit of 0 or less never shows
   * it.
   */
  fun show(): Boolean {
    val timesShown = sharedPreferences.getInt(numTimesShownPrefKey, 0)
    if (timesShown < maxTimesToShow) {
      dialog.show()
      // Text colours are applied after show() because the dialog's buttons are built when it is
      // shown.
      dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(positiveButtonInfo.textColor)
      dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(negativeButtonInfo.textColor)

      val editor = sharedPreferences.edit()
      editor.putInt(numTimesShownPrefKey, timesShown + 1)
      editor.apply()
      return true
    } else {
      return false
    }
  }

  fun layoutInflater(context: Context) = LayoutInflater.from(context)

}
