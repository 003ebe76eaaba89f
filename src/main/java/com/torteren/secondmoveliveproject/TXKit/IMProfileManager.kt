/*
 * Sets the logged-in IM user's avatar URL through one shared instance. The call is asynchronous,
 * and only failures leave a trace, in the log.
 */
package com.torteren.secondmoveliveproject.TXKit

import android.util.Log

import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo

/** The logged-in user's IM profile. */
class IMProfileManager {
    fun setAvatar(url: String?) {
        val info = V2TIMUserFullInfo()
        info.setFaceUrl(url)
        V2TIMManager.getInstance().setSelfInfo(info, object : V2TIMCallback {
            override fun onSuccess() {}

            override fun onError(code: Int, desc: String?) {
                Log.e("IMProfileManager", "setAvatar $code $desc")
            }
        })
    }

    companion object {
        private val instance = IMProfileManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
