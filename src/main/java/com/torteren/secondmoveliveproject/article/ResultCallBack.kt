/*
 * Bridges the HTTP library's callbacks to LiveData. A ResultCallBack parses the body with Gson
 * into the wanted type and posts it, or posts a failure bean built by its failed function.
 * WrapperCallBack and ObjectCallBack fix that failure bean for the two answer shapes. typeOf
 * supplies the full generic type Gson needs, and postJson ties these together for a JSON POST.
 */
package com.torteren.secondmoveliveproject.article

import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.bean.BaseObjectBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import java.lang.reflect.Type

/**
 * Hands a request's answer to holder: the body parsed as type, or failed(message) when the call
 * fails, so observers branch on the answer's code (or status) only.
 */
open class ResultCallBack<B>(
    private val holder: MutableLiveData<B>,
    private val type: Type,
    private val failed: (String?) -> B
) : SimpleCallBack<String>() {
    override fun onSuccess(t: String) {
        // An empty body parses to null, which is posted as is. The type must carry its generic
        // arguments; otherwise Gson fills data with maps instead of beans.
        holder.postValue(Gson().fromJson<B>(t, type))
    }

    /**
     * message may be null, and failed receives it unchanged.
     */
    override fun onError(e: ApiException) {
        holder.postValue(failed(e.message))
    }
}

/** A WrapperBean answer; a failed call gives code -1. */
open class WrapperCallBack<T>(holder: MutableLiveData<WrapperBean<T>>, type: Type) :
    ResultCallBack<WrapperBean<T>>(holder, type, { WrapperBean<T>().apply { code = -1; msg = it } })

/** A BaseObjectBean answer; a failed call gives status -1. */
open class ObjectCallBack<T>(holder: MutableLiveData<BaseObjectBean<T>>, type: Type) :
    ResultCallBack<BaseObjectBean<T>>(holder, type, { BaseObjectBean<T>().apply { status = -1; msg = it } })

/**
 * The anonymous TypeToken subclass keeps T's generic arguments, such as
 * WrapperBean<GroupPreviewBean>. Making the function inline with a reified T is what makes T real
 * at each call site.
 */
inline fun <reified T> typeOf(): Type = object : TypeToken<T>() {}.type

/** Posts body as JSON to path; the answer goes to holder. */
inline fun <reified T> postJson(path: String, body: Map<String, Any?>, holder: MutableLiveData<WrapperBean<T>>) {
    // Gson leaves out map entries whose value is null, so a null shortId from loadGroupInfo is
    // sent as a missing key.
    EasyHttp.post(path).upJson(Gson().toJson(body)).execute(WrapperCallBack(holder, typeOf<WrapperBean<T>>()))
}
