package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.AlertDialog
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.DialogTipBinding

/** Shows a contact; the caller sets the texts and handles tvConfirm, tvCancel closes. */
class WechatCopyDialog(activity: Activity) {
    val binding = DialogTipBinding.inflate(activity.layoutInflater)
    val dialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 20, true)

    init {
        binding.tvTitle.setText(R.string.circle_contact)
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
    }
}
