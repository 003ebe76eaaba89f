/*
 * Observer for the result of a delete request. It casts the value, hides loading, and passes data
 * to onDeleted when status is 0; otherwise it shows one of two failure toasts.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.text.TextUtils

import androidx.lifecycle.Observer

import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 删除回调
 */
class DeleteObserver(private val activity: EditDataActivity) : Observer<Any?> {
    override fun onChanged(baseObjectBean: Any?) {
        // A value that is not a BaseObjectBean throws ClassCastException here.
        baseObjectBean as BaseObjectBean<String>
        activity.hideLoading()
        if (baseObjectBean.status == 0) {
            activity.onDeleted(baseObjectBean.data)
        } else {
            // Empty or null data selects the delete-failed message; any other text selects the
            // edit-failed message.
            if (TextUtils.isEmpty(baseObjectBean.data)) {
                ToastUtils.showToast("删除失败")
            } else {
                ToastUtils.showToast("修改失败")
            }
        }
    }
}
