/*
 * Shows a circle's guard ranking: a card for the current user, a podium for the top three entries
 * and a list for everyone else. onCreate builds the view binding by hand, registers bindRanking as
 * the observer of the view model's ranking data, and then starts up to two ranking requests. One
 * request uses the CircleBean in the "data" extra and the other uses the "circle_id" string extra.
 * Both requests are answered through bindRanking. The stored circle is later passed on when the
 * buy page is opened.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleGuardAdapter
import com.torteren.secondmoveliveproject.article.CircleViewModel
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.WrapperBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleGuardBean
import com.torteren.secondmoveliveproject.databinding.CircleGuardListBinding
import com.torteren.secondmoveliveproject.utils.ImageLoader
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi

/**
 * Screen for the guard ranking. The current user's own figures are taken from the passed
 * CircleBean and from UserInfoHelper rather than from the ranking response.
 */
class CircleGuardListActivity : BaseActivityNew() {

    private lateinit var binding: CircleGuardListBinding
    private lateinit var adapter: CircleGuardAdapter
    /**
     * This stays null when no "data" extra arrives, so the buy page then receives a null "data"
     * extra.
     */
    private var circle: CircleBean? = null // 点击购买时传给下一个页面
    private lateinit var viewModel: CircleViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout is inflated with no parent, and each child is then looked up by id. The
        // lookup throws with the resource name as soon as a view is missing, so a renamed id fails
        // at startup.
        val rootView = layoutInflater.inflate(R.layout.activity_circle_gurad_list, null, false)
        // 按顺序查找布局里的控件，缺少任何一个都直接抛出异常
        fun <T : View> requireView(id: Int): T =
            rootView.findViewById<T>(id)
                ?: throw NullPointerException("Missing required view with ID: " + rootView.resources.getResourceName(id))
        val ivAvatar: ImageFilterView = requireView(R.id.iv_avatar)
        val ivAvatarFirst: ImageFilterView = requireView(R.id.iv_avatar_first)
        val ivAvatarSecond: ImageFilterView = requireView(R.id.iv_avatar_second)
        val ivAvatarThird: ImageFilterView = requireView(R.id.iv_avatar_third)
        val ivBack: ImageView = requireView(R.id.iv_back)
        val llFirst: LinearLayout = requireView(R.id.ll_first)
        val llHeader: LinearLayout = requireView(R.id.ll_header)
        val llRoot: LinearLayout = requireView(R.id.ll_root)
        val llSelf: LinearLayout = requireView(R.id.ll_self)
        val llTitle: LinearLayout = requireView(R.id.ll_title)
        val rlBuyVip: RelativeLayout = requireView(R.id.rl_buy_vip)
        val rv: RecyclerView = requireView(R.id.rv)
        val tvIFirst: TextView = requireView(R.id.tv_i_first)
        val tvISecond: TextView = requireView(R.id.tv_i_second)
        val tvIThird: TextView = requireView(R.id.tv_i_third)
        val tvNick: TextView = requireView(R.id.tv_nick)
        val tvNickFirst: TextView = requireView(R.id.tv_nick_first)
        val tvNickSecond: TextView = requireView(R.id.tv_nick_second)
        val tvNickThird: TextView = requireView(R.id.tv_nick_third)
        val tvRanking: TextView = requireView(R.id.tv_ranking)
        val tvScore: TextView = requireView(R.id.tv_score)
        // The constructor arguments are positional and must keep this exact order. The root view
        // must be a RelativeLayout, or the cast throws.
        binding = CircleGuardListBinding(
            rootView as RelativeLayout, ivAvatar, ivAvatarFirst, ivAvatarSecond, ivAvatarThird,
            ivBack, llFirst, llHeader, llRoot, llSelf, llTitle, rlBuyVip, rv,
            tvIFirst, tvISecond, tvIThird, tvNick, tvNickFirst, tvNickSecond, tvNickThird,
            tvRanking, tvScore
        )
        setContentView(binding.root)
        setStatusBarPadding(binding.llRoot)

        // The observer is registered before any request is sent below, so every result from either
        // request reaches bindRanking.
        viewModel = CircleViewModel()

        // 观察数据
        viewModel.rankingData.observe(this) { bindRanking(it) }
        
