/*
 * Robolectric tests for the personal details screen, whose pager holds a profile-data page and an
 * articles page, run against the local API server. Each test signs a viewer in, builds the
 * activity with a target user id and a self-or-other extra, and then calls settle until the
 * asynchronous answers have been rendered. Assertions read bound rows, the clipboard, toasts and
 * the next started activity. Some tests also check the server's stored state with direct calls, to
 * show that a change was persisted and not only drawn. ArticleViewModel is driven without any
 * screen to post and list comments.
 */
package com.torteren.secondmoveliveproject.activity

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.mine.BirthdaySelectListener
import com.torteren.secondmoveliveproject.activity.mine.EditDataActivity
import com.torteren.secondmoveliveproject.adapter.ArticleAdapter
import com.torteren.secondmoveliveproject.article.ArticleViewModel
import com.torteren.secondmoveliveproject.bean.DynamicBean
import com.torteren.secondmoveliveproject.event.ArticleRefreshEvent
import com.torteren.secondmoveliveproject.fragment.ArticleFragment
import com.torteren.secondmoveliveproject.fragment.homeTwo.PersonalDataFragment
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import java.time.LocalDate
import java.time.Period

/** Runs the main looper and its clock until the condition holds (requests answer on other threads). */
fun settle(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 10_000
    while (true) {
        // idleFor moves the looper clock ahead 20 ms per round, so delayed posts run as well as
        // immediate ones, which plain idle() would not do.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20))
        if (condition()) return
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        Thread.sleep(10)
    }
}

fun dataPage(activity: PersonalDetailsActivity): View {
    // Waits for both pager fragments before looking for the data page.
    settle { activity.supportFragmentManager.fragments.size == 2 }
    // Chosen by type, so the order of the fragments does not matter.
    val view = activity.supportFragmentManager.fragments.filterIsInstance<PersonalDataFragment>()[0].requireView()
    // Short-circuit: the badge list's adapter is read only once the info grid has one, and the !!
    // assumes it is set by then.
    settle { view.findViewById<RecyclerView>(R.id.recy_info).adapter != null && view.findViewById<RecyclerView>(R.id.recyclerviewAuth).adapter!!.itemCount > 0 }
    return view
}

/** Each row as the adapter binds it, read from the view with this id. */
@Suppress("UNCHECKED_CAST")
fun RecyclerView.texts(id: Int) = (adapter as RecyclerView.Adapter<RecyclerView.ViewHolder>).let { a ->
    (0 until a.itemCount).map { a.createViewHolder(this, a.getItemViewType(it)).apply { a.bindViewHolder(this, it) }.itemView.findViewById<TextView>(id).text.toString() }
}

@RunWith(RobolectricTestRunner::class)
class PersonalDetailsActivityTest {
    /**
     * The annotation targets the getter so JUnit sees the rule; every test gets a fresh server
     * process.
     */
    @get:Rule
    val api = ApiServer()

