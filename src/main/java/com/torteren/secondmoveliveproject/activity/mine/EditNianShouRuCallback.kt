/*
 * Loads the annual income options. On code 0 the whole reply is parsed with Gson into
 * EditNianShouRuBean, and its data replaces the activity's nianShouRuList; any other code shows
 * msg. Errors are ignored, and loading is not touched here.
 */
package com.torteren.secondmoveliveproject.activity.mine

import com.google.gson.Gson
import com.torteren.secondmoveliveproject.bean.EditNianShouRuBean
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException

import org.json.JSONException
import org.json.JSONObject

/**
 * 年收入回调
 */
class EditNianShouRuCallback(private val activity: EditDataActivity) : SimpleCallBack<String?>() {
    override fun onSuccess(t: String?) {
        try {
            val jsonObject = JSONObject(t)
            val code = jsonObject.getInt("code")
            if (code == 0) {
                val bean = Gson().fromJson(t, EditNianShouRuBean::class.java)
                // The old list is emptied before the field is pointed at the parsed list, so
                // anything still holding the old list sees it empty.
                activity.nianShouRuList.clear()
                activity.nianShouRuList = bean.data
            } else {
                ToastUtils.showToast(jsonObject.getString("msg"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(e: ApiException?) {}
}
