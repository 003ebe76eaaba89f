package com.torteren.secondmoveliveproject.article

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper

/** Circle requests; each result is posted to the LiveData its screen observes. */
class CircleViewModel : ViewModel() {

    //圈子设置修改结果
    val updateCircleData = MutableLiveData<WrapperBean<*>>()

    //守护设置修改结果
    val guardModifyLiveData = MutableLiveData<WrapperBean<*>>()

    /** Saves the circle's share, show, online and sign-in switches as the bean holds them. */
    fun updateCircle(bean: CircleBean) {
        val map = HashMap<String, Any>()
        map["groupId"] = bean.id
        map["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id
        map["isShare"] = bean.isShare
        map["isExplicit"] = bean.isExplicit
        map["isOnlineLook"] = bean.isOnlineLook
        map["isSignLook"] = bean.isSignLook
        EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_UPDATE).upJson(Gson().toJson(map))
            .execute(object : SimpleCallBack<String>() {
                override fun onSuccess(t: String) {
                    updateCircleData.postValue(Gson().fromJson(t, WrapperBean::class.java))
                }

                override fun onError(e: ApiException) {
                    updateCircleData.postValue(WrapperBean<Any>().apply { code = -1; msg = e.message })
                }
            })
    }
}
