/*
 * Covers CircleJoinActivity's three entry paths. A free circle joins on one tap and moves on to
 * the detail screen. A paid circle goes through Alipay or a WeChat H5 page without ever marking
 * the user joined. A circle passed in already joined skips the join screen entirely. Join state is
 * checked on the server through ApiServer.circle, where isJoin 1 means not joined and 2 means
 * joined, as these asserts show.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CircleJoinActivityTest {
    @get:Rule
    val api = ApiServer()

    /**
     * The circle id goes in as a String extra, unlike tests that pass a whole CircleBean under
     * "data".
     */
    private fun open(user: Int, circle: String): CircleJoinActivity {
        api.login(user)
        return start(CircleJoinActivity::class.java) { putExtra("circle_id", circle) }
    }

    private fun CircleJoinActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun freeJoinOpensTheDetailScreen() {
        val activity = open(1003, "1")
        waitUntil { activity.text(R.id.tv_title) == "读书会" }
        // Circle 1 is free, so the payment panel is hidden.
        assertEquals(View.GONE, activity.findViewById<View>(R.id.ll_pay).visibility)
        activity.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { activity.isFinishing }
        // The server now reports user 1003 as joined (isJoin 2). The screen finishes and opens the
        // detail screen with the same circle_id.
        assertEquals(2, api.circle(1003, 1).isJoin)
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(CircleDetailActivity::class.java.name, next.component!!.className)
        assertEquals("1", next.getStringExtra("circle_id"))
    }

    @Test
    fun paidJoinOrdersWithAlipayOrWechatAndStaysUnpaid() {
        val alipay = open(1003, "2")
        waitUntil { alipay.text(R.id.tv_price) == "30" }
        assertEquals("一个月会员", alipay.text(R.id.tv_duration))
        // Save is tapped without picking a method. The failure toast follows and isJoin stays 1.
        alipay.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "支付失败" }
        assertEquals(1, api.circle(1003, 2).isJoin)
        val wechat = open(1002, "2")
        waitUntil { wechat.text(R.id.tv_price) == "30" }
        // Picking the WeChat row before save sends the order down the H5 path, which opens an
        // ACTION_VIEW page carrying the prepay_id. The join screen stays open and the user stays
        // unjoined.
        wechat.findViewById<View>(R.id.ll_wchat).performClick()
        wechat.findViewById<View>(R.id.tv_save).performClick()
        waitUntil { shadowOf(wechat).peekNextStartedActivity() != null }
        val page = shadowOf(wechat).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, page.action)
        assertTrue(page.dataString!!.contains("prepay_id=CO"))
        assertFalse(wechat.isFinishing)
        assertEquals(1, api.circle(1002, 2).isJoin)
    }

    @Test
    fun alreadyJoinedCircleGoesStraightToTheDetailScreen() {
        api.login(1002)
        // User 1002 is already in circle 1, so setup() alone finishes the screen and starts
        // CircleDetailActivity.
        val activity = start(CircleJoinActivity::class.java) { putExtra("data", api.circle(1002, 1)) }
        assertTrue(activity.isFinishing)
        assertEquals(CircleDetailActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }
}
