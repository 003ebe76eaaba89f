/*
 * Exercises EditDataActivity for logged-in user 1001: loading the profile, the address and job
 * popups, the birthday picker, list dialogs, avatar and photo uploads, and photo deletion. open
 * waits until the birthday text and the workList and nianShouRuList option lists are filled, so
 * every test starts from a loaded screen. Popups and RecyclerViews are measured and laid out by
 * hand so their view holders exist. Picker results are injected by answering the started activity
 * with PictureSelector's result intent. Each effect is confirmed on the server through profile(),
 * or in the local DaoMaster store and UserInfoHelper.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.app.AlertDialog
import android.app.Activity
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.DatePicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.utils.DoubleUtils
import com.torteren.secondmoveliveproject.ApiServer
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean
import com.torteren.secondmoveliveproject.activity.login.QuickLoginActivity
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.torteren.secondmoveliveproject.waitUntil
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.net.URL

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real image decoding: Luban fails on files that are no image
class EditDataActivityTest {
    @get:Rule
    val api = ApiServer()

    private val app get() = RuntimeEnvironment.getApplication()

    private fun open(): EditDataActivity {
        api.login(1001)
        val activity = Robolectric.buildActivity(EditDataActivity::class.java).setup().get()
        waitUntil { activity.tv_birthday.text.isNotEmpty() && activity.workList.isNotEmpty() && activity.nianShouRuList.isNotEmpty() }
        return activity
    }

    /**
     * Reads user 1001's saved profile straight from the api rule, so the asserts see the server's
     * state and not the screen's.
     */
    private fun profile(): JSONObject = api.call("mine/personal", mapOf("userId" to 1001)).getJSONObject("data")

    /**
     * Forces a 1080x1920 measure and layout; without a layout pass RecyclerView binds no rows and
     * findViewHolderForAdapterPosition returns null.
     */
    private fun View.lay(): View = apply {
        measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        layout(0, 0, 1080, 1920)
    }

    /** Column [id] of the open popup, laid out; row i's text view. */
    private fun popupRow(id: Int, i: Int): TextView {
        // The popup is laid out again on every call, so rows reflect any list change an earlier
        // click caused.
        val content = shadowOf(app).latestPopupWindow.contentView.lay()
        return content.findViewById<RecyclerView>(id).findViewHolderForAdapterPosition(i)!!.itemView.findViewById(R.id.tv_sf_or_City)
    }

    private fun popupTexts(id: Int): List<String> {
        // Only rows that fit in the 1920-pixel layout get holders, so this relies on the short
        // lists used here.
        val recycler = shadowOf(app).latestPopupWindow.contentView.lay().findViewById<RecyclerView>(id)
        return (0 until recycler.adapter!!.itemCount).map { popupRow(id, it).text.toString() }
    }

    /**
     * Copies a real PNG from the app's drawables so it decodes; the relative source path resolves
     * against the working directory, which must be the module directory.
     */
    private fun image(name: String): String = File(app.cacheDir, name).apply { writeBytes(File("src/main/res/drawable/ic_add_photo.png").readBytes()) }.path

    /**
     * Writes plain text under an image name, giving a file that is no image, or an empty file when
     * text is empty.
     */
    private fun file(name: String, text: String): String = File(app.cacheDir, name).apply { writeText(text) }.path

    /** Taps [view], which opens PictureSelector, and hands back [paths] as PictureSelector's result. */
    private fun pick(activity: EditDataActivity, view: View, vararg paths: String) {
        // lastClickTime is static, so a tap from an earlier pick or test could count as a repeated
        // click; pushing it to -1000 lets this tap through.
        DoubleUtils::class.java.getDeclaredField("lastClickTime").apply { isAccessible = true }.setLong(null, -1000L)
        view.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        // path and realPath both point at the file, so whichever field the activity reads finds
        // it.
        val medias = ArrayList(paths.map { p -> LocalMedia().apply { path = p; realPath = p } })
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(medias))
    }

    /**
     * Laying out the root view binds the photo wall; before any photo is saved, position 0 is the
     * entry with no path.
     */
    private fun photoWall(activity: EditDataActivity) = activity.findViewById<RecyclerView>(R.id.recy_photos).apply { rootView.lay() }

    @Test
    fun loadsAndShowsTheProfile() {
        val activity = open()
        assertEquals("1996-05-20", activity.tv_birthday.text.toString())
        assertEquals("杭州市西湖区", activity.tv_address.text.toString())
        assertEquals("设计师", activity.tv_work.text.toString())
        assertEquals("10-20万", activity.tv_nianshouru.text.toString())
        // A voice signature is already stored, so the record label, the voice row and its 12s
        // length all reflect it.
        assertEquals("重新录制", activity.tvRecordVoice.text.toString())
        assertEquals(View.VISIBLE, activity.rlVoiceSign.visibility)
        assertEquals("12s", activity.tvTimeLength.text.toString())
        // With no photos saved, selectList holds only a trailing entry with a null path; added
        // photos go ahead of it.
        assertEquals(1, activity.selectList.size)
        // The loaded profile is also written to the local USER_DATA_BEAN store as exactly one row
        // with states 1.
        val stored = DaoMaster.getInstance(app, "USER_DATA_BEAN").userDataBeanDao.loadAll().single()
        assertEquals(1, stored.states)
        assertEquals("杭州市西湖区", stored.address)
    }

    @Test
    fun anExpiredSessionLogsOut() {
        // A stored row with states 1 for user 4242, with no api login, stands for a session the
        // server rejects: the activity toasts, starts QuickLoginActivity and empties the store.
        val dao = DaoMaster.getInstance(app, "USER_DATA_BEAN").userDataBeanDao
        dao.deleteAll()
        dao.save(UserDataBean().apply { states = 1; userId = 4242 })
        val activity = Robolectric.buildActivity(EditDataActivity::class.java).setup().get()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast())
        assertEquals(QuickLoginActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertEquals(0L, dao.count())
    }

    @Test
    fun picksProvinceCityAndAreaAndSavesTheAddress() {
        val activity = open()
        activity.tv_address.performClick()
        // Before anything is picked, the city column lists the first province's cities.
        assertEquals(listOf("杭州市", "宁波市"), popupTexts(R.id.recy_center))
        // Picks province 1, its city 0 and that city's area 1.
        popupRow(R.id.recy_left, 1).performClick()
        popupRow(R.id.recy_center, 0).performClick()
        popupRow(R.id.recy_right, 1).performClick()
        assertEquals(listOf("天河区", "越秀区"), popupTexts(R.id.recy_right))
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        // The confirmed text joins the city and area names and leaves the province out.
        assertEquals("广州市越秀区", activity.tv_address.text.toString())
        // The save is asynchronous, so the server value is polled.
        waitUntil { profile().optString("address") == "广州市越秀区" }
    }

    @Test
    fun aProvinceClickResetsCityAndArea() {
        val activity = open()
        activity.tv_address.performClick()
        popupRow(R.id.recy_center, 1).performClick()
        popupRow(R.id.recy_right, 1).performClick()
        assertEquals(1, activity.selectedCityIndex)
        // Choosing a province resets both the city and area indexes to 0 and reloads the center
        // and right columns for that province.
        popupRow(R.id.recy_left, 1).performClick()
        assertEquals(0, activity.selectedCityIndex)
        assertEquals(0, activity.selectedAreaIndex)
        assertEquals(listOf("广州市", "东莞市"), popupTexts(R.id.recy_center))
        assertEquals(listOf("天河区", "越秀区"), popupTexts(R.id.recy_right))
        assertEquals(app.getColor(R.color.black), popupRow(R.id.recy_right, 0).currentTextColor)
    }

    @Test
    fun picksAJobAndSavesIt() {
        val activity = open()
        activity.tv_work.performClick()
        assertEquals(listOf("程序员", "产品经理"), popupTexts(R.id.recy_center))
        popupRow(R.id.recy_left, 1).performClick()
        popupRow(R.id.recy_center, 1).performClick()
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(R.id.tv_confirm).performClick()
        // The two column picks give one name, which is saved under zhiyename.
        assertEquals("培训师", activity.tv_work.text.toString())
        waitUntil { profile().optString("zhiyename") == "培训师" }
    }

    @Test
    fun picksABirthdayZeroPaddedAndSavesIt() {
        val activity = open()
        activity.tv_birthday.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        // Searches the dialog's view tree depth-first for the DatePicker, since the AlertDialog
        // has no direct handle to it.
        fun View.picker(): DatePicker? = this as? DatePicker ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).picker() } }
        // DatePicker months are zero-based, so month 2 and day 7 are shown zero-padded as 03 and
        // 07.
        dialog.window!!.decorView.picker()!!.updateDate(1990, 2, 7)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper runs work posted by the button before the text is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("1990-03-07", activity.tv_birthday.text.toString())
        waitUntil { profile().optString("birthday") == "1990-03-07" }
        // The int array given straight to BirthdaySelectListener is formatted as given: its month
        // 11 stays 11 and is not shifted like the DatePicker's month.
        BirthdaySelectListener(activity).onDateSelected(intArrayOf(2001, 11, 23))
        assertEquals("2001-11-23", activity.tv_birthday.text.toString())
    }

    @Test
    fun picksHeightWeightAndIncome() {
        val activity = open()
        for ((view, key) in listOf(activity.tv_shengao to "shengao", activity.tv_tizhong to "tizhong", activity.tv_nianshouru to "nianshouru")) {
            view.performClick()
            // Item 3 is chosen in each list dialog, and the server value must match the label the
            // view then shows.
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3)
            waitUntil { profile().optString(key) == view.text.toString() }
        }
        // Item 3 maps to these labels in the height, weight and income lists.
        assertEquals(listOf("170cm", "60kg", "20-50万"), listOf(activity.tv_shengao, activity.tv_tizhong, activity.tv_nianshouru).map { it.text.toString() })
    }

    @Test
    fun changesTheAvatar() {
        val activity = open()
        val path = image("avatar.png")
        pick(activity, activity.image_heard, path)
        // pic contains storage/file only once the upload has finished and returned the server URL.
        waitUntil { activity.userDataBean.pic?.contains("storage/file") == true }
        val url = activity.userDataBean.pic
        assertEquals(url, api.call("user/info", mapOf("userId" to 1001)).getJSONObject("data").getString("pic"))
        assertEquals(url, UserInfoHelper.getMinePersonal(app).data.pic)
        // The served file is byte-identical to the picked one.
        assertArrayEquals(File(path).readBytes(), URL(url).readBytes())
    }

    @Test
    fun addsOnePhoto() {
        val activity = open()
        // Tapping iv_photo on the entry with no path starts the picker; the new photo lands at
        // index 0 with that entry after it.
        pick(activity, photoWall(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_photo), image("one.png"))
        waitUntil { activity.selectList.size == 2 }
        // A single photo is saved as one URL with no separator, both on the server and in
        // userDataBean.
        assertEquals(profile().getString("xingxiang"), activity.selectList[0].path)
        assertEquals(activity.selectList[0].path, activity.userDataBean.xingxiang)
        assertNull(activity.selectList[1].path)
    }

    @Test
    fun addsSeveralPhotosAndUploadsTheOriginalWhenCompressionFails() {
        val activity = open()
        // b.png holds text, so compressing it fails and its original bytes are uploaded instead.
        pick(activity, photoWall(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_photo), image("a.png"), file("b.png", "not an image"))
        waitUntil { activity.selectList.size == 3 }
        val urls = profile().getString("xingxiang").split(",")
        // Two photos give two comma-separated URLs, and exactly one of them serves the raw text.
        assertEquals(2, urls.size)
        assertEquals(listOf("not an image"), urls.map { String(URL(it).readBytes()) }.filter { it == "not an image" })
    }

    @Test
    fun aFailedUploadSavesNothingAndTheBatchEndsWhenEveryUploadReported() {
        val activity = open()
        pick(activity, photoWall(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById(R.id.iv_photo), image("a.png"), file("empty.png", ""))
        // finishedCount reaches 2 once both uploads have reported: one success and one failure
        // from the empty file.
        waitUntil { activity.finishedCount == 2 }
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast())
        // Any failure in the batch leaves xingxiang empty on the server, so the successful upload
        // is not saved either.
        assertEquals("", profile().getString("xingxiang"))
        ShadowToast.reset()
        // The counters are then set by hand to test MultiUploadListener alone: two uploads
        // expected, none finished, no failure yet.
        activity.uploadCount = 2
        activity.finishedCount = 0
        activity.uploadFailed = false
        // A first failure out of two shows nothing, because the batch is still waiting for its
        // second result.
        MultiUploadListener(activity).failure()
        assertNull(ShadowToast.getTextOfLatestToast())
        // The last report closes the batch, and since an earlier upload failed, the failure toast
        // shows even though this one succeeded.
        MultiUploadListener(activity).success("http://x/1.png")
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun deletesAPhoto() {
        // Two photos are saved on the server before the activity opens, so it loads them.
        api.call("mine/saveXingxiang", mapOf("userId" to 1001, "xingxiang" to "http://x/1.png,http://x/2.png"))
        val activity = open()
        photoWall(activity).findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.tv_delete).performClick()
        // Deleting the first photo leaves the second photo plus the entry with no path, and the
        // server keeps only the second URL.
        waitUntil { activity.selectList.size == 2 }
        assertEquals("http://x/2.png", activity.selectList[0].path)
        assertEquals("http://x/2.png", profile().getString("xingxiang"))
    }
}
