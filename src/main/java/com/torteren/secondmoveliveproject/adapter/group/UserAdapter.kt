/*
 * Binds the group's online users from a list the adapter owns. Each GroupUserBean is shown with
 * its avatar loaded from pic and its nick as text. Rows are inflated from the parent's context, so
 * no Context is passed in.
 */
package com.torteren.secondmoveliveproject.adapter.group

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean
import com.torteren.secondmoveliveproject.utils.ImageLoader

/** The group's online users: avatar and nick. */
class UserAdapter : RecyclerView.Adapter<BaseViewHolder>() {

    /**
     * Never replaced; callers add or clear items in place and then notify the adapter themselves.
     */
    val list = ArrayList<GroupPreviewBean.GroupUserBean>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder =
        BaseViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_group_user, parent, false))

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        val user = list[position]
        ImageLoader.loadImage(user.pic, holder.getImageView(R.id.iv_head))
        holder.getTextView(R.id.tv_nick).text = user.nick
    }

    override fun getItemCount(): Int = list.size
}
