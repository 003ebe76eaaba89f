/*
 * A group management screen that reads the group from the "data" extra. Back finishes the
 * activity, and the notice row opens GroupNoticeActivity with the same group. The activity
 * registers with the default EventBus in onCreate and unregisters in onDestroy, so messageEvent
 * can receive CircleInfoChangeEvent on the main thread while it lives; that handler has an empty
 * body.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.content.Intent
import android.os.Bundle
import android.view.View
import com.torteren.secondmoveliveproject.article.GroupViewModel
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.databinding.GroupManageBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class GroupManageActivity : BaseActivityNew() {

    private lateinit var binding: GroupManageBinding
    private lateinit var viewModel: GroupViewModel

    private var groupInfo: GroupInfoBean? = null
    private var pendingRequestCode : Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = GroupManageBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.llRoot)

        // This must stay paired with the unregister in onDestroy, or the bus keeps a reference to
        // the destroyed activity.
        EventBus.getDefault().register(this)

        viewModel = GroupViewModel()

        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.llNotice.setOnClickListener { onNoticeClick(it) }

        // If the extra is missing, onCreate returns here and groupInfo stays null.
        groupInfo = (intent.getSerializableExtra("data") ?: return) as GroupInfoBean

    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun isAnimationEnabled(): Boolean {
        return false
    }

    private fun onNoticeClick(view: View) {
        // groupInfo is passed on as it is, so the extra is null when this screen got no group.
        startActivity(Intent(this, GroupNoticeActivity::class.java).putExtra("data", groupInfo))
    }

    private fun onBackClick(view: View) {
        finish()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleInfoChangeEvent) {
    }

    companion object
}
