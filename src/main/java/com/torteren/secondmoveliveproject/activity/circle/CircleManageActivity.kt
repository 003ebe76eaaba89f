/*
 * Shows the management settings of a circle passed in the launching intent and lets the user flip
 * four on/off switches or open sub-screens for the notice, join mode, release permissions and
 * guard. A switch tap changes a field on the shared circleBean right away, records the switch in
 * currentAction, shows loading and asks the view model to save the whole bean. The observer in
 * observeViewModel hides loading, posts a CircleInfoChangeEvent on success or flips the recorded
 * field back on failure, then redraws the switch icons. EventBus registration in onCreate, paired
 * with unregistration in onDestroy, lets messageEvent replace circleBean and the join-mode label
 * while the screen exists.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.ActivityCircleManageBinding
import com.torteren.secondmoveliveproject.article.CircleViewModel
import com.torteren.secondmoveliveproject.utils.ToastUtils
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Class: 圈子管理页面
 */
class CircleManageActivity : BaseActivityNew() {

    private lateinit var binding: ActivityCircleManageBinding
    /**
     * The listeners change this bean in place before each request, the observer flips fields back
     * on failure, and messageEvent replaces it outright.
     */
    private var circleBean: CircleBean? = null
    private lateinit var vm: CircleViewModel

