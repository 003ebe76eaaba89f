/*
 * Shows one circle's detail screen: its header, topic tabs, a paged list of posts, online members,
 * and paid unlocks of the owner's WeChat contact and of single posts. Circle data comes from the
 * intent or from vm.getCircleInfo. bindCircleInfo pushes that data into the views and, the first
 * time only, starts loading posts. Most network results come back through LiveData observers
 * registered in initViewModels, which update adapters or open dialogs. Payment state is shared
 * across steps: payScene says what a successful payment means, alipayMode picks how the order is
 * paid, and the Alipay handler, the WeChat EventBus event and the return from H5 payment in
 * onResume each finish the flow.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.annotation.SuppressLint
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.alipay.sdk.app.PayTask
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.torteren.secondmoveliveproject.adapter.circle.CircleDynamicAdapter
import com.torteren.secondmoveliveproject.adapter.circle.OnlineUserAdapter
import com.torteren.secondmoveliveproject.adapter.circle.TopicTabAdapter
import com.torteren.secondmoveliveproject.article.ChatViewModel
import com.torteren.secondmoveliveproject.article.Circle2ViewModel
import com.torteren.secondmoveliveproject.article.CircleViewModel
import com.torteren.secondmoveliveproject.article.OtherUserViewModel
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.H5WXPayBean
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean
import com.torteren.secondmoveliveproject.bean.UserInfoBean
import com.torteren.secondmoveliveproject.bean.WXPayBean
import com.torteren.secondmoveliveproject.bean.WxPayEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicChangeEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.databinding.CircleDetailBinding
import com.torteren.secondmoveliveproject.dialog.ActionSheetDialog
import com.torteren.secondmoveliveproject.dialog.GiftUnlockDialog
import com.torteren.secondmoveliveproject.dialog.NoticeDialog
import com.torteren.secondmoveliveproject.dialog.WechatCopyDialog
import com.torteren.secondmoveliveproject.dialog.circle.CircleSignInDialog
import com.torteren.secondmoveliveproject.dialog.circle.WechatTipDialog
import com.torteren.secondmoveliveproject.utils.HintDialog
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.PayHelper
import com.torteren.secondmoveliveproject.utils.PayResult
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.spg.common.AppConfig
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleDetailActivity : BaseActivityNew() {


    private lateinit var binding : CircleDetailBinding
    /**
     * Null until the intent extra or the first circleInfo response sets it. Handlers that use
     * circle!! need one of those to have run first.
     */
    private var circle : CircleBean?= null
    private lateinit var vm : CircleViewModel
    /**
     * Created in setupListeners, which onCreate runs before any bind, so bindCircleInfo and
     * loadDynamicList find this adapter already set.
     */
    private var tabAdapter : TopicTabAdapter? = null
    private var dynamicAdapter : CircleDynamicAdapter? = null
    private lateinit var chatVM : ChatViewModel
    private var onlineUserAdapter : OnlineUserAdapter? = null
    private lateinit var circle2VM : Circle2ViewModel
    /**
     * Never changed in this class, so the online-user observer replaces the list on every
     * response.
     */
    private var  onlinePage = 1
    private var onlinePageSize = 10

    /**
     * The first bindCircleInfo sets this false and loads posts once. onResume skips its circle
     * refetch while it is still true, that is, until some circle has been bound.
     */
    private var isFirst = true

    private lateinit var otherVM : OtherUserViewModel

    /**
     * Page 1 replaces the adapter list and larger pages append to it. Load-more stays on only
     * while a page comes back full: with pageSize 10, a reply of 10 rows keeps it on and a reply
     * of 7 turns it off.
     */
    private var page = 1
    private var pageSize = 10

    /**
     * Set by DynamicItemListener.onLikeClick and read by both laud observers to pick the row their
     * result applies to.
     */
    private var clickedPosition = -1
    /**
     * Profile of the circle owner fetched through otherVM. Its contact fields feed the copy
     * dialog.
     */
    private var userInfo : UserInfoBean.DataBean?= null
    /**
     * Built in onCreate with this activity and used for the in-app WeChat pay call.
     */
    private var payHelper: PayHelper? = null

    /**
     * Created while the activity is built on the main thread, so Alipay results posted from the
     * payment worker thread with what 10001 are handled there, where toasts and adapter updates
     * can run.
     */
    @SuppressLint("HandlerLeak")
    private val mHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                10001 -> {
                    // The message carries the raw map returned by PayTask.payV2. PayResult pulls
                    // the status out of it.
                    val payResult = PayResult(msg.obj as Map<String?, String?>)
                    val resultStatus = payResult.resultStatus
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // For an unlock, the circle is fetched again and its observer rebinds the
                        // header. For a post purchase, the chosen row is flagged locally.
                        if(1 == payScene){//解锁微信
                            var bean = circle ?: return
                            vm.getCircleInfo(UserInfoHelper.getUserInfo(this@CircleDetailActivity).data.id.toString(), bean.id.toString())
                        }else{//购买动态
                            markSelectedDynamicBought()
                        }

                    } else {//支付失败

                        Log.e("===支付失败===", "==" + payResult)
                        ToastUtils.showToast("支付失败")
                    }
                }
                else -> {}
            }
        }
    }
    /**
     * Set when a WeChat H5 order opens its payment page in a browser. onResume clears it once and
     * finishes the post purchase on return.
     */
    private var wxPayPending = false
    private var payScene = 0//1:解锁微信 2:购买动态
    /**
     * Kept so the dialog's send button sends the same gift the dialog shows.
     */
    private var selectedGift : IMGifsListDataBean.DataBean.GiftListBean? = null
    /**
     * Set together with dynamicPosition by onBuyClick. markSelectedDynamicBought flags that row
     * only if it still holds this post's id.
     */
    private var selectedDynamic : CircleDynamicBean? = null
    private var dynamicPosition = -1
    /**
     * Once created it is kept, so later signInInfo responses do not open a second sign-in dialog.
     */
    private var signInDialog : CircleSignInDialog?= null
    /**
     * Set from the chosen label by both pay listeners, and read by both order observers to pick
     * the Alipay or the WeChat branch.
     */
    private var alipayMode = true
    /**
     * Order matters here. Adapters are created in setupListeners before bindCircleInfo fills
     * tabAdapter and may call loadDynamicList. A circle passed as an extra is shown at once, and
     * circle_id then triggers a fresh fetch and a browse record.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.llRoot)
        // Paired with the unregister in onDestroy. The subscribers below receive the WeChat result
        // and circle change events.
        EventBus.getDefault().register(this)
        payHelper = PayHelper(this)
        initViewModels()
        setupListeners()
        // The extra is cast to CircleBean with no type check, so callers must pass that type under
        // "data".
        var serializableExtra = intent.getSerializableExtra("data")
        if(serializableExtra != null){
            circle = serializableExtra as CircleBean
            bindCircleInfo()
        }
        // Without circle_id the method ends here. The screen then shows only the extra's data, and
        // no fresh info or browse record is requested.
        var circleId = intent.getStringExtra("circle_id") ?: return
        vm.getCircleInfo(UserInfoHelper.getUserInfo(this).data.id.toString(), circleId)
        // Records this user's visit to the circle. BrowseCallBack handles the reply.
        EasyHttp.post(BaseNetWorkAllApi.APP_GET_CIRCLE_BROWSER)
            .params("groupId",circleId).execute(CircleViewModel.BrowseCallBack(circleId))
    }

    /**
     * The view models are constructed directly and observed against this activity's lifecycle, so
     * each instance lives only as long as this screen.
     */
    private fun initViewModels(){
        chatVM = ChatViewModel()
        circle2VM = Circle2ViewModel()
        vm = CircleViewModel()
        otherVM = OtherUserViewModel()

        // Every successful reply replaces circle and rebinds the whole header, tabs, visibility
        // rules, sign-in and online-user requests.
        vm.circleInfo.observe(this) {
            if (it.code == 0) {
                circle = it.data
                bindCircleInfo()
                // The notice dialog opens only when isUpNotice is 1 and at least one of title or
                // content has text.
                if (it.data.isUpNotice == 1) {
                    // 公告标题和内容都为空时不弹公告
                    if (it.data.noticeTitle.isNullOrBlank() && it.data.noticeContent.isNullOrBlank()) return@observe
                    val noticeDialog = NoticeDialog(this)
                    noticeDialog.setContent(circle!!.noticeTitle, circle!!.noticeContent)
                    noticeDialog.dialog.show()
                    // Confirming reports the notice as read through NoticeReadCallBack before
                    // closing, which is how the server learns the user saw it.
                    noticeDialog.binding.tvConfirm.setOnClickListener {
                        val groupId = circle!!.id.toString()
                        val userId = UserInfoHelper.getUserInfo(this).data.id.toString()
                        val map = HashMap<String, Any>()
                        map["groupId"] = groupId
                        map["userId"] = userId
                        EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_NOTICE_READ).upJson(Gson().toJson(map))
                            .execute(CircleViewModel.NoticeReadCallBack(vm))
                        noticeDialog.dialog.dismiss()
                    }
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // Every reply ends the refresh and load-more spinners, even on error. An error also turns
        // load-more off.
        vm.dynamicList.observe(this) {
            hideLoading()
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (it.code == 0) {
                if (page == 1) {
                    dynamicAdapter!!.setData(it.data)
                } else {
                    dynamicAdapter!!.list.addAll(it.data)
                }
                dynamicAdapter!!.notifyDataSetChanged()
                binding.refreshLayout.setEnableLoadMore(it.data.size == pageSize)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
                ToastUtils.showToast(it.msg)
            }
        }
        // The server's data becomes the row's action value and the count goes up by one. The row
        // is found through clickedPosition rather than by id.
        vm.laudResult.observe(this) {
            if (it.code == 0) {
                dynamicAdapter!!.list[clickedPosition].action = it.data.toString().toInt()
                dynamicAdapter!!.list[clickedPosition].laudCount++
                dynamicAdapter!!.notifyItemChanged(clickedPosition)
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // Unliking resets action to 0 and lowers the count by one on the same clickedPosition row.
        vm.cancelLaudResult.observe(this){
            if (it.code == 0) {
                dynamicAdapter!!.list[clickedPosition].action = 0
                dynamicAdapter!!.list[clickedPosition].laudCount--
                dynamicAdapter!!.notifyItemChanged(clickedPosition)
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // After a pin or essence change, the list reloads from page 1 so the rows match the
        // server's new order.
        vm.dynamicUpdateResult.observe(this){
            if (it.code == 0) {
                page = 1
                loadDynamicList()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // After a delete, the list also reloads from page 1 rather than removing the row locally.
        vm.dynamicDeleteResult.observe(this){
            if (it.code == 0) {
                page = 1
                loadDynamicList()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }
        // If the contact is already bought (isBuyWechat 1), it is shown with a copy button.
        // Otherwise a price prompt leads to the payment-method sheet.
        vm.unlockWechatStatus.observe(this){
            if (it.code == 0) {
                if (it.data.isBuyWechat == 1) {
                    val dialogTip = WechatCopyDialog(this)
                    dialogTip.binding.tvContent.text = String.format("联系方式：%s", circle!!.wechatNum)
                    dialogTip.binding.tvConfirm.text = "复制"
                    dialogTip.binding.tvCancel.text = "确定"
                    dialogTip.dialog.show()
                    dialogTip.binding.tvConfirm.setOnClickListener {
                        val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        manager.text = circle!!.wechatNum
                        ToastUtils.showToast("已复制")
                        dialogTip.dialog.dismiss()
                    }
                    return@observe
                }
                val tipDialog = WechatTipDialog(this)
                tipDialog.binding.tvContent.text = "查看微信需要" + circle!!.wechatNumMoney + "元，立刻解锁"
                tipDialog.dialog.show()
                tipDialog.binding.tvConfirm.setOnClickListener {
                    // payScene is set before the sheet opens, so whichever success path fires
                    // later refetches the circle instead of flagging a post.
                    payScene = 1
                    val actionSheetDialog = ActionSheetDialog(this)
                    actionSheetDialog.setData(arrayListOf("支付宝", "微信"))
                    actionSheetDialog.binding.tvTitle.text = "支付方式"
                    // The listener creates the unlock order. Its reply arrives in
                    // unlockWechatOrder below.
                    actionSheetDialog.listener = WechatUnlockPayListener(this)
                    tipDialog.dialog.dismiss()
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }

        // 解锁微信下单
        vm.unlockWechatOrder.observe(this) {
            // On the WeChat branch with wxPayState 2, the order is an H5 one: its mwebUrl opens in
            // a browser and wxPayPending lets onResume finish on return. Otherwise the in-app
            // WeChat payment is used.
            if (it.code == 0) {
                try {
                    val gson = Gson()
                    if (!alipayMode) {
                        if (UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.wxPayState == 2) {
                            wxPayPending = true
                            val bean = Gson().fromJson<H5WXPayBean>(Gson().toJson(it.data), object : TypeToken<H5WXPayBean>() {}.type)
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.mwebUrl)))
                            return@observe
                        }
                        // data arrives as an untyped object, so it is written back to JSON and
                        // parsed into WXPayBean.DataBean to read the pay fields.
                        val bean = gson.fromJson(Gson().toJson(it.data), WXPayBean.DataBean::class.java)
                        payHelper?.wxPay(bean.partnerid + "", bean.prepayid + "", bean.packageX + "",
                            bean.noncestr + "", bean.timestamp + "", bean.sign + "")
                        return@observe
                    }
                    // payV2 blocks until the Alipay flow ends, so it runs on its own thread and
                    // posts the result map to mHandler.
                    if (alipayMode) {
                        Thread {
                            val map = PayTask(this).payV2(it.data.toString(), true)
                            val message = Message()
                            message.what = 10001
                            message.obj = map
                            mHandler.sendMessage(message)
                        }.start()
                    }
                } catch (e: Exception) {
                    // A failed parse or launch on either branch ends in the same failure toast,
                    // with no retry.
                    e.printStackTrace()
                    ToastUtils.showToast("支付失败")
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }

        // 购买动态下单
        vm.dynamicOrder.observe(this) {
            // Same flow as the unlock order. Only payScene, set earlier by showPayChooser, makes
            // the success paths flag a post instead of refetching the circle.
            if (it.code == 0) {
                try {
                    val gson = Gson()
                    if (!alipayMode) {
                        if (UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.wxPayState == 2) {
                            wxPayPending = true
                            val bean = Gson().fromJson<H5WXPayBean>(Gson().toJson(it.data), object : TypeToken<H5WXPayBean>() {}.type)
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(bean.mwebUrl)))
                            return@observe
                        }
                        val bean = gson.fromJson(Gson().toJson(it.data), WXPayBean.DataBean::class.java)
                        payHelper?.wxPay(bean.partnerid + "", bean.prepayid + "", bean.packageX + "",
                            bean.noncestr + "", bean.timestamp + "", bean.sign + "")
                        return@observe
                    }
                    if (alipayMode) {
                        Thread {
                            val map = PayTask(this).payV2(it.data.toString(), true)
                            val message = Message()
                            message.what = 10001
                            message.obj = map
                            mHandler.sendMessage(message)
                        }.start()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    ToastUtils.showToast("支付失败")
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }

        otherVM.userInfo.observe(this) {
            if (it.status == 0) {
                userInfo = it.data
                val data = userInfo ?: return@observe
                // When both nanid and nvid are empty, an unlock gift for the owner is requested
                // instead of showing the contact.
                if (TextUtils.isEmpty(data.nanid) && TextUtils.isEmpty(data.nvid)) {
                    chatVM.getUnlockGift(circle!!.userId.toString(), UserInfoHelper.getUserInfo(this).data.id)
                    return@observe
                }
                val dialogTip = WechatCopyDialog(this)
                dialogTip.binding.tvContent.text = String.format("联系方式：%s", userInfo!!.wechatNum)
                dialogTip.binding.tvConfirm.text = "复制"
                dialogTip.binding.tvCancel.text = "确定"
                dialogTip.dialog.show()
                dialogTip.binding.tvConfirm.setOnClickListener {
                    val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                    manager.text = userInfo!!.wechatNum
                    ToastUtils.showToast("已复制")
                    dialogTip.dialog.dismiss()
                }
            }
        }
        // Shows the gift needed to unlock. Sending it goes to sendGiftResult, which fetches the
        // owner again.
        chatVM.unlockGift.observe(this) {
            if (it.status == 0 && it.data != null) {
                selectedGift = it.data
                val giftUnlockDialog = GiftUnlockDialog(this, it.data!!)
                giftUnlockDialog.dialog.show()
                giftUnlockDialog.binding.tvSend.setOnClickListener {
                    chatVM.sendGift(circle!!.userId.toString(), UserInfoHelper.getUserInfo(this).data.id, selectedGift!!.id)
                    giftUnlockDialog.dialog.dismiss()
                }
            }
        }
        // Status 0 loops back into the userInfo observer, which now either shows the contact or
        // asks for a gift again.
        chatVM.sendGiftResult.observe(this) {
            if (it.status == 0) {
                otherVM.getUserInfo(circle!!.userId.toString())
                return@observe
            }
            // Status 1002 opens HintDialog, whose confirm action does nothing here. Any other
            // status only shows the message, if there is one.
            if (it.status == 1002) {
                val hintDialog = HintDialog(this)
                hintDialog.listener = object : HintDialog.Listener {
                    override fun onConfirm() {}
                }
                hintDialog.dialog.show()
                return@observe
            }
            if (!TextUtils.isEmpty(it.msg)) {
                ToastUtils.showToast(it.msg)
            }
        }
        circle2VM.signInInfo.observe(this) {
            // The dialog opens only when isSign is 1 and none has been created yet on this screen.
            if (it.code == 0 && it.data.isSign == 1 && signInDialog == null) {
                signInDialog = CircleSignInDialog(this@CircleDetailActivity, it.data)
                signInDialog?.dialog!!.show()
            }
        }
        circle2VM.onlineUsers.observe(this){
            if (it.code == 0) {
                if (onlinePage == 1) {
                    // onlinePage is always 1 here, so the list is replaced and the append branch
                    // is not reached.
                    onlineUserAdapter?.list = it.data
                } else {
                    onlineUserAdapter?.list!!.addAll(it.data)
                }
                onlineUserAdapter?.notifyDataSetChanged()
            }
        }
    }

    /**
     * Besides the click handlers, this builds all three adapters and their layout managers.
     * bindCircleInfo relies on that having happened first.
     */
    private fun setupListeners(){
        binding.ivBack.setOnClickListener {
            finish()

        }
        // The settings, footprint, post and guard screens each get the current circle under
        // "data", which can still be null before the first bind.
        binding.ivSet.setOnClickListener{
            startActivity(Intent(this, CircleDetailSettingActivity::class.java).putExtra("data", circle))
        }
        binding.ivFootprint.setOnClickListener{
            startActivity(Intent(this, LookAtMeActivity::class.java).putExtra("data", circle))
        }

        binding.ivSend.setOnClickListener {
            startActivity(Intent(this, CircleReleaseDynamicActivity::class.java).putExtra("data", circle))
        }

        // Pull-to-refresh resets to page 1 and keeps the selected tab.
        binding.refreshLayout.setOnRefreshListener {
            page = 1
            loadDynamicList()
        }
        // Load-more moves to the next page. The dynamicList observer appends the result because
        // page is no longer 1.
        binding.refreshLayout.setOnLoadMoreListener {
            page ++
            loadDynamicList()
        }

        dynamicAdapter = CircleDynamicAdapter(this@CircleDetailActivity)
        binding.rvCircle.adapter = dynamicAdapter
        binding.rvCircle.layoutManager = LinearLayoutManager(this)
        dynamicAdapter?.itemListener = DynamicItemListener(this@CircleDetailActivity)

        binding.llWx.setOnClickListener {
                // A non-null local copy, so the nested copy click reads the same circle even if
                // the field changes later.
                var circle = circle ?: return@setOnClickListener
                // The owner sees their own contact directly. Everyone else first asks the server
                // whether they have unlocked it.
                if(circle.userId == UserInfoHelper.getUserInfo(this@CircleDetailActivity).data.id){
                    val dialogTip = WechatCopyDialog(this@CircleDetailActivity)
                    dialogTip.binding.tvContent.text = String.format("联系方式：%s", circle.wechatNum)
                    dialogTip.binding.tvConfirm.text = "复制"
                    dialogTip.binding.tvCancel.text = "确定"
                    dialogTip.dialog.show()
                    dialogTip.binding.tvConfirm.setOnClickListener {
                        val manager = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        manager.text = circle.wechatNum
                        ToastUtils.showToast("已复制")
                        dialogTip.dialog.dismiss()
                    }
                    return@setOnClickListener
                }
                // 查询是否已解锁微信
                val userId = UserInfoHelper.getUserInfo(this@CircleDetailActivity).data.id.toString()
                val groupId = circle.id.toString()
                val map = HashMap<String, Any>()
                map["groupId"] = groupId
                map["userId"] = userId
                EasyHttp.post(BaseNetWorkAllApi.APP_UNLOCK_WCHAT_STATUS).upJson(Gson().toJson(map))
                    .execute(CircleViewModel.UnlockWechatStatusCallBack(vm))
        }

        binding.llGuard.setOnClickListener {
            startActivity(Intent(this, CircleGuardListActivity::class.java).putExtra("data", circle))
        }
        onlineUserAdapter = OnlineUserAdapter(this@CircleDetailActivity)
        binding.rlOnlineUser.adapter = onlineUserAdapter
        binding.rlOnlineUser.layoutManager = LinearLayoutManager(this@CircleDetailActivity,LinearLayoutManager.HORIZONTAL,false)

        tabAdapter = TopicTabAdapter()
        binding.rvTab.adapter = tabAdapter
        binding.rvTab.layoutManager = LinearLayoutManager(this@CircleDetailActivity,LinearLayoutManager.HORIZONTAL,false)
        tabAdapter?.itemListener = TabListener(this@CircleDetailActivity)

        binding.tvUpgradeCircle.setOnClickListener {
            startActivity(Intent(this, CircleUpdateActivity::class.java).putExtra("data", circle))
        }
    }


    /**
     * Reaches into the activity's private state to record the tapped row, set up purchases and
     * open the per-post menu.
     */
    class DynamicItemListener(private val activity: CircleDetailActivity) : CircleDynamicAdapter.ItemActionListener {
        override fun onLikeClick(position: Int, isLaud: Boolean) {
            activity.clickedPosition = position
            if (isLaud) {
                activity.vm.laudDynamic(activity.dynamicAdapter!!.list[position].id.toString(), UserInfoHelper.getUserInfo(activity).data.id.toString())
            } else {
                activity.vm.cancelLaudDynamic(activity.dynamicAdapter!!.list[position].id.toString(), UserInfoHelper.getUserInfo(activity).data.id.toString())
            }
        }

        /**
         * With circle role 2, the menu gets pin and essence toggles, labelled 取消… when the flag is
         * already 2. Delete is always added.
         */
        override fun onMoreClick(bean: CircleDynamicBean) {
            val actionSheetDialog =
                ActionSheetDialog(activity)
            actionSheetDialog.binding.tvTitle.text = "更多"
            val arr = ArrayList<String>()

            var circle = activity.circle
            if(circle != null && circle.role == 2){
                if(2 == bean.isTop) arr.add("取消置顶") else arr.add("置顶")
                if(2 == bean.isEssence) arr.add("取消精华") else arr.add("精华")
            }
            arr.add("删除")
            actionSheetDialog.setData(arr)
            actionSheetDialog.listener = DynamicMoreMenuListener(activity,bean)
        }

        /**
         * The post and its row index are kept so a later payment success can flag this exact row.
         */
        override fun onBuyClick(position: Int, bean: CircleDynamicBean) {
            activity.selectedDynamic = bean
            activity.dynamicPosition = position
            activity.showPayChooser(bean.id)
        }

        class DynamicMoreMenuListener(private val activity: CircleDetailActivity, private val bean:CircleDynamicBean) :
            ActionSheetDialog.ActionSheetListener {
            /**
             * The toggled flag is sent as 2 unless the post's flag is already 2, in which case 1
             * is sent: isTop 1 sends 2 and isTop 2 sends 1. Items match on the displayed Chinese
             * labels.
             */
            override fun onItemClick(s:String) {
                 when(s){
                    "置顶","取消置顶" -> activity.vm.setDynamicTop(bean.id.toString(), UserInfoHelper.getUserInfo(activity).data.id.toString(), if (bean.isTop != 2) 2 else 1)
                    "精华","取消精华" -> activity.vm.setDynamicEssence(bean.id.toString(), UserInfoHelper.getUserInfo(activity).data.id.toString(), if (bean.isEssence != 2) 2 else 1)
                    "删除" -> activity.vm.deleteDynamic(bean.id.toString(), UserInfoHelper.getUserInfo(activity).data.id.toString())
                }
            }
        }
    }

    class TabListener internal constructor(private val activity: CircleDetailActivity) : TopicTabAdapter.ItemActionListener {
        /**
         * When isSignLook is 1, the last tab is the added 签到 entry. With tabs [a, b, 签到], tapping
         * position 2 asks for sign-in info and leaves the selection and list unchanged.
         */
        override fun onTabClick(position: Int, check: Boolean) {

            // 最后一个“签到”标签用于签到
            if(activity.circle!!.isSignLook == 1 && (activity.tabAdapter!!.list.size-1) == position){
                var map = HashMap<String,Any>()
                map["userId"] = UserInfoHelper.getUserInfo(activity).data.id
                map["groupId"] = activity.circle!!.id
                activity.circle2VM.getSignInInfo(map)
                return
            }
            // Any other tab becomes selected and reloads posts from page 1 with that label.
            activity.tabAdapter!!.selectIndex = position
            activity.tabAdapter!!.notifyDataSetChanged()
            activity.page = 1
            activity.loadDynamicList()
        }
    }


    /**
     * Builds the WeChat-unlock order from the chosen payment label. Its reply is handled by the
     * unlockWechatOrder observer.
     */
    class WechatUnlockPayListener(private val activity: CircleDetailActivity) : ActionSheetDialog.ActionSheetListener {

        override fun onItemClick(label:String) {
            activity.alipayMode = label == "支付宝"
            val vm = activity.vm
            val groupId = activity.circle!!.id.toString()
            val userId = UserInfoHelper.getUserInfo(activity).data.id.toString()
            // Alipay sends type 1. WeChat sends 2, or 4 when the user's wxPayState is 2.
            var circlePayState = 1
            if(label != "支付宝") circlePayState = 2
            val map = HashMap<String, Any>()
            map["groupId"] = groupId
            map["userId"] = userId
            // 微信H5支付时类型为4
            if (UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.wxPayState == 2 && circlePayState == 2) {
                map["type"] = 4
            } else {
                map["type"] = circlePayState
            }
            EasyHttp.post(BaseNetWorkAllApi.APP_CREATE_UNLOCK_WCHAT).upJson(Gson().toJson(map))
                .execute(CircleViewModel.UnlockWechatOrderCallBack(vm))

        }
    }
    /**
     * Creates the post purchase order. showPayChooser has already set payScene to 2.
     */
    class DynamicPayListener
            (private val activity: CircleDetailActivity,private val dynamicId : Int) : ActionSheetDialog.ActionSheetListener {

        override fun onItemClick(label:String) {
            activity.alipayMode = label == "支付宝"
            // Dynamic orders send type 1 or 2, keyed on the same label compare as alipayMode, and
            // 4 for WeChat H5 payment, which the order observer reads when wxPayState is 2.
            val wechatType = if (UserInfoHelper.getUserInfo(activity).data.wxPayState == 2) 4 else 2
            activity.vm.createDynamicOrder(dynamicId.toString(), UserInfoHelper.getUserInfo(activity).data.id.toString(),  if (label == "支付宝") 1 else wechatType)
        }
    }

    /**
     * Removes this screen from EventBus so events are not sent to it once it is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 注销订阅
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called from onCreate, the circleInfo observer and CircleInfoChangeEvent. Each call fully
     * re-applies the header, tabs, visibility rules and the sign-in and online-user requests.
     */
    private fun bindCircleInfo(){
        var circle = circle ?: return
        ImageLoader.loadImage(circle.groupHeads, binding.ivCover)
        if(!circle.groupCoverImage.isNullOrBlank()){
            ImageLoader.loadBackground(circle.groupCoverImage,binding.ivCoverBg)
        }
        binding.tvTitle.setText(circle.minGroupName)
        binding.tvCircleId.setText("ID: "+circle.shortId)
        binding.tvCircleDynamic.setText(circle.trendsNum.toString()+"条帖子")
        binding.tvCircleTime.setText("圈子创建"+circle.createDay+"天")


        // Tabs are rebuilt only when trendsLabel has text, and "a,b" becomes [a, b]. A blank label
        // leaves the previous tabs, and selectIndex is never reset here.
        if(!circle.trendsLabel.isNullOrBlank()){
            var split = circle.trendsLabel.split(",")
            tabAdapter?.list?.clear()
            tabAdapter?.list?.addAll(split)
            // The sign-in tab always goes last, which TabListener's last-position check depends
            // on.
            if(circle.isSignLook == 1){
                tabAdapter?.list?.add("签到")
            }
            tabAdapter?.notifyDataSetChanged()
        }

        // The owner always gets the post button. The upgrade entry shows only while groupState is
        // 0.
        if(circle.userId == UserInfoHelper.getUserInfo(this).data.id){
            binding.ivSend.visibility = View.VISIBLE
            binding.tvUpgradeCircle.visibility = if(circle.groupState == 0) View.VISIBLE else View.GONE

        }else{
            // For others, the post button is shown only for the listed limit and role
            // combinations. Otherwise it keeps its layout default.
            binding.ivFootprint.visibility = View.GONE
            if (circle.trendsPayLimits == 1 || circle.trendsFreeLimits == 1) binding.ivSend.visibility = View.VISIBLE
            else if(circle.role == 3 && (circle.trendsFreeLimits == 4 || circle.trendsPayLimits == 4)) binding.ivSend.visibility = View.VISIBLE
            else if (circle.role == 4 && (circle.trendsFreeLimits != 2 || circle.trendsPayLimits != 2)) binding.ivSend.visibility = View.VISIBLE
        }
        binding.llWx.visibility = if(circle.isLookWechat == 1) View.VISIBLE else View.GONE
        // appType 5 hides the contact entry whatever isLookWechat says.
        if(AppConfig.appType == 5){
            binding.llWx.visibility = View.GONE
        }
        if(isFirst){
            isFirst = false
            loadDynamicList()
        }
        // The adapter's share option follows isShare, so it is refreshed on every rebind.
        dynamicAdapter?.isShare = (1 == circle.isShare)
        binding.llGuard.visibility = if(1 == circle.guardState) View.VISIBLE else View.GONE

        // Sign-in info is requested on every bind. The observer's null check keeps it to a single
        // dialog.
        if(circle.isSignLook == 1){
            val map=HashMap<String,Any>()
            map["userId"] =UserInfoHelper.getUserInfo(this).data.id
            map["groupId"] =circle.id
            circle2VM.getSignInInfo(map)
        }
        // Online users are fetched as one page of up to 100, so onlinePageSize does not limit this
        // request.
        if(circle.isOnlineLook == 1){
            var map=HashMap<String,Any>()
            map["page"]=onlinePage
            map["pageSize"]=100
            map["groupId"] = circle.id
            circle2VM.getOnlineUsers(map)
            binding.rlOnlineUser.visibility = View.VISIBLE
        }else{
            binding.rlOnlineUser.visibility = View.GONE
        }

    }



    /**
     * Needs circle and tabAdapter to be set. The selected tab's text is sent as trendsLabel.
     */
    private fun loadDynamicList(){
        val map=HashMap<String,Any>()
        map["userId"] =UserInfoHelper.getUserInfo(this).data.id
        map["groupId"] =circle!!.id
        // If selectIndex is past the end of the tab list, for example when there are no tabs, an
        // empty label is sent.
        if(tabAdapter!!.list.size > tabAdapter!!.selectIndex){
            map["trendsLabel"] =tabAdapter!!.list.get(tabAdapter!!.selectIndex)
        }else{
            map["trendsLabel"] =""
        }
        map["page"] =page
        map["pageSize"] =pageSize
        vm.getDynamicList(map)
        binding.rvCircle.visibility = View.VISIBLE

    }


    /**
     * 更新动态购买状态
     */
    private fun markSelectedDynamicBought() {
        // Returns early when no post was chosen, for example when a WeChat event arrives while
        // payScene is still 0.
        val adapter = dynamicAdapter ?: return
        val selected = selectedDynamic ?: return
        // The row is flagged only if dynamicPosition is still inside the list and holds the same
        // id. After a reload has moved the row, nothing is flagged, but the list still redraws.
        if (adapter.list.size > dynamicPosition) {
            val id: Int? = adapter.list[dynamicPosition].id
            if (id == selected.id) {
                adapter.list[dynamicPosition].isBuy = 1
            }
            adapter.notifyDataSetChanged()
        }
    }

    /**
     * 选择购买动态的支付方式
     */
    private fun showPayChooser(dynamicId: Int) {
        // Marks the next payment as a post purchase before the sheet opens. DynamicPayListener
        // then creates the order.
        payScene = 2
        val actionSheetDialog = ActionSheetDialog(this)
        actionSheetDialog.setData(arrayListOf("支付宝", "微信"))
        actionSheetDialog.binding.tvTitle.text = "支付方式"
        actionSheetDialog.listener = DynamicPayListener(this, dynamicId)
    }

    /**
     * Each return to this screen after the first bind refetches the circle. That refetch covers an
     * H5 unlock, so only post purchases need the extra step below.
     */
    override fun onResume() {
        super.onResume()
        if (isFirst) return
        // 刷新圈子信息
        circle?.let {
            vm.getCircleInfo(UserInfoHelper.getUserInfo(this).data.id.toString(), it.id.toString())
        }
        // 微信H5支付返回刷新
        if (wxPayPending) {
            // Cleared first so a later resume without a new H5 order does not flag the post again.
            wxPayPending = false
            if (1 != payScene) {
                markSelectedDynamicBought()
            }
        }
    }

    /**
     * Receives the in-app WeChat payment result on the main thread. Only isResult true acts,
     * branching on payScene like the Alipay handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun WxPayEvent(e: WxPayEvent) {
        if (e.isResult) {
            if(1 == payScene){
                var bean = circle ?: return
                vm.getCircleInfo(UserInfoHelper.getUserInfo(this).data.id.toString(), bean.id.toString())
            }else{
                markSelectedDynamicBought()
            }
        }
    }

    /**
     * Leaving the circle elsewhere closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        // 退圈时关闭当前页面
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleInfoChangeEvent) {
        // 更新圈子信息
        circle = event.bean
        // The event's bean replaces circle as given, and the header, tabs and visibility rules are
        // rebuilt from it.
        bindCircleInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleDynamicChangeEvent) {
        // 更新单条动态
        val adapter = dynamicAdapter!!
        // The event's position is tried first, while the list still reaches it. If the id there
        // differs, the first row with the same id is replaced. If no row matches, nothing changes.
        if (event.position < adapter.list.size && adapter.list[event.position].id == event.bean.id) {
            // The row's object itself is replaced, so later taps on this row read the event's
            // bean.
            adapter.list[event.position] = event.bean
            adapter.notifyItemChanged(event.position)
        } else {
            for (i in 0 until adapter.list.size) {
                if (adapter.list[i].id == event.bean.id) {
                    adapter.list[i] = event.bean
                    adapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

}
