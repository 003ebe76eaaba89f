/*
 * Checks that CircleGuardListActivity splits the guard ranking: the first three guards go into
 * fixed podium views and the rest go into a RecyclerView. The logged-in user's own score and
 * ranking appear in a separate panel, and the buy-VIP row opens the purchase screen with the same
 * circle.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CircleGuardListActivityTest {
    @get:Rule
    val api = ApiServer()

    @Test
    fun podiumTakesTheTopThreeAndTheListTheRest() {
        api.login(1002)
        val activity = start(CircleGuardListActivity::class.java) { putExtra("data", api.circle(1002, 1)) }
        fun text(id: Int) = activity.findViewById<TextView>(id).text.toString()
        // The ranking arrives asynchronously, so the first podium name being filled marks the load
        // as done.
        waitUntil { text(R.id.tv_nick_first).isNotEmpty() }
        assertEquals(listOf("守护甲", "守护乙", "守护丙"), listOf(text(R.id.tv_nick_first), text(R.id.tv_nick_second), text(R.id.tv_nick_third)))
        assertEquals("900", text(R.id.tv_i_first))
        val rest = activity.findViewById<RecyclerView>(R.id.rv)
        // The list holds only the guards after the top three, 2 rows here, and the second one is
        // the logged-in user 1002.
        assertEquals("阿杰", rest.row(1).findViewById<TextView>(R.id.tv_nick).text.toString())
        assertEquals(2, rest.adapter!!.itemCount)
        val self = activity.findViewById<View>(R.id.ll_self)
        assertEquals("阿杰", self.findViewById<TextView>(R.id.tv_nick).text.toString())
        // The self panel shows 120 as the user's score and the on-list label as the ranking.
        assertEquals(listOf("120", "已上榜"), listOf(text(R.id.tv_score), text(R.id.tv_ranking)))
        activity.findViewById<View>(R.id.rl_buy_vip).performClick()
        val buy = shadowOf(activity).nextStartedActivity
        assertEquals(CircleGuardVipBuyActivity::class.java.name, buy.component!!.className)
        assertEquals(1, (buy.getSerializableExtra("data") as CircleBean).id)
    }
}
