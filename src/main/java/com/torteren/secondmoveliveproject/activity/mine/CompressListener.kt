/*
 * Per-image callback for Luban compression. Each finished image, compressed or not, adds one path
 * to the activity's uploadedPaths. The callback whose add brings the count to uploadCount calls
 * finishUpload.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.util.Log

import java.io.File

import top.zibin.luban.OnCompressListener

/**
 * 压缩图片。
 */
class CompressListener(private val activity: EditDataActivity, private val path: String?) :
    OnCompressListener {
    override fun onStart() {
        Log.e("zq", "开始压缩")
    }

    override fun onSuccess(file: File) {
        Log.e(
            "zq",
            "压缩成功，压缩后图片位置:" + file.path + "压缩后图片大小:" + file.length() / 1024 + "KB"
        )
        activity.uploadedPaths.add(file.absolutePath)
        if (activity.uploadedPaths.size == activity.uploadCount) {
            activity.finishUpload()
        }
    }

    override fun onError(e: Throwable) {
        Log.e("zq", "压缩失败,原图上传")
        // If compression fails, the original path is added instead, so a failed image still counts
        // and the batch can still finish.
        activity.uploadedPaths.add(path)
        if (activity.uploadedPaths.size == activity.uploadCount) {
            activity.finishUpload()
        }
    }
}
