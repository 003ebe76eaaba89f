/*
 * Robolectric tests that open MainActivity against the ApiServer rule and drive the four pages of
 * its MsgCircleFragment pager: the discovery page with users and a feed, the joined grid, the
 * joined circle list and the created circle list. start calls api.login with a user id, opens the
 * main screen and selects a tab. page, find and list then reach into the pager's fragments, while
 * waitUntil and animate poll until asynchronous loads land. pull and noMore drive
 * SmartRefreshLayout refresh and load-more, and every screen opened through open is destroyed
 * after the test.
 */
package com.torteren.secondmoveliveproject.fragment.circle

import android.app.Activity
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.EditText
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.appbar.AppBarLayout
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.activity.circle.CircleSearchActivity
import com.torteren.secondmoveliveproject.activity.login.QuickLoginActivity
import com.torteren.secondmoveliveproject.adapter.DynamicAdapter
import com.torteren.secondmoveliveproject.adapter.circle.CircleAdapter
import com.torteren.secondmoveliveproject.adapter.circle.CircleJoinAdapter
import com.torteren.secondmoveliveproject.bean.UserInfoBean
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleQuitEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleRefreshListEvent
import com.torteren.secondmoveliveproject.fragment.TabPagerAdapter
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MsgCircleFragmentTest {
    @get:Rule
    val api = ApiServer()

    private lateinit var main: MainActivity
    private lateinit var tabs: MsgCircleFragment
    /**
     * Filled by open and emptied of screens by close.
     */
    private val screens = mutableListOf<ActivityController<*>>()

    /** Destroys the screens, so their fragments leave EventBus. */
    @After
    fun close() {
        screens.forEach { it.pause().stop().destroy() }
    }

    /**
     * setup() takes the activity through create, start and resume. The controller is recorded so
     * close can tear the activity down.
     */
    private fun <T : Activity> open(type: Class<T>) = Robolectric.buildActivity(type).setup().also { screens += it }.get()

    /**
     * main and tabs are replaced on each call. A second start in one test therefore moves every
     * later lookup to the new screen, while the old screen lives on until close. Idling after
     * setting currentItem lets the selected page run its queued main-thread work.
     */
    private fun start(userId: Int, tab: Int = 0) {
        api.login(userId)
        main = open(MainActivity::class.java)
        tabs = main.supportFragmentManager.fragments[0] as MsgCircleFragment
        tabs.binding.viewPager.currentItem = tab
        shadowOf(getMainLooper()).idle()
    }

    private fun page(i: Int): Fragment = (tabs.binding.viewPager.adapter as TabPagerAdapter).getItem(i)
    private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)
    /**
     * DynamicAdapter keeps its own list; every other adapter here is cast to BaseRecyclerAdapter,
     * and any other type throws ClassCastException.
     */
    private fun Fragment.list(id: Int): List<*> = when (val a = find<RecyclerView>(id).adapter) {
        is DynamicAdapter -> a.list
        else -> (a as com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter).list
    }

    /** Runs the animated refresh / load-more of a SmartRefreshLayout until cond holds. */
    private fun animate(cond: () -> Boolean) {
        // Up to 200 rounds. Each round moves the main looper clock on by 100 ms, so refresh
        // animations advance, and sleeps 10 ms so network threads can post back. That gives 20 s
        // of looper time and at least 2 s of real time before the AssertionError.
        for (i in 0 until 200) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            if (cond()) return
            Thread.sleep(10)
        }
        throw AssertionError("not reached")
    }

    /** Pulls to refresh (or loads more) once the layout is idle, then waits for cond. */
    private fun pull(layout: SmartRefreshLayout, more: Boolean = false, cond: () -> Boolean) {
        // Waiting for RefreshState.None first matters because the layout starts a new pull only
        // when idle. The assertTrue proves the pull really began.
        animate { layout.state == RefreshState.None }
        assertTrue(if (more) layout.autoLoadMore() else layout.autoRefresh())
        animate(cond)
    }

    private fun noMore(layout: SmartRefreshLayout) {
        animate { layout.state == RefreshState.None }
        // A false answer while idle shows the layout refuses to load more, meaning the last page
        // was already reached.
        assertFalse(layout.autoLoadMore())
    }

    private fun feed() = page(0).find<RecyclerView>(R.id.dynamic_recycler_view).adapter as DynamicAdapter
    private fun users() = page(0).list(R.id.user_recycler_view).map { (it as UserInfoBean.DataBean).nick }
    /**
     * The !! fails if position i has not been bound to a view holder yet.
     */
    private fun row(i: Int) = page(0).find<RecyclerView>(R.id.dynamic_recycler_view).findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun withoutAUserMainOpensTheLoginWhichComesBackToMainWithFourTabs() {
        // Emptying the stored user table leaves MainActivity with no signed-in user. It must then
        // start QuickLoginActivity and finish itself.
        DaoMaster.getInstance(RuntimeEnvironment.getApplication(), "USER_DATA_BEAN").userDataBeanDao.deleteAll()
        val login = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(QuickLoginActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(login.isFinishing)
        val quick = open(QuickLoginActivity::class.java)
        quick.findViewById<EditText>(R.id.et_user_id).setText("1001")
        quick.findViewById<View>(R.id.bt_login).performClick()
        // The login ends asynchronously, so the test polls for the screen to finish instead of
        // checking at once.
        waitUntil { quick.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(quick).nextStartedActivity.component!!.className)
        main = open(MainActivity::class.java)
        val tabLayout = (main.supportFragmentManager.fragments[0] as MsgCircleFragment).binding.tabLayout
        assertEquals(listOf("发现", "动态", "我加入的", "我创建的"), (0 until tabLayout.tabCount).map { tabLayout.getTabAt(it)!!.text })
    }

    @Test
    fun discoveryRefreshMovesThroughUserPagesAndFeedLoadsMore() {
        start(1001)
        // The first load brings user page 1 with 10 users and feed page 1 with 10 items.
        waitUntil { users().size == 10 && feed().list.size == 10 }
        assertEquals("小鹿", users()[0])
        val refresh = page(0).find<SmartRefreshLayout>(R.id.refresh_layout)
        // with the API out of reach the load-more ends with a message, and the next one asks for the same page
        System.setProperty("api.base.url", "http://127.0.0.1:${java.net.ServerSocket(0).use { it.localPort }}/")
        pull(refresh, true) { ShadowToast.getTextOfLatestToast() != null }
        System.setProperty("api.base.url", api.url)
        // The retry fetches feed page 2 again, adding items 11 and 12: 10 + 2 = 12.
        pull(refresh, true) { feed().list.size == 12 }
        assertEquals(listOf(11, 12), feed().list.drop(10).map { it.id })
        // Page 2 held only 2 items, fewer than 10, and after it load-more is refused.
        noMore(refresh)
        // The refresh moves the users on to page 2, which has 2 users, while the feed drops back
        // to its first 10 items.
        pull(refresh) { users().size == 2 && feed().list.size == 10 }
        // page 3 is empty: the users stay, and the next refresh starts again at page 1
        pull(refresh) { refresh.state == RefreshState.None }
        assertEquals(listOf("推荐8", "推荐9"), users())
        pull(refresh) { users().size == 10 }
    }

    @Test
    fun likesOfAFeedItemAreKeptPerUser() {
        // Trace: 1001 likes item 0, which gives dzstate 1 and givenum 2. 1002 sees its own dzstate
        // 0 but the shared count 2. 1002's like raises the count to 3, and 1002's second tap turns
        // the like off (dzstate 2) and drops the count back to 2. 1001's own state stays untouched
        // throughout.
        start(1001)
        waitUntil { feed().list.size == 10 }
        row(0).findViewById<View>(R.id.ll_like).performClick()
        waitUntil { feed().list[0].dzstate == 1 }
        assertEquals(2, feed().list[0].givenum)
        start(1002)
        waitUntil { feed().list.size == 10 }
        assertEquals(listOf(0, 2), feed().list[0].let { listOf(it.dzstate, it.givenum) })
        row(0).findViewById<View>(R.id.ll_like).performClick()
        waitUntil { feed().list[0].dzstate == 1 }
        assertEquals(3, feed().list[0].givenum)
        row(0).findViewById<View>(R.id.ll_like).performClick()
        waitUntil { feed().list[0].dzstate == 2 }
        assertEquals(2, feed().list[0].givenum)
        // Asks the API rule directly for 1001's feed, to prove 1002's taps did not change 1001's
        // dzstate.
        val answer = api.call("circle/findDynamicList", mapOf("userId" to 1001)).getJSONArray("data").getJSONObject(0)
        assertEquals(1, answer.getInt("dzstate"))
        assertEquals(2, answer.getInt("givenum"))
        // an item the server no longer knows: its message is shown and nothing changes
        feed().list[1].id = 99
        row(1).findViewById<View>(R.id.ll_like).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "动态不存在" }
        assertEquals(0, feed().list[1].dzstate)
    }

    @Test
    fun feedItemOpensItsDetailsAndItsCircleDetailWhenJoinedElseTheJoinScreen() {
        start(1001)
        waitUntil { feed().list.size == 10 }
        row(0).performClick()
        // nextStartedActivity removes the intent it returns, so each later call sees the next
        // started screen.
        val details = shadowOf(main).nextStartedActivity
        assertEquals(DynamicDetailsActivity::class.java.name, details.component!!.className)
        assertEquals("1", details.getStringExtra("dongtaiId"))
        // Row 0 is in circle 201, which 1001 has joined, so the name opens the circle's detail.
        // Row 1's circle 225 is not joined, so it opens the join screen.
        row(0).findViewById<View>(R.id.tv_circle_name).performClick()
        val detail = shadowOf(main).nextStartedActivity
        assertEquals("com.torteren.secondmoveliveproject.activity.circle.CircleDetailActivity", detail.component!!.className)
        assertEquals("201", detail.getStringExtra("circle_id"))
        row(1).findViewById<View>(R.id.tv_circle_name).performClick()
        val join = shadowOf(main).nextStartedActivity
        assertEquals("com.torteren.secondmoveliveproject.activity.circle.CircleJoinActivity", join.component!!.className)
        assertEquals("225", join.getStringExtra("circle_id"))
    }

    @Test
    fun backToTopShowsPastFiveHundredAndScrollsUpAndResetsTheHeader() {
        start(1001)
        waitUntil { feed().list.size == 10 }
        // The scroll view must be laid out with a height before scrollTo can take effect.
        animate { page(0).find<View>(R.id.ns_view).height > 0 }
        val behavior = (tabs.binding.appBarLayout.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior
        // Collapses the header partly, so the test can see that back-to-top also resets it to 0.
        behavior.topAndBottomOffset = -50
        val top = page(0).find<View>(R.id.tv_back_to_top)
        // 600 is past the 500 threshold in the test's name, which is what makes the button
        // visible.
        page(0).find<View>(R.id.ns_view).scrollTo(0, 600)
        assertEquals(View.VISIBLE, top.visibility)
        top.performClick()
        assertEquals(0, page(0).find<View>(R.id.ns_view).scrollY)
        assertEquals(0, behavior.topAndBottomOffset)
        assertEquals(View.GONE, top.visibility)
    }

    @Test
    fun myJoinedAndCreatedCirclesPageBeforeTheCreateRow() {
        start(1002, 3)
        val created = page(3)
        // The create row is mapped to "create", so its place in the list can be checked.
        fun names() = created.list(R.id.rv).map { (it as CircleBean).let { c -> if (c.isCreate) "create" else c.minGroupName } }
        // 21 = 20 created circles + the create row, which sits last.
        waitUntil { names().size == 21 }
        assertEquals("圈子201", names()[0])
        assertEquals("create", names()[20])
        val refresh = created.find<SmartRefreshLayout>(R.id.rv_refresh_layout)
        // Load-more adds circles 221 and 222 ahead of the create row, which stays last: 20 + 2 + 1
        // = 23.
        pull(refresh, true) { names().size == 23 }
        assertEquals(listOf("圈子221", "圈子222", "create"), names().drop(20))
        noMore(refresh)
        pull(refresh) { names().size == 21 }
        assertEquals("create", names()[20])
        val joined = page(2)
        // 5 = the 4 joined circles + the create row.
        waitUntil { joined.list(R.id.rv).size == 5 }
        assertEquals(listOf(1, 223, 224, 401), joined.list(R.id.rv).take(4).map { (it as CircleBean).id })
        assertTrue((joined.list(R.id.rv)[4] as CircleBean).isCreate)
    }

    @Test
    fun joinedGridShowsTheCirclesOrAnEmptyViewThatOpensSearch() {
        start(1001, 1)
        // 1001 has 22 joined circles in the grid. 1003 has none, so its page shows the ll_search
        // view instead.
        waitUntil { page(1).list(R.id.rv_join).size == 22 }
        assertEquals(View.GONE, page(1).find<View>(R.id.ll_search).visibility)
        start(1003, 1)
        waitUntil { page(1).find<View>(R.id.ll_search).visibility == View.VISIBLE }
        page(1).find<View>(R.id.ll_search).performClick()
        assertEquals(CircleSearchActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        // a circle joined through the join endpoint shows up in the joined lists
        api.call("circle/joinFree", mapOf("userId" to 1003, "groupId" to 1))
        start(1003, 1)
        waitUntil { page(1).list(R.id.rv_join).map { (it as CircleBean).id } == listOf(1) }
    }

    @Test
    fun quitAndJoinEventsReloadTheMatchingLists() {
        start(1001, 2)
        val grid = page(1).find<RecyclerView>(R.id.rv_join).adapter as CircleJoinAdapter
        val joined = page(2).find<RecyclerView>(R.id.rv).adapter as CircleAdapter
        val created = page(3).find<RecyclerView>(R.id.rv).adapter as CircleAdapter
        waitUntil { grid.list.size == 22 && joined.list.size == 21 && created.list.size == 6 }
        // Empty lists make any reload visible as a refill. A list that stays empty after an event
        // shows that the event did not reload it.
        fun clear() = listOf(grid, joined, created).forEach { it.list.clear() }
        clear()
        // false reloads the grid and the joined list but not the created list; true, below,
        // reloads only the created list.
        EventBus.getDefault().post(CircleQuitEvent(false))
        animate { grid.list.size == 22 && joined.list.size == 21 }
        assertEquals(0, created.list.size)
        clear()
        EventBus.getDefault().post(CircleQuitEvent(true))
        animate { created.list.size == 6 }
        assertEquals(listOf(0, 0), listOf(grid.list.size, joined.list.size))
        // Page 1's root is its SmartRefreshLayout. It must be idle before the next event, so that
        // event's refresh can start, as pull also waits.
        animate { (page(1).requireView() as SmartRefreshLayout).state == RefreshState.None }
        EventBus.getDefault().post(CircleRefreshListEvent("201"))
        animate { grid.list.size == 22 }
        // A circle refresh event reloads only the grid, so the joined list stays empty.
        assertEquals(0, joined.list.size)
    }
}
