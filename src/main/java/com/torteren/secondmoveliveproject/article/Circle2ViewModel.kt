/*
 * Gives a circle screen two LiveData fields and a method to request each one. Each method passes
 * the caller's map, whose values may be null, together with the matching LiveData to the package's
 * postJson helper.
 */
package com.torteren.secondmoveliveproject.article

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torteren.secondmoveliveproject.bean.UserInfoBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

/** A circle's sign-in state and online users. */
class Circle2ViewModel : ViewModel() {
    val signInInfo = MutableLiveData<WrapperBean<CircleSignInInfoBean>>()
    /**
     * The element type is UserInfoBean.DataBean, the same type OnlineUserAdapter casts its items
     * to.
     */
    val onlineUsers = MutableLiveData<WrapperBean<ArrayList<UserInfoBean.DataBean>>>()

    /** map: userId, groupId. */
    fun getSignInInfo(map: Map<String, Any?>) = postJson(BaseNetWorkAllApi.APP_CIRCLE_SIGN_IN_INFO, map, signInInfo)

    /** map: groupId, page, pageSize. */
    fun getOnlineUsers(map: Map<String, Any?>) = postJson(BaseNetWorkAllApi.APP_CIRCLE_ONLINE_USERS, map, onlineUsers)
}
