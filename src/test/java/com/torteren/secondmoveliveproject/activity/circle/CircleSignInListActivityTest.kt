/*
 * Tests CircleSignInListActivity for circle 401. The list of sign-in dynamics pages, likes and
 * deletes, and the sign-in pager shows the admin fragment only to the owner. open() logs in,
 * starts the screen with the API's own bean and hands back the private binding. The pager
 * indicator is driven by calling ViewPager's registered page listeners directly, with no real
 * swipe.
 */
package com.torteren.secondmoveliveproject.activity.circle

import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.adapter.circle.CircleDynamicAdapter
import com.torteren.secondmoveliveproject.databinding.ActivityCircleSignInListBinding
import com.torteren.secondmoveliveproject.fragment.circle.CircleSignInAdminFragment
import com.torteren.secondmoveliveproject.waitUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CircleSignInListActivityTest {
    @get:Rule
    val api = ApiServer()

    /** The sign-in list of circle 401 (owner 1001, admin 1002) as userId opens it. */
    private fun open(userId: Int): ActivityCircleSignInListBinding {
        api.login(userId)
        // The bean comes from the API as userId sees it, so role and join fields match that user.
        val activity = start(CircleSignInListActivity::class.java) { putExtra("data", api.circle(userId, 401)) }
        return activity.javaClass.getDeclaredField("binding").apply { isAccessible = true }.get(activity) as ActivityCircleSignInListBinding
    }

    @Test
    fun signInDynamicsPageLikeCancelAndDelete() {
        val b = open(1001)
        val adapter = b.rvCircleSignIn.adapter as CircleDynamicAdapter
        waitUntil { adapter.list.size == 10 }
        assertEquals(4011, adapter.list[0].id)
        // The first load's refresh animation has to settle before autoLoadMore is called, so the
        // call starts a new load-more.
        waitClock { b.refreshLayout.state == RefreshState.None }
        assertTrue(b.refreshLayout.autoLoadMore())
        // The second page holds a single row, 4001. A page shorter than ten ends paging, which is
        // why the next autoLoadMore returns false.
        waitClock { adapter.list.size == 11 }
        assertEquals(4001, adapter.list[10].id)
        waitClock { b.refreshLayout.state == RefreshState.None }
        assertFalse(b.refreshLayout.autoLoadMore())
        // Row 1 starts with no like. One tap gives action 1 and a laudCount of 1, and a second tap
        // brings both back to 0.
        b.rvCircleSignIn.row(1).findViewById<View>(R.id.tv_like).performClick()
        waitUntil { adapter.list[1].action == 1 }
        assertEquals(1, adapter.list[1].laudCount)
        b.rvCircleSignIn.row(1).findViewById<View>(R.id.tv_like).performClick()
        waitUntil { adapter.list[1].action == 0 }
        assertEquals(0, adapter.list[1].laudCount)
        // a delete reloads page 1
        b.rvCircleSignIn.row(0).findViewById<View>(R.id.tv_more).performClick()
        choose("删除")
        // Deleting 4011 leaves ten rows starting at 4010, which shows the list was rebuilt from
        // page 1 and not just shortened.
        waitUntil { adapter.list.size == 10 && adapter.list[0].id == 4010 }
    }

    @Test
    fun theSignInPageFollowsTheRoleAndTheIndicatorThePage() {
        val owner = open(1001)
        waitUntil { owner.vpSignIn.adapter != null }
        // The owner's first pager page is CircleSignInAdminFragment, which shows the not-signed
        // state.
        val page = (owner.vpSignIn.adapter as FragmentPagerAdapter).getItem(0)
        assertTrue(page is CircleSignInAdminFragment)
        assertEquals("未签到", page.requireView().findViewById<TextView>(R.id.tv_sign_state).text.toString())
        val admin = open(1002)
        waitUntil { admin.vpSignIn.adapter != null }
        // The admin's pager has one page, and it is not the admin fragment.
        assertEquals(1, admin.vpSignIn.adapter!!.count)
        assertFalse((admin.vpSignIn.adapter as FragmentPagerAdapter).getItem(0) is CircleSignInAdminFragment)
        // ViewPager keeps its listeners in the private mOnPageChangeListeners list. Calling
        // onPageSelected on each one moves the indicator, even for index 1 on a one-page pager.
        val listeners = ViewPager::class.java.getDeclaredField("mOnPageChangeListeners").apply { isAccessible = true }
            .get(admin.vpSignIn) as List<*>
        fun select(i: Int) = listeners.forEach { (it as ViewPager.OnPageChangeListener).onPageSelected(i) }
        fun dots() = listOf(admin.pointerLeft, admin.pointerRight).map { shadowOf(it.drawable).createdFromResId }
        select(1)
        // The indicator marks the selected dot with the _select drawable: right for page 1, left
        // for page 0.
        assertEquals(listOf(R.drawable.circle_shape_indicator, R.drawable.circle_shape_indicator_select), dots())
        select(0)
        assertEquals(listOf(R.drawable.circle_shape_indicator_select, R.drawable.circle_shape_indicator), dots())
    }
}