    /** 1: share, 2: show, 3: online, 4: sign in; used to roll back a failed change */
    private var currentAction: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.llRoot)
        EventBus.getDefault().register(this)
        vm = CircleViewModel()
        // The observer and listeners are attached before the extra is read, so they are in place
        // even when the early return below skips the rest of setup.
        observeViewModel()
        initListener()
        // The nullable cast plus elvis returns from onCreate when the "data" extra is absent,
        // leaving every view at its layout defaults.
        circleBean =
            intent.getSerializableExtra("data") as CircleBean? ?: return
        // Only isMoney 2 gives the paid label; any other value, including 0 or 1, shows the free
        // label.
        binding.tvJoinModel.text = if (circleBean!!.isMoney == 2) "付费加入" else "免费加入"
        // Each switch icon shows open only for the value 1; every other value draws it closed.
        if (circleBean!!.isShare == 1) {
            binding.ivShareDynamic.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivShareDynamic.setImageResource(R.drawable.mine_switch_close)
        }
        if (circleBean!!.isExplicit == 1) {
            binding.ivShow.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivShow.setImageResource(R.drawable.mine_switch_close)
        }
        if (circleBean!!.isOnlineLook == 1) {
            binding.ivOnline.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivOnline.setImageResource(R.drawable.mine_switch_close)
        }
        if (circleBean!!.isSignLook == 1) {
            binding.ivSignIn.setImageResource(R.drawable.mine_switch_open)
        } else {
            binding.ivSignIn.setImageResource(R.drawable.mine_switch_close)
        }
        // For example, role 2 shows the join, show, online and sign-in rows, role 3 hides the
        // notice and share rows, and any other role shows only the join and show rows beyond the
        // layout defaults.
        if (circleBean!!.role != 3) {
            binding.llJoinModel.visibility = View.VISIBLE
            binding.vJoinModel.visibility = View.VISIBLE
            binding.llShow.visibility = View.VISIBLE
            binding.vShow.visibility = View.VISIBLE
        }
        if (circleBean!!.role == 2) {
            binding.vOnline.visibility = View.VISIBLE
            binding.llOnline.visibility = View.VISIBLE
            binding.vSignIn.visibility = View.VISIBLE
            binding.llSignIn.visibility = View.VISIBLE
        }
        if (circleBean!!.role == 3) {
            binding.llNotice.visibility = View.GONE
            binding.vNotice.visibility = View.GONE
            binding.llShareDynamic.visibility = View.GONE
            binding.vShare.visibility = View.GONE
        }
    }

    private fun observeViewModel() {
        vm.updateCircleData.observe(this) {
            hideLoading()
            if (it.code == 0) {
                EventBus.getDefault().post(CircleInfoChangeEvent(circleBean))
                ToastUtils.showToast("修改成功")
            } else {
                // The rollback uses the same flip as the matching listener, so applying it once
                // restores the old value: isShare 2 tapped becomes 1, and a failed save turns it
                // back to 2.
                if (currentAction == 1) {
                    circleBean!!.isShare = if (circleBean!!.isShare == 1) 2 else 1
                } else if (currentAction == 2) {
                    circleBean!!.isExplicit = if (circleBean!!.isExplicit == 1) 2 else 1
                } else if (currentAction == 3) {
                    circleBean!!.isOnlineLook = if (circleBean!!.isOnlineLook == 1) 0 else 1
                } else if (currentAction == 4) {
                    circleBean!!.isSignLook = if (circleBean!!.isSignLook == 1) 0 else 1
                }
                ToastUtils.showToast(it.msg)
            }
            // The listeners change only the bean, not the icon, so this redraw is what shows the
            // new state after success or the restored state after failure.
            if (circleBean!!.isShare == 1) {
                binding.ivShareDynamic.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivShareDynamic.setImageResource(R.drawable.mine_switch_close)
            }
            if (circleBean!!.isExplicit == 1) {
                binding.ivShow.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivShow.setImageResource(R.drawable.mine_switch_close)
            }
            if (circleBean!!.isOnlineLook == 1) {
                binding.ivOnline.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivOnline.setImageResource(R.drawable.mine_switch_close)
            }
            if (circleBean!!.isSignLook == 1) {
                binding.ivSignIn.setImageResource(R.drawable.mine_switch_open)
            } else {
                binding.ivSignIn.setImageResource(R.drawable.mine_switch_close)
            }
        }
    }

    private fun initListener() {
        binding.ivBack.setOnClickListener {
            finish()
        }
        // Each sub-screen receives the current bean under the same "data" key this screen reads.
        binding.llNotice.setOnClickListener {
            startActivity(
                Intent(this@CircleManageActivity, CircleNoticeActivity::class.java)
                    .putExtra("data", circleBean)
            )
        }
        // The field is flipped before the request because updateCircle is given the whole bean, so
        // the new value travels with it.
        binding.ivShareDynamic.setOnClickListener {
            currentAction = 1
            circleBean!!.isShare = if (circleBean!!.isShare == 1) 2 else 1
            showLoading()
            vm.updateCircle(circleBean!!)
        }
        binding.ivShow.setOnClickListener {
            currentAction = 2
            circleBean!!.isExplicit = if (circleBean!!.isExplicit == 1) 2 else 1
            showLoading()
            vm.updateCircle(circleBean!!)
        }
        // Online and sign-in use 0 for off, unlike share and show, which use 2.
        binding.ivOnline.setOnClickListener {
            currentAction = 3
            circleBean!!.isOnlineLook = if (circleBean!!.isOnlineLook == 1) 0 else 1
            showLoading()
            vm.updateCircle(circleBean!!)
        }
        binding.ivSignIn.setOnClickListener {
            currentAction = 4
            circleBean!!.isSignLook = if (circleBean!!.isSignLook == 1) 0 else 1
            showLoading()
            vm.updateCircle(circleBean!!)
        }
        binding.llJoinModel.setOnClickListener {
            startActivity(
                Intent(this@CircleManageActivity, CircleJoinModelActivity::class.java)
                    .putExtra("data", circleBean)
            )
        }
        binding.llPermission.setOnClickListener {
            startActivity(
                Intent(this@CircleManageActivity, CircleReleasePermissionsActivity::class.java)
                    .putExtra("data", circleBean)
            )
        }
        binding.llGuard.setOnClickListener {
            startActivity(
                Intent(this@CircleManageActivity, CircleGuardModifyActivity::class.java)
                    .putExtra("data", circleBean)
            )
        }
    }

    /**
     * MAIN thread mode keeps the binding updates on the UI thread, and this subscriber also
     * receives the event this screen posts after a successful save.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleInfoChangeEvent) {
        circleBean = event.bean
        // A null bean still replaces circleBean but leaves the join-mode label unchanged.
        if (circleBean == null) {
            return
        }
        binding.tvJoinModel.text = if (circleBean!!.isMoney == 2) "付费加入" else "免费加入"
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregistering stops EventBus from delivering events to the destroyed activity and its
        // binding.
        EventBus.getDefault().unregister(this)
    }
}
