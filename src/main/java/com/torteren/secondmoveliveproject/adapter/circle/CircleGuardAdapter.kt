/*
 * Binds guard entries, starting from an empty list. Each row shows the entry's avatar, nick and
 * intimacy value under a rank number shifted past the three podium places.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.content.Context
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.circle.CircleGuardBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** A guard ranking from the fourth place on (the first three stand on the podium). */
class CircleGuardAdapter(context: Context) : BaseRecyclerAdapter(context, ArrayList<CircleGuardBean>()) {
    override fun getLayoutId(viewType: Int) = R.layout.item_circle_guard

    override fun onBind(holder: BaseViewHolder, position: Int) {
        val bean = list[position] as CircleGuardBean
        // Position 0 in this list shows rank 4, position 1 shows rank 5, and so on; nothing here
        // checks that the list really starts at the fourth guard.
        holder.getTextView(R.id.tv_rank).text = (position + 4).toString()
        ImageLoader.loadImage(bean.pic, holder.getImageView(R.id.iv_avatar))
        holder.getTextView(R.id.tv_nick).text = bean.nick
        holder.getTextView(R.id.tv_intimacy).text = bean.intimacy.toString()
    }
}
