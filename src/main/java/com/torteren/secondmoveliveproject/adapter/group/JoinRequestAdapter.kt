/*
 * Binds pending join requests, showing each JoinGroupCheckBean with avatar and nick, and wires
 * three buttons that hand the row's bean to JoinRequestListener. The adapter only reports the
 * choice; removing the row or calling the server is up to whoever implements the listener.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.content.Context
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.group.JoinGroupCheckBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** Pending join requests, each with agree, reject and ignore handed to the listener. */
class JoinRequestAdapter(context: Context) : BaseRecyclerAdapter(context, null) {

    var listener: JoinRequestListener? = null

    override fun getLayoutId(viewType: Int): Int = R.layout.item_group_join_request

    override fun onBind(holder: BaseViewHolder, position: Int) {
        val bean = list[position] as JoinGroupCheckBean
        ImageLoader.loadImage(bean.pic, holder.getImageView(R.id.iv_head))
        holder.getTextView(R.id.tv_nick).text = bean.nick
        // Each lambda reads listener when clicked, so setting it after binding still works, and a
        // null listener makes the tap do nothing.
        holder.getView(R.id.tv_agree).setOnClickListener { listener?.agreeJoin(bean) }
        holder.getView(R.id.tv_reject).setOnClickListener { listener?.rejectJoin(bean) }
        holder.getView(R.id.tv_ignore).setOnClickListener { listener?.onIgnore(bean) }
    }

    interface JoinRequestListener {
        fun rejectJoin(bean: JoinGroupCheckBean)
        fun agreeJoin(bean: JoinGroupCheckBean)
        fun onIgnore(bean: JoinGroupCheckBean)
    }
}
