/*
 * Tests the group admin screens for group 501 (short id G501). The owner, user 1003, pages through
 * and refreshes its twelve join requests, and agreeing to or rejecting one reloads from the first
 * page. Only the owner may agree, and the manage screen opens the notice screen. The file keeps
 * its own row() with a 4000 px layout and its own until(), which checks the condition before
 * advancing the clock and allows 300 rounds.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.group.GroupInfoBean
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class GroupAdminTest {
    @get:Rule
    val api = ApiServer()

    /**
     * Passed as the "data" extra. The request list and the manage screen both read id 501 and
     * short id G501 from it.
     */
    private val group = GroupInfoBean().apply { id = 501; shortId = "G501" }

    /** The owner (1003) opens the join requests of group 501 (12 pending, 10 a page). */
    private fun openRequests(): Pair<GroupCheckJoinActivity, RecyclerView> {
        api.login(1003)
        val intent = Intent(RuntimeEnvironment.getApplication(), GroupCheckJoinActivity::class.java).putExtra("data", group)
        val activity = Robolectric.buildActivity(GroupCheckJoinActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Ten rows, because the first page holds ten of the twelve pending requests.
        waitUntil { list.adapter!!.itemCount == 10 }
        return activity to list
    }

    private fun RecyclerView.row(i: Int): View {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 4000)
        return findViewHolderForAdapterPosition(i)!!.itemView
    }

    private fun RecyclerView.nick(i: Int) = row(i).findViewById<TextView>(R.id.tv_nick).text.toString()

    /** Advances the clock (refresh animations) while requests answer. */
    private fun until(condition: () -> Boolean) {
        // The condition is checked before each 100 ms step, so a request that is already answered
        // costs no virtual time. check throws IllegalStateException if the condition still fails
        // after 300 rounds.
        repeat(300) {
            if (condition()) return
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(20)
        }
        check(condition())
    }

    @Test
    fun pagesAndRefreshesJoinRequests() {
        val (activity, list) = openRequests()
        assertEquals("申请人1", list.nick(0))
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.sr_view)
        refresh.autoLoadMore()
        // Load more adds the remaining two requests, and the wait also needs the layout to be idle
        // again.
        until { list.adapter!!.itemCount == 12 && refresh.state == RefreshState.None }
        assertEquals("申请人12", list.nick(11))
        refresh.autoRefresh()
        // A refresh drops the loaded second page and goes back to the first ten.
        until { list.adapter!!.itemCount == 10 }
    }

    @Test
    fun agreeAndRejectAfterLoadMoreReloadFromTheFirstPage() {
        val (activity, list) = openRequests()
        val refresh = activity.findViewById<SmartRefreshLayout>(R.id.sr_view)
        refresh.autoLoadMore()
        until { list.adapter!!.itemCount == 12 && refresh.state == RefreshState.None }
        list.row(0).findViewById<View>(R.id.tv_agree).performClick()
        waitUntil { list.nick(0) == "申请人2" }
        // Agreeing to applicant 1 leaves eleven pending requests, but only page 1 is reloaded. The
        // list shows applicants 2 through 11, ten rows, and applicant 12 is no longer shown.
        assertEquals((2..11).map { "申请人$it" }, (0 until list.adapter!!.itemCount).map { list.nick(it) })
        // User 2001 is the applicant whose request was agreed to. The API now reports that user as
        // joined (isJoin 2).
        assertEquals(2, api.call("group/info", mapOf("shortId" to "G501", "userId" to 2001))
            .getJSONObject("data").getInt("isJoin"))
        list.row(0).findViewById<View>(R.id.tv_reject).performClick()
        waitUntil { list.nick(0) == "申请人3" }
        // After the reject, page 1 holds applicants 3 through 12, and user 2002 is reported as not
        // joined (isJoin 0).
        assertEquals((3..12).map { "申请人$it" }, (0 until list.adapter!!.itemCount).map { list.nick(it) })
        assertEquals(0, api.call("group/info", mapOf("shortId" to "G501", "userId" to 2002))
            .getJSONObject("data").getInt("isJoin"))
    }

    @Test
    fun onlyTheOwnerMayAgree() {
        val (_, list) = openRequests()
        // The list was loaded as the owner, and the agree tap is then sent as user 1001. The API
        // refuses it and the row stays.
        api.login(1001)
        list.row(0).findViewById<View>(R.id.tv_agree).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "无权限操作该群" }
        assertEquals("申请人1", list.nick(0))
    }

    @Test
    fun manageOpensTheNoticeScreen() {
        val intent = Intent(RuntimeEnvironment.getApplication(), GroupManageActivity::class.java).putExtra("data", group)
        val activity = Robolectric.buildActivity(GroupManageActivity::class.java, intent).setup().get()
        // The notice row passes the same group bean on, so the notice screen gets id 501.
        activity.findViewById<View>(R.id.ll_notice).performClick()
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(GroupNoticeActivity::class.java.name, next.component!!.className)
        assertEquals(501, (next.getSerializableExtra("data") as GroupInfoBean).id)
    }
}
