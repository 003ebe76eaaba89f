package com.torteren.secondmoveliveproject.article

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean
import com.torteren.secondmoveliveproject.bean.group.JoinGroupCheckBean
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import java.lang.reflect.Type

/**
 * Group requests. Each one posts one WrapperBean to its LiveData: the parsed body on success, or a
 * bean with code -1 and the error text as msg on failure.
 */
class GroupViewModel : ViewModel() {

    val previewLiveData = MutableLiveData<WrapperBean<GroupPreviewBean>>()
    val groupInfoLiveData = MutableLiveData<WrapperBean<GroupInfoBean>>()
    val orderLiveData = MutableLiveData<WrapperBean<Any>>()
    val applyJoinLiveData = MutableLiveData<WrapperBean<Any>>()
    val quitGroupLiveData = MutableLiveData<WrapperBean<Any>>()
    val membersResult = MutableLiveData<WrapperBean<ArrayList<JoinGroupCheckBean>>>()
    val agreeResult = MutableLiveData<WrapperBean<Any>>()
    val rejectResult = MutableLiveData<WrapperBean<Any>>()

    /** The group with this short id, as the logged-in user sees it (isJoin). */
    fun loadGroupInfo(shortId: String?) {
        val params = HashMap<String, Any?>()
        params["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id
        params["shortId"] = shortId
        EasyHttp.post(BaseNetWorkAllApi.GROUP_INFO_BY_SHORT_ID)
            .upJson(Gson().toJson(params))
            .execute(ResultCallback(groupInfoLiveData, object : TypeToken<WrapperBean<GroupInfoBean>>() {}.type))
    }

    fun quitGroup(groupId: String) {
        val params = HashMap<String, Any?>()
        params["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id
        params["groupId"] = groupId
        EasyHttp.post(BaseNetWorkAllApi.GROUP_QUIT)
            .upJson(Gson().toJson(params))
            .execute(ResultCallback(quitGroupLiveData, ANY))
    }

    /** One page (10 a page) of the group's pending join requests. */
    fun loadMembers(groupId: Int, page: Int) {
        val params = HashMap<String, Any?>()
        params["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id
        params["groupId"] = groupId
        params["page"] = page
        params["pageSize"] = 10
        EasyHttp.post(BaseNetWorkAllApi.GROUP_JOIN_REQUESTS)
            .upJson(Gson().toJson(params))
            .execute(ResultCallback(membersResult,
                object : TypeToken<WrapperBean<ArrayList<JoinGroupCheckBean>>>() {}.type))
    }

    /** Parses the body as the given WrapperBean type into the LiveData. */
    open class ResultCallback<T>(private val liveData: MutableLiveData<WrapperBean<T>>, private val type: Type) :
        SimpleCallBack<Any>() {
        override fun onSuccess(t: Any) {
            liveData.postValue(Gson().fromJson<WrapperBean<T>>(t as String, type))
        }

        override fun onError(e: ApiException) {
            val data = WrapperBean<T>()
            data.code = -1
            data.msg = e.message
            liveData.postValue(data)
        }
    }

    class GroupPreviewCallback(viewModel: GroupViewModel) : ResultCallback<GroupPreviewBean>(
        viewModel.previewLiveData, object : TypeToken<WrapperBean<GroupPreviewBean>>() {}.type)

    class FreeJoinCallback(viewModel: GroupViewModel) : ResultCallback<Any>(viewModel.applyJoinLiveData, ANY)

    class PayJoinCallback(viewModel: GroupViewModel) : ResultCallback<Any>(viewModel.orderLiveData, ANY)

    class AgreeJoinCallback(viewModel: GroupViewModel) : ResultCallback<Any>(viewModel.agreeResult, ANY)

    class RejectJoinCallback(viewModel: GroupViewModel) : ResultCallback<Any>(viewModel.rejectResult, ANY)

    companion object {
        private val ANY: Type = object : TypeToken<WrapperBean<Any>>() {}.type
    }
}
