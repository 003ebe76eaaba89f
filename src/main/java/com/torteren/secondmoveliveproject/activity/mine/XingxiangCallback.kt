/*
 * Handles the reply after saving the profile images. It hides loading and shows msg. Only on code
 * 0 while selectType is 5 does it turn the comma-separated data string into LocalMedia entries for
 * the picker grid and store that string in the user record and database.
 */
package com.torteren.secondmoveliveproject.activity.mine

import com.luck.picture.lib.entity.LocalMedia
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException

import java.util.ArrayList

import org.json.JSONException
import org.json.JSONObject

/**
 * 形象回调
 */
class XingxiangCallback(private val activity: EditDataActivity) : SimpleCallBack<String?>() {
    override fun onSuccess(t: String?) {
        activity.hideLoading()
        try {
            val jsonObject = JSONObject(t)
            val code = jsonObject.getInt("code")
            ToastUtils.showToast(jsonObject.getString("msg"))
            // With any other selectType, the toast still shows, but the grid and the record stay
            // untouched.
            if (code == 0 && activity.selectType == 5) {
                val xingxiang = jsonObject.getString("data")
                activity.selectList.clear()
                val selectLists: MutableList<LocalMedia> =
                    ArrayList()
                if (xingxiang.contains(",")) {
                    // The split drops trailing empty pieces, so "a,b," gives [a, b], while a
                    // middle gap stays: "a,,b" gives three entries.
                    val xingxiangArray = xingxiang.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                    for (i in xingxiangArray.indices) {
                        val localMedia = LocalMedia()
                        localMedia.path = xingxiangArray[i]
                        selectLists.add(localMedia)
                    }
                } else {
                    // Without a comma, the whole string becomes one entry, even when it is empty.
                    val localMedia = LocalMedia()
                    localMedia.path = xingxiang
                    selectLists.add(localMedia)
                    activity.selectList.clear()
                }
                activity.selectList.addAll(selectLists)
                // A blank LocalMedia always goes last, so the list is one longer than the number
                // of paths.
                activity.selectList.add(LocalMedia())
                activity.baseRVAdapter.notifyDataSetChanged()
                // The raw string is saved, not the split entries.
                activity.userDataBean.xingxiang = xingxiang
                activity.userInfoDao.update(activity.userDataBean)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onError(e: ApiException) {
        activity.hideLoading()
    }
}
