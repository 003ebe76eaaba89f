/*
 * Binds an author's articles to rows of one layout, each showing title, content, like count and a
 * like icon. The icon is chosen from the item's action value. Like taps are forwarded, together
 * with the row's bean, to whatever listener is set when the tap happens.
 */
package com.torteren.secondmoveliveproject.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.DynamicBean

/** An author's articles; the like button hands its row to onActionListener. */
class ArticleAdapter(private val context: Context, val list: ArrayList<DynamicBean>) : RecyclerView.Adapter<BaseViewHolder>() {

    interface OnActionListener {
        fun onAction(index: Int, bean: DynamicBean)
    }

    var onActionListener: OnActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        BaseViewHolder(LayoutInflater.from(context).inflate(R.layout.item_article, parent, false))

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val bean = list[position]
        holder.getTextView(R.id.tv_title).text = bean.title
        holder.getTextView(R.id.tv_content).text = bean.content
        holder.getTextView(R.id.tv_like_count).text = bean.laudCount.toString()
        // An action of 1 selects the liked icon; any other value, 0 or otherwise, shows the
        // not-liked icon.
        holder.getImageView(R.id.iv_like).setImageResource(if (bean.action == 1) R.drawable.ic_circle_like else R.drawable.ic_circle_no_like)
        // The listener is read when the tap happens, so one set after binding still receives the
        // call.
        holder.getView(R.id.ll_like).setOnClickListener { onActionListener?.onAction(position, bean) }
    }
}
