/*
 * Records the tapped area's position as the selected area and rebinds the area list so the
 * highlight moves.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View

internal class AreaClickListener(private val adapter: AreaListAdapter, private val position: Int) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.activity.selectedAreaIndex = position
        adapter.notifyDataSetChanged()
    }
}
