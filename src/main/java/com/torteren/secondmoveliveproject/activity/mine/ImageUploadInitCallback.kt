/*
 * Two-step image upload. Once the uploader's init succeeds, it sends the file at path under the
 * "image/" prefix and hands the returned result to onImageUploaded. Init failure and upload
 * failure both hide loading, and upload failure also shows a toast. Progress is only printed.
 */
package com.torteren.secondmoveliveproject.activity.mine

import com.cloud.storage.upload.core.FileUploader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.upload.InitCallback

/**
 * 上传文件初始化回调
 */
class ImageUploadInitCallback(private val activity: EditDataActivity, private val path: String?) :
    InitCallback() {
    override fun initSucess() {
        super.initSucess()
        FileUploader.getInstance().upload("image/", path, object : FileUploader.UploadCallback {
            override fun progress(progress: Int) {
                println("-----> $progress")
            }

            // This callback does not hide loading on success.
            override fun success(result: String) {
                activity.onImageUploaded(result)
            }

            override fun failure() {
                ToastUtils.showToast("上传失败")
                activity.hideLoading()
            }
        })
    }

    override fun initFail() {
        super.initFail()
        activity.hideLoading()
    }
}
