/*
 * Posts the unlock-gift lookup and the gift sending as JSON bodies, built from Kotlin maps with a
 * new Gson each time. Each answer goes to an ObjectCallBack built with its LiveData and its
 * response type, and screens observe those LiveData fields.
 */
package com.torteren.secondmoveliveproject.article

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

/** The gift that unlocks a user's contact, and sending it. */
class ChatViewModel : ViewModel() {
    val unlockGift = MutableLiveData<BaseObjectBean<IMGifsListDataBean.DataBean.GiftListBean>>()
    val sendGiftResult = MutableLiveData<BaseObjectBean<Any>>()

    /** The gift myId must send to userId to see userId's contact. */
    fun getUnlockGift(userId: String, myId: Int) {
        // mapOf keeps insertion order, so the body lists userId as a JSON string first and myId as
        // a number second.
        EasyHttp.post(BaseNetWorkAllApi.APP_UNLOCK_GIFT).upJson(Gson().toJson(mapOf("userId" to userId, "myId" to myId)))
            .execute(ObjectCallBack(unlockGift, typeOf<BaseObjectBean<IMGifsListDataBean.DataBean.GiftListBean>>()))
    }

    /**
     * Answers to sendGiftResult, separate from unlockGift, so a screen can watch the lookup and
     * the sending on their own.
     */
    fun sendGift(userId: String, myId: Int, giftId: Int) {
        EasyHttp.post(BaseNetWorkAllApi.APP_SEND_UNLOCK_GIFT)
            .upJson(Gson().toJson(mapOf("userId" to userId, "myId" to myId, "giftId" to giftId)))
            .execute(ObjectCallBack(sendGiftResult, typeOf<BaseObjectBean<Any>>()))
    }
}