    private fun open(viewer: Int, userid: String?, self: Boolean = false): PersonalDetailsActivity {
        // Seeds two photos for user 1001 before every open, which is why 1001's photo list has two
        // rows.
        api.call("mine/saveXingxiang", mapOf("userId" to 1001, "xingxiang" to "http://127.0.0.1/p/a.jpg,http://127.0.0.1/p/b.jpg"))
        api.login(viewer)
        val intent = Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivity::class.java)
            .putExtra("isSelfOrOther", if (self) "self" else "other").putExtra("identity", "audience")
        // Left out when null, so the activity has to fall back to the signed-in user (checked in
        // the own-details test).
        if (userid != null) intent.putExtra("userid", userid)
        // setup() takes the activity through create, start, resume and visible before the test
        // touches it.
        return Robolectric.buildActivity(PersonalDetailsActivity::class.java, intent).setup().get()
    }

    /** Whole years since that birthday, today. */
    private fun age(year: Int, month: Int, day: Int) = Period.between(LocalDate.of(year, month, day), LocalDate.now()).years

    @Test
    fun anotherUsersDetailsShowPhotosCircleGiftsInfoAndBadges() {
        // Viewer 1002 looks at user 1001's page.
        val activity = open(1002, "1001")
        val page = dataPage(activity)
        assertEquals("小鹿", activity.findViewById<TextView>(R.id.tv_nick).text.toString())
        assertEquals("2", activity.sex.toString())
        val photos = page.findViewById<RecyclerView>(R.id.rv_photo)
        assertEquals(2, photos.childCount)
        // The first photo is locked for another viewer, but not on the owner's own page.
        assertEquals(View.VISIBLE, photos.getChildAt(0).findViewById<View>(R.id.tv_lock).visibility)
        assertEquals("摄影圈", page.findViewById<TextView>(R.id.tv_circle_nick).text.toString())
        assertEquals("1条帖子", page.findViewById<TextView>(R.id.tv_circle_dynamic).text.toString())
        // texts binds every position in adapter order, so the gift rows compare in order.
        assertEquals(listOf("x3", "x1"), page.findViewById<RecyclerView>(R.id.recyc_liwu_view).texts(R.id.tv_giftNum))
        assertEquals(View.GONE, page.findViewById<View>(R.id.state_layout).visibility)
        // Age is worked out from today, so the expected string stays correct over time.
        assertEquals(listOf("ID:880011", "女·${age(1996, 5, 20)}岁", "学历  本科", "现居  杭州市西湖区", "年收入  10-20万", "星座  天秤座", "身高  165cm", "职业  设计师", "属性：玩搭子"),
            page.findViewById<RecyclerView>(R.id.recy_info).texts(R.id.tv_info))
        assertEquals(listOf("实名认证", "真人认证", "学历认证"), page.findViewById<RecyclerView>(R.id.recyclerviewAuth).texts(R.id.tvAuthName))
        page.findViewById<View>(R.id.tvCopyAccount).performClick()
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("xiaolu1001", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals("账号已复制", ShadowToast.getTextOfLatestToast())
        page.findViewById<View>(R.id.cl_circle).performClick()
        // Reading the intent consumes the recorded start. Joining a circle is expected to use
        // startActivityForResult.
        val join = shadowOf(activity).nextStartedActivityForResult
        assertEquals("com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity", join.intent.component!!.className)
        assertEquals("2", join.intent.getStringExtra("circle_id"))
        assertEquals(10, join.requestCode)
    }

    @Test
    fun anEditSavedInEditProfileShowsOnTheDetailsPage() {
        api.login(1001)
        val edit = Robolectric.buildActivity(EditDataActivity::class.java).setup().get()
        // Both picker lists come from the server; clicking before they load would open empty
        // dialogs.
        settle { edit.shenGaoList.isNotEmpty() && edit.nianShouRuList.isNotEmpty() }
        // Index 4 is picked in both dialogs; the final assertion shows it gives 175cm and 50万以上.
        for ((view, item) in listOf(edit.tv_shengao to 4, edit.tv_nianshouru to 4)) {
            view.performClick()
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item)
        }
        // The picker is skipped and the listener gets {year, month, day} directly.
        BirthdaySelectListener(edit).onDateSelected(intArrayOf(2000, 1, 1))
        // Saves are asynchronous, so the test polls the server until both fields have been stored.
        settle { api.call("mine/personal", mapOf("userId" to 1001)).getJSONObject("data").let { it.optString("nianshouru") == "50万以上" && it.optString("birthday") == "2000-01-01" } }
        // Another viewer then reloads 1001's page, so the values shown must come from the server.
        val info = dataPage(open(1002, "1001")).findViewById<RecyclerView>(R.id.recy_info).texts(R.id.tv_info)
        // Only the three edited rows are kept, and only those are compared.
        assertEquals(listOf("女·${age(2000, 1, 1)}岁", "年收入  50万以上", "身高  175cm"), info.filter { it.contains("岁") || it.startsWith("年收入") || it.startsWith("身高") })
    }

    @Test
    fun ownDetailsLoadTheLoggedInUserAndAMemberOpensTheCircle() {
        // No userid extra is given, so the page must resolve to the signed-in user 1001.
        val activity = open(1001, null, self = true)
        val page = dataPage(activity)
        assertEquals("1001", activity.userid)
        assertEquals("self", activity.sourceType)
        assertEquals("audience", activity.identity)
        assertEquals(View.GONE, page.findViewById<RecyclerView>(R.id.rv_photo).getChildAt(0).findViewById<View>(R.id.tv_lock).visibility)
        page.findViewById<View>(R.id.cl_circle).performClick()
        // A member's tap is recorded as a plain start, unlike the join flow's for-result start.
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity", started.component!!.className)
        assertEquals(2, activity.findViewById<ViewPager>(R.id.view_pager).adapter!!.count)
    }

    @Test
    fun noGiftsShowTheEmptyStateAndTheGridSkipsMissingFields() {
        // User 1002 has no gifts, no circle and no photos.
        val page = dataPage(open(1003, "1002"))
        val state = page.findViewById<android.view.ViewGroup>(R.id.state_layout)
        assertEquals(View.VISIBLE, state.visibility)
        assertEquals("暂无数据", (state.getChildAt(0) as TextView).text.toString())
        assertEquals(0, page.findViewById<RecyclerView>(R.id.recyc_liwu_view).adapter!!.itemCount)
        assertEquals(View.GONE, page.findViewById<View>(R.id.cl_circle).visibility)
        // The photo list is never given an adapter, not merely an empty one.
        assertNull(page.findViewById<RecyclerView>(R.id.rv_photo).adapter)
        // an empty constellation still gets its cell; sex 1 reads as male
        assertEquals(listOf("ID:880012", "男·30岁", "星座  ", "身高  180cm"), page.findViewById<RecyclerView>(R.id.recy_info).texts(R.id.tv_info))
    }

    @Test
    fun anUnknownUserShowsTheServersMessageAndNoPages() {
        // 4242 is an id the server does not know.
        val activity = open(1002, "4242")
        settle { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())
        // No pages are built after a failed profile load.
        assertNull(activity.findViewById<ViewPager>(R.id.view_pager).adapter)
        // opened without isSelfOrOther, the gift request names no user and is refused: there is no account to copy
        ShadowToast.reset()
        val intent = Intent(RuntimeEnvironment.getApplication(), PersonalDetailsActivity::class.java).putExtra("userid", "1001")
        val details = Robolectric.buildActivity(PersonalDetailsActivity::class.java, intent).setup().get()
        // Both the refused-request toast and the two fragments have to appear before the copy tap.
        settle { ShadowToast.getTextOfLatestToast() == "用户不存在" && details.supportFragmentManager.fragments.size == 2 }
        details.supportFragmentManager.fragments.filterIsInstance<PersonalDataFragment>()[0].requireView().findViewById<View>(R.id.tvCopyAccount).performClick()
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast())
    }

    private fun articles(viewer: Int, author: String): ArticleFragment {
        val activity = open(viewer, author)
        settle { activity.supportFragmentManager.fragments.size == 2 }
        return activity.supportFragmentManager.fragments.filterIsInstance<ArticleFragment>()[0]
    }

    private fun ArticleFragment.list() = requireView().findViewById<RecyclerView>(R.id.recyclerView)
    private fun ArticleFragment.rows() = (list().adapter as ArticleAdapter).list
    /**
     * findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
     * first wait for children.
     */
    private fun ArticleFragment.likeRow(i: Int) = list().findViewHolderForAdapterPosition(i)!!.itemView.findViewById<View>(R.id.ll_like).performClick()
    private fun ArticleFragment.count(i: Int) = list().findViewHolderForAdapterPosition(i)!!.itemView.findViewById<TextView>(R.id.tv_like_count).text.toString()

    @Test
    fun theAuthorsArticlesPageAndTakeLikes() {
        val fragment = articles(1002, "1001")
        // The first page holds 20 rows, newest first, so row 0 is 文章22.
        settle { fragment.rows().size == 20 }
        assertEquals("文章22", fragment.rows()[0].title)
        // The second page brings the total to 22 and ends with 文章1, so the order is 22 down to 1.
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).autoLoadMore()
        settle { fragment.rows().size == 22 }
        assertEquals("文章1", fragment.rows()[21].title)
        settle { fragment.list().childCount > 0 }
        assertEquals("1", fragment.count(0))
        fragment.likeRow(0)
        // One tap likes and raises 1 to 2; a second tap unlikes and brings it back to 1.
        settle { fragment.rows()[0].action == 1 && fragment.count(0) == "2" }
        fragment.likeRow(0)
        settle { fragment.rows()[0].action == 0 && fragment.count(0) == "1" }
        // pageSize 1 fetches just the newest article, to confirm that the server's count also
        // ended at 1.
        assertEquals(1, api.call("article/listByAuthor", mapOf("userId" to 1002, "otherId" to 1001, "pageSize" to 1))
            .getJSONArray("data").getJSONObject(0).getInt("laudCount"))
    }

    @Test
    fun anAuthorWithoutArticlesShowsTheEmptyStateAndRefreshAsksAgain() {
        // Author 1002 has no articles, so the list is replaced by the empty state.
        val fragment = articles(1003, "1002")
        val view = fragment.requireView()
        val state = view.findViewById<View>(R.id.state_layout)
        settle { state.visibility == View.VISIBLE }
        assertEquals(View.GONE, view.findViewById<View>(R.id.refreshLayout).visibility)
        // The swap back to the list happens during the click itself, since it is asserted before
        // any settle. The empty answer then restores the state view.
        view.findViewById<View>(R.id.iv_refresh).performClick()
        assertEquals(View.GONE, state.visibility)
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.refreshLayout).visibility)
        settle { state.visibility == View.VISIBLE }
    }

    @Test
    fun aRefreshedRowIsReplacedAndUnlikingNeverCountsBelowZero() {
        val fragment = articles(1003, "1001")
        settle { fragment.rows().size == 20 && fragment.list().childCount > 0 }
        // The event carries position -1 and arrives already liked with laudCount 0. The assert
        // right after shows it is applied during post.
        EventBus.getDefault().post(ArticleRefreshEvent(-1, DynamicBean().apply { id = "22"; title = "改"; action = 1; laudCount = 0 }))
        assertEquals("改", fragment.rows()[0].title)
        settle { fragment.count(0) == "0" }
        // Unliking from laudCount 0 must leave 0, not -1.
        fragment.likeRow(0)
        settle { fragment.rows()[0].action == 0 }
        assertEquals(0, fragment.rows()[0].laudCount)
    }

    @Test
    fun aPostedCommentComesBackInTheCommentListAndAnUnknownArticleIsRefused() {
        api.login(1002)
        // Built without an activity; results are read from its LiveData fields.
        val vm = ArticleViewModel()
        vm.postComment("3", "写得好", "1002")
        settle { vm.addCommentResult.value != null }
        // Code 0 is the success answer.
        assertEquals(0, vm.addCommentResult.value!!.code)
        vm.requestCommentList("3", 1, 1002)
        settle { vm.commentListResult.value != null }
        assertEquals(1, vm.commentListResult.value!!.data.size)
        vm.postComment("99", "写得好", "1002")
        // The LiveData still holds the earlier success, so the wait is for a non-zero code, not
        // for any value.
        settle { vm.addCommentResult.value!!.code != 0 }
        assertEquals("文章不存在", vm.addCommentResult.value!!.msg)
    }
}
