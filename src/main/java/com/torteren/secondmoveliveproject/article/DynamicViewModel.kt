/*
 * Turns the answer to a like or unlike request into a result that names the clicked item.
 * LikeCallBack carries the item's id, position and type from the caller. onSuccess posts to
 * likeData, and a failed call reaches the same LiveData through WrapperCallBack with only code and
 * msg set.
 */
package com.torteren.secondmoveliveproject.article

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.bean.WrapperBean

/** Dynamic requests; each result is posted to the LiveData its screen observes. */
class DynamicViewModel : ViewModel() {
    // 点赞/取消点赞结果, data 是点击的位置和发出的类型
    val likeData = MutableLiveData<WrapperBean<LikeBean>>()

    /** type 1 liked, 2 unliked. */
    class LikeBean(val dongtaiId: String, val position: Int, val type: Int)

    /** The answer's code and msg, with the clicked item as data; a failed call gives code -1. */
    class LikeCallBack(
        private val vm: DynamicViewModel,
        private val dongtaiId: String,
        private val position: Int,
        private val type: String
    ) : WrapperCallBack<LikeBean>(vm.likeData, typeOf<WrapperBean<LikeBean>>()) {
        override fun onSuccess(t: String) {
            // The answer is parsed into the raw WrapperBean class, so only code and msg are taken
            // from it and any data the server sends is dropped.
            val answer = Gson().fromJson(t, WrapperBean::class.java)
            val data = WrapperBean<LikeBean>()
            data.code = answer.code
            data.msg = answer.msg
            // type arrives as text, such as "2", and is posted as the number 2.
            data.data = LikeBean(dongtaiId, position, type.toInt())
            vm.likeData.postValue(data)
        }
    }
}
