/*
 * Binds joined circles as grid cells with head image and name. Each cell also has a dynamic-count
 * label whose visibility follows the public showUpdate flag at every bind.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Context
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The joined circles grid (CircleBean); showUpdate adds each circle's dynamic count. */
class CircleJoinAdapter(context: Context) : BaseRecyclerAdapter(context, null) {
    var showUpdate = false

    fun refreshList(data: List<CircleBean>) {
        // Copies the data into a fresh ArrayList, so the caller's list can change afterwards
        // without affecting the grid.
        list = ArrayList(data)
    }

    override fun getLayoutId(viewType: Int) = R.layout.item_circle_join

    override fun onBind(holder: BaseViewHolder, position: Int) {
        val bean = list[position] as CircleBean
        ImageLoader.loadImage(bean.groupHeads, holder.getImageView(R.id.iv_circle_head))
        holder.getTextView(R.id.tv_circle_name).text = bean.minGroupName
        val update = holder.getTextView(R.id.tv_circle_update)
        update.visibility = if (showUpdate) View.VISIBLE else View.GONE
        // The count text is set even while the label is hidden, so flipping showUpdate and
        // rebinding shows the count without another fetch.
        update.text = context.getString(R.string.circle_update_num, bean.trendsNum)
    }
}
