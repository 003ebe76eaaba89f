/*
 * Lists the circles the current user created in a vertical list with pull-to-refresh and
 * load-more, with an extra CircleBean whose isCreate is true kept at the end. initView seeds the
 * adapter with that marker alone, so it shows before any data arrives. loadData asks
 * loadCircleList for type 2, and handleCreateList either replaces the list and appends a new
 * marker on page 1, or inserts later pages just before the marker. A CircleQuitEvent with owner
 * true starts a refresh from page 1.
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
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.databinding.MyCreateCircleBinding
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.torteren.secondmoveliveproject.article.CircleViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.HashMap

class MyCreateCircleFragment : BaseFragment2() {
    private lateinit var binding: MyCreateCircleBinding
    private lateinit var adapter: CircleAdapter
    private lateinit var viewModel: CircleViewModel
    private var page = 1
    private var pageSize = 20

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_my_create_circle, container, false)
        // Missing views fail here with the resource name of the id that was not found.
        val rv = view.findViewById<RecyclerView>(R.id.rv)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv))
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.rv_refresh_layout)
            ?: throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(R.id.rv_refresh_layout))
        binding = MyCreateCircleBinding(view as LinearLayout, rv, refreshLayout)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Each new view gets a new view model, and the observer is tied to that view's lifecycle.
        viewModel = CircleViewModel()
        viewModel.circleList.observe(viewLifecycleOwner){
            handleCreateList(it)
        }
        return binding.rootView
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

    }

    private fun handleCreateList(bean: WrapperBean<*>) {
        // The refresh and load-more spinners both stop before the result code is checked.
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        if (bean.code == 0) {
            if (page == 1) {
                // After setData a new marker is added, because the fresh list from the server does
                // not contain one.
                adapter.setData(bean.data as ArrayList<CircleBean>)
                // 添加纯数据类型，表示点击创建圈子
                val createBean = CircleBean()
                createBean.isCreate = true
                adapter.list.add(createBean)
            } else {
                // 插入到末尾的创建圈子项之前
                adapter.list.addAll(adapter.list.size - 1, bean.data as Collection<CircleBean>)
            }
            adapter.notifyDataSetChanged()
            // A full page of 20 keeps load-more on, while a page of 7 turns it off.
            if ((bean.data as ArrayList<*>).size == pageSize) {
                binding.refreshLayout.setEnableLoadMore(true)
            } else {
                binding.refreshLayout.setEnableLoadMore(false)
            }
        } else {
            // On a non-zero code the list and its marker stay as they are, and only the message is
            // shown.
            binding.refreshLayout.setEnableLoadMore(false)
            ToastUtils.showToast(bean.msg)
        }
    }

    override fun initListener() {
        binding.refreshLayout.setOnRefreshListener {
            // Page 1 makes handleCreateList rebuild the list and its trailing marker.
            page = 1
            loadData()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            // page is raised before the request, so the response is inserted rather than replacing
            // the list.
            page++
            loadData()
        }
    }

    override fun initData() {
        loadData()
    }

    override fun initView() {
        adapter = CircleAdapter(requireActivity())
        binding.rv.layoutManager = LinearLayoutManager(requireActivity())
        binding.rv.adapter = adapter
        // The marker is seeded before any request so the create entry shows at once.
        val bean = CircleBean()
        bean.isCreate = true
        adapter.list.add(bean)
        adapter.notifyDataSetChanged()
    }

    private fun loadData() {
        val data = HashMap<String, Any>().apply {
            this["userId"] = UserInfoHelper.getUserInfo(requireActivity()).data.id
            this["page"] = page
            this["pageSize"] = pageSize
            // Type 2 selects created circles, while CircleUpdateFragment sends 1 for joined ones.
            this["type"] = 2
        }
        viewModel.loadCircleList(data)
    }

    // 检测到当前账号操作了退圈事件，进行刷新接口操作
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun messageEvent(event: CircleQuitEvent) {
        // Only quits with owner true reload this list; those with owner false go to
        // CircleUpdateFragment.
        if (event.owner) {
            binding.refreshLayout.autoRefresh()
        }
    }
}
