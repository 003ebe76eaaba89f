/*
 * Wraps the circle and discovery requests. Each method builds a parameter map, often including the
 * current user's id, and passes it with a URL constant and one LiveData field to postJson.
 * Requests made elsewhere use the nested callback classes instead; each is bound to one of this
 * model's fields, so their answers land in the same place. Some fields are shared: setDynamicTop
 * and setDynamicEssence both answer to dynamicUpdateResult, so an observer cannot tell from the
 * field alone which request answered.
 */
package com.torteren.secondmoveliveproject.article

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.bean.UserInfoBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleGuardBean
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.bean.circle.WechatUnlockBean
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import org.greenrobot.eventbus.EventBus

/** Circle requests; each result is posted to the LiveData its screen observes. */
class CircleViewModel : ViewModel() {

    // Circle detail, join and guard screens (and the circle's dynamics)
    val circleInfo = MutableLiveData<WrapperBean<CircleBean>>()
    /**
     * Filled by the map-taking getDynamicList for one circle; the discovery feed's
     * getDynamicList(page, pageSize) answers to dynamicListData instead.
     */
    val dynamicList = MutableLiveData<WrapperBean<ArrayList<CircleDynamicBean>>>()
    /** data: the dynamic's new action (1 liked), as text. */
    val laudResult = MutableLiveData<WrapperBean<String>>()
    /**
     * Kept separate from laudResult, so an observer knows which of the two like requests answered.
     */
    val cancelLaudResult = MutableLiveData<WrapperBean<Any>>()
    /** Results of top and essence. */
    val dynamicUpdateResult = MutableLiveData<WrapperBean<Any>>()
    val dynamicDeleteResult = MutableLiveData<WrapperBean<Any>>()
    /**
     * No method here requests this; it is filled by NoticeReadCallBack, passed to a request made
     * elsewhere.
     */
    val noticeReadResult = MutableLiveData<WrapperBean<Any>>()
    /**
     * Filled through UnlockWechatStatusCallBack, not by a method of this class.
     */
    val unlockWechatStatus = MutableLiveData<WrapperBean<WechatUnlockBean>>()
    /** data: an Alipay order string, or the WeChat (app or H5) payment request. */
    val unlockWechatOrder = MutableLiveData<WrapperBean<Any>>()
    /**
     * Answer to createDynamicOrder, the order for buying one paid dynamic.
     */
    val dynamicOrder = MutableLiveData<WrapperBean<Any>>()
    /** The paid join's order (as unlockWechatOrder). */
    val payLiveData = MutableLiveData<WrapperBean<Any>>()
    /**
     * Receives the free join's answer through JoinFreeCallback.
     */
    val joinLiveData = MutableLiveData<WrapperBean<Any>>()
    /**
     * Fed both by fetchGuardList and by GuardRankingCallBack, so observers see the answer from
     * either path.
     */
    val rankingData = MutableLiveData<WrapperBean<ArrayList<CircleGuardBean>>>()

    //圈子设置修改结果
    val updateCircleData = MutableLiveData<WrapperBean<Any>>()

    //守护设置修改结果
    val guardModifyLiveData = MutableLiveData<WrapperBean<Any>>()

    // 发现页的用户列表
    val userListData = MutableLiveData<WrapperBean<ArrayList<UserInfoBean.DataBean>>>()

    // 发现页的动态列表
    val dynamicListData = MutableLiveData<WrapperBean<ArrayList<FindDynamicBean>>>()

    // 圈子列表, type 1 我加入的, 2 我创建的
    val circleList = MutableLiveData<WrapperBean<ArrayList<CircleBean>>>()

    /**
     * circleId goes out under the server's key groupId.
     */
    fun getCircleInfo(userId: String, circleId: String) =
        postJson(BaseNetWorkAllApi.APP_CIRCLE_INFO, mapOf("userId" to userId, "groupId" to circleId), circleInfo)

