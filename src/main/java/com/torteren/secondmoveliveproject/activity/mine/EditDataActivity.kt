/*
 * Edits the signed-in user's profile one field at a time. onCreate binds the views, builds the
 * photo wall over selectList, loads the city tree from a raw resource and posts five requests for
 * the profile and the work, height, weight and income lists. A choice in a dialog or popup writes
 * its view, sets selectType and calls saveUserData, which posts that one field. Picked wall photos
 * are compressed with Luban into uploadedPaths and uploaded by finishUpload through FileUploader,
 * and the helper callbacks share this progress through the public fields.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.cloud.storage.upload.core.FileUploader
import com.google.gson.Gson
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter
import com.torteren.secondmoveliveproject.base.BaseViewHolder
import com.torteren.secondmoveliveproject.bean.CityJsonBean
import com.torteren.secondmoveliveproject.bean.EditDataWorkBean
import com.torteren.secondmoveliveproject.bean.MinePersonalBean
import com.torteren.secondmoveliveproject.dialog.DateDialog
import com.torteren.secondmoveliveproject.utils.ImageLoader2

import top.zibin.luban.Luban

/**
 * Edit profile: avatar, birthday, address, work, height, weight, income, the photo wall and the voice
 * signature of the logged-in user. Each change is saved at once.
 */
class EditDataActivity : BaseActivityNew() {
    /**
     * Bound in onCreate; saveUserData posts the chosen field from these views' text.
     */
    lateinit var image_heard: ImageView
    lateinit var tv_birthday: TextView
    lateinit var tv_address: TextView
    lateinit var tv_work: TextView
    lateinit var tv_shengao: TextView
    lateinit var tv_tizhong: TextView
    lateinit var tv_nianshouru: TextView
    lateinit var tvRecordVoice: TextView
    lateinit var tvSignTip: TextView
    lateinit var rlVoiceSign: View
    lateinit var tvVoiceSignTip: TextView
    lateinit var tvTimeLength: TextView
    var voiceUrl: String? = null
    /**
     * Set from the profile answer; refreshUserInfo throws UninitializedPropertyAccessException if
     * it runs before that.
     */
    lateinit var minePersonalBean: MinePersonalBean
    /**
     * Deletions go through delete, and their results come back through result, which onCreate
     * observes.
     */
    val presenter = EditDataPresenter(this)
    val requestTag = "EditDataActivity"

    /** What saveUserData saves: 3 birthday, 4 address, 5 photo set, 6 height, 7 weight, 8 job, 9 income. */
    var selectType = 0

    // the photo wall: the photos, then an empty item that adds more
    val selectList: MutableList<LocalMedia> = ArrayList()
    /**
     * Binds selectList; an item with an empty path is the add tile.
     */
    lateinit var baseRVAdapter: BaseRecyclerAdapter

    // adding photos: one path per picked image (compressed or original), then one upload each
    val uploadedPaths: MutableList<String?> = ArrayList()
    /**
     * How many paths uploadedPaths should reach for the current pick; set in onActivityResult.
     */
    var uploadCount = 0
    val uploadedUrls: MutableList<String> = ArrayList()
    /**
     * Reset in finishUpload, with uploadedUrls and uploadFailed, before a batch of several uploads
     * starts.
     */
    var finishedCount = 0
    var uploadFailed = false

    /**
     * Filled by the list callbacks; until then choose opens a dialog with no items.
     */
    var shenGaoList: MutableList<String> = ArrayList()
    var tiZhongList: MutableList<String> = ArrayList()
    var nianShouRuList: MutableList<String> = ArrayList()

    // job popup: categories on the left, the chosen category's jobs on the right (jobAdapter)
    var workList: MutableList<EditDataWorkBean.DataBean> = ArrayList()
    val jobList: MutableList<EditDataWorkBean.DataBean.ZhiyeListBean> = ArrayList()
    /**
     * Index into workList of the shown category; it starts at 0, so the first opening shows the
     * first category.
     */
    var selectedWorkIndex = 0
    var selectedJobIndex = 0
    internal lateinit var jobAdapter: JobListAdapter

