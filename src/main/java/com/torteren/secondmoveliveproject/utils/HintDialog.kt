package com.torteren.secondmoveliveproject.utils

import android.app.Activity
import android.app.AlertDialog
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.DialogTipBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils

/** Tells the user the balance is too low; confirm goes to listener, then the dialog closes. */
class HintDialog(activity: Activity) {
    val binding = DialogTipBinding.inflate(activity.layoutInflater)
    val dialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 20, true)
    var listener: Listener? = null

    interface Listener {
        fun onConfirm()
    }

    init {
        binding.tvTitle.setText(R.string.circle_hint)
        binding.tvContent.setText(R.string.circle_hint_balance)
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
        binding.tvConfirm.setOnClickListener {
            listener?.onConfirm()
            dialog.dismiss()
        }
    }
}
