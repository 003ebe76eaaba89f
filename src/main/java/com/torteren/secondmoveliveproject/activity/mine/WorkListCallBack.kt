/*
 * Handles the occupation-category response. On code 0 it parses the body with Gson into
 * EditDataWorkBean and points activity.workList at its data. Any other code shows the server msg
 * as a toast.
 */
package com.torteren.secondmoveliveproject.activity.mine

import com.google.gson.Gson
import com.torteren.secondmoveliveproject.bean.EditDataWorkBean
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException

import org.json.JSONException
import org.json.JSONObject

internal class WorkListCallBack(private val activity: EditDataActivity) : SimpleCallBack<Any>() {
    /**
     * Errors are ignored: no toast is shown and workList keeps its contents.
     */
    override fun onError(e: ApiException) {}
     override fun onSuccess(result: Any) {
        val resultStr = result as String
        try {
            val jsonObject = JSONObject(resultStr)
            val code = jsonObject.getInt("code")
            if (code == 0) {
                val gson = Gson()
                val bean = gson.fromJson(resultStr, EditDataWorkBean::class.java)
                activity.workList.clear()
                // The old list is emptied first and the field then refers to the bean's list.
                activity.workList = bean.getData()
            } else {
                ToastUtils.showToast(jsonObject.getString("msg"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }
}
