package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import com.torteren.secondmoveliveproject.R

/** Shows a contact; the caller sets the texts and handles tvConfirm, tvCancel closes. */
class WechatCopyDialog(activity: Activity) : TipDialog(activity, R.string.circle_contact)
