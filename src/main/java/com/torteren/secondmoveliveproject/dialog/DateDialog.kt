/*
 * Wraps a platform DatePicker in an alert dialog built at construction; show can be called again
 * to reopen it.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.AlertDialog
import android.content.Context
import android.widget.DatePicker

/** A date picker; confirming hands {year, month (1-12), day} to the listener. */
class DateDialog(context: Context, private val listener: DateSelectListener) {
    interface DateSelectListener {
        fun onDateSelected(dateArray: IntArray)
    }

    val picker = DatePicker(context)
    val dialog: AlertDialog = AlertDialog.Builder(context).setView(picker)
        .setPositiveButton("确定") { _, _ -> listener.onDateSelected(intArrayOf(picker.year, picker.month + 1, picker.dayOfMonth)) }
        .setNegativeButton("取消", null).create()

    fun show() = dialog.show()
}