    /** map: userId, groupId, trendsLabel ("" for all), page, pageSize. */
    fun getDynamicList(map: Map<String, Any?>) = postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_LIST, map, dynamicList)

    /**
     * Liking and cancelling send the same keys, trendsId and userId, and differ only in URL and
     * result field.
     */
    fun laudDynamic(id: String, userId: String) =
        postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_LAUD, mapOf("trendsId" to id, "userId" to userId), laudResult)

    fun cancelLaudDynamic(id: String, userId: String) =
        postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_CANCEL_LAUD, mapOf("trendsId" to id, "userId" to userId), cancelLaudResult)

    /** isTop: 2 top, 1 not. */
    fun setDynamicTop(id: String, userId: String, isTop: Int) = postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_TOP,
        mapOf("trendsId" to id, "userId" to userId, "isTop" to isTop), dynamicUpdateResult)

    /** isEssence: 2 essence, 1 not. */
    fun setDynamicEssence(id: String, userId: String, isEssence: Int) = postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_ESSENCE,
        mapOf("trendsId" to id, "userId" to userId, "isEssence" to isEssence), dynamicUpdateResult)

    /**
     * The answer goes to dynamicDeleteResult; no list held here is changed.
     */
    fun deleteDynamic(id: String, userId: String) =
        postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_DELETE, mapOf("trendsId" to id, "userId" to userId), dynamicDeleteResult)

    /** type: 1 Alipay, 2 WeChat. */
    fun createDynamicOrder(id: String, userId: String, type: Int) = postJson(BaseNetWorkAllApi.APP_CIRCLE_DYNAMIC_ORDER,
        mapOf("trendsId" to id, "userId" to userId, "type" to type), dynamicOrder)

    /** The guard ranking of circleId, into rankingData. */
    fun fetchGuardList(userId: String, circleId: String) =
        postJson(BaseNetWorkAllApi.APP_CIRCLE_GUARD_RANKING, mapOf("userId" to userId, "groupId" to circleId), rankingData)

    /** Saves the circle's share, show, online and sign-in switches as the bean holds them. */
    fun updateCircle(bean: CircleBean) = postJson(BaseNetWorkAllApi.APP_CIRCLE_UPDATE, mapOf(
        "groupId" to bean.id, "userId" to UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id,
        "isShare" to bean.isShare, "isExplicit" to bean.isExplicit, "isOnlineLook" to bean.isOnlineLook,
        "isSignLook" to bean.isSignLook), updateCircleData)

    /**
     * Sends only the page number; unlike the feed request below, no user id is added.
     */
    fun getUserList(page: Int) = postJson(BaseNetWorkAllApi.APP_FIND_USER_LIST, mapOf("page" to page), userListData)

    /**
     * Reads the current user's id at call time and sends it with the paging values; the answer
     * goes to dynamicListData.
     */
    fun getDynamicList(page: Int, pageSize: Int) = postJson(BaseNetWorkAllApi.APP_FIND_DYNAMIC_LIST, mapOf(
        "userId" to UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id, "page" to page, "pageSize" to pageSize),
        dynamicListData)

    /** map: userId, page, pageSize and type (1 joined, 2 created). */
    fun loadCircleList(map: Map<String, Any>) = postJson(BaseNetWorkAllApi.APP_MY_CIRCLE_LIST, map, circleList)

    /** Records a browse of the circle; nothing waits for the answer. */
    class BrowseCallBack(private val circleId: String) : SimpleCallBack<String>() {
        // Success does nothing, and the answer is not parsed.
        override fun onSuccess(t: String) {}

        override fun onError(e: ApiException) {
            // Only failures are logged, tagged with the circle id so they can be told apart.
            Log.e("CircleBrowse", "circle $circleId: ${e.message}")
        }
    }

    class NoticeReadCallBack(vm: CircleViewModel) : WrapperCallBack<Any>(vm.noticeReadResult, typeOf<WrapperBean<Any>>())

    class UnlockWechatStatusCallBack(vm: CircleViewModel) :
        WrapperCallBack<WechatUnlockBean>(vm.unlockWechatStatus, typeOf<WrapperBean<WechatUnlockBean>>())

    class UnlockWechatOrderCallBack(vm: CircleViewModel) : WrapperCallBack<Any>(vm.unlockWechatOrder, typeOf<WrapperBean<Any>>())

    /** A free join; once it succeeds the circle lists reload. */
    class JoinFreeCallback(vm: CircleViewModel, private val groupId: String) :
        WrapperCallBack<Any>(vm.joinLiveData, typeOf<WrapperBean<Any>>()) {
        /**
         * super runs first, so joinLiveData receives the answer even when no event is posted
         * below.
         */
        override fun onSuccess(t: String) {
            super.onSuccess(t)
            // Parses the raw answer a second time just for its code. Only code 0 posts the refresh
            // event carrying groupId; any other code posts nothing.
            if (Gson().fromJson(t, WrapperBean::class.java).code == 0) {
                EventBus.getDefault().post(CircleRefreshListEvent(groupId))
            }
        }
    }

    /**
     * Unlike JoinFreeCallback, this one posts no refresh event after success.
     */
    class JoinCallback(vm: CircleViewModel) : WrapperCallBack<Any>(vm.payLiveData, typeOf<WrapperBean<Any>>())

    class GuardRankingCallBack(vm: CircleViewModel) :
        WrapperCallBack<ArrayList<CircleGuardBean>>(vm.rankingData, typeOf<WrapperBean<ArrayList<CircleGuardBean>>>())
}
