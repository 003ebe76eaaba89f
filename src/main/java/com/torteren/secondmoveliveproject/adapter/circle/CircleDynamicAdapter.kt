/*
 * Binds a circle's posts from a list the adapter owns and fills through setData. Each row shows
 * author, text, a like count with a liked or unliked icon, and a buy button for paid posts. Every
 * tap goes to itemListener. Because onBuyClick and onItemClick have empty defaults, a listener
 * only has to handle likes and the more menu.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** A circle's dynamics; likes, the more menu, buying and row taps go to itemListener. */
class CircleDynamicAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {
    val list = ArrayList<CircleDynamicBean>()
    var itemListener: ItemActionListener? = null
    /** Whether the circle lets its dynamics be shared. */
    var isShare = false

    interface ItemActionListener {
        /** isLaud: true to like, false to take the like back. */
        fun onLikeClick(position: Int, isLaud: Boolean)
        fun onMoreClick(bean: CircleDynamicBean)
        fun onBuyClick(position: Int, bean: CircleDynamicBean) {}
        fun onItemClick(position: Int, bean: CircleDynamicBean) {}
    }

    /**
     * Refills the same list object instead of replacing it, and calls no notify itself, so the
     * caller must refresh the view afterwards.
     */
    fun setData(data: List<CircleDynamicBean>) {
        list.clear()
        list.addAll(data)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_circle_dynamic, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val bean = list[position]
        ImageLoader.loadImage(bean.pic, holder.getImageView(R.id.iv_avatar))
        holder.getTextView(R.id.tv_nick).text = bean.nick
        holder.getTextView(R.id.tv_content).text = bean.content
        val like = holder.getTextView(R.id.tv_like)
        like.text = context.getString(R.string.circle_like, bean.laudCount)
        like.setCompoundDrawablesWithIntrinsicBounds(
            if (bean.action == 1) R.drawable.ic_circle_like else R.drawable.ic_circle_no_like, 0, 0, 0)
        // Asks for the opposite of the bound state: action 0 sends isLaud true, and action 1 sends
        // false. The bean is the one captured at bind, while the position is read at tap time.
        like.setOnClickListener { itemListener?.onLikeClick(holder.adapterPosition, bean.action != 1) }
        holder.getView(R.id.tv_more).setOnClickListener { itemListener?.onMoreClick(bean) }
        // A paid dynamic offers itself for sale until the user has bought it.
        val buy = holder.getTextView(R.id.tv_buy)
        // For example, isMoney 1 with isBuy 0 shows the button, isBuy 1 hides it, and isMoney 0
        // hides it whatever isBuy is.
        buy.visibility = if (bean.isMoney == 1 && bean.isBuy != 1) View.VISIBLE else View.GONE
        buy.text = context.getString(R.string.circle_buy, bean.moneyNum)
        buy.setOnClickListener { itemListener?.onBuyClick(holder.adapterPosition, bean) }
        holder.itemView.setOnClickListener { itemListener?.onItemClick(holder.adapterPosition, bean) }
    }

    override fun getItemCount() = list.size
}
