/*
 * Fills the unlock dialog at construction with the gift picture through ImageLoader and a line
 * formatted from the gift's name and price. The dialog sits 20 dp in from the sides and is
 * cancelable.
 */
package com.torteren.secondmoveliveproject.dialog

import android.app.Activity
import android.app.AlertDialog
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.torteren.secondmoveliveproject.databinding.DialogGiftUnlockBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** Offers the gift that unlocks a user's contact; the caller handles tvSend. */
class GiftUnlockDialog(activity: Activity, gift: IMGifsListDataBean.DataBean.GiftListBean) {
    val binding = DialogGiftUnlockBinding.inflate(activity.layoutInflater)
    val dialog: AlertDialog = DialogUtils.createAlertDialog(activity, binding.root, 20, true)

    init {
        ImageLoader.loadImage(gift.pic, binding.ivGift)
        // The string resource takes the name and price as its two format arguments, in that order.
        binding.tvName.text = activity.getString(R.string.circle_gift_unlock, gift.name, gift.price)
    }
}
