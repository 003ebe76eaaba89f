/*
 * Finds the tip dialog's title, text and two buttons by id under a root inflated without a parent.
 * TipDialog and its subclasses read these fields to set texts and click handlers.
 */
package com.torteren.secondmoveliveproject.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.secondmoveliveproject.R

/** dialog_tip: a title, a text and two buttons (notice, contact and hint dialogs). */
class DialogTipBinding(val root: LinearLayout) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val tvContent: TextView = root.findViewById(R.id.tv_content)
    val tvCancel: TextView = root.findViewById(R.id.tv_cancel)
    val tvConfirm: TextView = root.findViewById(R.id.tv_confirm)

    companion object {
        // @JvmStatic lets Java callers write DialogTipBinding.inflate(...) without going through
        // the companion.
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            DialogTipBinding(inflater.inflate(R.layout.dialog_tip, null, false) as LinearLayout)
    }
}
