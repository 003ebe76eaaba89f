/*
 * Lists CircleBean items in two layouts chosen by each item's isCreate flag. View type 1 gets the
 * create row, which binds nothing. View type 0 gets a normal circle row with head image, name and
 * content.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Context
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** A list of circles (CircleBean); an item with isCreate shows the "create a circle" row. */
class CircleAdapter(context: Context) : BaseRecyclerAdapter(context, null) {
    fun setData(data: List<CircleBean?>) {
        // Copies the data into a new ArrayList, so later changes to the caller's list are not seen
        // here.
        list = ArrayList(data)
    }

    override fun getItemViewType(position: Int) = if ((list[position] as CircleBean).isCreate) 1 else 0

    override fun getLayoutId(viewType: Int) = if (viewType == 1) R.layout.item_circle_create else R.layout.item_circle

    override fun onBind(holder: BaseViewHolder, position: Int) {
        val bean = list[position] as CircleBean
        if (bean.isCreate) return
        ImageLoader.loadImage(bean.groupHeads, holder.getImageView(R.id.iv_circle_head))
        holder.getTextView(R.id.tv_circle_name).text = bean.minGroupName
        holder.getTextView(R.id.tv_circle_content).text = bean.content
    }
}
