/*
 * Sends a group screen's requests and publishes each answer through a LiveData the screen
 * observes. loadGroupInfo, quitGroup and loadMembers build their own JSON bodies with the
 * logged-in user's id and hand them to postJson. For previews, joining, paying, agreeing and
 * rejecting, the caller makes the HTTP call and passes one of the nested callbacks, each bound to
 * one LiveData of the view model it is given.
 */
package com.torteren.secondmoveliveproject.article

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean
import com.torteren.secondmoveliveproject.bean.group.JoinGroupCheckBean
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

/**
 * Group requests. Each one posts one WrapperBean to its LiveData: the parsed body on success, or a
 * bean with code -1 and the error text as msg on failure.
 */
class GroupViewModel : ViewModel() {

    /**
     * Fed only by GroupPreviewCallback.
     */
    val previewLiveData = MutableLiveData<WrapperBean<GroupPreviewBean>>()
    val groupInfoLiveData = MutableLiveData<WrapperBean<GroupInfoBean>>()
    /**
     * Fed by PayJoinCallback, while FreeJoinCallback posts to applyJoinLiveData, so a screen that
     * offers both must observe both.
     */
    val orderLiveData = MutableLiveData<WrapperBean<Any>>()
    val applyJoinLiveData = MutableLiveData<WrapperBean<Any>>()
    val quitGroupLiveData = MutableLiveData<WrapperBean<Any>>()
    /**
     * Receives each page from loadMembers. A new page replaces the value rather than adding to it,
     * so the screen keeps earlier pages itself.
     */
    val membersResult = MutableLiveData<WrapperBean<ArrayList<JoinGroupCheckBean>>>()
    /**
     * Fed by AgreeJoinCallback, while rejections go to rejectResult, so the two outcomes never
     * share a LiveData.
     */
    val agreeResult = MutableLiveData<WrapperBean<Any>>()
    val rejectResult = MutableLiveData<WrapperBean<Any>>()

    /** The group with this short id, as the logged-in user sees it (isJoin). */
    fun loadGroupInfo(shortId: String?) =
        postJson(BaseNetWorkAllApi.GROUP_INFO_BY_SHORT_ID, mapOf("userId" to userId(), "shortId" to shortId), groupInfoLiveData)

    /**
     * groupId is a String here but an Int in loadMembers, and Gson writes each into the body as
     * given: "5" here, 5 there.
     */
    fun quitGroup(groupId: String) =
        postJson(BaseNetWorkAllApi.GROUP_QUIT, mapOf("userId" to userId(), "groupId" to groupId), quitGroupLiveData)

    /** One page (10 a page) of the group's pending join requests. */
    fun loadMembers(groupId: Int, page: Int) = postJson(BaseNetWorkAllApi.GROUP_JOIN_REQUESTS,
        mapOf("userId" to userId(), "groupId" to groupId, "page" to page, "pageSize" to 10), membersResult)

    /**
     * Looked up on every request, so each request sends whichever user UserInfoHelper holds at
     * that moment; getAppContext is set in BaseAppLication.onCreate.
     */
    private fun userId() = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id

    /**
     * The callbacks below make no request themselves. Each is handed to a call made elsewhere and
     * writes to a LiveData of the view model passed in, so it must be built with the instance the
     * screen observes.
     */
    class GroupPreviewCallback(viewModel: GroupViewModel) :
        WrapperCallBack<GroupPreviewBean>(viewModel.previewLiveData, typeOf<WrapperBean<GroupPreviewBean>>())

    class FreeJoinCallback(viewModel: GroupViewModel) : WrapperCallBack<Any>(viewModel.applyJoinLiveData, typeOf<WrapperBean<Any>>())

    class PayJoinCallback(viewModel: GroupViewModel) : WrapperCallBack<Any>(viewModel.orderLiveData, typeOf<WrapperBean<Any>>())

    class AgreeJoinCallback(viewModel: GroupViewModel) : WrapperCallBack<Any>(viewModel.agreeResult, typeOf<WrapperBean<Any>>())

    class RejectJoinCallback(viewModel: GroupViewModel) : WrapperCallBack<Any>(viewModel.rejectResult, typeOf<WrapperBean<Any>>())
}
