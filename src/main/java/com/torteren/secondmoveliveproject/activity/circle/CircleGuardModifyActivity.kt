/*
 * Lets the user edit a circle's guard switch and its monthly, yearly and permanent prices, then
 * submits them to the server. onCreate wires a view model whose guardModifyLiveData receives the
 * response passed in by GuardModifyCallback. The save button copies the form into the CircleBean
 * read from the "data" extra and posts a JSON body. On code 0 it broadcasts CircleInfoChangeEvent
 * through EventBus and closes the screen. The bean's guardState seeds the toggle, which then flips
 * between 1 and 2.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.article.CircleViewModel
import com.torteren.secondmoveliveproject.article.GuardModifyCallback
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.CircleGuardModifyBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import org.greenrobot.eventbus.EventBus
import java.util.HashMap

class CircleGuardModifyActivity : BaseActivityNew() {

    private lateinit var binding: CircleGuardModifyBinding
    /**
     * Taken from the "data" intent extra; the save handler writes the edits into this same object
     * before it is sent in the change event.
     */
    private var circleBean: CircleBean? = null
    private lateinit var viewModel: CircleViewModel
    // 1 = guard switched on, 2 = guard switched off
    private var guardState: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CircleGuardModifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.llRoot)
        viewModel = CircleViewModel()
        viewModel.apply {
         // The observer is bound to this activity's lifecycle, so it only receives responses while
         // the screen is active.
         guardModifyLiveData.observe(this@CircleGuardModifyActivity) {
             hideLoading()
             // Code 0 means success; any other code shows the server's message and leaves the
             // screen open for another try.
             if (it.code == 0){
                 EventBus.getDefault().post(CircleInfoChangeEvent(circleBean))
                 ToastUtils.showToast("修改成功")
                 finish()
             }else{
                 ToastUtils.showToast(it.msg)
             }
            }
        }
        binding.ivBack.setOnClickListener { finish() }
        binding.ivGuard.setOnClickListener {
            // Only alternates between 1 and 2, and the icon then follows the new value, e.g. 1
            // becomes 2 and shows the closed switch.
            guardState = if (guardState == 1) 2 else 1
            if (guardState == 1) {
                binding.ivGuard.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivGuard.setImageResource(R.drawable.mine_switch_close)
            }
        }
        binding.tvSave.setOnClickListener {
            // The prices are sent as trimmed strings exactly as typed, with no numeric parsing.
            val monthvalue = binding.etPriceMonth.text.toString().trim()
            val yearvalue = binding.etPriceYear.text.toString().trim()
            val everyvalue = binding.etPriceForever.text.toString().trim()
            // Editing the bean in place lets the success handler post the updated bean without
            // reading the form again.
            circleBean?.let {
                it.guardState = guardState
                it.vipYear = yearvalue
                it.vipMonth = monthvalue
                it.vipEternity = everyvalue
            }

            // Requires the "data" extra to have been supplied as a CircleBean.
            val groupId = circleBean!!.id.toString()
            val uid = UserInfoHelper.getUserInfo(this@CircleGuardModifyActivity).data.id.toString()
            val jsonObject: MutableMap<String, Any> = HashMap()
            jsonObject["groupId"] = groupId
            jsonObject["userId"] = uid
            jsonObject["guardState"] = guardState
            jsonObject["vipMonth"] = monthvalue
            jsonObject["vipYear"] = yearvalue
            jsonObject["vipEternity"] = everyvalue
            // GuardModifyCallback feeds the result into viewModel, which triggers the observer
            // above, and that observer calls hideLoading.
            EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_GUARD_MODIFY).upJson(Gson().toJson(jsonObject))
                .execute(GuardModifyCallback(viewModel))
        }

        // Replaces the default guardState of 1 with the stored value, so the first tap toggles
        // from the circle's real state.
        intent.getSerializableExtra("data")?.let {
            val bean = it as CircleBean
            circleBean = bean
            guardState = bean.guardState
            // Any value other than 1 shows the closed switch.
            if (bean.guardState == 1) {
                binding.ivGuard.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivGuard.setImageResource(R.drawable.mine_switch_close)
            }
            binding.etPriceMonth.setText(bean.vipMonth)
            binding.etPriceYear.setText(bean.vipYear)
            binding.etPriceForever.setText(bean.vipEternity)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

}
