/*
 * Callback for a single image upload. Success passes the returned result to the presenter's
 * submitPhoto; failure shows a toast and hides loading. Progress is only printed.
 */
package com.torteren.secondmoveliveproject.activity.mine

import com.cloud.storage.upload.core.FileUploader
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 * 单张图片上传
 */
class SingleUploadListener(private val activity: EditDataActivity) : FileUploader.UploadCallback {
    override fun progress(progress: Int) {
        println("-----> $progress")
    }

    override fun success(result: String) {
        println("-----> $result")
        activity.presenter.submitPhoto(result)
    }

    override fun failure() {
        println("-----> failure")
        ToastUtils.showToast("上传失败")
        activity.hideLoading()
    }
}
