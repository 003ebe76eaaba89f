package com.torteren.secondmoveliveproject.activity.mine

import android.view.View

internal class ProvinceClickListener(
    private val adapter: ProvinceAdapter,
    private val position: Int
) :
    View.OnClickListener {
    /**
     * The city and area lists and their indices are reset before the new province fills them.
     */
    override fun onClick(v: View) {
        adapter.activity.cities.clear()
        adapter.activity.areas.clear()
        adapter.activity.cityIndex = 0
        adapter.activity.areaIndex = 0
        adapter.activity.provinceIndex = position
        adapter.activity.cities.addAll(
            adapter.activity.provinces[position].citiesList
        )
        // Areas come from the first city, so citiesList must not be empty or get(0) throws.
        adapter.activity.areas.addAll(
            adapter.activity.cities
                .get(adapter.activity.cityIndex).areaList
        )
        // All three adapters are refreshed so the highlight and both lists follow the new
        // selection.
        adapter.notifyDataSetChanged()
        adapter.activity.cityAdapter.notifyDataSetChanged()
        adapter.activity.areaAdapter.notifyDataSetChanged()
    }
}
