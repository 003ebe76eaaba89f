/*
 * Binds circles from the list passed to the constructor, one row each with head and name. A tapped
 * row's bean is reported through OnCircleSelectListener.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Context
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** One row per circle (head and name); tapping a row reports that circle to the listener. */
class CircleListAdapter(context: Context, list: ArrayList<CircleBean>) : BaseRecyclerAdapter(context, list) {
    var listener: OnCircleSelectListener? = null

    override fun getLayoutId(viewType: Int) = R.layout.item_circle_list

    override fun onBind(holder: BaseViewHolder, position: Int) {
        val bean = list[position] as CircleBean
        ImageLoader.loadImage(bean.groupHeads, holder.getImageView(R.id.iv_head))
        holder.getTextView(R.id.tv_name).text = bean.minGroupName
        // The bean is captured at bind and the listener is read at tap time, so a listener set
        // after the list appears still receives selections.
        holder.itemView.setOnClickListener { listener?.onCircleSelect(bean) }
    }

    interface OnCircleSelectListener {
        fun onCircleSelect(bean: CircleBean)
    }
}
