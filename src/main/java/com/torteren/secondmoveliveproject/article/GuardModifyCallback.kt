package com.torteren.secondmoveliveproject.article

import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.torteren.secondmoveliveproject.bean.WrapperBean

/** Hands the guard-settings answer to the view model's guardModifyLiveData; a failed call becomes code -1. */
class GuardModifyCallback(private val viewModel: CircleViewModel) : SimpleCallBack<String>() {
    override fun onSuccess(t: String) {
        viewModel.guardModifyLiveData.postValue(Gson().fromJson(t, WrapperBean::class.java))
    }

    override fun onError(e: ApiException) {
        viewModel.guardModifyLiveData.postValue(WrapperBean<Any>().apply { code = -1; msg = e.message })
    }
}
