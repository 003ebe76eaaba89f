/*
 * Loads another user's profile for the profile screen and publishes it in userInfo. getUserInfo
 * sends the viewed user's id together with the logged-in user's id, and ObjectCallBack posts the
 * parsed BaseObjectBean, or one with status -1 on failure.
 */
package com.torteren.secondmoveliveproject.article

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.UserInfoBean
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

/** Another user's info as the logged-in user sees it (with the contact once it is unlocked). */
class OtherUserViewModel : ViewModel() {
    val userInfo = MutableLiveData<BaseObjectBean<UserInfoBean.DataBean>>()

    fun getUserInfo(userId: String) {
        val myId = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id
        // Each call posts its own answer when that answer arrives, so calls made close together
        // may leave userInfo holding whichever answer came back last.
        EasyHttp.post(BaseNetWorkAllApi.APP_OTHER_USER_INFO).upJson(Gson().toJson(mapOf("userId" to userId, "myId" to myId)))
            .execute(ObjectCallBack(userInfo, typeOf<BaseObjectBean<UserInfoBean.DataBean>>()))
    }
}
