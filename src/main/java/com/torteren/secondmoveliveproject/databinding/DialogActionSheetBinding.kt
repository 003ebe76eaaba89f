/*
 * Holds the action sheet's title, item container and cancel text, looked up once by id from the
 * root. inflate builds that root with no parent, so the caller places it, for example as a
 * dialog's content.
 */
package com.torteren.secondmoveliveproject.databinding

import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.secondmoveliveproject.R

class DialogActionSheetBinding(val root: LinearLayout) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val llItems: LinearLayout = root.findViewById(R.id.ll_items)
    val tvCancel: TextView = root.findViewById(R.id.tv_cancel)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            DialogActionSheetBinding(inflater.inflate(R.layout.dialog_action_sheet, null, false) as LinearLayout)
    }
}
