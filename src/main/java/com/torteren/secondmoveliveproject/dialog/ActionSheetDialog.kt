/*
 * Rows are built from setData, which then shows the sheet. A tapped row closes the sheet before
 * reporting its label, and the cancel text only closes it.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.widget.TextView
import com.torteren.secondmoveliveproject.databinding.DialogActionSheetBinding

/** A bottom sheet of choices; the chosen label goes to listener. */
class ActionSheetDialog(private val activity: Activity) {
    val binding = DialogActionSheetBinding.inflate(activity.layoutInflater)
    val dialog: Dialog = DialogUtils.createDialog(binding.root)
    var listener: ActionSheetListener? = null

    interface ActionSheetListener {
        fun onItemClick(s: String)
    }

    init {
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
    }

    /** One row per item; the sheet shows itself once they are set. */
    fun setData(items: List<String>) {
        // Clearing first lets setData be called again without rows piling up.
        binding.llItems.removeAllViews()
        // This is 14 dp in pixels: at density 2.0 it gives 28 px above and below each label.
        val padding = (14 * activity.resources.displayMetrics.density).toInt()
        for (item in items) {
            val row = TextView(activity)
            row.text = item
            row.gravity = Gravity.CENTER
            row.setPadding(0, padding, 0, padding)
            row.setOnClickListener {
                // Dismissing comes first, and with no listener set a tap only closes the sheet.
                dialog.dismiss()
                listener?.onItemClick(item)
            }
            binding.llItems.addView(row)
        }
        dialog.show()
    }
}
