/*
 * Shows a circle's tab labels as plain TextViews built in code. The tab at selectIndex is marked
 * selected with the accent color, and all other tabs get the normal text color. A tap reports its
 * position and whether it was already the selected tab; changing selectIndex and redrawing is left
 * to the caller.
 */
package com.torteren.secondmoveliveproject.adapter.circle

import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R

/** A circle's dynamic tabs; selectIndex is highlighted, taps go to itemListener. */
class TopicTabAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val list = ArrayList<String>()
    var selectIndex = 0
    var itemListener: ItemActionListener? = null

    interface ItemActionListener {
        /** check: whether the tapped tab is the selected one. */
        fun onTabClick(position: Int, check: Boolean)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val tab = TextView(parent.context)
        // Converts 12 dp to pixels and truncates: at density 2.0 this gives 24 px on the left and
        // right and 12 px on the top and bottom.
        val padding = (12 * parent.resources.displayMetrics.density).toInt()
        tab.setPadding(padding, padding / 2, padding, padding / 2)
        return object : RecyclerView.ViewHolder(tab) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val tab = holder.itemView as TextView
        tab.text = list[position]
        tab.isSelected = position == selectIndex
        tab.setTextColor(ContextCompat.getColor(tab.context, if (tab.isSelected) R.color.circle_accent else R.color.circle_text))
        tab.setOnClickListener { itemListener?.onTabClick(holder.adapterPosition, holder.adapterPosition == selectIndex) }
    }

    override fun getItemCount() = list.size
}
