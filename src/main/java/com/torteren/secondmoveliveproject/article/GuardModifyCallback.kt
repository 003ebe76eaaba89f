package com.torteren.secondmoveliveproject.article

import com.torteren.secondmoveliveproject.bean.WrapperBean

/** Hands the guard-settings answer to the view model's guardModifyLiveData; a failed call becomes code -1. */
class GuardModifyCallback(viewModel: CircleViewModel) :
    WrapperCallBack<Any>(viewModel.guardModifyLiveData, typeOf<WrapperBean<Any>>())
