/*
 * Finds the gift unlock dialog's picture, name and send views by id when constructed. inflate
 * gives the root no parent, and its cast throws if the layout's root is not a LinearLayout.
 */
package com.torteren.secondmoveliveproject.databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.torteren.secondmoveliveproject.R

class DialogGiftUnlockBinding(val root: LinearLayout) {
    val ivGift: ImageView = root.findViewById(R.id.iv_gift)
    val tvName: TextView = root.findViewById(R.id.tv_name)
    val tvSend: TextView = root.findViewById(R.id.tv_send)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            DialogGiftUnlockBinding(inflater.inflate(R.layout.dialog_gift_unlock, null, false) as LinearLayout)
    }
}
