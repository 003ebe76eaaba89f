/*
 * Binds each UserInfoBean.DataBean in the base adapter's list, which is passed as null at
 * construction. Each cell loads the item's pic as the avatar and shows its nick as text. Any other
 * item type in the list fails the cast.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Context
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.UserInfoBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The discovery page's row of users (UserInfoBean.DataBean). */
class UserAdapter(context: Context) : BaseRecyclerAdapter(context, null) {
    override fun getLayoutId(viewType: Int) = R.layout.item_find_user

    override fun onBind(holder: BaseViewHolder, position: Int) {
        val user = list[position] as UserInfoBean.DataBean
        ImageLoader.loadImage(user.pic, holder.getImageView(R.id.iv_avatar))
        holder.getTextView(R.id.tv_nick).text = user.nick
    }
}
