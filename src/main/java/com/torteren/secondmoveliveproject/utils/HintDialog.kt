/*
 * Sets a fixed title and text at construction and wires confirm; cancel keeps TipDialog's close
 * handler.
 */
package com.torteren.secondmoveliveproject.utils

import android.app.Activity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.dialog.TipDialog

/** Tells the user the balance is too low; confirm goes to listener, then the dialog closes. */
class HintDialog(activity: Activity) : TipDialog(activity, R.string.circle_hint) {
    var listener: Listener? = null

    interface Listener {
        fun onConfirm()
    }

    init {
        binding.tvContent.setText(R.string.circle_hint_balance)
        binding.tvConfirm.setOnClickListener {
            // The listener runs first, and when none is set, confirm just closes the dialog.
            listener?.onConfirm()
            dialog.dismiss()
        }
    }
}
