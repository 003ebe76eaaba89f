/*
 * Handles the reply to saving profile data. Loading is hidden on both success and error, and a
 * successful reply's msg text is shown whatever its code holds.
 */
package com.torteren.secondmoveliveproject.activity.mine

import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException

import org.json.JSONException
import org.json.JSONObject

/**
 * 保存用户资料回调
 */
class EditDataSaveCallback(private val activity: EditDataActivity) : SimpleCallBack<String?>() {
    override fun onSuccess(t: String?) {
        activity.hideLoading()
        try {
            val jsonObject = JSONObject(t)
            // getInt still throws when code is missing or not a number, and that skips the msg
            // toast.
            jsonObject.getInt("code")
            ToastUtils.showToast(jsonObject.getString("msg"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(e: ApiException?) {
        activity.hideLoading()
    }
}
