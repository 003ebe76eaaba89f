/*
 * Binds the discovery feed's posts from a mutable list. A full bind sets avatar, nick, text and
 * circle name, while a partial bind only redraws the like icon and the counts. Taps on the row,
 * the circle name and the like area go to the listener with the row's current position or bean.
 */
package com.torteren.secondmoveliveproject.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The discovery feed. A bind with a payload only redraws the like and comment counts. */
class DynamicAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    /**
     * Replaced or changed by the caller, who must also notify the adapter; every bind and every
     * tap indexes into this list.
     */
    var list = ArrayList<FindDynamicBean>()
    var onActionListener: OnActionListener? = null

    interface OnActionListener {
        /** isLike: the item is liked now. */
        fun onLikeClick(position: Int, isLike: Boolean)
        fun onItemClick(bean: FindDynamicBean)
        fun onCircleClick(bean: FindDynamicBean)
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_find_dynamic, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int, payloads: MutableList<Any>) {
        // Any non-empty payload, whatever it holds, takes the counts-only path. So
        // notifyItemChanged(i, anything) after a like redraws the counts without reloading the
        // avatar.
        if (payloads.isEmpty()) onBindViewHolder(holder, position) else bindCounts(holder, list[position])
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val bean = list[position]
        ImageLoader.loadImage(bean.pic, holder.getImageView(R.id.iv_avatar))
        holder.getTextView(R.id.tv_nick).text = bean.nick
        holder.getTextView(R.id.tv_content).text = bean.neirong
        holder.getTextView(R.id.tv_circle_name).text = bean.circleName
        bindCounts(holder, bean)
        holder.itemView.setOnClickListener { onActionListener?.onItemClick(list[holder.bindingAdapterPosition]) }
        holder.getView(R.id.tv_circle_name).setOnClickListener { onActionListener?.onCircleClick(list[holder.bindingAdapterPosition]) }
        holder.getView(R.id.ll_like).setOnClickListener {
            // The index is read at tap time rather than captured at bind, so it still matches the
            // row after items are inserted above it.
            val index = holder.bindingAdapterPosition
            onActionListener?.onLikeClick(index, list[index].dzstate == 1)
        }
    }

    private fun bindCounts(holder: BaseViewHolder, bean: FindDynamicBean) {
        // A dzstate of 1 picks the liked icon; givenum and commentnum are shown as plain numbers.
        holder.getImageView(R.id.iv_like).setImageResource(if (bean.dzstate == 1) R.drawable.ic_circle_like else R.drawable.ic_circle_no_like)
        holder.getTextView(R.id.tv_like_num).text = bean.givenum.toString()
        holder.getTextView(R.id.tv_comment_num).text = bean.commentnum.toString()
    }
}
