package com.torteren.secondmoveliveproject.article

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.bean.UserInfoBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import java.lang.reflect.Type

/** Circle requests; each result is posted to the LiveData its screen observes. */
class CircleViewModel : ViewModel() {

    // 发现页的用户列表
    val userListData = MutableLiveData<WrapperBean<ArrayList<UserInfoBean.DataBean>>>()

    // 发现页的动态列表
    val dynamicListData = MutableLiveData<WrapperBean<ArrayList<FindDynamicBean>>>()

    // 圈子列表, type 1 我加入的, 2 我创建的
    val circleList = MutableLiveData<WrapperBean<ArrayList<CircleBean>>>()

    fun getUserList(page: Int) {
        listRequest(BaseNetWorkAllApi.APP_FIND_USER_LIST, mapOf("page" to page), userListData,
            object : TypeToken<WrapperBean<ArrayList<UserInfoBean.DataBean>>>() {}.type)
    }

    fun getDynamicList(page: Int, pageSize: Int) {
        val userId = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id
        listRequest(BaseNetWorkAllApi.APP_FIND_DYNAMIC_LIST, mapOf("userId" to userId, "page" to page, "pageSize" to pageSize),
            dynamicListData, object : TypeToken<WrapperBean<ArrayList<FindDynamicBean>>>() {}.type)
    }

    /** map: userId, page, pageSize and type (1 joined, 2 created). */
    fun loadCircleList(map: Map<String, Any>) {
        listRequest(BaseNetWorkAllApi.APP_MY_CIRCLE_LIST, map, circleList,
            object : TypeToken<WrapperBean<ArrayList<CircleBean>>>() {}.type)
    }

    /** Posts the parsed answer, or a bean with code -1 and the error text. */
    private fun <T> listRequest(path: String, map: Map<String, Any>, result: MutableLiveData<WrapperBean<T>>, type: Type) {
        EasyHttp.post(path).upJson(Gson().toJson(map)).execute(object : SimpleCallBack<String>() {
            override fun onSuccess(t: String) {
                result.postValue(Gson().fromJson<WrapperBean<T>>(t, type))
            }

            override fun onError(e: ApiException) {
                val data = WrapperBean<T>()
                data.code = -1
                data.msg = e.message
                result.postValue(data)
            }
        })
    }
}
