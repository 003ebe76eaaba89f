/*
 * Wraps the article HTTP calls and hands each result to the UI through its own LiveData. Every
 * request posts a JSON body with EasyHttp and parses the raw response string with Gson into a
 * WrapperBean of the expected type. A failure is turned into a WrapperBean with code -1 and the
 * exception message. Some requests are built and sent by methods here. Others rely on nested
 * callback classes that a caller passes to its own EasyHttp call, together with this model, so the
 * results still land in this model's LiveData. Because postValue is used, a value can be delivered
 * from a background thread, but observers only see the latest one if several are posted before the
 * main thread runs.
 */
package com.torteren.secondmoveliveproject.article

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.ArticleCommentBean
import com.torteren.secondmoveliveproject.bean.ArticleTypeBean
import com.torteren.secondmoveliveproject.bean.DynamicBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException

class ArticleViewModel : ViewModel() {

    //文章详情
    val detailResult = MutableLiveData<WrapperBean<Any>>()

    //动态结果
    val dynamicResult = MutableLiveData<WrapperBean<DynamicBean>>()

    // 文章列表，复用动态列表的dynamicBean结构
    val articleListResult = MutableLiveData<WrapperBean<ArrayList<DynamicBean>>>()

    //回复结果
    internal val replyResult = MutableLiveData<WrapperBean<*>>()

    //评论列表返回结果
    val commentListResult = MutableLiveData<WrapperBean<ArrayList<ArticleCommentBean>>>()

    //添加评论返回结果
    val addCommentResult = MutableLiveData<WrapperBean<*>>()

    //喜欢
    val likeResult = MutableLiveData<WrapperBean<*>>()

    //不喜欢
    val unlikeResult = MutableLiveData<WrapperBean<*>>()

    //带位置的动作结果
    val positionedActionResult = MutableLiveData<WrapperBean<*>>()

    //带位置的回复结果
    val positionedReplyResult = MutableLiveData<WrapperBean<*>>()

    //文章种类结果
    val articleTypeResult = MutableLiveData<WrapperBean<ArrayList<ArticleTypeBean>>>()

    /**
     * 异步请求文章列表
     */
    fun requestArticleList(
        hashMap: HashMap<String, Any>
    ) {
        // The map is serialized as it is, so the caller must supply every key the endpoint
        // expects; nothing is added here.
        EasyHttp.post(BaseNetWorkAllApi.APP_ARTICLE_LIST_BY_ID)
            .upJson(Gson().toJson(hashMap))
            .execute(object : SimpleCallBack<Any>() {
                override fun onSuccess(t: Any) {
                    // The body arrives typed as Any and is cast to String. The TypeToken keeps the
                    // generic element type, so Gson builds DynamicBean items rather than generic
                    // maps.
                    val data =
                        Gson().fromJson<WrapperBean<ArrayList<DynamicBean>>>(
                            t as String
                            , object :
                                TypeToken<WrapperBean<ArrayList<DynamicBean>>>() {}.type
                        )
                    articleListResult.postValue(data)
                }

                // A local WrapperBean with code -1 stands in for the server reply, so observers
                // handle a network failure through the same code check as a server-side error.
                override fun onError(e: ApiException) {
                    val data = WrapperBean<ArrayList<DynamicBean>>()
                    data.code = -1
                    data.msg = e.message
                    articleListResult.postValue(data)
                }
            })
    }

    /**
     * 网络工具类中心获取文章详情
     */
    class ArticleDetailCallBack(private val articleModel: ArticleViewModel) :
        SimpleCallBack<Any>() {
        /**
         * Data is parsed as Any, so Gson fills it with generic structures (maps, lists, Double
         * numbers) rather than a typed bean, and observers must convert it themselves.
         */
        override fun onSuccess(t: Any) {
            val data =
                Gson().fromJson<WrapperBean<Any>>(
                    t as String,
                    object : TypeToken<WrapperBean<Any>>() {}.type
                )
            articleModel.detailResult.postValue(data)
        }

        override fun onError(e: ApiException) {
            val data = WrapperBean<Any>()
            data.code = -1
            data.msg = e.message
            articleModel.detailResult.postValue(data)
        }
    }


