/*
 * Adapter for the province column of a region picker. Each row shows the province name from
 * activity.provinces at its position. Only the first row gets a divider. The row at provinceIndex
 * is drawn black and the others in main_text9. Each row gets a click listener that changes the
 * selection.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Context
import android.view.View
import android.widget.TextView

import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.CityJsonBean

class ProvinceAdapter(
    val activity: EditDataActivity, context: Context?,
    list: MutableList<CityJsonBean.DataBean.ListBean>?
) : BaseRecyclerAdapter(context, list) {

    public override fun onBind(holder: BaseViewHolder, position: Int) {
        val tv_sf_or_City: TextView = holder.getTextView(R.id.tv_sf_or_City)
        // Text comes from activity.provinces, not from the list given to the constructor, so
        // positions must match between the two.
        tv_sf_or_City.text = "" + activity.provinces[position].province
        if (position == 0) {
            holder.getView(R.id.view_line).visibility = View.VISIBLE
        } else {
            holder.getView(R.id.view_line).visibility = View.GONE
        }
        // Only one row is highlighted; a tap changes provinceIndex and rebinds every row.
        if (activity.provinceIndex == position) {
            tv_sf_or_City.setTextColor(activity.resources.getColor(R.color.black))
        } else {
            tv_sf_or_City.setTextColor(activity.resources.getColor(R.color.main_text9))
        }
        // A new listener is made on each bind so it carries this row's position.
        tv_sf_or_City.setOnClickListener(ProvinceClickListener(this, position))
    }

    override fun getLayoutId(pos: Int): Int {
        return R.layout.recy_left_item_layout
    }
}
