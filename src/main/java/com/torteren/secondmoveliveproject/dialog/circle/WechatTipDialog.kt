package com.torteren.secondmoveliveproject.dialog.circle

import android.app.Activity
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.dialog.TipDialog

/** The price prompt for unlocking a circle's contact; the caller handles tvConfirm, tvCancel closes. */
class WechatTipDialog(activity: Activity) : TipDialog(activity, R.string.circle_unlock_contact)