    /**
     * 带位置的动作回调
     */
    class ArticleActionCallBack(
        private val articleModel: ArticleViewModel,
        private val position: Int
    ) : SimpleCallBack<Any>() {
        /**
         * Used for per-row actions: whatever the server put in data is replaced with the row
         * position given at construction.
         */
        override fun onSuccess(t: Any) {
            val data = Gson().fromJson<WrapperBean<Any>>(
                t as String,
                object : TypeToken<WrapperBean<Any>>() {}.type
            )
            // The position overwrites the server payload, so for example an action on row 3
            // delivers data = 3 and the observer knows which list item to update; any data the
            // server returned is lost.
            data.data = position
            articleModel.positionedActionResult.postValue(data)
        }

        /**
         * The position is not attached on failure, so this value alone does not tell the observer
         * which row failed.
         */
        override fun onError(e: ApiException) {
            val data = WrapperBean<Any>()
            data.code = -1
            // Error text goes into desc here, while requestArticleList, ArticleDetailCallBack and
            // DynamicResultCallBack put it into msg, so observers must read the matching field.
            data.desc = e.message
            articleModel.positionedActionResult.postValue(data)
        }
    }

    //带位置的回复回调
    class ArticleActionPositionCallBack(
        private val articleModel: ArticleViewModel,
        private val position: Int
    ) : SimpleCallBack<Any>() {
        /**
         * Same parse-then-overwrite-with-position pattern as ArticleActionCallBack, but the result
         * goes to positionedReplyResult, so reply and action outcomes never share a LiveData.
         */
        override fun onSuccess(t: Any) {
            val data =
                Gson().fromJson<WrapperBean<Any>>(
                    t as String,
                    object :
                        TypeToken<WrapperBean<Any>>() {}.type
                )
            data.data = position
            articleModel.positionedReplyResult.postValue(data)
        }

        override fun onError(e: ApiException) {
            val data = WrapperBean<Any>()
            data.code = -1
            data.desc = e.message
            articleModel.positionedReplyResult.postValue(data)
        }
    }

    /**
     * 回复回调
     */
    class ArticleReplyCallBack(private val articleModel: ArticleViewModel) :
        SimpleCallBack<Any>() {
        /**
         * Unlike the positioned callbacks, this one keeps the server's data unchanged and carries
         * no row information.
         */
        override fun onSuccess(t: Any) {
            val data =
                Gson().fromJson<WrapperBean<Any>>(t as String, object :
                    TypeToken<WrapperBean<Any>>() {}.type)
            articleModel.replyResult.postValue(data)
        }

        override fun onError(e: ApiException) {
            val data = WrapperBean<Any>()
            data.code = -1
            data.desc = e.message
            articleModel.replyResult.postValue(data)
        }
    }

    /**
     * 动态结果回调
     */
    class DynamicResultCallBack(private val articleModel: ArticleViewModel) :
        SimpleCallBack<Any>() {
        /**
         * Parses the response into a single typed DynamicBean and publishes it to dynamicResult.
         */
        override fun onSuccess(t: Any) {
            val data =
                Gson().fromJson<WrapperBean<DynamicBean>>(t as String, object :
                    TypeToken<WrapperBean<DynamicBean>>() {}.type)
            articleModel.dynamicResult.postValue(data)
        }

        override fun onError(e: ApiException) {
            val data = WrapperBean<DynamicBean>()
            data.code = -1
            data.msg = e.message

            articleModel.dynamicResult.postValue(data)
        }
    }

    /**
     * 获取文章评论列表
     */
    fun requestCommentList(articleId: String, page: Int, userId: Int) {
        // The page size is fixed at 20 here, and page is forwarded unchanged, so the caller owns
        // the paging counter.
        val hashMap = HashMap<String, Any>()
        hashMap["articleId"] = articleId
        hashMap["page"] = page
        hashMap["pageSize"] = 20
        hashMap["userId"] = userId
        // Failures post code -1 with the message in desc.
        EasyHttp.post(BaseNetWorkAllApi.APP_ARTICLE_COMMENT_LIST)
            .upJson(Gson().toJson(hashMap))
            .execute(object : SimpleCallBack<Any>() {
                override fun onSuccess(t: Any) {
                    val data =
                        Gson().fromJson<WrapperBean<ArrayList<ArticleCommentBean>>>(
                            t as String,
                            object : TypeToken<WrapperBean<ArrayList<ArticleCommentBean>>>() {}.type
                        )
                    commentListResult.postValue(data)
                }

                override fun onError(e: ApiException) {
                    val data = WrapperBean<ArrayList<ArticleCommentBean>>()
                    data.code = -1
                    data.desc = e.message
                    commentListResult.postValue(data)
                }
            })
    }

