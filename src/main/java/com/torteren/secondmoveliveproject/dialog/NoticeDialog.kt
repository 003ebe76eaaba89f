/*
 * Hides TipDialog's cancel button, so confirm is the only button; setContent may be called again
 * to replace both texts.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.view.View

/** A circle's notice; the caller handles tvConfirm. */
class NoticeDialog(activity: Activity) : TipDialog(activity) {

    init {
        binding.tvCancel.visibility = View.GONE
    }

    fun setContent(title: String?, content: String?) {
        binding.tvTitle.text = title
        binding.tvContent.text = content
    }
}
