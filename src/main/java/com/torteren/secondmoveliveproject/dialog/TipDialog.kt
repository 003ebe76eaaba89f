/*
 * Shared base for the tip dialogs. title is a string resource id, and when it is null the layout's
 * own title text stays. tvConfirm gets no handler here.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.AlertDialog
import com.torteren.secondmoveliveproject.databinding.DialogTipBinding

/** A title, a text and confirm/cancel buttons in one alert dialog; tvCancel closes it. */
open class TipDialog(activity: Activity, title: Int? = null) {
    val binding = DialogTipBinding.inflate(activity.layoutInflater)
    val dialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 20, true)

    init {
        title?.let { binding.tvTitle.setText(it) }
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
    }
}