    /**
     * 获取文章类型结果
     */
    class ArticleTypeCallBack(private val articleModel: ArticleViewModel) :
        SimpleCallBack<Any>() {
        /**
         * Parses a typed list of ArticleTypeBean so observers can read the categories without
         * converting anything.
         */
        override fun onSuccess(t: Any) {
            val data =
                Gson().fromJson<WrapperBean<ArrayList<ArticleTypeBean>>>(
                    t as String,
                    object : TypeToken<WrapperBean<ArrayList<ArticleTypeBean>>>() {}.type
                )

            articleModel.articleTypeResult.postValue(data)
        }

        override fun onError(e: ApiException) {
            val data = WrapperBean<ArrayList<ArticleTypeBean>>()
            data.code = -1
            data.desc = e.message
            articleModel.articleTypeResult.postValue(data)
        }
    }


    /**
     * 添加评论，parentId 与 superId 默认为 "0"
     */
    fun postComment(
        articleId: String,
        content: String,
        userId: String,
        parentId: String = "0",
        superId: String = "0"
    ) {
        // userId is a String here, while requestCommentList takes an Int, so Gson writes it as a
        // JSON string (for example "5") rather than the number 5.
        val hashMap = HashMap<String, Any>()
        hashMap["articleId"] = articleId
        hashMap["content"] = content
        hashMap["parentId"] = parentId
        hashMap["superId"] = superId
        hashMap["userId"] = userId
        // The result, whether success or failure, goes to addCommentResult.
        EasyHttp.post(BaseNetWorkAllApi.APP_ARTICLE_ADD_COMMENT)
            .upJson(Gson().toJson(hashMap))
            .execute(object : SimpleCallBack<Any>() {
                override fun onSuccess(t: Any) {
                    val data = Gson().fromJson<WrapperBean<Any>>(
                        t as String,
                        object : TypeToken<WrapperBean<Any>>() {}.type
                    )
                    addCommentResult.postValue(data)
                }

                override fun onError(e: ApiException) {
                    val data = WrapperBean<Any>()
                    data.code = -1
                    data.desc = e.message
                    addCommentResult.postValue(data)
                }

            })
    }

    /**
     * 喜欢文章
     */
    fun likeArticle(
        articleId: String
    ) {
        // The user id is read from stored user info at call time through the application context,
        // so the request needs no screen context.
        val hashMap = HashMap<String, Any>()
        hashMap["articleId"] = articleId
        // The action field is fixed at 1 for this request.
        hashMap["action"] = 1
        // This assumes getUserInfo(...).data is present; the chain has no null check.
        hashMap["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.mContext).data.id
        EasyHttp.post(BaseNetWorkAllApi.APP_ARTICLE_LIKE)
            .upJson(Gson().toJson(hashMap))
            .execute(object : SimpleCallBack<Any>() {
                override fun onSuccess(t: Any) {
                    val data =
                        Gson().fromJson<WrapperBean<Any>>(t as String, object : TypeToken<WrapperBean<Any>>() {}.type)
                    likeResult.postValue(data)
                }

                override fun onError(e: ApiException) {
                    val data = WrapperBean<Any>()
                    data.code = -1
                    data.desc = e.message
                    likeResult.postValue(data)
                }
            })
    }

    /**
     * 取消喜欢文章
     */
    fun unlikeArticle(
        articleId: String,
    ) {
        // The body is built exactly like likeArticle's, including action 1; only the endpoint and
        // the target LiveData differ.
        val hashMap = HashMap<String, Any>()
        hashMap["articleId"] = articleId
        hashMap["action"] = 1
        hashMap["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.mContext).data.id
        // The response is parsed generically and published to unlikeResult.
        EasyHttp.post(BaseNetWorkAllApi.APP_ARTICLE_UNLIKE)
            .upJson(Gson().toJson(hashMap))
            .execute(object : SimpleCallBack<Any>() {
                override fun onSuccess(t: Any) {
                    val data =
                        Gson().fromJson<WrapperBean<Any>>(t as String, object : TypeToken<WrapperBean<Any>>() {}.type)
                    unlikeResult.postValue(data)
                }

                override fun onError(e: ApiException) {
                    val data = WrapperBean<Any>()
                    data.code = -1
                    data.desc = e.message
                    unlikeResult.postValue(data)
                }
            })
    }

}
