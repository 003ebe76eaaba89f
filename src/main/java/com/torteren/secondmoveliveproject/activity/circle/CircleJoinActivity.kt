/*
 * Shows a circle's join page and carries out joining it, either free or paid. Circle data comes
 * from the "data" intent extra, from a view-model lookup by "circle_id", or from both. bindCircle
 * either fills the views or, once the circle reports isJoin as 2, forwards to the detail screen.
 * Free circles post straight to a join endpoint. For paid circles an order request goes out, and
 * its answer, delivered through payLiveData, goes to Alipay's SDK on a worker thread, to WeChat's
 * app SDK, or to a browser for H5 payment. Each payment path ends by reloading the circle and
 * posting CircleRefreshListEvent, through the handler, the WxPayEvent subscriber or pendingRefresh
 * in onResume.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View

import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.article.CircleViewModel
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.H5WXPayBean
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.databinding.ActivityCircleJoinBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PayHelper
import com.torteren.secondmoveliveproject.utils.PayResult
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleJoinActivity : BaseActivityNew() {

    companion object {
        /**
         * Marks Alipay result messages sent from the payment thread to handler; handleMessage
         * ignores any other what value.
         */
        private const val SDK_PAY_FLAG = 10001
    }

    private lateinit var binding: ActivityCircleJoinBinding
    private lateinit var viewModel: CircleViewModel

    private var wechatPayHelper: PayHelper? = null
    /**
     * Null until the intent extra or the first successful lookup supplies it, and replaced on
     * every later successful lookup; each action that needs it returns early while it is null.
     */
    private var circle: CircleBean? = null
    private var isFreeCircle = false
    /**
     * Set when WeChat H5 payment hands off to the browser, because no SDK callback returns on that
     * path; onResume consumes it once to reload the circle.
     */
    private var pendingRefresh = false
    /** The way of paying chosen when the order was sent; the order's answer is read by it. */
    private var alipayMode = false

    /**
     * Built with no Looper argument while the activity is constructed on the main thread, so the
     * Alipay result map sent from the worker thread is handled on the main thread, where the
     * view-model calls and toasts run.
     */
    private val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                @Suppress("UNCHECKED_CAST")
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                // Only status "9000" counts as success; any other status, including a cancelled
                // payment, ends in the failure toast.
                if (TextUtils.equals(payResult.resultStatus, "9000")) {
                    val data = circle ?: return
                    viewModel.getCircleInfo(UserInfoHelper.getUserInfo(this@CircleJoinActivity).data.id.toString(),
                        data.id.toString())
                    EventBus.getDefault().post(CircleRefreshListEvent(data.id.toString()))
                } else {
                    Log.e("===支付失败===", "==$payResult")
                    ToastUtils.showToast("支付失败")
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleJoinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.llRoot)
        // Paired with unregister in onDestroy; the registration lets WxPayEvent reach this screen
        // after WeChat SDK payment.
        EventBus.getDefault().register(this)

        wechatPayHelper = PayHelper(this)
        viewModel = CircleViewModel()
        // The observers are bound to this activity's lifecycle, so results that arrive after it is
        // destroyed are not delivered.
        viewModel.circleInfo.observe(this) { onCircleLoaded(it) }
        viewModel.payLiveData.observe(this) { handlePayResult(it) }
        viewModel.joinLiveData.observe(this) { handleJoinResult(it) }

        binding.ivBack.setOnClickListener { onBackClicked(it) }
        binding.tvSave.setOnClickListener { onJoinClicked(it) }
        binding.llZfb.setOnClickListener { onAlipaySelected(it) }
        binding.llWchat.setOnClickListener { onWechatSelected(it) }

        // Alipay starts selected, so a paid join has a payment method even if the user never taps
        // a selector.
        binding.ivZfb.isSelected = true
        // When both extras are present, the extra is bound at once and the lookup result later
        // replaces it with server data.
        intent.getSerializableExtra("data")?.let {
            circle = it as CircleBean
            bindCircle()
        }

        intent.getStringExtra("circle_id")?.let {
            viewModel.getCircleInfo(UserInfoHelper.getUserInfo(this).data.id.toString(), it)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            // Cleared before reloading so that a second resume does not repeat the refresh.
            pendingRefresh = false
            val data = circle ?: return
            viewModel.getCircleInfo(UserInfoHelper.getUserInfo(this).data.id.toString(), data.id.toString())
            EventBus.getDefault().post(CircleRefreshListEvent(data.id.toString()))
        }
    }

    private fun onCircleLoaded(result: WrapperBean<*>) {
        // Code 0 means success, as in the other two result handlers; any other code shows the
        // server's msg.
        if (result.code == 0) {
            circle = result.data as CircleBean
            bindCircle()
        } else {
            ToastUtils.showToast(result.msg)
        }
    }

    private fun handlePayResult(result: WrapperBean<*>) {
        if (result.code == 0) {
            try {
                val gson = Gson()
                // The branch follows the way of paying chosen when the request was sent, not the
                // selector state at the moment the response arrives.
                if (!alipayMode) {
                    // WeChat: H5 payment in the browser or the app SDK
                    if (UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.wxPayState == 2) {
                        pendingRefresh = true
                        // result.data is untyped, so it is serialized back to JSON and parsed into
                        // the typed bean.
                        val wxPayBean: H5WXPayBean = Gson()
                            .fromJson(
                                Gson().toJson(result.data),
                                object : TypeToken<H5WXPayBean>() {}.type
                            )
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(wxPayBean.mwebUrl))
                        startActivity(intent)
                        return
                    }
                    val json = Gson().toJson(result.data)
                    val bean: WXPayBean.DataBean = gson.fromJson(json, WXPayBean.DataBean::class.java)
                    wechatPayHelper?.run {
                        wxPay(
                            bean.partnerid.toString(),
                            bean.prepayid.toString(),
                            bean.packageX.toString(),
                            bean.noncestr.toString(),
                            bean.timestamp.toString(),
                            bean.sign.toString()
                        )
                    }
                    return
                }
                if (alipayMode) {
                    // payV2 blocks until the user finishes in the Alipay UI, so it runs on a new
                    // thread, and its result map goes back through handler.
                    val payRunnable = Runnable {
                        val payV2 = PayTask(this@CircleJoinActivity).payV2(result.data.toString(), true)
                        handler.sendMessage(Message().apply {
                            what = SDK_PAY_FLAG
                            obj = payV2
                        })
                    }
                    Thread(payRunnable).start()
                }
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.showToast("支付失败")
            }
        } else {
            ToastUtils.showToast(result.msg)
        }
    }

    private fun handleJoinResult(result: WrapperBean<*>) {
        if (result.code == 0) {
            // Reloads after a free join; if the server now reports isJoin as 2, bindCircle
            // forwards to the detail screen.
            val data = circle ?: return
            viewModel.getCircleInfo(UserInfoHelper.getUserInfo(this).data.id.toString(), data.id.toString())
        } else {
            ToastUtils.showToast(result.msg)
        }
    }

    private fun onBackClicked(view: View) {
        finish()
    }

    private fun onJoinClicked(view: View) {
        val data = circle ?: return
        // isMoney 1 marks a free circle (bindCircle hides price and payment for it), so the
        // payment selectors are skipped and JoinFreeCallback receives the group id.
        if (data.isMoney == 1) {
            val groupId = data.id.toString()
            val userId = UserInfoHelper.getUserInfo(this).data.id.toString()
            val map = HashMap<String, Any>()
            map["groupId"] = groupId
            map["userId"] = userId
            EasyHttp.post(BaseNetWorkAllApi.APP_JOIN_CIRCLE_FREE)
                .upJson(Gson().toJson(map))
                .execute(CircleViewModel.JoinFreeCallback(viewModel, groupId))
            return
        }
        if (!binding.ivZfb.isSelected && !binding.ivWchat.isSelected) {
            ToastUtils.showToast("请选择支付方式")
            return
        }

        val groupId = data.id.toString()
        val userId = UserInfoHelper.getUserInfo(this).data.id.toString()
        // Type 1 is Alipay and 2 is WeChat. alipayMode is recorded now, so handlePayResult parses
        // the answer for the method that was sent. For example, WeChat with wxPayState 2 sends
        // type 4, leaves alipayMode false, and the answer takes the H5 branch.
        val type = if (binding.ivZfb.isSelected) 1 else 2
        alipayMode = type == 1
        val map = HashMap<String, Any>()
        map["groupId"] = groupId
        map["userId"] = userId
        // WeChat H5 payment is requested as type 4
        if (UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.wxPayState == 2 && type == 2) {
            map["type"] = 4
        } else {
            map["type"] = type
        }
        EasyHttp.post(BaseNetWorkAllApi.APP_JOIN_CIRCLE)
            .upJson(Gson().toJson(map))
            .execute(CircleViewModel.JoinCallback(viewModel))
    }

    private fun onAlipaySelected(view: View) {
        // The two selectors are kept mutually exclusive, so exactly one is selected after any tap.
        binding.ivZfb.isSelected = true
        binding.ivWchat.isSelected = false
    }

    private fun onWechatSelected(view: View) {
        binding.ivZfb.isSelected = false
        binding.ivWchat.isSelected = true
    }

    private fun bindCircle() {
        val data = circle ?: return
        // isJoin 2 means the user is already a member. The screen returns RESULT_OK, finishes, and
        // opens the detail screen with both extras; startActivity still works after finish because
        // the activity is not yet destroyed.
        if (data.isJoin == 2) {
            setResult(RESULT_OK)
            finish()
            startActivity(
                Intent(this, CircleDetailActivity::class.java)
                    .putExtra("data", data)
                    .putExtra("circle_id", data.id.toString())
            )
            return
        }

        ImageLoader.loadImage(data.groupHeads, binding.ivCover)
        // A blank cover image URL leaves the background as it was.
        if (!data.groupCoverImage.isNullOrBlank()) {
            ImageLoader.loadBackground(data.groupCoverImage, binding.ivCoverBg)
        }

        binding.tvIntro.text = data.content
        binding.tvTitle.text = data.minGroupName
        // The labels are filled again on each call, so a reload after payment shows fresh counts.
        binding.tvCircleId.text = "ID: ${data.shortId}"
        binding.tvCircleDynamic.text = "${data.trendsNum}条帖子"
        binding.tvCircleTime.text = "圈子创建${data.createDay}天，刚刚活跃"

        if (data.isMoney == 1) {
            binding.tvPrice.visibility = View.GONE
            binding.tvDuration.visibility = View.GONE
            binding.llPay.visibility = View.GONE
            isFreeCircle = true
        } else {
            binding.tvPrice.visibility = View.VISIBLE
            binding.tvDuration.visibility = View.VISIBLE
            binding.llPay.visibility = View.VISIBLE
            binding.tvPrice.text = data.moneyNum
            // cycleNum 1 is a month and 2 is a year; any other value is shown as a permanent
            // membership.
            binding.tvDuration.text = when (data.cycleNum) {
                1 -> "一个月会员"
                2 -> "一年会员"
                else -> "永久会员"
            }
            isFreeCircle = false
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WxPayEvent(event: WxPayEvent) {
        if (event.isResult()) {
            val data = circle ?: return
            viewModel.getCircleInfo(UserInfoHelper.getUserInfo(this).data.id.toString(), data.id.toString())
            EventBus.getDefault().post(CircleRefreshListEvent(data.id.toString()))
        }
    }
}
