/*
 * Robolectric tests for the voice room, seen by the anchor screen (VoiceRoomMasterActivity) and by
 * audience screens (VoiceRoomNewAudienceActivity), several of them open at once against the local
 * API server. Seats are group attributes of group room1 set through V2TIMManager. A write from one
 * screen, or from writeSeat acting as another client, therefore reaches every open screen later,
 * and tests use waitUntil to let it land. Tests tap seat rows, act in the popups those taps open,
 * and check seats, badges, toasts and started intents. The anchor's controller is kept so one test
 * can destroy it, and the IM SDK is shut down after each test.
 */
package com.torteren.secondmoveliveproject.activity

import android.app.Activity
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.protocol.SeatProtocol
import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity
import com.torteren.secondmoveliveproject.activity.videolive.RoomAdminAllListActivity
import com.torteren.secondmoveliveproject.waitUntil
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VoiceRoomTest {
    @get:Rule
    val api = ApiServer()
    /**
     * Set by master(); only the admin test uses it, to destroy the anchor screen.
     */
    private lateinit var anchor: ActivityController<VoiceRoomMasterActivity>

    /**
     * Uninitialises the SDK so the next test starts without IM state left over.
     */
    @After
    fun closeIm() = V2TIMManager.getInstance().unInitSDK()

    /**
     * All screens join room 1 and group room1. login replaces the single stored user, so whoever
     * opened last is the signed-in user from then on.
     */
    private fun <T : Activity> open(cls: Class<T>, user: Int): ActivityController<T> {
        api.login(user)
        val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("userRoomId", "1").putExtra("tengxunCode", "room1")
        return Robolectric.buildActivity(cls, intent).setup()
    }

    private fun master(): VoiceRoomMasterActivity {
        anchor = open(VoiceRoomMasterActivity::class.java, 1001)
        // A room is ready once all 8 seats have loaded.
        return anchor.get().also { m -> waitUntil { m.seatItems.size == 8 } }
    }

    /**
     * Also waits for isAnchor, which is expected to be true only for user 1003, the admin in these
     * tests.
     */
    private fun audience(user: Int) = open(VoiceRoomNewAudienceActivity::class.java, user).get()
        .also { a -> waitUntil { a.seatItems.size == 8 && a.isAnchor == (user == 1003) } }

    /**
     * Popup and list views are not laid out on their own here. Measuring and laying out at
     * 1080x2000 creates the row holders, and idling first applies pending adapter changes.
     */
    private fun laidOut(view: View): View {
        shadowOf(getMainLooper()).idle()
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 1080, 2000)
        return view
    }

    /**
     * The !! fails if that position falls outside the laid-out height.
     */
    private fun row(list: View, i: Int) = (laidOut(list) as RecyclerView).findViewHolderForAdapterPosition(i)!!.itemView

    private fun tapSeat(a: Activity, i: Int) = row(a.findViewById(R.id.recy_seat), i).performClick()

    private fun click(popup: PopupWindow?, id: Int) = popup!!.contentView.findViewById<View>(id).performClick()

    private fun toast() = ShadowToast.getTextOfLatestToast()

    /** Another member's client writing a seat at this moment (its change reaches the rooms later). */
    private fun writeSeat(i: Int, user: String, mute: Boolean = false) = V2TIMManager.getGroupManager().setGroupAttributes("room1",
        SeatProtocol.getSeatAttributes(i, SeatInfo().apply { status = if (user.isEmpty()) 0 else 1; this.user = user; this.mute = mute }),
        object : V2TIMCallback { override fun onSuccess() {}; override fun onError(code: Int, desc: String?) {} })

    /**
     * Each tap builds a new popup, possibly after looper work, so the wait is for the reference to
     * change.
     */
    private fun masterPopup(m: VoiceRoomMasterActivity, i: Int): PopupWindow {
        val before = m.userPopup
        tapSeat(m, i)
        waitUntil { m.userPopup !== before }
        return m.userPopup
    }

    private fun audiencePopup(a: VoiceRoomNewAudienceActivity, i: Int): PopupWindow {
        val before = a.popupWindow
        tapSeat(a, i)
        waitUntil { a.popupWindow !== before }
        return a.popupWindow
    }

    @Test
    fun enteringAClosedRoomToastsAndFinishes() {
        // Nobody has opened the anchor screen, so the audience screen shows a toast and finishes
        // by itself.
        val a = open(VoiceRoomNewAudienceActivity::class.java, 1002).get()
        waitUntil { a.isFinishing }
        assertEquals("主播未上线", toast())
    }

    @Test
    fun applicationsFillTheBadgeAndTheAnchorRejectsRefusesAndApproves() {
        val m = master()
        val u = audience(1002)
        // Tapping empty seats as audience sends applications for seats 2 and 5.
        tapSeat(u, 2)
        tapSeat(u, 5)
        waitUntil { m.applyList.size == 2 }
        assertEquals("2", m.tv_textPMNum.text.toString())
        assertEquals(View.VISIBLE, m.tv_textPMNum.visibility)
        tapSeat(m, 5)
        // The anchor takes seat 5 herself, so the later approval for seat 5 is refused.
        click(m.seatPopup, R.id.tv_seatEnter)
        waitUntil { m.seatItems[5].isUsed && m.seatMode == 20 }
        m.findViewById<View>(R.id.tv_applyList).performClick()
        val list = m.applyPopup.contentView
        assertEquals("ID:tx1002", row(list, 0).findViewById<TextView>(R.id.tv_IDPM).text.toString())
        // Row 1 is the seat 5 application: it is refused as taken, and the anchor keeps the seat.
        row(list, 1).findViewById<View>(R.id.tv_consent).performClick()
        assertEquals("这个麦位已经有人了", toast())
        assertEquals("tx1001", m.seatItems[5].userId)
        // Rejecting updates the badge synchronously, from 2 to 1.
        row(list, 1).findViewById<View>(R.id.tv_jujueShang).performClick()
        assertEquals("1", m.tv_textPMNum.text.toString())
        // Approving the seat 2 application closes the popup, seats tx1002 on both screens and
        // empties the list, which hides the badge.
        row(list, 0).findViewById<View>(R.id.tv_consent).performClick()
        waitUntil { !m.applyPopup.isShowing }
        assertEquals("tx1002", m.seatItems[2].userId)
        assertTrue(u.seatItems[2].isUsed)
        assertTrue(m.applyList.isEmpty())
        assertEquals(View.GONE, m.tv_textPMNum.visibility)
    }

    @Test
    fun theAnchorMovesSeatsInBothModesRewritingASeatItFailedOn() {
        val m = master()
        tapSeat(m, 4)
        // Another client takes seat 4, muted, between the tap and the choice. The anchor still
        // ends up on seat 4, and the mute flag is kept.
        writeSeat(4, "tx1002", mute = true)
        click(m.seatPopup, R.id.tv_seatEnter)
        // The popup closes on the click, before the seat write has answered.
        assertFalse(m.seatPopup.isShowing)
        waitUntil { m.seatItems[4].userId == "tx1001" }
        assertTrue(m.seatItems[4].isMute)
        assertEquals(20, m.seatMode)
        tapSeat(m, 1)
        click(m.seatPopup, R.id.tv_seatEnter)
        // Moving to seat 1 frees seat 4.
        waitUntil { m.seatItems[1].userId == "tx1001" && !m.seatItems[4].isUsed }
        tapSeat(m, 6)
        // Seat 1 is cleared by another client before the anchor leaves it; the move to 6 still
        // leaves exactly one seat used.
        writeSeat(1, "")
        click(m.seatPopup, R.id.tv_seatEnter)
        waitUntil { m.seatItems[6].userId == "tx1001" }
        assertEquals(listOf(6), m.seatItems.indices.filter { m.seatItems[it].isUsed })
    }

    @Test
    fun seatPopupMutesDimsAndOpensTheAdminList() {
        val m = master()
        tapSeat(m, 2)
        // The window is dimmed to 0.5 while the seat popup is open and restored to 1.0 once an
        // action closes it.
        assertEquals(0.5f, m.window.attributes.alpha)
        click(m.seatPopup, R.id.tv_seatMute)
        waitUntil { m.seatItems[2].isMute }
        assertEquals(1.0f, m.window.attributes.alpha)
        tapSeat(m, 2)
        // On a muted seat the mute entry's label changes to the unmute text.
        assertEquals("解除禁麦", (m.seatPopup.contentView.findViewById<TextView>(R.id.tv_seatMute)).text.toString())
        click(m.seatPopup, R.id.tv_seatMute)
        waitUntil { !m.seatItems[2].isMute }
        tapSeat(m, 3)
        click(m.seatPopup, R.id.tv_seatAdmin)
        val started = shadowOf(m).nextStartedActivity
        assertEquals(RoomAdminAllListActivity::class.java.name, started.component!!.className)
        // The tapped index goes as a string, and the full list of 8 seats is passed along.
        assertEquals("3", started.getStringExtra("positionWheat"))
        assertEquals(8, (started.getSerializableExtra("SeatEntityList") as List<*>).size)
        tapSeat(m, 3)
        click(m.seatPopup, R.id.tv_seatCancel)
        assertFalse(m.seatPopup.isShowing)
    }

    @Test
    fun theAnchorKicksAndBansButNotAProtectedUser() {
        val m = master()
        val u = audience(1002)
        writeSeat(1, "tx1002")
        writeSeat(3, "tx1003")
        waitUntil { m.seatItems[3].isUsed }
        // User 1003 is protected: the kick is refused with a toast, and the popup stays open.
        click(masterPopup(m, 3), R.id.tv_kick)
        assertEquals("当前用户是大帝等级,不能踢出房间", toast())
        assertTrue(m.userPopup.isShowing)
        val popup = masterPopup(m, 1)
        assertEquals("禁言", popup.contentView.findViewById<TextView>(R.id.tv_jinyan).text.toString())
        click(popup, R.id.tv_jinyan)
        // isjinyan reads 1 right after the click and 2 only after the popup closes, that is, once
        // the request has answered.
        assertEquals(1, m.roomInfo.data.isjinyan)
        waitUntil { !popup.isShowing }
        assertEquals(2, m.roomInfo.data.isjinyan)
        click(masterPopup(m, 1), R.id.tv_kick)
        // Kicking 1002 finishes their screen and frees seat 1.
        waitUntil { u.isFinishing && !m.seatItems[1].isUsed }
        assertFalse(m.userPopup.isShowing)
    }

    @Test
    fun popupActionsOfBothRooms() {
        val m = master()
        val u = audience(1002)
        writeSeat(1, "tx1003")
        waitUntil { u.seatItems[1].isUsed }
        // Each action gets a freshly opened popup, since some actions close it.
        val rooms = listOf<Pair<Activity, () -> PopupWindow>>(m to { masterPopup(m, 1) }, u to { audiencePopup(u, 1) })
        // Keeps the profile intent of the last pass, to open 1003's page at the end.
        lateinit var details: Intent
        for ((activity, popup) in rooms) {
            click(popup(), R.id.tv_profile)
            var started = shadowOf(activity).nextStartedActivity
            details = started
            assertEquals(PersonalDetailsActivity::class.java.name, started.component!!.className)
            assertEquals("1003", started.getStringExtra("userid"))
            assertEquals("other", started.getStringExtra("isSelfOrOther"))
            click(popup(), R.id.tv_chat)
            started = shadowOf(activity).nextStartedActivity
            assertEquals(ChatActivity::class.java.name, started.component!!.className)
            assertEquals("tx1003", started.getStringExtra("chatId"))
            assertEquals("晴天", started.getStringExtra("chatName"))
            val report = popup()
            click(report, R.id.tv_report)
            started = shadowOf(activity).nextStartedActivity
            assertEquals(ReportActivity::class.java.name, started.component!!.className)
            assertEquals("1003", started.getStringExtra("JubaoID"))
            assertFalse(report.isShowing)
            val follow = popup()
            val label = follow.contentView.findViewById<TextView>(R.id.tv_follow)
            val before = label.text.toString()
            click(follow, R.id.tv_follow)
            // Following changes the label asynchronously; each pass follows 1003 as a different
            // viewer.
            waitUntil { label.text.toString() != before }
            // The admin row appears only in the anchor's popup.
            assertEquals(if (activity === u) View.GONE else View.VISIBLE, follow.contentView.findViewById<View>(R.id.ll_roomAdmin).visibility)
            click(follow, R.id.tv_gift)
            // Lets the gift fragment attach before its view is read.
            shadowOf(getMainLooper()).idle()
            val gift = if (activity is VoiceRoomMasterActivity) activity.giftFragment else (activity as VoiceRoomNewAudienceActivity).giftFragment
            val rows = gift.requireView() as ViewGroup
            waitUntil { rows.childCount == 3 }
            assertEquals("古琴  300钻石", (rows.getChildAt(2) as TextView).text.toString())
            rows.getChildAt(0).performClick()
            val paid = activity === m // 玫瑰 costs 10: the anchor 1001 has 100 diamonds, 1002 only 5
            // A paid gift closes the fragment (isAdded becomes false), while a refused one leaves
            // it open.
            waitUntil { toast() == (if (paid) "赠送成功" else "钻石不足") && gift.isAdded != paid }
            // Cleared so the next pass's toast wait cannot match this toast.
            ShadowToast.reset()
        }
        // 1003's gift wall: two seeded roses and the anchor's one
        val wall = dataPage(Robolectric.buildActivity(PersonalDetailsActivity::class.java, details).setup().get()).findViewById<RecyclerView>(R.id.recyc_liwu_view)
        // 2 seeded + 1 from the anchor = x3 in a single row.
        assertEquals(listOf("x3"), wall.texts(R.id.tv_giftNum))
        // The anchor pays 100 − 10 = 90, and 1002 keeps 5 because the gift was refused.
        assertEquals(listOf("90", "5"), listOf(1001, 1002).map { api.call("mine/personal", mapOf("userId" to it)).getJSONObject("data").getString("diamonds") })
        for (viewer in listOf(1001, 1002)) {
            // Both viewers now follow 1003.
            val seen = api.call("room/userInfo", mapOf("roomId" to 1, "userId" to viewer, "tengxuncode" to "tx1003")).getJSONObject("data")
            assertEquals(1, seen.getInt("guanzhuState"))
        }
    }

    @Test
    fun theAnchorsEmojiReachesTheRoom() {
        val m = master()
        val u = audience(1002)
        (m.findViewById<View>(R.id.ll_emoji) as android.view.ViewGroup).getChildAt(0).performClick()
        // The message reads name：emoji plus a newline, and it shows on both screens; audience
        // screens have no emoji bar.
        waitUntil { u.findViewById<TextView>(R.id.tv_roomMessages).text.toString() == "小鹿：😀\n" }
        assertEquals("小鹿：😀\n", m.findViewById<TextView>(R.id.tv_roomMessages).text.toString())
        assertEquals(View.GONE, u.findViewById<View>(R.id.ll_emoji).visibility)
    }

    @Test
    fun anAdminInTheAudienceApprovesMutesClearsKicksAndIsHeldByRoles() {
        val m = master()
        // The admin 1003 opens before 1002, so 1002 is the signed-in user afterwards.
        val v = audience(1003)
        val u = audience(1002)
        tapSeat(u, 4)
        tapSeat(u, 5)
        // The admin sees the same applications as the anchor.
        waitUntil { v.applyList.size == 2 }
        tapSeat(m, 5)
        click(m.seatPopup, R.id.tv_seatEnter)
        waitUntil { v.seatItems[5].isUsed }
        v.findViewById<View>(R.id.tv_applyList).performClick()
        // The audience screen's application popup is not a field, so the latest popup window shown
        // in the app is used.
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
        row(list, 1).findViewById<View>(R.id.tv_consent).performClick()
        // The audience screen's taken-seat message differs from the anchor's.
        assertEquals("麦位已经有人了", toast())
        row(list, 1).findViewById<View>(R.id.tv_jujueShang).performClick()
        val approve = row(list, 0).findViewById<View>(R.id.tv_consent)
        approve.performClick()
        // Even with the double tap, the final state has one seated tx1002 and an empty list.
        approve.performClick() // again before the seat write answers
        waitUntil { v.applyList.isEmpty() && v.seatItems[4].userId == "tx1002" }
        assertEquals(View.GONE, v.tv_textPMNum.visibility)
        click(audiencePopup(v, 4), R.id.tv_userSeatMute)
        waitUntil { v.seatItems[4].isMute }
        // Muting keeps the user on the seat; clearing the seat afterwards keeps the mute.
        assertEquals("tx1002", v.seatItems[4].userId)
        click(audiencePopup(v, 4), R.id.tv_clearSeat)
        waitUntil { !v.seatItems[4].isUsed }
        assertTrue(v.seatItems[4].isMute)
        // Seat 5 holds the anchor: every admin action on it is refused with the same toast, and
        // the popup stays open.
        val owner = audiencePopup(v, 5)
        for (id in listOf(R.id.tv_kick, R.id.tv_clearSeat, R.id.tv_userSeatMute, R.id.tv_jinyan)) {
            ShadowToast.reset()
            click(owner, id)
            assertEquals("暂无权限!", toast())
        }
        assertTrue(owner.isShowing)
        // An admin tapping an empty seat takes it directly, with no application, and then may not
        // clear their own seat.
        tapSeat(v, 6)
        waitUntil { v.seatItems[6].userId == "tx1003" }
        click(audiencePopup(v, 6), R.id.tv_clearSeat)
        assertEquals("暂无权限!", toast())
        // The row is fetched before the write. After the tap, seat 7 ends up empty but still
        // muted.
        val seven = row(v.findViewById(R.id.recy_seat), 7)
        writeSeat(7, "tx1002", mute = true)
        seven.performClick()
        waitUntil { !v.seatItems[7].isUsed && v.seatItems[7].isMute }
        writeSeat(7, "tx1002")
        waitUntil { v.seatItems[7].isUsed }
        click(audiencePopup(v, 7), R.id.tv_kick)
        // The kick finishes 1002's screen and frees seat 7.
        waitUntil { u.isFinishing && !v.seatItems[7].isUsed }
        writeSeat(7, "tx1002")
        val banned = audiencePopup(v, 7)
        // With the anchor gone, the ban fails: a failure toast, isjinyan stays 1 and the popup
        // stays open.
        anchor.destroy()
        click(banned, R.id.tv_jinyan)
        waitUntil { toast() == "禁言失败!" }
        assertEquals(1, v.roomInfo.data.isjinyan)
        assertTrue(banned.isShowing)
    }
}
