/*
 * Implements the IM SDK's callback that carries no result value. Neither branch changes any state,
 * so a failed profile update shows up only as its error code and text in the log.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.util.Log

import com.tencent.imsdk.v2.V2TIMCallback

/** Result of sending the loaded profile to the IM self profile; it is only logged. */
internal class SelfInfoCallback(private val callBack: PersonalInfoCallBack) : V2TIMCallback {
    override fun onSuccess() {
        Log.d("SelfInfoCallback", "IM profile set")
    }

    override fun onError(code: Int, desc: String?) {
        Log.e("SelfInfoCallback", "IM profile not set: $code $desc")
    }
}
