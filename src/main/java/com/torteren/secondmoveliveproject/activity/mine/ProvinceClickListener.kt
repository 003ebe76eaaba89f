/*
 * Handles a tap on a province. It makes that province current, resets the city and area selection
 * to index 0, fills the city list from the province and the area list from its first city, then
 * refreshes all three columns.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View

internal class ProvinceClickListener(
    private val adapter: ProvinceAdapter,
    private val position: Int
) :
    View.OnClickListener {
    override fun onClick(v: View) {
        adapter.activity.cityList.clear()
        adapter.activity.areaList.clear()
        adapter.activity.selectedCityIndex = 0
        adapter.activity.selectedAreaIndex = 0
        adapter.activity.provinceIndex = position
        adapter.activity.cityList.addAll(
            adapter.activity.provinces[position].citiesList
        )
        // This uses selectedCityIndex, just reset to 0, so the areas always come from the first
        // city; an empty city list makes get(0) throw.
        adapter.activity.areaList.addAll(
            adapter.activity.cityList
                .get(adapter.activity.selectedCityIndex).areaList
        )
        // All three adapters are notified because each column's contents or highlight changed.
        adapter.notifyDataSetChanged()
        adapter.activity.cityAdapter.notifyDataSetChanged()
        adapter.activity.areaAdapter.notifyDataSetChanged()
    }
}
