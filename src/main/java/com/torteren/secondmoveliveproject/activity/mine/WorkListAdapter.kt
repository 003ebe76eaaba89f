/*
 * Binds each work-category row. It shows the name from activity.workList at that position, colours
 * the row at activity.selectedWorkIndex black and the rest grey, and attaches a WorkClickListener
 * that reloads the job list.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Context
import android.view.View
import android.widget.TextView

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder

internal class WorkListAdapter(val activity: EditDataActivity, context: Context, list: List<*>) : BaseRecyclerAdapter(context, list) {

    override fun onBind(viewHolder: BaseViewHolder, position: Int) {
        val tv_title = viewHolder.getTextView(R.id.tv_sf_or_City)
        // Text comes from activity.workList, not the constructor list, so that list must cover
        // every bound position; a null name becomes "null".
        tv_title.setText("" + activity.workList.get(position).getName())
        // Both branches set visibility because rows are recycled; only position 0 shows view_line.
        if (position == 0) {
            viewHolder.getView(R.id.view_line).setVisibility(View.VISIBLE)
        } else {
            viewHolder.getView(R.id.view_line).setVisibility(View.GONE)
        }
        if (activity.selectedWorkIndex == position) {
            tv_title.setTextColor(activity.resources.getColor(R.color.black))
        } else {
            tv_title.setTextColor(activity.resources.getColor(R.color.main_text9))
        }
        tv_title.setOnClickListener(WorkClickListener(this, position))
    }

    override fun getLayoutId(viewType: Int): Int = R.layout.recy_left_item_layout
}
