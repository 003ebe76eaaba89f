/*
 * Sends the photo wall's two requests as form posts. Both are keyed by the user id, which is read
 * from the activity's userDataBean each time a request is made. Each answer is routed to its own
 * receiver.
 */
package com.torteren.secondmoveliveproject.activity.mine

import androidx.lifecycle.MutableLiveData

import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.article.ObjectCallBack
import com.torteren.secondmoveliveproject.article.typeOf
import com.torteren.secondmoveliveproject.bean.BaseObjectBean

/** The photo wall's requests: one more photo (answered to XingxiangCallback) and deleting one (into result). */
class EditDataPresenter(private val activity: EditDataActivity) {
    val result = MutableLiveData<BaseObjectBean<String>>()

    fun submitPhoto(url: String) {
        // The user id is turned into text by string concatenation, and the url is sent as given.
        EasyHttp.post(BaseNetWorkAllApi.APP_ADD_XINGXIANG).params("userId", "" + activity.userDataBean.userId)
            .params("url", url).execute(XingxiangCallback(activity))
    }

    fun delete(url: String?) {
        EasyHttp.post(BaseNetWorkAllApi.APP_DEL_XINGXIANG).params("userId", "" + activity.userDataBean.userId)
            .params("url", url).execute(ObjectCallBack(result, typeOf<BaseObjectBean<String>>()))
    }
}
