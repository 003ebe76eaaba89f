/*
 * Binds DynamicAdapter2 inside a DynamicDetailsActivity with five fixed posts and checks tags,
 * image grids, own-post controls, the heart gift and the screen each tap opens. show logs in as
 * 1002 and stores that userId in shared preferences, making row 3, by author 1002, the viewer's
 * own post. It records listener callbacks in clicks and lays the list out tall enough to bind
 * every row. After any change that rebinds rows, layout must run again before rows are read.
 * Server-side effects such as the gift wall are checked through api.call.
 */
package com.torteren.secondmoveliveproject.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity
import com.torteren.secondmoveliveproject.activity.DynamicDetailsActivity
import com.torteren.secondmoveliveproject.activity.PersonalDetailsActivity
import com.torteren.secondmoveliveproject.activity.settle
import com.torteren.secondmoveliveproject.bean.DyNamicListDataBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class DynamicAdapter2Test {
    @get:Rule
    val api = ApiServer()

    private val rows = """{"data":[
      {"id":1,"userid":1001,"nick":"小鹿","sex":2,"definition":"玩搭子","tengxuncode":"tx1001","medal":"m.png","toushi":"",
       "message":"hello","givenum":5,"commentnum":2,"zhuanfa":1,"dzstate":1,"isBeckoning":0,"imageList":["a","b","c","d"]},
      {"id":2,"userid":1003,"nick":"晴天","sex":1,"definition":"","isBeckoning":0,"imageList":[]},
      {"id":3,"userid":1001,"nick":"小鹿","sex":2,"tengxuncode":"tx1001","definition":"新标签","isBeckoning":0,"imageList":["e"]},
      {"id":4,"userid":1002,"nick":"阿杰","sex":0,"definition":"聊搭子","isBeckoning":0,"imageList":[]},
      {"id":5,"userid":4242,"nick":"无名","sex":1,"isBeckoning":0,"imageList":[]}]}"""

    private val clicks = mutableListOf<String>()

    private fun show(): Pair<DynamicDetailsActivity, RecyclerView> {
        api.login(1002)
        // The api login and the stored userId are both 1002, so the row by author 1002 counts as
        // the viewer's own.
        SharedPreferencesUtils.saveInt(RuntimeEnvironment.getApplication(), "userId", 1002)
        val activity = Robolectric.buildActivity(DynamicDetailsActivity::class.java).setup().get()
        val adapter = DynamicAdapter2(activity)
        adapter.dataList.addAll(Gson().fromJson(rows, DyNamicListDataBean::class.java).data)
        adapter.listener = object : DynamicAdapter2.OnDynamicClickListener {
            override fun onMoreClick(position: Int) { clicks += "more $position" }
            override fun onLikeClick(position: Int) { clicks += "like $position" }
            override fun onShareClick(position: Int) { clicks += "share $position" }
        }
        val recycler = RecyclerView(activity)
        recycler.layoutManager = LinearLayoutManager(activity)
        recycler.adapter = adapter
        activity.setContentView(recycler)
        layout(recycler)
        return activity to recycler
    }

    /**
     * 8000 pixels fits all five rows; calling this again is what rebinds rows after
     * notifyDataSetChanged or an adapter state change.
     */
    private fun layout(recycler: RecyclerView) {
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY))
        recycler.layout(0, 0, 1080, 8000)
    }

    private fun RecyclerView.row(i: Int): View = findViewHolderForAdapterPosition(i)!!.itemView
    private fun RecyclerView.shown(i: Int, id: Int) = row(i).findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun rowsShowTagsImagesAndOwnPosts() {
        val (activity, recycler) = show()
        // Each definition gets its own tag color: row 0's gets tag_2, row 2's tag_1 and row 3's
        // tag_4, while an empty definition hides the tag.
        val tag = recycler.row(0).findViewById<TextView>(R.id.tv_recommend)
        assertEquals("玩搭子", tag.text.toString())
        assertEquals(activity.getColor(R.color.tag_2), tag.currentTextColor)
        assertFalse(recycler.shown(1, R.id.ll_recommend))
        assertEquals(activity.getColor(R.color.tag_1), recycler.row(2).findViewById<TextView>(R.id.tv_recommend).currentTextColor)
        assertEquals(activity.getColor(R.color.tag_4), recycler.row(3).findViewById<TextView>(R.id.tv_recommend).currentTextColor)
        fun grid(i: Int) = recycler.row(i).findViewById<RecyclerView>(R.id.recyc_image_view)
        // Grid columns follow the image count: 4 images give 3 spans, 1 image gives 2, and no
        // images hide the grid.
        assertEquals(3, (grid(0).layoutManager as GridLayoutManager).spanCount)
        assertEquals(4, grid(0).adapter!!.itemCount)
        assertEquals(View.GONE, grid(1).visibility)
        assertEquals(2, (grid(2).layoutManager as GridLayoutManager).spanCount)
        // tv_dianZan shows givenum, 5 here.
        assertEquals("5", recycler.row(0).findViewById<TextView>(R.id.tv_dianZan).text.toString())
        // own post: the more button instead of heart and chat
        assertEquals(listOf(true, false), listOf(recycler.shown(3, R.id.rl_moreOnclick), recycler.shown(3, R.id.rl_chatLL)))
        assertEquals(listOf(false, true), listOf(recycler.shown(0, R.id.rl_moreOnclick), recycler.shown(0, R.id.rl_chatLL)))
        // a row bound without frame and medal shows both once its post has them
        assertEquals(listOf(false, false), listOf(recycler.shown(1, R.id.iv_headFram), recycler.shown(1, R.id.iv_GuiZU_image)))
        val adapter = recycler.adapter as DynamicAdapter2
        // Replacing the bean and rebinding checks that frame and medal visibility is set on every
        // bind, not only hidden.
        adapter.dataList[1] = Gson().fromJson("""{"id":2,"userid":1003,"medal":"m.png","toushi":"t.png","imageList":[]}""", DyNamicListDataBean.DataBean::class.java)
        adapter.notifyDataSetChanged()
        layout(recycler)
        assertEquals(listOf(true, true), listOf(recycler.shown(1, R.id.iv_headFram), recycler.shown(1, R.id.iv_GuiZU_image)))
    }

    @Test
    fun aHeartGiftTurnsEveryRowOfThatAuthorIntoAChat() {
        val (activity, recycler) = show()
        // Hearting author 1001 on row 0 switches every row by 1001, rows 0 and 2, from the heart
        // to the chat button, while row 1, by 1003, keeps the heart.
        recycler.row(0).findViewById<View>(R.id.rlHeart).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "心动成功" }
        // The adapter's change shows only after a fresh layout pass.
        layout(recycler)
        assertEquals(listOf(true, false, true), listOf(0, 1, 2).map { recycler.shown(it, R.id.tvChat) })
        assertEquals(listOf(false, true, false), listOf(0, 1, 2).map { recycler.shown(it, R.id.rlHeart) })
        // The gift is also recorded on the author's gift wall on the server.
        val wall = api.call("user/giftWall", mapOf("userid" to 1001)).getJSONObject("data").getJSONArray("giftList")
        assertEquals(2, wall.getJSONObject(1).getInt("giftnum"))
        // The chat button opens ChatActivity with the author's tengxuncode as chatId and nick as
        // chatName.
        recycler.row(2).findViewById<View>(R.id.tvChat).performClick()
        val chat = shadowOf(activity).nextStartedActivity
        assertEquals(ChatActivity::class.java.name, chat.component!!.className)
        assertEquals("tx1001", chat.getStringExtra("chatId"))
        assertEquals("小鹿", chat.getStringExtra("chatName"))
        // an unknown author: the server's message, the heart stays
        recycler.row(4).findViewById<View>(R.id.rlHeart).performClick()
        settle { ShadowToast.getTextOfLatestToast() == "用户不存在" }
        assertEquals(true, recycler.shown(4, R.id.rlHeart))
    }

    @Test
    fun tapsOpenDetailsProfilesAndReachTheListener() {
        val (activity, recycler) = show()
        val image = recycler.row(0).findViewById<RecyclerView>(R.id.recyc_image_view)
        // The image grid needs its own layout pass before child 1 exists.
        image.measure(0, 0); image.layout(0, 0, 1000, 1000)
        // An image, the message text and the row itself each open the post's details with its id
        // as dongtaiId; the image tap also passes the medal as guizu.
        val details = listOf(image.getChildAt(1), recycler.row(0).findViewById(R.id.message_item), recycler.row(1))
            .map { it.performClick(); shadowOf(activity).nextStartedActivity }
        assertEquals(listOf("1", "1", "2"), details.map { it.getStringExtra("dongtaiId") })
        assertEquals(DynamicDetailsActivity::class.java.name, details[0].component!!.className)
        assertEquals("m.png", details[0].getStringExtra("guizu"))
        // Another author's avatar opens PersonalDetailsActivity with that userid and other.
        recycler.row(1).findViewById<View>(R.id.image_heard).performClick()
        val other = shadowOf(activity).nextStartedActivity
        assertEquals(PersonalDetailsActivity::class.java.name, other.component!!.className)
        assertEquals(listOf("1003", "other"), listOf(other.getStringExtra("userid"), other.getStringExtra("isSelfOrOther")))
        // For the viewer's own avatar no userid extra is sent, only self.
        recycler.row(3).findViewById<View>(R.id.image_heard).performClick()
        val self = shadowOf(activity).nextStartedActivity
        assertEquals(listOf(null, "self"), listOf(self.getStringExtra("userid"), self.getStringExtra("isSelfOrOther")))
        // more, like and share are left to the listener along with the row position.
        recycler.row(3).findViewById<View>(R.id.rl_moreOnclick).performClick()
        recycler.row(0).findViewById<View>(R.id.ll_dianZan).performClick()
        recycler.row(0).findViewById<View>(R.id.ll_shareFX).performClick()
        assertEquals(listOf("more 3", "like 0", "share 0"), clicks)
    }
}