        binding.ivBack.setOnClickListener { onBackClick(it) }
        binding.rlBuyVip.setOnClickListener { openBuyVip(it) }
        // The adapter starts out empty. Only bindRanking adds rows to it.
        adapter = CircleGuardAdapter(this)
        binding.rv.adapter = adapter
        binding.rv.layoutManager = LinearLayoutManager(this)

        // The extra is cast without a check, so any other Serializable type throws here.
        intent.getSerializableExtra("data")?.let { data ->
            (data as CircleBean).apply {
                circle = this
                // 设置昵称、头像、亲密度等用户自己的信息
                val pic = UserInfoHelper.getUserInfo(this@CircleGuardListActivity).data.pic
                ImageLoader.loadImage(pic, binding.ivAvatar)
                binding.tvNick.text = UserInfoHelper.getUserInfo(this@CircleGuardListActivity).data.nick.toString()
                binding.tvScore.text = intimacy.toString()
                // An isBuyGuard of 0 shows "未上榜". Any other value, including negative values,
                // shows "已上榜".
                binding.tvRanking.text = if (isBuyGuard == 0) "未上榜" else "已上榜"
                val groupId = this.id.toString()
                val userId = UserInfoHelper.getUserInfo(this@CircleGuardListActivity).data.id.toString()
                // 请求守护榜排名
                val params = HashMap<String, String>()
                params["groupId"] = groupId
                params["userId"] = userId
                // The JSON body holds only groupId and userId. The callback is given the view
                // model, which is the only link from this response to bindRanking.
                EasyHttp.post(BaseNetWorkAllApi.APP_CIRCLE_GUARD_RANKING)
                    .upJson(Gson().toJson(params))
                    .execute(CircleViewModel.GuardRankingCallBack(viewModel))
                // role 为 2 时隐藏自己的卡片
                if (role == 2) binding.llSelf.visibility = View.GONE
            }
        }

        // This runs independently of the "data" branch, so both requests can be sent, and each
        // response then updates the same views.
        intent.getStringExtra("circle_id")?.let { circleId ->
            val currentUserId = UserInfoHelper.getUserInfo(this@CircleGuardListActivity).data.id.toString()
            viewModel.fetchGuardList(currentUserId, circleId)
        }
    }

    /**
     * This fills podium slots only for the indexes that exist and sends entries from index 3
     * onward to the list. A non-zero code shows the server message and changes nothing else.
     */
    private fun bindRanking(res: WrapperBean<ArrayList<CircleGuardBean>>) {
        if (res.code == 0) { 
            // 设置第一名
            if (res.data.size > 0) {
                ImageLoader.loadImage(res.data[0].pic, binding.ivAvatarFirst)
                binding.tvNickFirst.text = res.data[0].nick
                binding.tvIFirst.text = res.data[0].intimacy.toString()
            }
            // 设置第二名
            if (res.data.size > 1) {
                ImageLoader.loadImage(res.data[1].pic, binding.ivAvatarSecond)
                binding.tvNickSecond.text = res.data[1].nick
                binding.tvISecond.text = res.data[1].intimacy.toString()
            }
            // 设置第三名，其余的放进列表
            if (res.data.size > 2) {
                ImageLoader.loadImage(res.data[2].pic, binding.ivAvatarThird)
                binding.tvNickThird.text = res.data[2].nick
                binding.tvIThird.text = res.data[2].intimacy.toString()
                // With 5 entries, subList(3, 5) adds 2 rows. With exactly 3 entries, it adds none.
                // With fewer than 3, this line is skipped. Rows are appended to whatever the list
                // already holds, because it is not cleared here.
                adapter.list.addAll(res.data.subList(3, res.data.size))
                adapter.notifyDataSetChanged()
            }
        } else {
            // Any earlier podium and list content stays on screen when this error path is taken.
            ToastUtils.showToast(res.msg)
        }
    }

    // --- 点击事件实现部分 ---

    // 返回按钮点击
    private fun onBackClick(v: View) {
        finish()
    }

    // 购买按钮点击 (跳转到守护开通页)
    private fun openBuyVip(v: View) {
        // The circle is passed through under the same "data" key that this screen reads.
        startActivity(Intent(this, CircleGuardVipBuyActivity::class.java)
            .putExtra("data", circle))
    }

}
