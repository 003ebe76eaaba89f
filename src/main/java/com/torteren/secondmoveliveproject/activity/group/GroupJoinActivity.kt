/*
 * Shows a group's join page and carries out joining it, either for free or by paying through
 * Alipay or WeChat Pay. onCreate reads the group short ID from the intent and asks GroupViewModel
 * for the group info. The loaded info decides which rows and price are shown, and it triggers a
 * second request for the preview of online members, the jackpot and sign-ins. Replies are handled
 * by observers of GroupViewModel's LiveData registered in onCreate. A successful payment, reported
 * by the Alipay handler or by a WxPayEvent, reloads the group info; outside the circle flow that
 * reload sends the now-joined user to the group chat and closes this screen.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.by.im.event.QuitGroupEvent
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.adapter.group.SignAdapter
import com.torteren.secondmoveliveproject.adapter.group.UserAdapter
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.GroupPreviewBean
import com.torteren.secondmoveliveproject.databinding.ActivityGroupJoinBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PayHelper
import com.torteren.secondmoveliveproject.utils.PayResult
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.torteren.secondmoveliveproject.article.CircleViewModel
import com.torteren.secondmoveliveproject.article.GroupViewModel
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.qcloud.tuicore.TUICore
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupJoinActivity : BaseActivityNew() {

    private lateinit var viewBinding: ActivityGroupJoinBinding
    /**
     * The last group info loaded with code 0. It is null until then, and while it is null the join
     * and quit clicks do nothing.
     */
    private var groupInfo: GroupInfoBean? = null
    /**
     * Recomputed on each group info load. When true, the join button calls the free-join endpoint
     * and the price and payment rows are hidden.
     */
    private var isFreeJoin: Boolean = false
    /**
     * Intent extras read in onCreate. They decide whether a joined user sees the quit row here or
     * is sent straight to the group chat; role 2 hides both the quit and earnings rows.
     */
    private var fromCircle: Boolean = false
    private var role: Int = 0

    /**
     * Starts WeChat Pay from an order in onOrderLoaded. The outcome comes back later as a
     * WxPayEvent, not as a return value.
     */
    private var wxPayHelper: PayHelper? = null
    private lateinit var groupViewModel: GroupViewModel

    private lateinit var circleViewModel: CircleViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = ActivityGroupJoinBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        setStatusBarPadding(viewBinding.clEnter)
        // Registered here and unregistered in onDestroy, so WxPayEvent results reach this activity
        // only while it exists.
        EventBus.getDefault().register(this)
        //默认支付宝
        viewBinding.ivZfb.isSelected = true
        //微信支付
        wxPayHelper = PayHelper(this)
        circleViewModel = CircleViewModel()
        groupViewModel = GroupViewModel()

        // The observers are bound to this activity's lifecycle, so replies are not delivered to
        // these handlers once it is destroyed.
        groupViewModel.previewLiveData.observe(this) { onGroupPreviewLoaded(it) }
        groupViewModel.groupInfoLiveData.observe(this) { onGroupInfoLoaded(it) }
        groupViewModel.orderLiveData.observe(this) { onOrderLoaded(it) }
        groupViewModel.applyJoinLiveData.observe(this) { onApplyJoinSuccess(it) }
        groupViewModel.quitGroupLiveData.observe(this) { onQuitGroupResult(it) }

        viewBinding.ivBack.setOnClickListener { onBackClick(it) }
        viewBinding.tvSave.setOnClickListener { onJoinClick(it) }
        viewBinding.llWchat.setOnClickListener { onWechatSelected(it) }
        viewBinding.llZfb.setOnClickListener { onAlipaySelected(it) }
        viewBinding.llQuit.setOnClickListener { onQuitClick(it) }

        // The adapters must exist before any reply arrives, because the preview handler writes
        // into their lists.
        userAdapter = UserAdapter()
        viewBinding.rvUser.adapter = userAdapter
        // Online members are laid out five to a row.
        viewBinding.rvUser.layoutManager = GridLayoutManager(this, 5)

        signAdapter = SignAdapter(this)
        viewBinding.rvSign.adapter = signAdapter
        viewBinding.rvSign.layoutManager = LinearLayoutManager(this)

        fromCircle = intent.getBooleanExtra("circle_from", false)
        role = intent.getIntExtra("circle_role", 0)

        // Without a circle_id extra nothing is requested, and the page stays empty.
        val shortId = intent.getStringExtra("circle_id") ?: return
        groupViewModel.loadGroupInfo(shortId)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Fills the online-member grid, the jackpot panel and the sign-in list from the preview reply.
     * A non-zero code only shows the server message.
     */
    private fun onGroupPreviewLoaded(bean: WrapperBean<GroupPreviewBean>) {
        if (bean.code == 0) {
            val userList = userAdapter.list
            // the preview is requested again after each reload, so the online users are replaced
            userList.clear()
            userList.addAll(bean.data.allGroupUser.filter { it.onlinestatus == 1 })
            userAdapter.notifyDataSetChanged()

            val jackPot = bean.data.rongMinGroupJackpot
            if (jackPot != null) {
                // Task types 0, 1 and 3 have their own labels. Any other type, 2 included, falls
                // back to the video label.
                val taskText = when (jackPot.taskType) {
                    0 -> "发布视频帖子"
                    1 -> "发布图文帖子"
                    3 -> "发布语音帖子"
                    else -> "发布视频帖子"
                }
                viewBinding.tvModel.text = taskText
                viewBinding.tvBrowserNum.text = jackPot.visitNum.toString()
                viewBinding.tvSignInNum.text = jackPot.signinNum.toString()
                viewBinding.tvOnlienNum.text = jackPot.onlineNum.toString()
                viewBinding.tvDiamond.text = jackPot.surplusDia.toString()
                // Sex 2 sees the women's reward, and every other value sees the men's.
                viewBinding.tvPrizePool.text = if (UserInfoHelper.getUserInfo(this).data.sex == 2) {
                    jackPot.woManDia.toString()
                } else {
                    jackPot.manDia.toString()
                }
                // The bar shows what is left of the whole pool. With surplusDia 30 and receiveDia
                // 70, the max is 100 and the progress is 30.
                val totalDiamond = jackPot.surplusDia + jackPot.receiveDia
                viewBinding.pbDiamond.max = totalDiamond
                viewBinding.pbDiamond.progress = jackPot.surplusDia
            }

            // On page 1 the sign-in list is emptied first, so a reload replaces it instead of
            // appending duplicates.
            if (page == 1) {
                signAdapter.list.clear()
            }
            signAdapter.list.addAll(bean.data.signInList)
            signAdapter.notifyDataSetChanged()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Applies a group info reply. It sets the quit and earnings rows, redirects a user who has
     * already joined, then requests the preview and shows the price.
     */
    private fun onGroupInfoLoaded(bean: WrapperBean<GroupInfoBean>) {
        if (bean.code == 0) {
            groupInfo = bean.data
            val info = groupInfo ?: return
            // In the circle flow a joined user stays here to see the quit row. Outside it, isJoin
            // 2 marks the user as a member, who is sent to the chat.
            if (fromCircle) {
                if (role == 2) {
                    viewBinding.llQuit.visibility = View.GONE
                    viewBinding.llEarnings.visibility = View.GONE
                } else {
                    val isJoined = info.isJoin == 2
                    if (isJoined) {
                        viewBinding.llQuit.visibility = View.VISIBLE
                        viewBinding.llEarnings.visibility = View.GONE
                    }
                }
            } else {
                if (info.isJoin == 2) {
                    // The society short ID is saved only when the stored profile has none, so an
                    // existing value is never overwritten.
                    val social = UserInfoHelper.getUserInfo(this).data.societyShortId
                    if (social.isNullOrBlank()) {
                        val entity = UserInfoHelper.getUserInfo(this)
                        entity.data.societyShortId = info.shortId
                        UserInfoHelper.saveUserInfo(this, entity)
                    }
                    // finish() only schedules closing, so the chat is still opened below. The
                    // return then skips the preview request and the price setup.
                    setResult(RESULT_OK)
                    finish()

                    val bundle = Bundle()
                    bundle.putInt("chatType", 2)
                    bundle.putString("chatId", info.id.toString())
                    bundle.putString("chatName", info.minGroupName)
                    bundle.putString("faceUrl", info.groupHeads)
                    TUICore.startActivity("GroupChatActivity", bundle)
                    return
                }
            }

            // The preview request uses the numeric group id, not the short ID, along with the
            // current page and a fixed page size of 10.
            val userId = UserInfoHelper.getUserInfo(this).data.id.toString()
            val societyId = info.id.toString()
            val params = HashMap<String, Any>()
            params["userId"] = userId
            params["societyId"] = societyId
            params["page"] = page
            params["pageSize"] = 10
            EasyHttp.post(BaseNetWorkAllApi.GROUP_PREVIEW_DETAIL)
                .upJson(Gson().toJson(params))
                .execute(GroupViewModel.GroupPreviewCallback(groupViewModel))

            ImageLoader.loadImage(info.groupHeads, viewBinding.ivCover)
            viewBinding.tvIntro.text = info.content
            viewBinding.tvTitle.text = info.minGroupName
            viewBinding.tvCircleId.text = "ID: ${info.shortId}"

            // isMoney 1 makes the group free for everyone. Otherwise the price field for the
            // user's sex decides, and a sex other than 1 or 2 counts as free. Only a blank, "0" or
            // "0.0" price means free, so for a sex 1 user a nanMoney of "5" means paid and "0.0"
            // means free.
            isFreeJoin = if (info.isMoney == 1) {
                true
            } else {
                if (UserInfoHelper.getUserInfo(this).data.sex == 1) {
                    info.nanMoney.isNullOrBlank() || info.nanMoney == "0" || info.nanMoney == "0.0"
                } else if (UserInfoHelper.getUserInfo(this).data.sex == 2) {
                    info.nvMoney.isNullOrBlank() || info.nvMoney == "0" || info.nvMoney == "0.0"
                } else {
                    true
                }
            }

            if (isFreeJoin) {
                viewBinding.tvPrice.visibility = View.GONE
                viewBinding.llPay.visibility = View.GONE
            } else {
                viewBinding.tvPrice.visibility = View.VISIBLE
                viewBinding.llPay.visibility = View.VISIBLE
                // Only sex 1 and 2 can reach this branch, so the else shows the women's price.
                if (UserInfoHelper.getUserInfo(this).data.sex == 1) {
                    viewBinding.tvPrice.text = info.nanMoney
                } else {
                    viewBinding.tvPrice.text = info.nvMoney
                }
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Turns the pay-join reply into a payment. With Alipay not selected, the data is read as a
     * WeChat order; otherwise it is passed to the Alipay SDK as an order string.
     */
    private fun onOrderLoaded(bean: WrapperBean<*>) {
        if (bean.code == 0) {
            try {
                val gson = Gson()
                if (!viewBinding.ivZfb.isSelected) {
                    // 跳转微信支付
                    val json = gson.toJson(bean.data)
                    // bean.data is serialized and parsed again, which maps the untyped reply onto
                    // WXPayBean.DataBean.
                    val dataBean = gson.fromJson(json, WXPayBean.DataBean::class.java)
                    wxPayHelper?.wxPay(dataBean.partnerid.toString(),
                        dataBean.prepayid.toString(),
                        dataBean.packageX.toString(),
                        dataBean.noncestr.toString(),
                        dataBean.timestamp.toString(),
                        dataBean.sign.toString())
                } else if (viewBinding.ivZfb.isSelected) {
                    // payV2 blocks until the user finishes in the Alipay UI, so it runs off the
                    // main thread. It sends its result map to handler, tagged with SDK_PAY_FLAG.
                    Thread {
                        val result = PayTask(this).payV2(bean.data.toString(), true)
                        val msg = Message()
                        msg.what = SDK_PAY_FLAG
                        msg.obj = result
                        handler.sendMessage(msg)
                    }.start()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * Handles the free-join reply. On success it requests the group info again, shows the applied
     * toast and closes the screen.
     */
    private fun onApplyJoinSuccess(bean: WrapperBean<*>) {
        if (bean.code == 0) {
            groupInfo?.let { groupViewModel.loadGroupInfo(it.shortId) }
            ToastUtils.showToast("已申请加入店铺")
            finish()
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    /**
     * The server message is shown whether or not quitting worked. Only success closes the screen
     * and posts QuitGroupEvent for other listeners.
     */
    private fun onQuitGroupResult(bean: WrapperBean<*>) {
        ToastUtils.showToast(bean.msg)
        if (bean.code == 0) {
            finish()
            EventBus.getDefault().post(QuitGroupEvent())
        }
    }

    private fun onBackClick(view: View) {
        finish()
    }

    /**
     * Free groups are joined directly. Paid groups need a selected payment method, and the request
     * sends type 1 for Alipay and 2 for WeChat, matching the selection onOrderLoaded later reads
     * to pick the payment SDK.
     */
    private fun onJoinClick(view: View) {
        if (groupInfo == null) return

        if (isFreeJoin) {
            val shortId = groupInfo!!.shortId.toString()
            val params = HashMap<String, Any>()
            params["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id
            params["shortId"] = shortId
            EasyHttp.post(BaseNetWorkAllApi.APPLY_GROUP_FREE_JOIN)
                .upJson(Gson().toJson(params))
                .execute(GroupViewModel.FreeJoinCallback(groupViewModel))
            return
        }

        if (!viewBinding.ivZfb.isSelected && !viewBinding.ivWchat.isSelected) {
            ToastUtils.showToast("请选择支付方式")
            return
        }

        val shortId = groupInfo!!.shortId.toString()
        val type = if (viewBinding.ivZfb.isSelected) 1 else 2
        val params = HashMap<String, Any>()
        params["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id
        params["shortId"] = shortId
        params["type"] = type
        EasyHttp.post(BaseNetWorkAllApi.APPLY_GROUP_PAY_JOIN)
            .upJson(Gson().toJson(params))
            .execute(GroupViewModel.PayJoinCallback(groupViewModel))
    }

    /**
     * The two payment choices are kept mutually exclusive, and their selected state is the only
     * record of the chosen method.
     */
    private fun onWechatSelected(view: View) {
        viewBinding.ivZfb.isSelected = false
        viewBinding.ivWchat.isSelected = true
    }

    private fun onAlipaySelected(view: View) {
        viewBinding.ivZfb.isSelected = true
        viewBinding.ivWchat.isSelected = false
    }

    private fun onQuitClick(view: View) {
        if (groupInfo == null) return
        groupViewModel.quitGroup(groupInfo!!.id.toString())
    }

    /**
     * Built with the no-argument constructor while the activity is created on the main thread, so
     * messages from the Alipay thread are handled on the main thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == SDK_PAY_FLAG) {
                // resultStatus 9000 is Alipay's success code. Success reloads the group info,
                // which outside the circle flow moves the now-joined user into the chat, and it
                // posts a refresh for this group id.
                val payResult = PayResult(msg.obj as Map<String?, String?>)
                if (TextUtils.equals(payResult.resultStatus, "9000")) {
                    val info = groupInfo ?: return
                    groupViewModel.loadGroupInfo(info.shortId)
                    EventBus.getDefault().post(CircleRefreshListEvent(info.id.toString()))
                } else {
                    Log.e("===支付失败===", "==${payResult}")
                    ToastUtils.showToast("支付失败")
                }
            }
        }
    }

    /**
     * WeChat Pay results arrive here on the main thread. A successful result is handled like an
     * Alipay success, and a failed one is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WxPayEvent(event: WxPayEvent) {
        if (event.isResult) {
            val info = groupInfo ?: return
            groupViewModel.loadGroupInfo(info.shortId)
            EventBus.getDefault().post(CircleRefreshListEvent(info.id.toString()))
        }
    }

    private lateinit var userAdapter: UserAdapter
    private lateinit var signAdapter: SignAdapter

    /**
     * Page number sent with the preview request. Page 1 also clears the sign-in list before new
     * entries are added.
     */
    private var page = 1

    companion object {
        /**
         * The what-code the Alipay thread sets on its message, so handler can tell payment results
         * apart.
         */
        private const val SDK_PAY_FLAG = 10001
    }

}
