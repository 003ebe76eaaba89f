/*
 * Shows a circle's sign-in posts as a paged, pull-to-refresh list, with a pager above it that
 * holds a sign-in page chosen by the user's role in the circle. onCreate first registers LiveData
 * observers on two view models, then wires the refresh, pager and list listeners, and finally
 * requests the sign-in info and the first page of posts. Like, unlike and delete actions from list
 * rows go through ItemActionListener, which calls the view model; the matching observer then
 * patches one row or reloads from page 1. The shared page and actionPosition fields link each
 * request to the response that handles it.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager.widget.ViewPager
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleDynamicAdapter
import com.torteren.secondmoveliveproject.article.Circle2ViewModel
import com.torteren.secondmoveliveproject.article.CircleViewModel
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.databinding.ActivityCircleSignInListBinding
import com.torteren.secondmoveliveproject.dialog.ActionSheetDialog
import com.torteren.secondmoveliveproject.fragment.circle.CircleSignInAdminFragment
import com.torteren.secondmoveliveproject.fragment.circle.CircleSignInFragment
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper

class CircleSignInListActivity : BaseActivityNew() {
    private lateinit var binding: ActivityCircleSignInListBinding
    private lateinit var vm: CircleViewModel
    private lateinit var circle2VM: Circle2ViewModel
    private var adapter: CircleDynamicAdapter? = null
    private var signInFragment: CircleSignInFragment? = null
    private var signInAdminFragment: CircleSignInAdminFragment? = null
    private var circleBean: CircleBean? = null
    /**
     * One-based page number: refresh resets it to 1 and load-more increments it before loadData
     * reads it.
     */
    private var page = 1
    private var pageSize = 10
    /**
     * Row index of the last like or unlike click, and -1 before any click; the laud observers
     * index the adapter list with it, so it must be set before the view model call is made.
     */
    private var actionPosition = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCircleSignInListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setStatusBarPadding(binding.llIndicator)
        vm = CircleViewModel()
        circle2VM = Circle2ViewModel()

        // Page 1 replaces the adapter data and later pages append to it. Load-more stays enabled
        // only when a full page came back: with pageSize 10, a reply of 10 items keeps it on,
        // while 7 items turns it off.
        vm.dynamicList.observe(this) {
            hideLoading()
            // Both indicators are finished because either a refresh or a load-more gesture may
            // have started this request.
            binding.refreshLayout.finishRefresh()
            binding.refreshLayout.finishLoadMore()
            if (it.code == 0) {
                adapter!!.apply {
                    if (page == 1) {
                        setData(it.data)
                    } else {
                        list.addAll(it.data)
                    }
                    notifyDataSetChanged()
                }
                binding.refreshLayout.setEnableLoadMore(it.data.size == pageSize)
            } else {
                // On an error reply, load-more is turned off and the list keeps what it already
                // had.
                binding.refreshLayout.setEnableLoadMore(false)
                ToastUtils.showToast(it.msg)
            }
        }

        vm.laudResult.observe(this) {
            if (it.code == 0) {
                adapter!!.apply {
                    // The new action value is parsed from the string form of the reply data, and
                    // the count is bumped locally instead of reloading the list.
                    list[actionPosition].action = it.data.toString().toInt()
                    list[actionPosition].laudCount++
                    notifyItemChanged(actionPosition)
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }

        vm.cancelLaudResult.observe(this) {
            if (it.code == 0) {
                adapter!!.apply {
                    // Unliking resets the action to 0 and lowers the local count by one.
                    list[actionPosition].action = 0
                    list[actionPosition].laudCount--
                    notifyItemChanged(actionPosition)
                }
            } else {
                ToastUtils.showToast(it.msg)
            }
        }

        vm.dynamicDeleteResult.observe(this) {
            if (it.code == 0) {
                // After a delete the list reloads from the first page instead of removing a row,
                // so the adapter positions match the server list again.
                page = 1
                loadData()
            } else {
                ToastUtils.showToast(it.msg)
            }
        }

        circle2VM.signInInfo.observe(this) {
            if (it.code == 0) {
                val signInInfoBean = it.data as CircleSignInInfoBean
                if (signInFragment != null && signInAdminFragment != null) {
                    signInFragment!!.setSignInInfo(signInInfoBean)
                    signInAdminFragment!!.setSignInInfo(signInInfoBean)
                } else {
                    val bundle = Bundle()
                    // The sign-in info goes to the new fragment as a Serializable argument under
                    // the key "data".
                    bundle.putSerializable("data", signInInfoBean)
                    // Admins (role 2) get the admin sign-in page
                    if (circleBean?.role == 2) {
                        signInAdminFragment = CircleSignInAdminFragment()
                        signInAdminFragment!!.arguments = bundle
                        fragments.add(signInAdminFragment!!)
                    } else {
                        signInFragment = CircleSignInFragment()
                        signInFragment!!.arguments = bundle
                        fragments.add(signInFragment!!)
                    }
                    binding.vpSignIn.adapter = SignInPagerAdapter(supportFragmentManager)
                    // The off-screen limit equals the number of fragments, so every pager page
                    // stays alive while the user swipes.
                    binding.vpSignIn.offscreenPageLimit = fragments.size
                }
            }
        }

        binding.ivBack.setOnClickListener {
            finish()
        }

        binding.refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }

        binding.refreshLayout.setOnLoadMoreListener {
            // The page is raised before the request; loadData sends the new value.
            page++
            loadData()
        }

        binding.vpSignIn.addOnPageChangeListener(PageChangeListener(this))

        adapter = CircleDynamicAdapter(this)
        binding.rvCircleSignIn.adapter = adapter
        binding.rvCircleSignIn.layoutManager = LinearLayoutManager(this)
        adapter?.itemListener = ItemActionListener(this)

        // The circle comes from the intent extra "data", and sign-in info is only requested when
        // it is present. loadData below runs in either case and dereferences circleBean with !!,
        // so the activity needs this extra.
        val serializableExtra = intent.getSerializableExtra("data")
        if (serializableExtra != null) {
            circleBean = serializableExtra as CircleBean
            val map = HashMap<String, Any?>().apply {
                this["userId"] = UserInfoHelper.getUserInfo(this@CircleSignInListActivity).data.id
                this["groupId"] = circleBean!!.id
            }
            circle2VM.getSignInInfo(map)
        }

        loadData()
    }

    private fun loadData() {
        val map = HashMap<String, Any?>().apply {
            this["userId"] = UserInfoHelper.getUserInfo(this@CircleSignInListActivity).data.id
            this["groupId"] = circleBean!!.id
            // The label filter limits the list to posts carrying this fixed label string.
            this["trendsLabel"] = "签到"
            this["page"] = page
            this["pageSize"] = pageSize
        }
        vm.getDynamicList(map)
    }

    /**
     * Backs SignInPagerAdapter. It is filled in the signInInfo observer before the adapter is
     * attached to the pager.
     */
    private val fragments: ArrayList<Fragment> = ArrayList()

    /**
     * Reads the outer fragments list each time, so its count follows that list. A null manager
     * throws at the !!.
     */
    inner class SignInPagerAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
        override fun getItem(position: Int): Fragment {
            return fragments[position]
        }

        override fun getCount(): Int {
            return fragments.size
        }

    }

    class PageChangeListener(private val activity: CircleSignInListActivity) : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {

        }

        /**
         * Two indicator dots: page 0 highlights the left dot, and any other page highlights the
         * right one.
         */
        override fun onPageSelected(position: Int) {
            if (position == 0) {
                activity.binding.pointerLeft.setImageResource(R.drawable.circle_shape_indicator_select)
                activity.binding.pointerRight.setImageResource(R.drawable.circle_shape_indicator)
            } else {
                activity.binding.pointerLeft.setImageResource(R.drawable.circle_shape_indicator)
                activity.binding.pointerRight.setImageResource(R.drawable.circle_shape_indicator_select)
            }
        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    class ItemActionListener(private val activity: CircleSignInListActivity) :
        CircleDynamicAdapter.ItemActionListener {
        override fun onItemClick(position: Int, bean: CircleDynamicBean) {

        }

        /**
         * The position is stored first so that the laud observers know which row to update.
         * isLiked true sends a like and false sends an unlike.
         */
        override fun onLikeClick(position: Int, isLiked: Boolean) {
            activity.actionPosition = position
            val id = activity.adapter!!.list[position].id.toString()
            val userId = UserInfoHelper.getUserInfo(activity).data.id.toString()
            if (isLiked) {
                activity.vm.laudDynamic(id, userId)
            } else {
                activity.vm.cancelLaudDynamic(id, userId)
            }
        }

        /**
         * Builds an action sheet whose only option is delete; MoreMenuListener receives the chosen
         * string together with the clicked post.
         */
        override fun onMoreClick(bean: CircleDynamicBean) {
            val dialog = ActionSheetDialog(activity)
            dialog.binding.tvTitle.text = "更多"
            val list = ArrayList<String>()
            list.add("删除")
            dialog.setData(list)
            dialog.listener = MoreMenuListener(activity, bean)
        }

        class MoreMenuListener(
            private val activity: CircleSignInListActivity,
            private val bean: CircleDynamicBean
        ) : ActionSheetDialog.ActionSheetListener {
            override fun onItemClick(s: String) {
                when (s) {
                    "精华", "取消精华" -> {
                        // Toggle: a current value of 2 sends 1, and any other value sends 2. For
                        // example, isEssence 1 requests 2.
                        var isEssence = 2
                        if (bean.isEssence == 2) {
                            isEssence = 1
                        }
                        activity.vm.setDynamicEssence(
                            bean.id.toString(),
                            UserInfoHelper.getUserInfo(activity).data.id.toString(),
                            isEssence
                        )
                    }

                    "置顶", "取消置顶" -> {
                        // Same toggle for pinning: isTop 2 sends 1, and otherwise it sends 2.
                        var isTop = 2
                        if (bean.isTop == 2) {
                            isTop = 1
                        }
                        activity.vm.setDynamicTop(
                            bean.id.toString(),
                            UserInfoHelper.getUserInfo(activity).data.id.toString(),
                            isTop
                        )
                    }

                    "删除" -> {
                        // The reply arrives in dynamicDeleteResult, which reloads the list from
                        // page 1.
                        activity.vm.deleteDynamic(
                            bean.id.toString(),
                            UserInfoHelper.getUserInfo(activity).data.id.toString()
                        )
                    }
                }
            }
        }
    }
}
