/*
 * Handles the server reply after an avatar change. It hides loading and shows the reply's msg
 * text. On code 0 it pushes the new picture URL into the on-screen avatar, the activity's user
 * record and its database row, and the saved personal profile. A transport error only hides
 * loading and shows a failure toast.
 */
package com.torteren.secondmoveliveproject.activity.mine

import com.torteren.secondmoveliveproject.bean.MinePersonalBean
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.torteren.secondmoveliveproject.utils.ImageLoader2
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException

import org.json.JSONException
import org.json.JSONObject

/**
 * 上传头像回调
 */
class AvatarUploadCallback(private val activity: EditDataActivity, private val url: String?) :
    SimpleCallBack<String?>() {
    override fun onSuccess(t: String?) {
        activity.hideLoading()
        try {
            // A reply that is not JSON, or lacks code or msg, throws JSONException, which is
            // caught below, so none of the local updates run.
            val jsonObject = JSONObject(t)
            val code = jsonObject.getInt("code")
            ToastUtils.showToast(jsonObject.getString("msg"))
            if (code == 0) { //上传头像后更新本地数据
                ImageLoader2.loadImage(activity, url, activity.image_heard)
                activity.userDataBean.pic = url
                activity.userInfoDao.update(activity.userDataBean)
                // The cached profile is read, changed and written back, so later reads of it see
                // the new picture.
                val personal: MinePersonalBean = UserInfoHelper.getMinePersonal(activity)
                personal.data.pic = url
                UserInfoHelper.saveMinePersonal(activity, personal)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(e: ApiException?) {
        activity.hideLoading()
        ToastUtils.showToast("上传失败")
    }
}
