/*
 * Shows a paged list of requests to join a group and lets the user agree to or reject each one.
 * onCreate reads the group from the "data" extra and asks GroupViewModel for page 1; results
 * arrive through membersResult and are put into JoinRequestAdapter. Refresh and load-more change
 * the shared page counter before they request, and onMembersLoaded reads the same counter to
 * decide between replacing and appending. Agree and reject are posted from JoinApplyListener with
 * callbacks bound to the view model. The observed agreeResult and rejectResult reload the list
 * from page 1 on success.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.adapter.group.JoinRequestAdapter
import com.torteren.secondmoveliveproject.article.GroupViewModel
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseAppLication
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.bean.group.JoinGroupCheckBean
import com.torteren.secondmoveliveproject.databinding.GroupCheckJoinBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

class GroupCheckJoinActivity : BaseActivityNew() {

    private lateinit var viewModel: GroupViewModel
    private lateinit var binding: GroupCheckJoinBinding
    private var groupInfo: GroupInfoBean? = null
    /**
     * A 1-based page counter shared by all paging code: onRefresh sets it to 1, onLoadMore raises
     * it, and onMembersLoaded reads it when the response arrives.
     */
    private var page = 1
    private lateinit var adapter: JoinRequestAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = GroupCheckJoinBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.llRoot)

        viewModel = GroupViewModel()
        // Observed with this activity as lifecycle owner, so results are handled on the main
        // thread only while the activity is at least started.
        viewModel.membersResult.observe(this) { onMembersLoaded(it) }
        viewModel.agreeResult.observe(this) { onAgreeResult(it) }
        viewModel.rejectResult.observe(this) { onRejectResult(it) }

        adapter = JoinRequestAdapter(this).apply {
            // The listener keeps the activity so its handlers can reach the private viewModel.
            listener = JoinApplyListener(this@GroupCheckJoinActivity)
        }

        binding.recyclerView.adapter = adapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)

        // load more, then pull to refresh
        binding.srView.setOnLoadMoreListener(OnLoadMoreListener { onLoadMore(it) })
        binding.srView.setOnRefreshListener(OnRefreshListener { onRefresh(it) })

        // Without a GroupInfoBean extra, onCreate returns here and nothing loads. Refresh and
        // load-more then stop early because groupInfo stays null.
        groupInfo = (intent.getSerializableExtra("data") ?: return) as GroupInfoBean
        viewModel.loadMembers(groupInfo!!.id, page)
    }

    private fun onRefresh(refreshLayout: RefreshLayout) {
        page = 1
        val groupId = groupInfo?.id ?: return
        viewModel.loadMembers(groupId, page)
    }

    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // The counter rises before the request, so onMembersLoaded sees page > 1 and appends. If
        // that page fails, it is lowered again.
        page++
        val groupId = groupInfo?.id ?: return
        viewModel.loadMembers(groupId, page)
    }

    class JoinApplyListener(
        private val activity: GroupCheckJoinActivity
    ) : JoinRequestAdapter.JoinRequestListener {

        override fun rejectJoin(bean: JoinGroupCheckBean) {
            val viewModel = activity.viewModel
            val map = HashMap<String, Any?>()
            // The JSON body holds the current user's id and the request's id under "userId" and
            // "applyId".
            map["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id
            map["applyId"] = bean.id
            EasyHttp.post(BaseNetWorkAllApi.APPLY_REJECT_JOIN_GROUP)
                .upJson(Gson().toJson(map))
                .execute(GroupViewModel.RejectJoinCallback(viewModel))
        }

        override fun agreeJoin(bean: JoinGroupCheckBean) {
            val viewModel = activity.viewModel
            val map = HashMap<String, Any?>()
            map["userId"] = UserInfoHelper.getUserInfo(BaseAppLication.getAppContext()).data.id
            map["applyId"] = bean.id
            // This matches rejectJoin except for the endpoint and the callback type.
            EasyHttp.post(BaseNetWorkAllApi.APPLY_AGREE_JOIN_GROUP)
                .upJson(Gson().toJson(map))
                .execute(GroupViewModel.AgreeJoinCallback(viewModel))
        }

        override fun onIgnore(bean: JoinGroupCheckBean) {

        }

    }

    private fun onMembersLoaded(bean: WrapperBean<*>) {
        // Both indicators are stopped on every result, whatever the code, so the one that was
        // spinning always ends.
        binding.srView.finishLoadMore()
        binding.srView.finishRefresh()
        // 更新信息
        if (bean.code == 0) {
            if (page == 1) {
                // Page 1 replaces the adapter's list, and later pages append to it. For example, a
                // refresh with page=1 replaces the list, and the next load-more with page=2 adds
                // to it.
                adapter.list = bean.data as ArrayList<JoinGroupCheckBean>
            } else {
                adapter.list.addAll((bean.data as Collection<JoinGroupCheckBean>))
            }
            // The whole list is rebound, because a replaced list can differ at every position.
            adapter.notifyDataSetChanged()
        } else if (page > 1) {
            // A page that failed is asked for again by the next load-more.
            page--
        }
    }

    private fun onAgreeResult(bean: WrapperBean<*>) {
        if (bean.code == 0) {
            // On success, the list reloads from page 1. Any other code only shows
            // the server message.
            onRefresh(binding.srView)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }

    private fun onRejectResult(bean: WrapperBean<*>) {
        // This is the same as onAgreeResult: reload from page 1 on code 0, otherwise show the
        // server message.
        if (bean.code == 0) {
            onRefresh(binding.srView)
        } else {
            ToastUtils.showToast(bean.msg)
        }
    }
}
