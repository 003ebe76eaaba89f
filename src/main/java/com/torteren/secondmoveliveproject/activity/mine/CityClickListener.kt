/*
 * Selecting a city sets selectedCityIndex, replaces areaList with that city's areas and resets
 * selectedAreaIndex to 0. It then notifies the city and area adapters so the highlight and the
 * area rows both refresh.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.view.View


internal class CityClickListener(private val adapter: CityListAdapter, private val position: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.activity.selectedCityIndex = position
        adapter.activity.areaList.clear()
        adapter.activity.selectedAreaIndex = 0
        adapter.activity.areaList.addAll(adapter.activity.cityList.get(adapter.activity.selectedCityIndex).getAreaList())

        adapter.notifyDataSetChanged()
        adapter.activity.cityAdapter.notifyDataSetChanged()
        adapter.activity.areaAdapter.notifyDataSetChanged()
    }
}
