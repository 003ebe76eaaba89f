/*
 * One shared callback for a batch of uploads. Each success stores its URL and each failure records
 * itself, and both increase finishedCount. When the count reaches uploadCount, a success-ending
 * call saves the profile unless uploadFailed is set, while a failure-ending call shows a toast.
 */
package com.torteren.secondmoveliveproject.activity.mine

import com.cloud.storage.upload.core.FileUploader
import com.torteren.secondmoveliveproject.utils.ToastUtils

/**
 *  多张图片上传
 */
class MultiUploadListener(private val activity: EditDataActivity) : FileUploader.UploadCallback {
    override fun progress(progress: Int) {
        println("-----> $progress")
    }

    override fun success(result: String) {
        println("-----> $result")
        activity.uploadedUrls.add(result)
        activity.finishedCount++
        if (activity.finishedCount == activity.uploadCount) {
            // With uploadFailed set, the URLs gathered so far are not saved and only the toast
            // appears.
            if (activity.uploadFailed) {
                ToastUtils.showToast("上传失败")
                return
            }
            activity.saveUserData()
        }
    }

    override fun failure() {
        println("-----> failure")
        activity.finishedCount++
        activity.recordUploadFailure()
        // Only the call that reaches uploadCount shows the toast, so three failures out of three
        // give one toast.
        if (activity.finishedCount == activity.uploadCount) {
            ToastUtils.showToast("上传失败")
        }
    }
}
