package com.torteren.secondmoveliveproject.activity.mine

import android.view.View
import android.widget.PopupWindow

import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * Confirm button of the city popup. Writes city plus area into tv_address, or the city alone when
 * it has no areas, then saves with selectType 4.
 */
internal class ConfirmCityListener(private val activity: EditDataActivity, private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {

        popupWindow.dismiss()
        if (activity.cityList.size > 0) {
            if (activity.selectedCityIndex >= 0) {
                // selectType is assigned before saveUserData is called.
                activity.selectType = 4
                if (activity.areaList.size > 0) {
                    activity.tv_address.setText(activity.cityList.get(activity.selectedCityIndex).getCity()
                            + activity.areaList.get(activity.selectedAreaIndex).getName())
                } else {
                    activity.tv_address.setText("" + activity.cityList.get(activity.selectedCityIndex).getCity())
                }

                activity.saveUserData()
            }

        } else {
            // With an empty city list only a "please choose a city" toast appears. The popup is
            // still dismissed above.
            ToastUtils.showToast("请选择城市")
        }
    }
}
