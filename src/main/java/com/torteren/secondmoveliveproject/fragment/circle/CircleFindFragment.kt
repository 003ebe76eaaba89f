/*
 * Shows a circle discovery screen: a horizontal strip of users above a paged vertical list of
 * dynamic posts, inside a scroll view with a pull-to-refresh layout. Requests go through
 * CircleViewModel and DynamicViewModel, and LiveData observers set up in onCreateView write the
 * results into the two adapters and end the refresh or load-more animation. The page counters are
 * shared between the listeners that raise them and the observers that roll them back or reset
 * them. Like clicks post directly with EasyHttp, and DynamicEvent messages from EventBus patch or
 * remove posts by id.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity
import com.torteren.secondmoveliveproject.adapter.DynamicAdapter
import com.torteren.secondmoveliveproject.adapter.circle.UserAdapter
import com.torteren.secondmoveliveproject.article.CircleViewModel
import com.torteren.secondmoveliveproject.article.DynamicViewModel
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.FindDynamicBean
import com.torteren.secondmoveliveproject.databinding.FragmentMsgCircleFindBinding
import com.torteren.secondmoveliveproject.event.DynamicEvent
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.model.HttpParams
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CircleFindFragment : BaseFragment2() {
    private lateinit var binding: FragmentMsgCircleFindBinding
    private lateinit var adapterUser: UserAdapter
    private lateinit var vmDynamic: DynamicViewModel
    private lateinit var vm: CircleViewModel

    // 数据
    private lateinit var adapter: DynamicAdapter
    /**
     * 1-based page of the post list: loadFirstPage sets it to 1, load-more raises it, and a failed
     * reply lowers it again unless it is 1. The observer treats page 1 as a full replace.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Raised on every pull-to-refresh and set to 0 by the user observer when a page comes back
     * empty. It is never reset by loadFirstPage.
     */
    private var userPage = 1

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentMsgCircleFindBinding.inflate(inflater, container, false)

        // Registered with the first view and unregistered in onDestroy, so DynamicEvent keeps
        // arriving while the view is gone. The observers below go with the view.
        if (!EventBus.getDefault().isRegistered(this)) {
            // EventBus throws if the same subscriber is registered twice, so the check matters
            // when the view is recreated while the fragment lives on.
            EventBus.getDefault().register(this)
        }
        // Built directly rather than through a ViewModel provider, so each new view gets new
        // instances, and the observers below attach to them.
        vmDynamic = DynamicViewModel()
        vm = CircleViewModel()

        // 用户列表数据观察
        vm.userListData.observe(viewLifecycleOwner) { result ->
            if (result.code == 0) {
                if (result.data.isNotEmpty()) {
                    adapterUser.list = result.data
                } else {
                    // 数据为空时重置用户页码，下次加载从第一页开始 (刷新先加一)
                    userPage = 0
                }
            } else {
                ToastUtils.showToast(result.msg)
            }
            // Runs after both success and failure, so the strip is redrawn even when only a toast
            // was shown.
            adapterUser.notifyDataSetChanged()
        }

        vm.dynamicListData.observe(viewLifecycleOwner) {
            if (it.code==0) {
                if (page==1){
                    binding.refreshLayout.finishRefresh()
                    adapter.list = it.data
                    adapter.notifyDataSetChanged()
                }else{
                    val size = adapter.list.size
                    adapter.list.addAll(it.data)
                    // Example: with 10 posts shown and 10 new ones, this inserts positions 10 to
                    // 19 without redrawing the first ten.
                    adapter.notifyItemRangeInserted(size, it.data.size)
                    binding.refreshLayout.finishLoadMore()
                }
                // A full page of 10 keeps load-more on; a shorter page, say 7, is taken as the
                // last one and turns it off.
                if (it.data.size==pageSize){
                    binding.refreshLayout.setEnableLoadMore(true);
                }else{
                    binding.refreshLayout.setEnableLoadMore(false);
                }
            } else {
                // The pull ends either way, and a page that failed is asked for again by the next
                // load-more.
                binding.refreshLayout.finishRefresh()
                binding.refreshLayout.finishLoadMore()
                if (page > 1) {
                    page--
                }
                ToastUtils.showToast(it.msg)
            }
        }

        // 点赞/取消点赞
        vmDynamic.likeData.observe(viewLifecycleOwner) {
            if (it.code == 0) {
                // it.data.position indexes the current list, so a row removed by an event before
                // the reply arrives shifts which post is updated.
                adapter.list[it.data.position].dzstate = it.data.type
                if (it.data.type == 1) {
                    adapter.list[it.data.position].givenum += 1
                } else {
                    adapter.list[it.data.position].givenum -= 1
                }
                adapter.notifyItemChanged(it.data.position)
            } else {
                ToastUtils.showToast(it.msg)
            }
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the guarded register in onCreateView.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Both adapters must be assigned here before the observers receive data and before
     * initListener attaches the action listener, since all of them read these lateinit fields.
     */
    override fun initView() {
        adapterUser = UserAdapter(requireActivity())
        binding.userRecyclerView.layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false)
        binding.userRecyclerView.adapter = adapterUser

        // 初始化动态
        adapter = DynamicAdapter(requireActivity())
        binding.dynamicRecyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.dynamicRecyclerView.adapter = adapter
    }

    override fun initData() {
        loadFirstPage()
    }

    // 加载第一页数据
    private fun loadFirstPage() {
        // Only the post page is reset here; userPage keeps whatever the refresh listener or user
        // observer left in it.
        page = 1
        vm.getUserList(userPage)
        vm.getDynamicList(page, pageSize)
    }


    override fun initListener() {
        // 刷新时加载下一页用户并重新加载动态
        binding.refreshLayout.setOnRefreshListener(OnRefreshListener {
            // Each pull-to-refresh moves to the next page of users. When that page comes back
            // empty, the observer resets userPage to 0 and keeps the users already shown, so the
            // following refresh starts over at page 1.
            userPage++
            loadFirstPage()
        })
        binding.refreshLayout.setOnLoadMoreListener(OnLoadMoreListener {
            // Raised before the request so the observer sees page > 1 and appends; the failure
            // branch lowers it back.
            page++
            vm.getDynamicList(page, pageSize)
        })

        adapter.onActionListener = object : DynamicAdapter.OnActionListener {
            override fun onLikeClick(position: Int, isLike: Boolean) {
                val dynamicId = adapter.list[position].id.toString()
                // isLike true sends "2" and false sends "1". The like observer adds one to givenum
                // when its type is 1 and subtracts one otherwise.
                val type = if (isLike) "2" else "1"
                val params = HttpParams()
                params.put("dongtaiId", dynamicId)
                params.put("type", type)
                // The post id, position and type go to the callback, and the likeData observer
                // uses a position and type to update that row.
                EasyHttp.post(BaseNetWorkAllApi.APP_updateDongtaiLike).params(params)
                    .execute(DynamicViewModel.LikeCallBack(vmDynamic, dynamicId, position, type))
            }

            override fun onItemClick(bean: FindDynamicBean) {
                startActivity(
                    Intent(requireActivity(), DynamicDetailsActivity::class.java)
                        .putExtra("dongtaiId", bean.id.toString())
                        .putExtra("guizu", bean.medal)
                        .putExtra("toushi", bean.toushi)
                        .putExtra("isBreaking", bean.isBeckoning)

                )
            }

            override fun onCircleClick(bean: FindDynamicBean) {
                // isJoin equal to 2 opens the circle detail; any other value opens the join
                // screen. Both pass lon as circle_id.
                if (bean.isJoin == 2) {
                    startActivity(
                        Intent(
                            requireActivity(),
                            CircleDetailActivity::class.java
                        ).putExtra("circle_id", bean.lon.toString())
                    )
                } else {
                    startActivity(
                        Intent(
                            requireActivity(),
                            CircleJoinActivity::class.java
                        ).putExtra("circle_id", bean.lon.toString())
                    )
                }
            }
        }

        binding.nsView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { view, scrollX, scrollY, oldScrollX, oldScrollY ->
            if (scrollY > 500) {
                // 如果滚动的距离大于某个值，则显示按钮
                if (!binding.tvBackToTop.isShown) {
                    binding.tvBackToTop.visibility = View.VISIBLE
                }
            }
            // At exactly 500 neither branch runs, so the button keeps its current visibility.
            if (scrollY < 500) {
                // 如果滚动的距离小于某个值，则隐藏按钮
                if (binding.tvBackToTop.isShown) {
                    binding.tvBackToTop.visibility = View.GONE
                }
            }
        })


        // requireParentFragment is cast to MsgCircleFragment, so this fragment must be hosted
        // inside one or the click throws.
        binding.tvBackToTop.setOnClickListener(View.OnClickListener {
            // 点击按钮时滚动到页面顶部
            binding.nsView.scrollTo(0, 0)
            //折叠标头布局
            val fragmentParent = requireParentFragment() as MsgCircleFragment
            //折叠标头布局
            if (fragmentParent.binding.appBarLayout.layoutParams is CoordinatorLayout.LayoutParams) {
                val params =
                    fragmentParent.binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams
                val behavior = params.behavior
                if (behavior is AppBarLayout.Behavior) {
                    if (behavior.topAndBottomOffset != 0) {
                        // Offset 0 puts the app bar back at its unscrolled position, matching the
                        // content just scrolled to the top.
                        behavior.setTopAndBottomOffset(0)
                    }
                }
            }
        })

    }

    /**
     * Delivered on the main thread, so the adapter list can be changed and notified directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(message: DynamicEvent) {
        if (message.isDel) {
            // Only the first post with a matching id is removed; the break also stops the loop
            // from reading indexes that shifted after removeAt.
            for (i in 0 until adapter.list.size) {
                if (adapter.list[i].id == message.bean.id) {
                    adapter.list.removeAt(i)
                    adapter.notifyItemRemoved(i)
                    break
                }
            }
        } else {
            for (i in 0 until adapter.list.size) {
                if (adapter.list[i].id == message.bean.id) {
                    // Copies only the comment count, like state and like count from the event into
                    // the shown post; other fields stay as loaded.
                    adapter.list[i].commentnum = message.bean.commentnum
                    adapter.list[i].dzstate = message.bean.dzstate
                    adapter.list[i].givenum = message.bean.givenum
                    // The "refresh" payload goes to the adapter with this change. If no id
                    // matches, nothing in the list changes.
                    adapter.notifyItemChanged(i, "refresh")
                    break
                }
            }
        }
    }
}
