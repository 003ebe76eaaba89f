/*
 * Loads each online user's pic url into its cell, starting from an empty list of
 * UserInfoBean.DataBean.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Context
import android.widget.ImageView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.UserInfoBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The avatars of a circle's online users (list of UserInfoBean.DataBean). */
class OnlineUserAdapter(context: Context) : BaseRecyclerAdapter(context, ArrayList<UserInfoBean.DataBean>()) {
    override fun getLayoutId(viewType: Int) = R.layout.item_online_user

    override fun onBind(holder: BaseViewHolder, position: Int) {
        // The root view of item_online_user must itself be an ImageView; any other root makes this
        // cast throw.
        ImageLoader.loadImage((list[position] as UserInfoBean.DataBean).pic, holder.itemView as ImageView)
    }
}
