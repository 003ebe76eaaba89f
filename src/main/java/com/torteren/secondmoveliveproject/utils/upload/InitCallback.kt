/*
 * Routes the uploader's two init callbacks to open methods whose defaults only log, so a subclass
 * overrides just the one it needs.
 */
package com.torteren.secondmoveliveproject.utils.upload

import android.util.Log

import com.cloud.storage.upload.core.FileUploader

/** Hears whether the file uploader is ready (FileUploader.init); subclasses start their upload in initSucess. */
open class InitCallback : FileUploader.InitListener {
    open fun initSucess() {
        Log.d("InitCallback", "upload ready")
    }

    open fun initFail() {
        Log.e("InitCallback", "upload not ready")
    }

    override fun onInitSuccess() = initSucess()

    override fun onInitFail() = initFail()
}
