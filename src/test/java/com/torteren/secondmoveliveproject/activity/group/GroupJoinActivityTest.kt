/*
 * Drives GroupJoinActivity under Robolectric against the ApiServer rule, opening it with the
 * circle_id, circle_from and circle_role extras and checking what it shows and what each tap does.
 * open logs the user in and runs the activity through setup, and show then waits for the title,
 * which fills only once the group info has arrived. Results are read from view text and
 * visibility, the latest toast, the finishing flag and started intents. Direct api.call queries of
 * group/info confirm the server-side isJoin after a join or quit. User 1001 is a member of G501
 * and 1002 is not, so tests that must keep a member on this screen pass fromCircle = true.
 */
package com.torteren.secondmoveliveproject.activity.group

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qcloud.tuicore.StandInChatActivity
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.article.GroupViewModel
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class GroupJoinActivityTest {
    @get:Rule
    val api = ApiServer()

    /**
     * Every call logs in first, so one test can open the same group as different users in turn;
     * setup drives the activity through create, start and resume, and the group request may still
     * be pending when it returns.
     */
    private fun open(userId: Int, shortId: String, fromCircle: Boolean = false, role: Int = 0): GroupJoinActivity {
        api.login(userId)
        val intent = Intent(RuntimeEnvironment.getApplication(), GroupJoinActivity::class.java)
            .putExtra("circle_id", shortId).putExtra("circle_from", fromCircle).putExtra("circle_role", role)
        return Robolectric.buildActivity(GroupJoinActivity::class.java, intent).setup().get()
    }

    /** Opens the group and waits for its info. */
    private fun show(userId: Int, shortId: String, fromCircle: Boolean = false, role: Int = 0): GroupJoinActivity {
        val activity = open(userId, shortId, fromCircle, role)
        waitUntil { activity.text(R.id.tv_title).isNotEmpty() }
        return activity
    }

    /**
     * These helpers look the view up on each call, so they read its current state and not a
     * snapshot.
     */
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.visibility(id: Int) = findViewById<View>(id).visibility
    private fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    @Test
    fun opensGroupWithInfoOnlineUsersJackpotAndSignIns() {
        val activity = show(1002, "G501")
        // The model text gets its own wait rather than relying on the title wait done in show.
        waitUntil { activity.text(R.id.tv_model).isNotEmpty() }
        assertEquals("周末徒步群", activity.text(R.id.tv_title))
        assertEquals("ID: G501", activity.text(R.id.tv_circle_id))
        assertEquals("一起去爬山", activity.text(R.id.tv_intro))
        // only the online member of two is listed
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rv_user).adapter!!.itemCount)
        assertEquals("发布语音帖子", activity.text(R.id.tv_model))
        assertEquals("88", activity.text(R.id.tv_browser_num))
        assertEquals("2", activity.text(R.id.tv_sign_in_num))
        assertEquals("1", activity.text(R.id.tv_onlien_num))
        assertEquals("30", activity.text(R.id.tv_diamond))
        assertEquals("5", activity.text(R.id.tv_prize_pool)) // sex 1: the men's pool
        val bar = activity.findViewById<ProgressBar>(R.id.pb_diamond)
        assertEquals(100, bar.max)
        assertEquals(30, bar.progress)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rv_sign).adapter!!.itemCount)
        // G501 is a free group, so no price is shown.
        assertEquals(View.GONE, activity.visibility(R.id.tv_price))

        // User 1001 is a member of G501; without fromCircle the page would hand off to the group
        // chat and finish, as memberNotFromCircleGoesToTheGroupChat shows.
        val woman = show(1001, "G501", fromCircle = true)
        // This second activity loads its own data, so the prize pool is waited for again.
        waitUntil { woman.text(R.id.tv_prize_pool).isNotEmpty() }
        assertEquals("8", woman.text(R.id.tv_prize_pool)) // sex 2: the women's pool
    }

    @Test
    fun priceFollowsSexAndIsMoney() {
        // G502: men pay 9.9, women "0" (free); G503: men "0.0" (free), women "0.00" (a price)
        val man = show(1002, "G502")
        // For the man in G502 both the pay row and the 9.9 price show; each later check opens a
        // fresh activity for another user or group.
        assertEquals(View.VISIBLE, man.visibility(R.id.ll_pay))
        assertEquals("9.9", man.text(R.id.tv_price))
        assertEquals(View.GONE, show(1001, "G502").visibility(R.id.tv_price))
        assertEquals(View.GONE, show(1002, "G503").visibility(R.id.ll_pay))
        val woman = show(1001, "G503")
        assertEquals(View.VISIBLE, woman.visibility(R.id.tv_price))
        assertEquals("0.00", woman.text(R.id.tv_price))
    }

    @Test
    fun unknownGroupShowsTheServerMessage() {
        // open is used rather than show because the title never fills for an unknown group; the
        // server's message reaches the user only as a toast.
        open(1002, "G999")
        waitUntil { ShadowToast.getTextOfLatestToast() == "群不存在" }
    }

    @Test
    fun appliesToJoinAFreeGroup() {
        val activity = show(1002, "G501")
        activity.click(R.id.tv_save)
        // A successful application closes the page, and the group/info query then confirms the
        // join on the server.
        waitUntil { activity.isFinishing }
        assertEquals("已申请加入店铺", ShadowToast.getTextOfLatestToast())
        assertEquals(1, api.call("group/info", mapOf("shortId" to "G501", "userId" to 1002))
            .getJSONObject("data").getInt("isJoin"))
    }

    @Test
    fun paidJoinWithAlipayStaysUnpaid() {
        val activity = show(1002, "G502")
        // The iv_zfb option is selected by default, so tapping tv_save takes that path, which here
        // ends in the failure toast and leaves isJoin at 0.
        assertTrue(activity.findViewById<View>(R.id.iv_zfb).isSelected)
        activity.click(R.id.tv_save)
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertEquals(0, api.call("group/info", mapOf("shortId" to "G502", "userId" to 1002))
            .getJSONObject("data").getInt("isJoin"))
    }

    @Test
    fun paidJoinWithWechatGetsAWechatOrder() {
        val activity = show(1002, "G502")
        activity.click(R.id.ll_wchat)
        assertTrue(activity.findViewById<View>(R.id.iv_wchat).isSelected)
        // orderLiveData is reached by reflection on the private groupViewModel field, and the
        // reference is captured before the tap so the wait watches the same object the order lands
        // in.
        val field = GroupJoinActivity::class.java.getDeclaredField("groupViewModel").apply { isAccessible = true }
        val order = (field.get(activity) as GroupViewModel).orderLiveData
        activity.click(R.id.tv_save)
        waitUntil { order.value != null }
        assertEquals(0, order.value!!.code)
        assertEquals("Sign=WXPay", (order.value!!.data as Map<*, *>)["package"])
        // Unlike the free join, receiving the order leaves the page open.
        assertTrue(!activity.isFinishing)
    }

    @Test
    fun memberFromCircleQuits() {
        val activity = show(1001, "G501", fromCircle = true)
        // For a member arriving from the circle, quit is offered and the earnings row is hidden.
        assertEquals(View.VISIBLE, activity.visibility(R.id.ll_quit))
        assertEquals(View.GONE, activity.visibility(R.id.ll_earnings))
        activity.click(R.id.ll_quit)
        waitUntil { activity.isFinishing }
        assertEquals("已退出群", ShadowToast.getTextOfLatestToast())
        assertEquals(0, api.call("group/info", mapOf("shortId" to "G501", "userId" to 1001))
            .getJSONObject("data").getInt("isJoin"))
    }

    @Test
    fun role2HidesQuitAndEarnings() {
        // role 2 hides quit and earnings even for the member 1001.
        val owner = show(1001, "G501", fromCircle = true, role = 2)
        assertEquals(View.GONE, owner.visibility(R.id.ll_quit))
        assertEquals(View.GONE, owner.visibility(R.id.ll_earnings))
        // not joined: earnings stay, quit stays hidden
        val guest = show(1002, "G501", fromCircle = true)
        assertEquals(View.GONE, guest.visibility(R.id.ll_quit))
        assertEquals(View.VISIBLE, guest.visibility(R.id.ll_earnings))
    }

    @Test
    fun memberNotFromCircleGoesToTheGroupChat() {
        // open is used because a member not coming from the circle never stays on the join page;
        // the chat intent is read from the application shadow.
        val activity = open(1001, "G501")
        waitUntil { activity.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val chat = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(StandInChatActivity::class.java.name, chat.component!!.className)
        assertEquals("周末徒步群", chat.getStringExtra("chatName"))
        // The chat id passed on is 501, not the short id G501.
        assertEquals("501", chat.getStringExtra("chatId"))
        // the blank society short id is filled in
        assertEquals("G501", UserInfoHelper.getUserInfo(activity).data.societyShortId)
    }
}