    // city popup: provinces, the chosen province's cities, the chosen city's areas
    lateinit var provinces: MutableList<CityJsonBean.DataBean.ListBean>
    val cityList: MutableList<CityJsonBean.DataBean.ListBean.CitiesListBean> = ArrayList()
    val areaList: MutableList<CityJsonBean.DataBean.ListBean.CitiesListBean.AreaListBean> = ArrayList()
    /**
     * These start at 0, so the first opening of the city popup shows the first province.
     */
    var provinceIndex = 0
    var selectedCityIndex = 0
    var selectedAreaIndex = 0
    /**
     * Created afresh each time the city popup opens, and not set before its first opening.
     */
    internal lateinit var cityAdapter: CityListAdapter
    internal lateinit var areaAdapter: AreaListAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_data)
        image_heard = findViewById(R.id.image_heard)
        tv_birthday = findViewById(R.id.tv_birthday)
        tv_address = findViewById(R.id.tv_address)
        tv_work = findViewById(R.id.tv_work)
        tv_shengao = findViewById(R.id.tv_shengao)
        tv_tizhong = findViewById(R.id.tv_tizhong)
        tv_nianshouru = findViewById(R.id.tv_nianshouru)
        tvRecordVoice = findViewById(R.id.tv_record_voice)
        tvSignTip = findViewById(R.id.tv_sign_tip)
        rlVoiceSign = findViewById(R.id.rl_voice_sign)
        tvVoiceSignTip = findViewById(R.id.tv_voice_sign_tip)
        tvTimeLength = findViewById(R.id.tv_time_length)
        // Holders are reused, so each bind sets every view in either branch.
        baseRVAdapter = object : BaseRecyclerAdapter(this, selectList) {
            override fun getLayoutId(viewType: Int) = R.layout.item_edit_photo

            override fun onBind(holder: BaseViewHolder, position: Int) {
                val path = selectList[position].path
                val photo = holder.getImageView(R.id.iv_photo)
                val delete = holder.getView(R.id.tv_delete)
                if (TextUtils.isEmpty(path)) {
                    photo.setImageResource(R.drawable.ic_add_photo)
                    delete.visibility = View.GONE
                    // Up to nine images per pick; they are added to the wall rather than replacing
                    // it.
                    photo.setOnClickListener { pick(REQUEST_PHOTOS, 9) }
                } else {
                    ImageLoader2.loadImage(this@EditDataActivity, path, photo)
                    delete.visibility = View.VISIBLE
                    // Clears a listener a reused holder may still carry from the add tile.
                    photo.setOnClickListener(null)
                    delete.setOnClickListener {
                        // Loading stays up until DeleteObserver handles the presenter's result.
                        showLoading()
                        presenter.delete(path)
                    }
                }
            }
        }
        val photos = findViewById<RecyclerView>(R.id.recy_photos)
        // Three photos per row.
        photos.layoutManager = GridLayoutManager(this, 3)
        photos.adapter = baseRVAdapter
        // Bound to this activity's lifecycle, so results stop arriving once it is destroyed.
        presenter.result.observe(this, DeleteObserver(this))
        // The city tree is read from a raw resource on the main thread at start; its list feeds
        // the popup's first column.
        provinces = Gson().fromJson(resources.openRawResource(R.raw.city).reader(), CityJsonBean::class.java).data.list

        // At most one image for the avatar.
        image_heard.setOnClickListener { pick(REQUEST_AVATAR, 1) }
        tv_birthday.setOnClickListener { DateDialog(this, BirthdaySelectListener(this)).show() }
        tv_address.setOnClickListener { showCityPopup() }
        tv_work.setOnClickListener { showJobPopup() }
        // The codes 6, 7 and 9 are the ones saveUserData maps to height, weight and income.
        tv_shengao.setOnClickListener { choose(shenGaoList, tv_shengao, 6) }
        tv_tizhong.setOnClickListener { choose(tiZhongList, tv_tizhong, 7) }
        tv_nianshouru.setOnClickListener { choose(nianShouRuList, tv_nianshouru, 9) }

        // Shown once before the five posts below, whose answers may arrive in any order.
        showLoading()
        EasyHttp.post(BaseNetWorkAllApi.APP_MINE_PERSONAL).params("userId", "" + userDataBean.userId)
            .execute(PersonalInfoCallBack(this))
        EasyHttp.post(BaseNetWorkAllApi.APP_WORK_LIST).execute(WorkListCallBack(this))
        EasyHttp.post(BaseNetWorkAllApi.APP_SHENGAO_LIST).execute(EditShenGaoCallback(this))
        EasyHttp.post(BaseNetWorkAllApi.APP_TIZHONG_LIST).execute(EditTizhongCallback(this))
        EasyHttp.post(BaseNetWorkAllApi.APP_NIANSHOURU_LIST).execute(EditNianShouRuCallback(this))
    }

    /** Shows the loaded profile (minePersonalBean). */
    fun refreshUserInfo() {
        val data = minePersonalBean.data
        ImageLoader2.loadImage(this, data.pic, image_heard)
        tv_birthday.text = data.birthday
        tv_address.text = data.address
        tv_work.text = data.zhiyename
        tv_shengao.text = data.shengao
        tv_tizhong.text = data.tizhong
        tv_nianshouru.text = data.nianshouru
        // Rebuilds the wall from the saved set, replacing whatever selectList held.
        showPhotos(data.xingxiang)
    }

    /** The photo wall from a comma-separated list of URLs, with the add item last. */
    private fun showPhotos(xingxiang: String?) {
        selectList.clear()
        // Null is treated as empty, and empty parts are skipped, so "a,,b" gives two photos and ""
        // none.
        for (url in xingxiang.orEmpty().split(",")) {
            if (url.isNotEmpty()) selectList.add(LocalMedia().apply { path = url })
        }
        // The add tile is always last, so "a,,b" leaves three items.
        selectList.add(LocalMedia())
        baseRVAdapter.notifyDataSetChanged()
    }

    private fun choose(list: List<String>, view: TextView, type: Int) {
        AlertDialog.Builder(this).setItems(list.toTypedArray()) { _, which ->
            selectType = type
            // Written to the view first because saveUserData posts the view's text.
            view.text = list[which]
            saveUserData()
        }.show()
    }

    private fun showPopup(view: View, onConfirm: (PopupWindow) -> View.OnClickListener, onClose: (PopupWindow) -> View.OnClickListener) {
        // Focusable like the room popups, but the window behind is not dimmed.
        val popup = PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // The builders get the popup, so their listeners can dismiss it.
        view.findViewById<View>(R.id.tv_confirm).setOnClickListener(onConfirm(popup))
        view.findViewById<View>(R.id.tv_cancel).setOnClickListener(onClose(popup))
        popup.showAtLocation(window.decorView, Gravity.BOTTOM, 0, 0)
    }

    private fun column(view: View, id: Int, adapter: BaseRecyclerAdapter) {
        val recycler = view.findViewById<RecyclerView>(id)
        recycler.layoutManager = LinearLayoutManager(this)
        recycler.adapter = adapter
    }

    /** The first opening shows the first province's cities and the first city's areas. */
    private fun showCityPopup() {
        val view = layoutInflater.inflate(R.layout.popup_picker, null)
        val provinceAdapter = ProvinceAdapter(this, this, provinces)
        cityAdapter = CityListAdapter(this, this, cityList)
        areaAdapter = AreaListAdapter(this, this, areaList)
        column(view, R.id.recy_left, provinceAdapter)
        column(view, R.id.recy_center, cityAdapter)
        column(view, R.id.recy_right, areaAdapter)
        // Only the first opening simulates a tap on provinceIndex; later openings keep the cities
        // and areas chosen before.
        if (cityList.isEmpty()) ProvinceClickListener(provinceAdapter, provinceIndex).onClick(view)
        showPopup(view, { ConfirmCityListener(this, it) }, { CloseCityPopupListener(this, it) })
    }

    /** The first opening shows the first category's jobs. */
    private fun showJobPopup() {
        val view = layoutInflater.inflate(R.layout.popup_picker, null)
        val workListAdapter = WorkListAdapter(this, this, workList)
        jobAdapter = JobListAdapter(this, this, jobList)
        column(view, R.id.recy_left, workListAdapter)
        column(view, R.id.recy_center, jobAdapter)
        // Jobs need only two columns, so the third is hidden.
        view.findViewById<View>(R.id.recy_right).visibility = View.GONE
        // If the work list has not arrived yet, the centre column stays empty until a category is
        // tapped.
        if (jobList.isEmpty() && workList.isNotEmpty()) WorkClickListener(workListAdapter, selectedWorkIndex).onClick(view)
        showPopup(view, { ConfirmJobListener(this, it) }, { CloseJobPopupListener(this, it) })
    }

    private fun pick(requestCode: Int, max: Int) {
        // The request code brings the picked images back to onActivityResult.
        PictureSelector.create(this).openGallery(SelectMimeType.ofImage()).setImageEngine(GlideEngine)
            .setMaxSelectNum(max).forResult(requestCode)
    }

    /** The images picked in PictureSelector: a new avatar, or photos for the wall (each compressed first). */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelling, or returning without data or with an empty pick, changes nothing and shows
        // no loading.
        if (resultCode != RESULT_OK || data == null) return
        val medias = PictureSelector.obtainSelectorList(data)
        if (medias.isEmpty()) return
        showLoading()
        if (requestCode == REQUEST_AVATAR) {
            // Only the first image is used; the upload service is initialised first, and its
            // callback is given the image's local path.
            FileUploader.getInstance().init(ImageUploadInitCallback(this, medias[0].realPath))
            return
        }
        // Set before compressing, so the save that follows the uploads posts the photo set.
        selectType = 5
        uploadedPaths.clear()
        // Each image is compressed on its own, and uploadCount is the number of paths to expect.
        uploadCount = medias.size
        for (media in medias) {
            Luban.with(this).load(media.realPath).setCompressListener(CompressListener(this, media.realPath)).launch()
        }
    }

    /** Every picked image is compressed (or kept): one photo is submitted alone, several are saved as a set. */
    fun finishUpload() {
        // A single path takes SingleUploadListener; several share MultiUploadListener, which
        // tallies into the fields reset below.
        if (uploadedPaths.size == 1) {
            FileUploader.getInstance().upload("image/", uploadedPaths[0], SingleUploadListener(this))
            return
        }
        // Reset before the batch so a previous batch's URLs and failure are not counted: three
        // paths start three uploads with finishedCount at 0.
        uploadedUrls.clear()
        finishedCount = 0
        uploadFailed = false
        for (path in uploadedPaths) {
            FileUploader.getInstance().upload("image/", path, MultiUploadListener(this))
        }
    }

    fun recordUploadFailure() {
        // Marks the batch failed and hides loading; uploadFailed stays true until the next batch
        // resets it.
        uploadFailed = true
        hideLoading()
    }

    fun onImageUploaded(url: String) {
        // The avatar URL is saved through its own endpoint, not through saveUserData, and the
        // callback is given the URL.
        EasyHttp.post(BaseNetWorkAllApi.APP_SAVE_AVATAR).params("userId", "" + userDataBean.userId).params("pic", url)
            .execute(AvatarUploadCallback(this, url))
    }

    /** A photo was deleted; data is the photo set left. */
    fun onDeleted(data: String?) {
        // The stored user's photo set is updated to the set the server reports.
        userDataBean.xingxiang = data
        userInfoDao.update(userDataBean)
        showPhotos(data)
    }

    /** Saves the field that selectType names; the photo set (5) is the wall's photos plus the new uploads. */
    fun saveUserData() {
        showLoading()
        val userId = "" + userDataBean.userId
        if (selectType == 5) {
            // The wall's saved URLs, without the add tile's empty path, then the new uploads: a
            // wall of a and b plus upload c posts "a,b,c".
            val photos = selectList.mapNotNull { it.path }.filter { it.isNotEmpty() } + uploadedUrls
            EasyHttp.post(BaseNetWorkAllApi.APP_SAVE_XINGXIANG).params("userId", userId)
                .params("xingxiang", photos.joinToString(",")).execute(XingxiangCallback(this))
            return
        }
        // Each code names one form key and the view whose text is posted; any code not listed, 9
        // included, posts the income.
        val (key, view) = when (selectType) {
            3 -> "birthday" to tv_birthday
            4 -> "address" to tv_address
            6 -> "shengao" to tv_shengao
            7 -> "tizhong" to tv_tizhong
            8 -> "zhiyename" to tv_work
            else -> "nianshouru" to tv_nianshouru
        }
        // Only that one field is posted per save.
        EasyHttp.post(BaseNetWorkAllApi.APP_SAVE_USER_DATA).params("userId", userId)
            .params(key, view.text.toString()).execute(EditDataSaveCallback(this))
    }

    /** PictureSelector's image loading, by Glide. */
    private object GlideEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            Glide.with(context).load(url).into(imageView)
        }

        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            // Loaded at no more than the size the picker asks for.
            Glide.with(context).load(url).override(maxWidth, maxHeight).into(imageView)
        }

        /**
         * Album covers and grid tiles load like full images.
         */
        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) = loadImage(context, url, imageView)

        override fun pauseRequests(context: Context) {
            Glide.with(context).pauseRequests()
        }

        override fun resumeRequests(context: Context) {
            Glide.with(context).resumeRequests()
        }
    }

    companion object {
        /**
         * Request codes that onActivityResult tells apart: 101 for an avatar, 102 for wall photos.
         */
        const val REQUEST_AVATAR = 101
        const val REQUEST_PHOTOS = 102
    }
}
