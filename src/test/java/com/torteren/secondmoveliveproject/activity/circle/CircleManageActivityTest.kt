/*
 * Tests CircleManageActivity, where each switch is saved through the API and redrawn, and
 * CircleGuardModifyActivity, which saves guard prices and announces them. Both screens get a
 * CircleBean built by circle() under "data" and are inspected through their private view binding,
 * read by reflection. Switch images are compared by the drawable resource they were created from.
 * toastAfterTap clears old toasts first, so each wait sees only the message from its own tap. The
 * guard test registers the test class on EventBus around the save to capture the change event it
 * posts.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.view.View
import android.widget.ImageView
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleInfoChangeEvent
import com.torteren.secondmoveliveproject.databinding.ActivityCircleManageBinding
import com.torteren.secondmoveliveproject.databinding.CircleGuardModifyBinding
import com.torteren.secondmoveliveproject.waitUntil
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CircleManageActivityTest {
    @get:Rule
    val api = ApiServer()

    /**
     * A circle 401 bean. isShare and isExplicit are 1 and draw as open; isOnlineLook and
     * isSignLook are 0 and draw as closed. A tap flips 1 to 2 and 0 to 1.
     */
    private fun circle(role: Int = 2) = CircleBean().apply {
        id = 401; this.role = role; isMoney = 2; isShare = 1; isExplicit = 1; isOnlineLook = 0; isSignLook = 0
        guardState = 2; vipMonth = "10"; vipYear = "100"; vipEternity = ""
    }

    /**
     * Overrides the package-level start() with a version that takes a bean. When the bean is null,
     * no "data" extra is put, which is how rows(null) opens the screen without a circle.
     */
    private fun <T : android.app.Activity> start(cls: Class<T>, bean: CircleBean?): T {
        val intent = Intent(RuntimeEnvironment.getApplication(), cls)
        if (bean != null) intent.putExtra("data", bean)
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    /**
     * Reads the private field named binding. Renaming that field in the activity makes this throw
     * NoSuchFieldException.
     */
    private fun binding(activity: CircleManageActivity) = activity.javaClass.getDeclaredField("binding")
        .apply { isAccessible = true }.get(activity) as ActivityCircleManageBinding

    /**
     * Gives the resource id the ImageView's drawable was loaded from, so asserts can compare it
     * with R.drawable ids.
     */
    private fun shown(iv: ImageView) = shadowOf(iv.drawable).createdFromResId

    /**
     * Reads the saved switch values of circle 401 as the API returns them to userId.
     */
    private fun settings(userId: Int) = api.call("circle/update", mapOf("groupId" to 401, "userId" to userId))

    private fun toastAfterTap(view: View): String {
        // Without the reset, an earlier toast would end the wait at once and return the wrong
        // text.
        ShadowToast.reset()
        view.performClick()
        waitUntil { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun eachSwitchIsSavedThroughTheApiAndRedrawn() {
        api.login(1001)
        val b = binding(start(CircleManageActivity::class.java, circle()))
        assertEquals("付费加入", b.tvJoinModel.text.toString())
        assertEquals(R.drawable.mine_switch_open, shown(b.ivShareDynamic))
        assertEquals(R.drawable.mine_switch_close, shown(b.ivOnline))
        // Each of the four switches must report success on its own tap. After that all four are
        // drawn flipped, and the API holds the flipped values 2, 2, 1 and 1.
        for (iv in listOf(b.ivShareDynamic, b.ivShow, b.ivOnline, b.ivSignIn)) assertEquals("修改成功", toastAfterTap(iv))
        assertEquals(R.drawable.mine_switch_close, shown(b.ivShareDynamic))
        assertEquals(R.drawable.mine_switch_close, shown(b.ivShow))
        assertEquals(R.drawable.mine_switch_open, shown(b.ivOnline))
        assertEquals(R.drawable.mine_switch_open, shown(b.ivSignIn))
        val saved = settings(1001).getJSONObject("data")
        assertEquals(listOf(2, 2, 1, 1), listOf("isShare", "isExplicit", "isOnlineLook", "isSignLook").map { saved.getInt(it) })
    }

    @Test
    fun aRefusedChangeRollsBackAndShowsTheMsg() {
        api.login(1003)
        val b = binding(start(CircleManageActivity::class.java, circle()))
        // User 1003 is refused. The switch image goes back to its earlier state, so a failed save
        // leaves the screen as it was.
        assertEquals("没有管理权限", toastAfterTap(b.ivShareDynamic))
        assertEquals(R.drawable.mine_switch_open, shown(b.ivShareDynamic))
        assertEquals("没有管理权限", toastAfterTap(b.ivOnline))
        assertEquals(R.drawable.mine_switch_close, shown(b.ivOnline))
        // the bean was rolled back too: the admin's next tap turns share off (1 -> 2), not on again
        api.login(1002)
        assertEquals("修改成功", toastAfterTap(b.ivShareDynamic))
        assertEquals(R.drawable.mine_switch_close, shown(b.ivShareDynamic))
        // The server ends with share at 2. That is only possible if the failed tap left the bean
        // at 1 before the admin's tap.
        assertEquals(2, settings(1002).getJSONObject("data").getInt("isShare"))
    }

    @Test
    fun rowsFollowTheRole() {
        api.login(1001)
        // Each of the eight rows becomes one character, "1" for visible and "0" for not, in list
        // order. For example, role 3 shows only the permission and guard rows, giving "00000011".
        fun rows(role: Int?) = binding(start(CircleManageActivity::class.java, role?.let { circle(it) })).run {
            listOf(llNotice, llShareDynamic, llJoinModel, llShow, llOnline, llSignIn, llPermission, llGuard)
                .joinToString("") { if (it.visibility == View.VISIBLE) "1" else "0" }
        }
        assertEquals("11111111", rows(2))
        assertEquals("00000011", rows(3))
        assertEquals("11110011", rows(4))
        assertEquals("11000011", rows(null))
        // isMoney 1 labels the join model as free, while the default isMoney 2 labels it as paid.
        val free = binding(start(CircleManageActivity::class.java, circle().apply { isMoney = 1 }))
        assertEquals("免费加入", free.tvJoinModel.text.toString())
    }

    @Test
    fun rowsOpenNoticeJoinModelPermissionsAndGuardWithTheCircle() {
        api.login(1001)
        val activity = start(CircleManageActivity::class.java, circle())
        val b = binding(activity)
        val targets = mapOf(
            b.llNotice to CircleNoticeActivity::class.java, b.llJoinModel to CircleJoinModelActivity::class.java,
            b.llPermission to CircleReleasePermissionsActivity::class.java, b.llGuard to CircleGuardModifyActivity::class.java
        )
        for ((row, target) in targets) {
            // Every row passes the circle bean it was opened with, so each started screen gets id
            // 401.
            row.performClick()
            val started = shadowOf(activity).nextStartedActivity
            assertEquals(target.name, started.component!!.className)
            assertEquals(401, (started.getSerializableExtra("data") as CircleBean).id)
        }
        // a change posted elsewhere (the join model screen) updates the join label
        EventBus.getDefault().post(CircleInfoChangeEvent(circle().apply { isMoney = 1 }))
        // The assert runs right after post with no wait, so the label is already updated by the
        // time post returns.
        assertEquals("免费加入", b.tvJoinModel.text.toString())
    }

    /**
     * Filled by onChange only while the guard test has this class registered on the default bus.
     */
    private val events = mutableListOf<CircleInfoChangeEvent>()

    @Subscribe
    fun onChange(event: CircleInfoChangeEvent) {
        events += event
    }

    private fun guard(activity: CircleGuardModifyActivity) = activity.javaClass.getDeclaredField("binding")
        .apply { isAccessible = true }.get(activity) as CircleGuardModifyBinding

    @Test
    fun guardStateAndPricesAreSavedAnnouncedAndTheScreenCloses() {
        api.login(1002)
        val bean = circle()
        val activity = start(CircleGuardModifyActivity::class.java, bean)
        val b = guard(activity)
        assertEquals(R.drawable.mine_switch_close, shown(b.ivGuard))
        assertEquals("10", b.etPriceMonth.text.toString())
        assertEquals("100", b.etPriceYear.text.toString())
        // guardState 2 draws the switch closed, and one tap turns it on (1 in the saved result).
        b.ivGuard.performClick()
        assertEquals(R.drawable.mine_switch_open, shown(b.ivGuard))
        // The spaces around 12 are stripped before saving, as the event and the server both carry
        // "12". The yearly price, left untouched, keeps its "100".
        b.etPriceMonth.setText(" 12 ")
        b.etPriceForever.setText("999")
        EventBus.getDefault().register(this)
        // The finally block unregisters even when the assert fails, because the default bus lives
        // on after this test instance.
        try {
            assertEquals("修改成功", toastAfterTap(b.tvSave))
        } finally {
            EventBus.getDefault().unregister(this)
        }
        assertTrue(activity.isFinishing)
        // single() fails if the save posted no event or more than one.
        val sent = events.single().bean!!
        assertEquals(listOf(1, "12", "100", "999"), listOf(sent.guardState, sent.vipMonth, sent.vipYear, sent.vipEternity))
        val saved = api.call("circle/guardModify", mapOf("groupId" to 401, "userId" to 1002)).getJSONObject("data")
        // GUARD fixes the field order, so the server's values read "1 12 100 999" to match the
        // event.
        assertEquals("1 12 100 999", GUARD.joinToString(" ") { saved.getString(it) })
    }

    @Test
    fun aRefusedGuardChangeShowsTheMsgAndStays() {
        api.login(1003)
        val activity = start(CircleGuardModifyActivity::class.java, circle())
        assertEquals("没有管理权限", toastAfterTap(guard(activity).tvSave))
        // A refused save shows the API's message and leaves the screen open. An unknown circle id
        // gets the API's not-found message instead.
        assertFalse(activity.isFinishing)
        api.login(1001)
        val unknown = start(CircleGuardModifyActivity::class.java, circle().apply { id = 999 })
        assertEquals("圈子不存在", toastAfterTap(guard(unknown).tvSave))
    }

    private companion object {
        val GUARD = listOf("guardState", "vipMonth", "vipYear", "vipEternity")
    }
}
