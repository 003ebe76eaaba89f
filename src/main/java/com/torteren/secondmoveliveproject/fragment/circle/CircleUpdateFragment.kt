/*
 * Shows the circles the current user has joined in a three-column grid inside a pull-to-refresh
 * layout, with a tappable empty view that opens circle search. onCreateView builds the binding by
 * hand, registers with EventBus and observes the view model's circleList. loadData sends the user
 * id and paging values to loadCircleList, and each response comes back through circleList to
 * handleJoinList, which fills the adapter and toggles load-more and the empty view. Quit and
 * refresh events call autoRefresh, which leads back into the refresh listener, so page returns to
 * 1 before the next request.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.CircleSearchActivity
import com.torteren.secondmoveliveproject.adapter.circle.CircleJoinAdapter
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.databinding.CircleUpdateBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.torteren.secondmoveliveproject.article.CircleViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleUpdateFragment : BaseFragment2() {
    private lateinit var binding: CircleUpdateBinding
    private lateinit var viewModel: CircleViewModel
    private lateinit var joinAdapter: CircleJoinAdapter
    private var page = 1
    /**
     * A response of exactly this many items passes true to setEnableLoadMore, and any shorter
     * response passes false.
     */
    private var pageSize = 200       // 每页返回的加入过的圈子的数量

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_msg_circle_update, container, false)
        // A layout without this id fails here with its resource name, not later with a null view.
        val emptyView = view.findViewById<RelativeLayout>(R.id.ll_search)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.ll_search))
        val rvJoin = view.findViewById<RecyclerView>(R.id.rv_join)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_join))
        // The same SmartRefreshLayout is passed to the binding twice, once as its root.
        val rootLayout = view as SmartRefreshLayout
        binding = CircleUpdateBinding(rootLayout, emptyView, rvJoin, rootLayout)
        // Registered with the first view and paired with unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // The view model is built directly, so each new view gets a fresh instance and a fresh
        // circleList.
        viewModel = CircleViewModel()
        // The view is the lifecycle owner, so the observer goes with the view it fills.
        viewModel.circleList.observe(viewLifecycleOwner){
            handleJoinList(it)
        }
        return binding.root
    }
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    private fun handleJoinList(bean: WrapperBean<*>) {
        // Both finish calls run before the code is checked, so the spinners stop on errors too.
        binding.srlUpdate.finishRefresh()
        binding.srlUpdate.finishLoadMore()
        if (bean.code == 0) {
            // Page 1 replaces the adapter's list, and any later page is appended to it.
            if (page == 1) {
                joinAdapter.refreshList(bean.data as ArrayList<CircleBean>)
            } else {
                joinAdapter.list.addAll(bean.data as Collection<CircleBean>)
            }
            joinAdapter.notifyDataSetChanged()
            // With pageSize 200, a response of 200 circles turns load-more on, while one of 37
            // turns it off.
            if ((bean.data as ArrayList<*>).size == pageSize) {
                binding.srlUpdate.setEnableLoadMore(true)
            } else {
                binding.srlUpdate.setEnableLoadMore(false)
            }
        } else {
            // A non-zero code keeps whatever the list already shows and only shows the server's
            // message.
            binding.srlUpdate.setEnableLoadMore(false)
            ToastUtils.showToast(bean.msg)
        }
        // This runs after both branches, so a failed first load with nothing cached still shows
        // the empty view, which doubles as the entry to search.
        if (joinAdapter.list.isEmpty()) {
            binding.emptyView.visibility = View.VISIBLE
        } else {
            binding.emptyView.visibility = View.GONE
        }
    }

    override fun initListener() {
        binding.srlUpdate.setOnRefreshListener {
            // Resetting to 1 makes handleJoinList replace the list rather than append to it.
            page = 1
            loadData()
        }

        binding.emptyView.setOnClickListener {
            startActivity(Intent(requireActivity(), CircleSearchActivity::class.java))
        }
    }

    override fun initData() {
        loadData()
    }

    override fun initView() {
        // joinAdapter is lateinit and handleJoinList reads it, so this must run before any
        // response arrives.
        joinAdapter = CircleJoinAdapter(requireActivity())
        joinAdapter.showUpdate = true
        binding.rvJoin.layoutManager = GridLayoutManager(requireActivity(), 3)
        binding.rvJoin.adapter = joinAdapter
    }

    private fun loadData() {
        // The user id is read from stored user info on every request; type is 1 here, while
        // MyCreateCircleFragment sends 2 to the same call.
        val userId = UserInfoHelper.getUserInfo(requireActivity()).data.id
        viewModel.loadCircleList(hashMapOf("userId" to userId, "page" to page, "pageSize" to pageSize, "type" to 1))
    }

    // 检测到当前账号操作了退圈事件，进行刷新接口操作
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        // Only quit events with owner false refresh this joined list; MyCreateCircleFragment
        // handles those with owner true.
        if (!event.owner) {
            binding.srlUpdate.autoRefresh()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleRefreshListEvent) {
        // Every refresh event reloads from page 1, whatever it carries.
        binding.srlUpdate.autoRefresh()
    }
}
