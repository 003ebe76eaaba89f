package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.AlertDialog
import android.view.View
import com.torteren.secondmoveliveproject.databinding.DialogTipBinding

/** A circle's notice; the caller handles tvConfirm. */
class NoticeDialog(activity: Activity) {
    val binding = DialogTipBinding.inflate(activity.layoutInflater)
    val dialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 20, true)

    init {
        binding.tvCancel.visibility = View.GONE
    }

    fun setContent(title: String?, content: String?) {
        binding.tvTitle.text = title
        binding.tvContent.text = content
    }
}
