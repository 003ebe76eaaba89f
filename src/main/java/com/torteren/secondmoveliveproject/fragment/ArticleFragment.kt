/*
 * Shows a paged, pull-to-refresh list of articles for the author given by the "userId" argument,
 * backed by ArticleViewModel. Requests go out through requestArticles and come back through
 * LiveData observers, which merge each page into mlist, the same list the adapter renders. Tapping
 * like or unlike stores the tapped position, and the matching result then updates that item's
 * action and laudCount in place. ArticleRefreshEvent from EventBus swaps in an edited copy of an
 * item wherever its id matches. initView must run before any request, because requestArticles uses
 * articleVM.
 */
package com.torteren.secondmoveliveproject.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.torteren.secondmoveliveproject.adapter.ArticleAdapter
import com.torteren.secondmoveliveproject.article.ArticleViewModel
import com.torteren.secondmoveliveproject.base.BaseFragment2
import com.torteren.secondmoveliveproject.bean.DynamicBean
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.databinding.FragmentArticleBinding
import com.torteren.secondmoveliveproject.event.ArticleRefreshEvent
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ArticleFragment : BaseFragment2() {

    private lateinit var articleVM: ArticleViewModel
    private lateinit var mlist: ArrayList<DynamicBean>
    private lateinit var adapter: ArticleAdapter
    /**
     * Set on each like/unlike tap and read when the result arrives; clickedPosition stays -1 until
     * the first tap.
     */
    private var clickedBean: DynamicBean? = null
    private lateinit var binding: FragmentArticleBinding
    /**作者id**/
    private var otherId = ""
    /**页数**/
    private var page = 1
    /**点赞的位置，用于更新数据**/
    private var clickedPosition = -1

    var viewCache: MutableMap<Int, View> = mutableMapOf()

    //视图在当前界面可见时加载
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Reloads from the first page each time the fragment becomes visible to the user, once
        // its view exists.
        if (userVisibleHint) {
            if (view != null) {
                page = 1
                requestArticles()
            }
        }
    }

    override fun initListener() {
        binding.ivRefresh.setOnClickListener { onRefreshClick(it) }
    }

    private fun onRefreshClick(view: View) {
        // Shows the list and hides the empty state first so the refresh is visible; autoRefresh
        // then goes through onRefresh, which reloads page 1.
        binding.refreshLayout.visibility = View.VISIBLE
        binding.inNull.stateLayout.visibility = View.GONE
        binding.refreshLayout.autoRefresh()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentArticleBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData() {
        // Registered with the first view and paired with the unregister in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        // Kept and sent as "otherId"; without the argument the default value is used.
        arguments?.getString("userId")?.let {
            otherId = it
        }
        requestArticles()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register in initData, so the fragment stops receiving events once it is
        // destroyed.
        EventBus.getDefault().unregister(this)
    }

    override fun initView() {
        articleVM = ViewModelProvider(this)[ArticleViewModel::class.java]
        // The observers go with the view they fill.
        articleVM.articleListResult.observe(viewLifecycleOwner) { onArticlesLoaded(it) }
        articleVM.likeResult.observe(viewLifecycleOwner) { onLikeResult(it) }
        articleVM.unlikeResult.observe(viewLifecycleOwner) { onUnlikeResult(it) }

        // 初始化列表数据
        mlist = ArrayList()
        // The adapter holds this same mlist, so the later changes to mlist are what it displays
        // after notifyDataSetChanged.
        adapter = ArticleAdapter(requireActivity(), mlist)

        binding.recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        binding.recyclerView.adapter = adapter
        binding.refreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                page = 1
                requestArticles()
            }
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // The page number is raised before the request so the response is appended rather
                // than replacing the list.
                page++
                requestArticles()
            }
        })

        adapter.onActionListener = object : ArticleAdapter.OnActionListener {
            override fun onAction(index: Int, bean: DynamicBean) {
                // Hidden again in onLikeResult or onUnlikeResult.
                showLoading()
                clickedBean = bean
                clickedPosition = index
                //0或1，0表示没有点赞，1表示点赞
                if (bean.action == 0) {
                    articleVM.likeArticle(bean.id)
                } else {
                    articleVM.unlikeArticle(bean.id)
                }
            }
        }
    }

    private fun onArticlesLoaded(result: WrapperBean<ArrayList<DynamicBean>>) {
        if (binding.refreshLayout == null) return
        // One handler serves both refresh and load-more, so both spinners are stopped whichever
        // one started the request.
        binding.inNull.stateLayout.showContent()
        binding.refreshLayout.finishRefresh()
        binding.refreshLayout.finishLoadMore()
        if (result.code == 0) {
            // An empty page 1 switches to the empty state, while an empty later page keeps what is
            // shown, e.g. 40 loaded items stay when page 3 is empty.
            if (result.data == null || result.data!!.size <= 0) {
                if (page == 1) {
                    binding.refreshLayout.visibility = View.GONE
                    binding.inNull.stateLayout.visibility = View.VISIBLE
                }
                return
            }
            if (binding.refreshLayout != null)
                binding.refreshLayout.visibility = View.VISIBLE
            if (binding.inNull != null)
                binding.inNull.stateLayout.visibility = View.GONE
            // For example, page 1 with 20 items gives 20 rows, and page 2 with 20 more gives 40.
            if (page == 1) {
                mlist.clear()
                mlist.addAll(result.data!!)
            } else {
                mlist.addAll(result.data!!)
            }
            adapter.notifyDataSetChanged()
        } else {
            // Any non-zero code hides the list, even when earlier pages had already loaded.
            binding.refreshLayout.visibility = View.GONE
            binding.inNull.stateLayout.visibility = View.VISIBLE
        }

    }

    private fun onLikeResult(result: WrapperBean<*>) {
        hideLoading()
        if (result.code == 0) {
            updateLikeState(true)
        } else {
            ToastUtils.showToast(result.msg)
        }
    }

    private fun onUnlikeResult(result: WrapperBean<*>) {
        hideLoading()
        if (result.code == 0) {
            updateLikeState(false)
        } else {
            ToastUtils.showToast(result.msg)
        }
    }

    //请求列表
    private fun requestArticles() {
        val map = HashMap<String, Any>()
        map["userId"] = UserInfoHelper.getUserInfo(requireActivity()).data.id
        map["otherId"] = otherId
        map["page"] = page
        // Fixed page size, so page 2 asks for items 21 to 40.
        map["pageSize"] = 20
        articleVM.requestArticleList(map)
    }

    private fun updateLikeState(isLike: Boolean) {
        //修改点赞状态
        val bean = adapter.list[clickedPosition]
        bean.action = if (isLike) 1 else 0
        // The count is clamped at 0, e.g. an unlike on a count of 0 gives -1, which becomes 0.
        bean.laudCount = if (isLike) bean.laudCount + 1 else bean.laudCount - 1
        if (bean.laudCount < 0) {
            bean.laudCount = 0
        }
        adapter.notifyDataSetChanged()
    }

    private fun replaceItem(index: Int, bean: DynamicBean) {
        adapter.list[index] = bean
        adapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: ArticleRefreshEvent) {
        // Tries the event's index first, but only if the item there has the same id, so a list
        // that has shifted since the event was sent is not overwritten.
        if (event.index != -1 && event.index < adapter.list.size) {
            if (adapter.list[event.index].id == event.bean.id) {
                replaceItem(event.index, event.bean)
                return
            }
        }
        // Otherwise every item with the same id is replaced.
        for (i in 0 until adapter.list.size) {
            if (adapter.list[i].id == event.bean.id) {
                replaceItem(i, event.bean)
            }
        }
    }

    override fun clearViewCache() {
        viewCache.clear()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The cache is emptied along with the view it belongs to.
        clearViewCache()
    }
}
