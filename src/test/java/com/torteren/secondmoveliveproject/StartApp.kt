/*
 * Drives the real activities. The launcher's next started intent opens the sign-in screen, and a
 * successful sign-in's intent opens the main screen. From the main screen's first fragment the
 * test reaches the discovery page's two lists and prints them once both have items.
 */
package com.torteren.secondmoveliveproject

import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.activity.login.QuickLoginActivity
import com.torteren.secondmoveliveproject.adapter.DynamicAdapter
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.bean.UserInfoBean
import com.torteren.secondmoveliveproject.fragment.TabPagerAdapter
import com.torteren.secondmoveliveproject.fragment.circle.MsgCircleFragment
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Starts the app under Robolectric (the README's start command; its name keeps it out of `mvn -q test`):
 * the API stand-in, the launcher, the sign-in with the id given as -Duser (typed and clicked as a user
 * does), then prints what the circle tabs show.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @get:Rule
    val api = ApiServer()

    @Test
    fun start() {
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The intent the launcher started is handed to the sign-in activity, so it opens as the
        // launcher asked.
        val login = Robolectric.buildActivity(QuickLoginActivity::class.java, shadowOf(launcher).nextStartedActivity).setup().get()
        // The user id defaults to 1001 when -Duser is not given.
        login.findViewById<EditText>(R.id.et_user_id).setText(System.getProperty("user", "1001"))
        login.findViewById<View>(R.id.bt_login).performClick()
        // peek leaves the intent in place for the next line, which consumes it; a toast with no
        // intent means the sign-in was refused.
        waitUntil { shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null }
        val started = shadowOf(login).nextStartedActivity ?: return println("Sign-in refused: " + ShadowToast.getTextOfLatestToast())
        val main = Robolectric.buildActivity(MainActivity::class.java, started).setup().get()
        // The main screen's first fragment has to be the MsgCircleFragment, whose binding is read
        // directly; page 0 of its pager is the discovery page.
        val tabs = (main.supportFragmentManager.fragments[0] as MsgCircleFragment).binding
        val find = (tabs.viewPager.adapter as TabPagerAdapter).getItem(0).requireView()
        val users = find.findViewById<RecyclerView>(R.id.user_recycler_view).adapter as BaseRecyclerAdapter
        val feed = find.findViewById<RecyclerView>(R.id.dynamic_recycler_view).adapter as DynamicAdapter
        // Printing waits until each list has at least one item.
        waitUntil { users.list.isNotEmpty() && feed.list.isNotEmpty() }
        println("Tabs: " + (0 until tabs.tabLayout.tabCount).joinToString(" | ") { "${tabs.tabLayout.getTabAt(it)!!.text}" })
        println("Users: " + users.list.joinToString(", ") { (it as UserInfoBean.DataBean).nick })
        println("Feed:")
        feed.list.forEach { println("  ${it.nick}: ${it.neirong} (${it.circleName}, ${it.givenum} likes, ${it.commentnum} comments)") }
    }
}
