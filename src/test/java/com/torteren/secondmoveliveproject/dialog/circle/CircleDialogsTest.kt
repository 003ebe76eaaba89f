/*
 * Robolectric tests that build the circle dialogs on a set-up CircleNoticeActivity, show each one,
 * tap its views by id, and check what its listener receives and whether the dialog closes. Every
 * dialog is shown before its views are looked up. The list case also idles the main looper so the
 * RecyclerView has rows. The DynamicPayDialog tests share the helpers payDialog, tap and
 * confirmToast with the field confirmed, which the confirm listener fills. A null toast after
 * confirm means every check passed; a message names the first check that failed.
 */
package com.torteren.secondmoveliveproject.dialog.circle

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.activity.circle.CircleNoticeActivity
import com.torteren.secondmoveliveproject.activity.circle.row
import com.torteren.secondmoveliveproject.adapter.circle.CircleListAdapter
import com.torteren.secondmoveliveproject.bean.circle.CircleBean
import com.torteren.secondmoveliveproject.bean.circle.CircleDynamicRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CircleDialogsTest {
    /**
     * JUnit makes a new instance of this class for each test method, so every test gets its own
     * activity, already taken through create, start and resume by setup().
     */
    private val activity = Robolectric.buildActivity(CircleNoticeActivity::class.java).setup().get()

    @Test
    fun circleListDialogReportsTheTappedCircle() {
        val circles = arrayListOf(CircleBean().apply { id = 1; minGroupName = "读书会" }, CircleBean().apply { id = 2; minGroupName = "跑步团" })
        val dialog = CircleListDialog(activity, circles)
        val chosen = mutableListOf<CircleBean>()
        dialog.setListener(object : CircleListAdapter.OnCircleSelectListener {
            override fun onCircleSelect(bean: CircleBean) { chosen += bean }
        })
        dialog.dialog.show()
        // Runs pending main-thread work, such as the first layout pass. Without it the
        // RecyclerView may have no child rows yet, and row(1) would find nothing.
        ShadowLooper.idleMainLooper()
        val row = dialog.dialog.findViewById<RecyclerView>(R.id.rv_circle).row(1)
        assertEquals("跑步团", row.findViewById<TextView>(R.id.tv_name).text.toString())
        row.performClick()
        // assertSame shows that the listener gets the very bean from the list passed in, and
        // single() shows it was reported exactly once.
        assertSame(circles[1], chosen.single())
    }

    @Test
    fun payModelDialogReportsOneTwoThreeAndCloses() {
        val chosen = mutableListOf<Int>()
        // Each id gets a fresh dialog. Tracing the loop: ll_month reports 1, ll_year 2, ll_forever
        // 3, and tv_cancel reports nothing. chosen therefore ends as [1, 2, 3], and all four taps
        // close their dialog.
        for (id in listOf(R.id.ll_month, R.id.ll_year, R.id.ll_forever, R.id.tv_cancel)) {
            val dialog = CirclePayModelDialog(activity)
            dialog.listener = object : CirclePayModelDialog.OnPeriodSelectedListener {
                override fun onPeriodSelected(value: Int) { chosen += value }
            }
            dialog.dialog.show()
            dialog.dialog.findViewById<View>(id).performClick()
            assertFalse(dialog.dialog.isShowing)
        }
        assertEquals(listOf(1, 2, 3), chosen)
    }

    @Test
    fun signInSuccessShowsTheDiamondsAndSetMoreCancels() {
        val success = CircleSignInSuccessDialog(activity, "30")
        success.dialog.show()
        assertEquals("30", success.binding.tvDiamondNumber.text.toString())
        val more = CircleSetMoreDialog(activity)
        more.dialog.show()
        more.binding.tvCancel.performClick()
        assertFalse(more.dialog.isShowing)
    }

    /**
     * Set by the listener that payDialog installs. It starts as null in every test because the
     * instance is new, and it is reset by hand before a request is reused.
     */
    private var confirmed: CircleDynamicRequest? = null

    private fun payDialog(request: CircleDynamicRequest) = DynamicPayDialog(activity, request).apply {
        listener = object : DynamicPayDialog.OnPayConfirmListener {
            override fun onConfirm(request: CircleDynamicRequest) { confirmed = request }
        }
        dialog.show()
    }

    private fun DynamicPayDialog.tap(id: Int) = dialog.findViewById<View>(id).performClick()

    private fun DynamicPayDialog.confirmToast(): String? {
        // The toast record is cleared first, so a null result means this confirm raised no toast,
        // not that an older toast was missed.
        ShadowToast.reset()
        tap(R.id.tv_confirm)
        return ShadowToast.getTextOfLatestToast()
    }

    @Test
    fun dynamicPayDialogHandsOverTheCheckedRequest() {
        // A request that already has paying on, price "6" and preview count "3". The dialog must
        // open with the switch drawn as on and et_total showing "3".
        val request = CircleDynamicRequest().apply { isMoney = 1; moneyNum = "6"; isMoneyimageNum = "3" }
        val dialog = payDialog(request)
        assertEquals(R.drawable.mine_switch_open, shadowOf(dialog.dialog.findViewById<android.widget.ImageView>(R.id.iv_open_pay).drawable).createdFromResId)
        assertEquals("3", dialog.dialog.findViewById<TextView>(R.id.et_total).text.toString())
        assertNull(dialog.confirmToast())
        assertSame(request, confirmed)
        // Only isMoney was set before, yet after confirm the video, image and voice flags are all
        // 1 on the same object.
        assertEquals(listOf(1, 1, 1, 1), listOf(request.isMoney, request.isMoneyVideo, request.isMoneyimage, request.isMoneyvoice))
        assertEquals("6 3", "${request.moneyNum} ${request.isMoneyimageNum}")
        assertFalse(dialog.dialog.isShowing)
        // the unlimited option is sent as "0"
        val unlimited = payDialog(CircleDynamicRequest().apply { isMoney = 1; moneyNum = "8" })
        // Price "8" passes the price check, and tapping ll_image picks the unlimited option
        // instead of typing a count.
        unlimited.tap(R.id.ll_image)
        assertNull(unlimited.confirmToast())
        assertEquals("0", confirmed!!.isMoneyimageNum)
        // reopened on that saved request, it hands it over again as it is
        val saved = confirmed!!
        confirmed = null
        assertNull(payDialog(saved).confirmToast())
        assertSame(saved, confirmed)
    }

    @Test
    fun dynamicPayDialogChecksSwitchPriceContentAndCountInOrder() {
        val request = CircleDynamicRequest()
        val dialog = payDialog(request)
        // The checks run in a fixed order. Each step below clears exactly one failing check, so
        // the next message must name the following check: switch, price, content, then preview
        // count.
        assertEquals("未开启付费", dialog.confirmToast())
        dialog.tap(R.id.iv_open_pay)
        assertEquals("未设置付费金额", dialog.confirmToast())
        dialog.dialog.findViewById<TextView>(R.id.et_price).text = "5"
        assertEquals("付费内容未填写完整，请选择付费内容", dialog.confirmToast())
        dialog.tap(R.id.tv_text_image)
        assertEquals("请设置大于0预览数量", dialog.confirmToast())
        // "0" fails the same way as an empty field, because the count must be above zero.
        dialog.dialog.findViewById<TextView>(R.id.et_total).text = "0"
        assertEquals("请设置大于0预览数量", dialog.confirmToast())
        assertNull(confirmed)
        // Failed confirms wrote nothing into the request. The switch tap changed only the dialog's
        // own state.
        assertEquals(0, request.isMoney)
        assertTrue(dialog.dialog.isShowing)
        // cancel drops the edits and closes
        dialog.tap(R.id.tv_cancel)
        // Interpolating the nulls gives "null", so this reads as isMoney 0 with price and count
        // never set.
        assertEquals("0 null null", "${request.isMoney} ${request.moneyNum} ${request.isMoneyimageNum}")
        assertNull(confirmed)
        assertFalse(dialog.dialog.isShowing)
    }
}
