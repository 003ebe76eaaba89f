/*
 * Logs request upload progress as a whole percent of the total length.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.util.Log

import com.tencent.RxRetrofitHttp.body.UIProgressResponseCallBack

class UploadProgressLogger(private val activity: EditDataActivity) : UIProgressResponseCallBack() {
    override fun onUIResponseProgress(bytesRead: Long, contentLength: Long, done: Boolean) {
        // For example, 512 of 2048 bytes logs "25==". Integer division truncates, so 2047 of 2048
        // logs 99.
        Log.e("====IMage=jsonObject==", (bytesRead * 100 / contentLength).toInt().toString() + "==")
    }
}
