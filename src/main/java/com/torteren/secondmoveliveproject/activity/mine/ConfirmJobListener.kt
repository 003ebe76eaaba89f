package com.torteren.secondmoveliveproject.activity.mine

import android.view.View
import android.widget.PopupWindow

import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * Confirm button of the job popup. Writes the chosen occupation's name into tv_work, then saves
 * with selectType 8.
 */
internal class ConfirmJobListener(private val activity: EditDataActivity, private val popupWindow: PopupWindow) : View.OnClickListener {
    override fun onClick(v: View?) {
        popupWindow.dismiss()
        if (activity.workList.size > 0) {
            if (activity.selectedJobIndex >= 0) {
                activity.selectType = 8
                activity.tv_work.setText("" + activity.jobList.get(activity.selectedJobIndex).getName())
                activity.saveUserData()
            }
        } else {
            // With no categories loaded only a "please choose an occupation" toast appears.
            ToastUtils.showToast("请选择职业")
        }
    }
}
