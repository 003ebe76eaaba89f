/*
 * Drives CircleDetailActivity under Robolectric against the ApiServer rule, logging in as the
 * owner (1001) or a member (1002) of circle 1. open() logs in, starts the screen with a circle_id
 * extra and blocks until both the dynamics list and the online-user strip hold data, so each test
 * begins on a filled screen. Small extension helpers read the dynamics adapter, lay out rows and
 * click a topic tab by label. Payment outcomes come from PayTask's static result status, which a
 * test may change and the @After hook puts back.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alipay.sdk.app.PayTask
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleDynamicAdapter
import com.torteren.secondmoveliveproject.adapter.circle.TopicTabAdapter
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicChangeEvent
import com.torteren.secondmoveliveproject.bean.circle.CircleSignInInfoBean
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CircleDetailActivityTest {
    @get:Rule
    val api = ApiServer()

    /**
     * Runs after every test, so a test that switches the status to "9000" cannot carry a
     * successful Alipay result into the next one. Under "6001" the shown flows end in the failure
     * toast.
     */
    @After
    fun unpaid() = PayTask.setResultStatus("6001")

    /**
     * The login must come first, because the screen loads its data for whichever user the
     * ApiServer sees as logged in.
     */
    private fun open(user: Int, circle: String = "1"): CircleDetailActivity {
        api.login(user)
        val activity = start(CircleDetailActivity::class.java) { putExtra("circle_id", circle) }
        // Both lists are waited on because tests read rows and counts straight away. An adapter
        // still missing on rl_online_user would throw from !! inside the wait.
        waitUntil { activity.dynamics().list.size > 0 && activity.findViewById<RecyclerView>(R.id.rl_online_user).adapter!!.itemCount > 0 }
        return activity
    }

    private fun CircleDetailActivity.dynamics() = findViewById<RecyclerView>(R.id.rv_circle).adapter as CircleDynamicAdapter
    private fun CircleDetailActivity.ids() = dynamics().list.map { it.id }
    /**
     * Uses the shared row() from CircleTestSupport, which lays the list out before reading the
     * view holder.
     */
    private fun CircleDetailActivity.row(i: Int) = findViewById<RecyclerView>(R.id.rv_circle).row(i)
    private fun CircleDetailActivity.visible(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    /**
     * Finds the label's index in TopicTabAdapter.list and clicks that row. An unknown label gives
     * index -1, and row(-1) fails on its !! because there is no holder at that position.
     */
    private fun CircleDetailActivity.tab(label: String) {
        val tabs = findViewById<RecyclerView>(R.id.rv_tab)
        tabs.row((tabs.adapter as TopicTabAdapter).list.indexOf(label)).performClick()
    }

    /**
     * The member sees the title, three topic tabs and two online users, but none of the owner-only
     * buttons. Confirming the notice dialog clears isUpNotice on the server, and the guard row
     * opens the guard list with the circle bean.
     */
    @Test
    fun memberSeesCircleTabsNoticeOnlineUsersAndGuardEntry() {
        val activity = open(1002)
        assertEquals("读书会", activity.findViewById<TextView>(R.id.tv_title).text.toString())
        assertEquals(listOf("闲聊", "读书", "签到"), (activity.findViewById<RecyclerView>(R.id.rv_tab).adapter as TopicTabAdapter).list)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rl_online_user).adapter!!.itemCount)
        // One assertFalse over the OR, so the test fails if any of the three owner buttons is
        // visible.
        assertFalse(activity.visible(R.id.iv_send) || activity.visible(R.id.tv_upgrade_circle) || activity.visible(R.id.iv_footprint))
        val notice = shown(R.id.tv_confirm)
        assertEquals("每周日共读", notice.findViewById<TextView>(R.id.tv_content).text.toString())
        notice.findViewById<View>(R.id.tv_confirm).performClick()
        // Waits on the server's copy of the circle rather than the screen, which proves the
        // confirm tap was sent to the API.
        waitUntil { api.circle(1002, 1).isUpNotice == 0 }
        activity.findViewById<View>(R.id.ll_guard).performClick()
        val guard = shadowOf(activity).nextStartedActivity
        assertEquals(CircleGuardListActivity::class.java.name, guard.component!!.className)
        assertEquals("读书会", (guard.getSerializableExtra("data") as CircleBean).minGroupName)
    }

    @Test
    fun ownerGetsSendUpgradeAndFootprintAndSeesTheContactAtOnce() {
        val activity = open(1001)
        assertTrue(activity.visible(R.id.iv_send) && activity.visible(R.id.tv_upgrade_circle) && activity.visible(R.id.iv_footprint))
        activity.findViewById<View>(R.id.iv_send).performClick()
        assertEquals(CircleReleaseDynamicActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        activity.findViewById<View>(R.id.ll_wx).performClick()
        assertEquals("联系方式：reader1001", shown(R.id.tv_content).findViewById<TextView>(R.id.tv_content).text.toString())
    }

    @Test
    fun pagesDynamicsOnlyAfterAFullPageAndFiltersByTab() {
        val activity = open(1002)
        // The first page is ten ids, 112 down to 103, which is a full page, so load-more stays
        // enabled.
        assertEquals((112 downTo 103).toList(), activity.ids())
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.refresh_layout)
        assertTrue(refresh.autoLoadMore())
        // waitClock is used because SmartRefreshLayout animates, and only advancing the main
        // looper clock lets the load finish. The second page adds 102 and 101, giving 12 rows.
        waitClock { activity.ids().size == 12 }
        assertEquals(listOf(102, 101), activity.ids().takeLast(2))
        // Three seconds of virtual time let the load-more animation settle before autoLoadMore is
        // asked again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertFalse("two of ten rows turn load-more off", refresh.autoLoadMore())
        activity.tab("读书")
        // Picking a tab reloads the list with that tab's dynamics only.
        waitUntil { activity.ids() == listOf(114, 113) }
    }

    @Test
    fun likeAndUnlikeChangeTheRow() {
        val activity = open(1002)
        activity.row(0).findViewById<View>(R.id.tv_like).performClick()
        // A like sets action to 1 and the row text to the new count. A second tap sets action back
        // to 0 and laudCount to 0.
        waitUntil { activity.dynamics().list[0].action == 1 }
        assertEquals("1 赞", activity.row(0).findViewById<TextView>(R.id.tv_like).text.toString())
        activity.row(0).findViewById<View>(R.id.tv_like).performClick()
        waitUntil { activity.dynamics().list[0].action == 0 }
        assertEquals(0, activity.dynamics().list[0].laudCount)
        // a change told for a position the list no longer reaches is found by its id
        val changed = CircleDynamicBean().apply { id = activity.ids()[1] }
        // Position 50 is past the end of the ten loaded rows. The adapter has to place the bean by
        // its id at index 1, and assertSame checks that the very same object was put there.
        EventBus.getDefault().post(CircleDynamicChangeEvent(50, changed))
        assertSame(changed, activity.dynamics().list[1])
    }

    @Test
    fun ownerTopsEssencesAndDeletesFromTheMoreMenu() {
        val activity = open(1001)
        // Row 1 is id 111, because the list opens at 112 going down.
        activity.row(1).findViewById<View>(R.id.tv_more).performClick()
        assertEquals(listOf("置顶", "精华", "删除"), sheetItems())
        choose("置顶")
        // After topping, 111 is listed first. Its menu then offers "cancel top" in place of "top",
        // and the essence action sets isEssence to 2.
        waitUntil { activity.ids().first() == 111 }
        activity.row(0).findViewById<View>(R.id.tv_more).performClick()
        assertEquals(listOf("取消置顶", "精华", "删除"), sheetItems())
        choose("精华")
        waitUntil { activity.dynamics().list[0].isEssence == 2 }
        activity.row(0).findViewById<View>(R.id.tv_more).performClick()
        choose("删除")
        waitUntil { 111 !in activity.ids() }
    }

    @Test
    fun memberMenuOnlyDeletesAndOthersDynamicsStay() {
        val activity = open(1002)
        // A member's sheet offers only delete. Deleting another user's dynamic ends in the API's
        // refusal toast, and the row stays.
        activity.row(1).findViewById<View>(R.id.tv_more).performClick()
        assertEquals(listOf("删除"), sheetItems())
        choose("删除")
        waitUntil { ShadowToast.getTextOfLatestToast() == "只能删除自己的动态" }
        assertTrue(111 in activity.ids())
    }

    @Test
    fun unpaidContactUnlockStaysLockedAndWechatH5OpensThePayPage() {
        val activity = open(1002)
        activity.findViewById<View>(R.id.ll_wx).performClick()
        // The member does not see the contact. The tap shows a 6-yuan unlock prompt, whose confirm
        // opens the pay sheet.
        waitUntil { shown(R.id.tv_content).findViewById<TextView>(R.id.tv_content).text == "查看微信需要6元，立刻解锁" }
        shown(R.id.tv_content).findViewById<View>(R.id.tv_confirm).performClick()
        choose("支付宝")
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        activity.findViewById<View>(R.id.ll_wx).performClick()
        // The prompt appears again after the failed Alipay payment, which shows the contact stayed
        // locked.
        waitUntil { shown(R.id.tv_content).findViewById<TextView>(R.id.tv_content).text.startsWith("查看微信需要") }
        shown(R.id.tv_content).findViewById<View>(R.id.tv_confirm).performClick()
        choose("微信")
        // The WeChat path is asynchronous, so the test waits for a started activity. That activity
        // is an ACTION_VIEW intent whose URL carries the prepay_id.
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        val page = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString!!.contains("prepay_id=CO"))
    }

    @Test
    fun paidDynamicStaysForSaleUntilAlipayReportsPaidAndWechatH5OpensThePayPage() {
        val activity = open(1002)
        activity.tab("读书")
        waitUntil { activity.ids() == listOf(114, 113) }
        val buy = activity.row(0).findViewById<TextView>(R.id.tv_buy)
        // Row 0 of the reading tab is dynamic 114, which is for sale at 3 yuan.
        assertEquals("¥3 购买", buy.text.toString())
        buy.performClick()
        choose("支付宝")
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertEquals(0, activity.dynamics().list[0].isBuy)
        activity.row(0).findViewById<View>(R.id.tv_buy).performClick()
        choose("微信")
        waitUntil { shadowOf(activity).peekNextStartedActivity() != null }
        assertTrue(shadowOf(activity).nextStartedActivity.dataString!!.contains("prepay_id=CO"))
        // Reads the list straight from the API to show that opening the WeChat page did not mark
        // the dynamic as bought on the server.
        assertEquals(0, api.call("circle/dynamicList", mapOf("userId" to 1002, "groupId" to 1, "trendsLabel" to "读书"))
            .getJSONArray("data").getJSONObject(0).getInt("isBuy"))
        // Under this status, Alipay reports success, and the row flips to bought with its buy
        // button gone.
        PayTask.setResultStatus("9000")
        activity.row(0).findViewById<View>(R.id.tv_buy).performClick()
        choose("支付宝")
        waitUntil { activity.dynamics().list[0].isBuy == 1 }
        assertEquals(View.GONE, activity.row(0).findViewById<View>(R.id.tv_buy).visibility)
    }

    @Test
    fun signInPromptOpensTheSignInScreen() {
        val activity = open(1002)
        // shown() throws while no showing dialog holds tvConfirm, so runCatching turns each miss
        // into a failed wait step.
        waitUntil { runCatching { shown(R.id.tvConfirm) }.isSuccess }
        shown(R.id.tvConfirm).findViewById<View>(R.id.tvConfirm).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CircleSignInActivity::class.java.name, next.component!!.className)
        // The sign-in screen receives the CircleSignInInfoBean that the prompt was built from.
        assertEquals(1, (next.getSerializableExtra("signInData") as CircleSignInInfoBean).isSign)
    }

    @Test
    fun sendButtonFollowsRoleAndLimits() {
        api.login(1002)
        // Each call fetches a fresh bean from the API and changes only the given fields, so one
        // case's changes never carry into the next. It then starts a new screen via the "data"
        // extra and reads whether iv_send is visible.
        fun sendShown(change: CircleBean.() -> Unit): Boolean {
            val bean = api.circle(1002, 1).apply(change)
            return start(CircleDetailActivity::class.java) { putExtra("data", bean) }.visible(R.id.iv_send)
        }
        assertTrue("owner", sendShown { userId = 1002 })
        assertTrue("anyone may post", sendShown { role = 0; trendsPayLimits = 1 })
        assertTrue("admins may post", sendShown { role = 3; trendsFreeLimits = 4 })
        assertFalse("admins only", sendShown { role = 4 })
        assertTrue("member, free posts open", sendShown { role = 4; trendsFreeLimits = 3 })
    }
}
