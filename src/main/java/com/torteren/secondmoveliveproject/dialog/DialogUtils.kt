/*
 * Builds the two dialog shapes used by the dialogs here: a bottom sheet for ActionSheetDialog and
 * a centred alert for TipDialog and GiftUnlockDialog.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window

object DialogUtils {
    /** A full-width dialog along the bottom of the screen. */
    @JvmStatic
    fun createDialog(view: View): Dialog {
        val dialog = Dialog(view.context)
        // The title feature has to be requested before setContentView, or the platform throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        dialog.window?.setGravity(Gravity.BOTTOM)
        dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return dialog
    }

    /** A centred dialog showing view, margin dp in from the sides. */
    @JvmStatic
    fun createAlertDialog(activity: Activity, view: View, margin: Int, cancelable: Boolean): AlertDialog {
        // margin is in dp: 20 at density 3.0 gives 60 px of spacing on the left and on the right.
        val px = (margin * activity.resources.displayMetrics.density).toInt()
        val dialog = AlertDialog.Builder(activity).setCancelable(cancelable).create()
        dialog.setView(view, px, 0, px, 0)
        return dialog
    }
}
