package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import android.app.AlertDialog
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.databinding.DialogTipBinding
import com.torteren.secondmoveliveproject.dialog.DialogUtils

/** The price prompt for unlocking a circle's contact; the caller handles tvConfirm, tvCancel closes. */
class WechatTipDialog(activity: Activity) {
    val binding = DialogTipBinding.inflate(activity.layoutInflater)
    val dialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 20, true)

    init {
        binding.tvTitle.setText(R.string.circle_unlock_contact)
        binding.tvCancel.setOnClickListener { dialog.dismiss() }
    }
}
