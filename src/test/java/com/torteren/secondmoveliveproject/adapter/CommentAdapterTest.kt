/*
 * Binds CommentAdapter inside a CommentReplyActivity with three fixed comments while user 1002 is
 * logged in, then checks row labels and where each tap goes. show fills dataList from Gson-parsed
 * JSON and installs a listener that records each callback as a string in clicks. It lays the
 * RecyclerView out at 1080x4000 so all three rows are bound. Row 0 belongs to the logged-in user
 * and has two replies, row 1 has hfcount 5 but an empty hfList, and row 2 has no replies.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.dongtai.CommentReplyActivity
import com.torteren.secondmoveliveproject.bean.DynamicPingLunBean
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CommentAdapterTest {
    @get:Rule
    val api = ApiServer()

    private val rows = """{"data":[
      {"id":11,"userId":1002,"nick":"阿杰","sex":1,"num":3,"dzstate":1,"createtime":"2026-12-01","neirong":"mine",
       "hfcount":2,"hfList":[{"hfnick":"小鹿","hfneirong":"r1"},{"hfnick":"晴天","hfneirong":"r2"}]},
      {"id":12,"userId":1001,"nick":"小鹿","sex":2,"num":0,"dzstate":0,"createtime":"2026-12-02","neirong":"other",
       "hfcount":5,"hfList":[]},
      {"id":13,"userId":1003,"nick":"晴天","sex":0,"num":0,"dzstate":0,"createtime":"2026-12-03","neirong":"quiet",
       "hfcount":0,"hfList":[]}]}"""

    /**
     * JUnit creates a fresh test instance for each test, so clicks starts empty every time.
     */
    private val clicks = mutableListOf<String>()

    private fun show(): Pair<CommentReplyActivity, RecyclerView> {
        api.login(1002)
        val activity = Robolectric.buildActivity(CommentReplyActivity::class.java).setup().get()
        val adapter = CommentAdapter(activity)
        adapter.dataList.addAll(Gson().fromJson(rows, DynamicPingLunBean::class.java).data)
        adapter.listener = object : CommentAdapter.OnCommentActionListener {
            override fun onLikeClick(position: Int) { clicks += "like $position" }
            override fun onAvatarClick(position: Int) { clicks += "avatar $position" }
            override fun onContentClick(position: Int) { clicks += "content $position" }
            override fun onDeleteClick(position: Int) { clicks += "delete $position" }
        }
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        activity.setContentView(recycler)
        // Without this measure and layout no view holders exist, and row() would fail on null.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 4000)
        return activity to recycler
    }

    private fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView

    @Test
    fun deleteLabelShowsOnlyOnTheLoggedInUsersComments() {
        val (_, recycler) = show()
        // tv_del follows the comment's userId and shows only where it equals the logged-in 1002.
        assertEquals(View.VISIBLE, recycler.row(0).findViewById<View>(R.id.tv_del).visibility)
        assertEquals(View.GONE, recycler.row(1).findViewById<View>(R.id.tv_del).visibility)
        assertEquals(View.GONE, recycler.row(2).findViewById<View>(R.id.tv_del).visibility)
    }

    @Test
    fun replyCountLabelAndRepliesFollowTheCount() {
        val (_, recycler) = show()
        val two = recycler.row(0)
        assertEquals("共2条回复", two.findViewById<TextView>(R.id.commt_size).text.toString())
        val replies = two.findViewById<RecyclerView>(R.id.discuss_recyc)
        // The nested reply list needs its own layout pass before its children can be read.
        replies.measure(0, 0); replies.layout(0, 0, 1000, 1000)
        assertEquals(2, replies.adapter!!.itemCount)
        // Each reply nickname is shown with a full-width colon appended.
        assertEquals("小鹿：", replies.getChildAt(0).findViewById<TextView>(R.id.tv_nicheng_HF).text.toString())
        assertEquals("r2", replies.getChildAt(1).findViewById<TextView>(R.id.tv_neirong_HF).text.toString())
        // A positive hfcount with an empty hfList shows the other label with the reply block
        // visible, while hfcount 0 hides both.
        assertEquals("查看更多", recycler.row(1).findViewById<TextView>(R.id.commt_size).text.toString())
        assertEquals(View.VISIBLE, recycler.row(1).findViewById<View>(R.id.commt_linyout).visibility)
        assertEquals(View.GONE, recycler.row(2).findViewById<View>(R.id.commt_size).visibility)
        assertEquals(View.GONE, recycler.row(2).findViewById<View>(R.id.commt_linyout).visibility)
    }

    @Test
    fun eachClickReachesItsListenerAndTheCountOpensTheReplies() {
        val (activity, recycler) = show()
        recycler.row(1).findViewById<View>(R.id.ll_pinglunDZ).performClick()
        recycler.row(2).findViewById<View>(R.id.heard_image).performClick()
        recycler.row(0).findViewById<View>(R.id.comm_count).performClick()
        recycler.row(0).findViewById<View>(R.id.tv_del).performClick()
        // Each view reports its own row position to its own callback, in tap order.
        assertEquals(listOf("like 1", "avatar 2", "content 0", "delete 0"), clicks)
        // commt_size is handled by the adapter itself: it opens CommentReplyActivity with the
        // row's id, num, dzstate and createtime as strings, so id 11 becomes commentid "11".
        recycler.row(0).findViewById<View>(R.id.commt_size).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(CommentReplyActivity::class.java.name, started.component!!.className)
        assertEquals("11", started.getStringExtra("commentid"))
        assertEquals("3", started.getStringExtra("pinglunDZNum"))
        assertEquals("1", started.getStringExtra("dzstate"))
        assertEquals("2026-12-01", started.getStringExtra("time"))
    }
}
