/*
 * Shows the current user's joined circles (type 1) in a paged list with pull-to-refresh and
 * load-more. onCreateView binds the views by hand, registers for EventBus and observes the circle
 * list from a CircleViewModel. initView installs the adapter with a trailing "create circle" item.
 * Refresh and load-more set page and call loadCircles, and handleCircleResult either rebuilds the
 * list or inserts the new page before that trailing item. A CircleQuitEvent whose owner flag is
 * false triggers a refresh.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleAdapter
import com.torteren.secondmoveliveproject.article.CircleViewModel
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.databinding.MyJoinCircleBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 圈子列表
 */
class MyJoinCircleFragment : BaseFragment2() {
    /**
     * Emptied when the view is destroyed, so no views from the old hierarchy stay referenced.
     */
    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }

    private lateinit var binding: MyJoinCircleBinding
    val viewCache: MutableMap<Int, View> = mutableMapOf()

    /**
     * A value of 1 means refresh: handleCircleResult replaces the list instead of appending to it.
     */
    private var page = 1
    /**
     * Also serves as the full-page test that decides whether load-more stays enabled.
     */
    private var pageSize = 20
    private lateinit var adapter: CircleAdapter
    private lateinit var vm: CircleViewModel

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The views are looked up by hand. missingId records the first required view that is
        // absent, so the exception names it.
        val view = inflater.inflate(R.layout.fragment_my_join_circle, container, false)
        //缺少必需控件时报出其 id
        var missingId = R.id.rv
        val rv = view.findViewById<RecyclerView>(R.id.rv)
        if (rv != null) {
            val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.rv_refresh_layout)
            if (refreshLayout != null) {
                // The root view is cast to LinearLayout, so the layout root must be one.
                binding = MyJoinCircleBinding(view as LinearLayout, rv, refreshLayout)
                //创建和订阅观察者
                if (!EventBus.getDefault().isRegistered(this)) {
                    // The check avoids registering twice when the view is recreated on the same
                    // fragment, since unregistering happens only in onDestroy.
                    EventBus.getDefault().register(this)
                }
                // Constructed directly, so each view creation gets a fresh instance and its
                // LiveData.
                vm = CircleViewModel()
                // Tied to viewLifecycleOwner, so the observer is removed when the view is
                // destroyed.
                vm.circleList.observe(viewLifecycleOwner) {
                    handleCircleResult(it)
                }

                return binding.rootView
            }
            missingId = R.id.rv_refresh_layout
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    /**
     * Pairs with the registration made in onCreateView.
     */
    override fun onDestroy() {
        super.onDestroy()
        //取消订阅
        EventBus.getDefault().unregister(this)
    }

    /**
     * 圈子列表接口返回结果
     */
    private fun handleCircleResult(result: WrapperBean<*>) {
        // Both spinners are stopped because the result does not say whether a refresh or a
        // load-more started the request.
        binding.rvRefreshLayout.finishRefresh()
        binding.rvRefreshLayout.finishLoadMore()
        if (result.code == 0) {
            //下拉刷新了
            if (page == 1) {
                //如果是第一页，那么就将直接存入，否则应该添加到倒数第二行，因为倒数第一行是创建圈子按钮view
                adapter.setData(result.data as ArrayList<CircleBean?>)
                // Example: page 1 returns 20 circles; after setData and this add, the list holds
                // 21 entries with the create item last.
                val circleBean = CircleBean().apply {
                    isCreate = true
                }
                adapter.list.add(circleBean)//这里是创建圈子按钮的view，务必要添加到最后一行
            } else {
                //上拉加载更多，添加到倒数第二行位置
                adapter.list.addAll(adapter.list.size - 1, result.data as Collection<CircleBean>)
            }
            // A full reload is used because both replacing and inserting change positions in the
            // middle of the list.
            adapter.notifyDataSetChanged()
            //圈子数量没到一页，不会开启加载更多控件
            if ((result.data as ArrayList<*>).size == pageSize) {
                // Example: 20 items returned equals pageSize, so more may exist; 7 items means
                // this was the last page.
                binding.rvRefreshLayout.setEnableLoadMore(true)
            } else {
                binding.rvRefreshLayout.setEnableLoadMore(false)
            }
        } else {
            // Load-more is turned off on failure and the server message is shown.
            binding.rvRefreshLayout.setEnableLoadMore(false)
            ToastUtils.showToast(result.msg)
        }
    }

    override fun initListener() {
        //下拉刷新事件监听
        binding.rvRefreshLayout.setOnRefreshListener(OnRefreshListener { onRefresh(it) })
        //加载监听
        binding.rvRefreshLayout.setOnLoadMoreListener(OnLoadMoreListener { onLoadMore(it) })
    }

    /**
     * 上啦加载更多处理
     */
    private fun onLoadMore(refreshLayout: RefreshLayout) {
        // The page is incremented before the request is made.
        page++
        loadCircles()
    }

    /**
     * 下拉加载处理
     */
    private fun onRefresh(refreshLayout: RefreshLayout) {
        // Resetting to 1 makes handleCircleResult replace the list.
        page = 1
        loadCircles()
    }

    override fun initData() {
        //初次进来获取圈子数据
        loadCircles()
    }

    /**
     * The create item is added up front, so the button is visible before the first response
     * arrives.
     */
    override fun initView() {
        val context = requireActivity()
        adapter = CircleAdapter(context)
        binding.rv.layoutManager = LinearLayoutManager(context)
        binding.rv.adapter = adapter

        //添加一个圈子创建的 view
        val circleBean = CircleBean().apply {
            isCreate = true
        }
        adapter.list.add(circleBean)
        adapter.notifyDataSetChanged()
    }

    /**
     * 从网络加载圈子
     */
    private fun loadCircles() {
        val hashMap = HashMap<String, Any>()
        //当前用户id
        hashMap["userId"] = UserInfoHelper.getUserInfo(requireActivity()).data.id
        hashMap["page"] = page
        hashMap["pageSize"] = pageSize
        //type 1 我加入的圈子
        hashMap["type"] = 1
        // The result comes back through vm.circleList to handleCircleResult.
        vm.loadCircleList(hashMap)
    }

    /**
     * 接收退出事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        // Only a quit event not flagged as owner triggers autoRefresh, which fires the refresh
        // listener and reloads from page 1.
        if (!event.owner) {
            binding.rvRefreshLayout.autoRefresh()
        }
    }
}
