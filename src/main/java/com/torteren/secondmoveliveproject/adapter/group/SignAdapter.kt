/*
 * Binds the sign-in entries held in the base list, showing the avatar from pic and the nick and
 * createTime as text.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.content.Context
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The group's sign-ins: avatar, nick and time. */
class SignAdapter(context: Context) : BaseRecyclerAdapter(context, null) {

    override fun getLayoutId(viewType: Int): Int = R.layout.item_group_sign

    override fun onBind(holder: BaseViewHolder, position: Int) {
        // Every item in the list must be a GroupPreviewBean.SignInBean, or this cast throws.
        val sign = list[position] as GroupPreviewBean.SignInBean
        ImageLoader.loadImage(sign.pic, holder.getImageView(R.id.iv_head))
        holder.getTextView(R.id.tv_nick).text = sign.nick
        // createTime is shown exactly as received, with no date formatting here.
        holder.getTextView(R.id.tv_time).text = sign.createTime
    }
}
