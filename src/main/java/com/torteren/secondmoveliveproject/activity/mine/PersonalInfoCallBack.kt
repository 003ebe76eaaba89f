/*
 * Handles the personal-profile response for the edit screen. On code 0 it parses the body into
 * activity.minePersonalBean, copies its fields into activity.userDataBean, mirrors a few of them
 * into shared preferences and saves the bean. It then pushes avatar, nickname and level to the IM
 * profile, refreshes the activity and sets the voice-signature views. Code 1001 wipes the stored
 * user data and the session and opens quick login. Every non-zero code ends with the server msg
 * shown as a toast.
 */
package com.torteren.secondmoveliveproject.activity.mine

import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.google.gson.Gson
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.DaoMaster
import com.torteren.secondmoveliveproject.TXKit.IMProfileManager
import com.torteren.secondmoveliveproject.activity.login.QuickLoginActivity
import com.torteren.secondmoveliveproject.base.AppSessionManager
import com.torteren.secondmoveliveproject.bean.MinePersonalBean
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo

import org.json.JSONException
import org.json.JSONObject

/**
 * Has no state of its own; it reads and writes the activity's public fields and views directly.
 */
internal class PersonalInfoCallBack(private val activity: EditDataActivity) : SimpleCallBack<Any>() {
    override fun onSuccess(result: Any) {
        // The body is expected as a raw string and is parsed twice: once by JSONObject for code
        // and msg, and once by Gson for the bean.
        val resultStr = result as String
        // Loading is hidden before parsing, so it is cleared whatever code or JSON error follows.
        activity.hideLoading()
        try {
            val jsonObject = JSONObject(resultStr)
            // getInt throws JSONException when code is missing or not numeric; that lands in the
            // catch below, so no toast appears.
            val code = jsonObject.getInt("code")
            if (code == 0) {
                // The raw response string is handed to UserInfoHelper before any field is copied.
                UserInfoHelper.saveUserInfo(activity, resultStr)
                val gson = Gson()
                activity.minePersonalBean = gson.fromJson(resultStr, MinePersonalBean::class.java)
                // The same DAO lookup is repeated in the 1001 branch, where all rows are deleted
                // instead.
                val userDataBeanDao = DaoMaster.getInstance(activity, "USER_DATA_BEAN").userDataBeanDao
                // states is first set to 1 and later replaced by the server's value, so the saved
                // row carries the server value.
                activity.userDataBean.states = 1
                // Prefixing with an empty string turns each value into text; a null value becomes
                // the text "null", so a missing charm value is stored as "null".
                activity.userDataBean.charmvalue = "" + activity.minePersonalBean.getData().getCharmvalue()
                activity.userDataBean.code = activity.minePersonalBean.getData().getCode()
                activity.userDataBean.createtime = activity.minePersonalBean.getData().getCreatetime()
                activity.userDataBean.diamonds = "" + activity.minePersonalBean.getData().getDiamonds()
                activity.userDataBean.dongtai = "" + activity.minePersonalBean.getData().getDongtai()
                activity.userDataBean.dongtaiall = "" + activity.minePersonalBean.getData().getDongtaiall()
                activity.userDataBean.endonlinetime = "" + activity.minePersonalBean.getData().getEndonlinetime()
                activity.userDataBean.fansnumall = "" + activity.minePersonalBean.getData().getFansnumall()
                activity.userDataBean.giftfunction = "" + activity.minePersonalBean.getData().getGiftfunction()
                activity.userDataBean.guanzhu = "" + activity.minePersonalBean.getData().getGuanzhu()
                activity.userDataBean.invitationcode = "" + activity.minePersonalBean.getData().getInvitationcode()
                activity.userDataBean.jinbi = "" + activity.minePersonalBean.getData().getJinbi()
                activity.userDataBean.loginname = "" + activity.minePersonalBean.getData().getLoginname()
                activity.userDataBean.messagealert = "" + activity.minePersonalBean.getData().getMessagealert()
                activity.userDataBean.mi = "" + activity.minePersonalBean.getData().getMi()
                activity.userDataBean.nearfunction = "" + activity.minePersonalBean.getData().getNearfunction()
                activity.userDataBean.onlinestatus = "" + activity.minePersonalBean.getData().getOnlinestatus()
                activity.userDataBean.status = activity.minePersonalBean.getData().getStatus()
                activity.userDataBean.pic = "" + activity.minePersonalBean.getData().getPic()
                activity.userDataBean.sex = "" + activity.minePersonalBean.getData().getSex()
                activity.userDataBean.shipinstate = "" + activity.minePersonalBean.getData().getShipinstate()
                activity.userDataBean.shipinzb = "" + activity.minePersonalBean.getData().getShipinzb()
                activity.userDataBean.states = activity.minePersonalBean.getData().getStates()
                activity.userDataBean.teenagers = "" + activity.minePersonalBean.getData().getTeenagers()
                activity.userDataBean.usercode = "" + activity.minePersonalBean.getData().getUsercode()
                activity.userDataBean.yinpinzb = "" + activity.minePersonalBean.getData().getYinpinzb()
                // From here on, fields are assigned without the string prefix, so they keep the
                // bean's type and any null passes through unchanged.
                activity.userDataBean.address = activity.minePersonalBean.getData().getAddress()
                activity.userDataBean.xingxiang = activity.minePersonalBean.getData().getXingxiang()
                activity.userDataBean.birthday = activity.minePersonalBean.getData().getBirthday()
                activity.userDataBean.mysign = activity.minePersonalBean.getData().getMysign()
                activity.userDataBean.nick = activity.minePersonalBean.getData().getNick()
                activity.userDataBean.userId = activity.minePersonalBean.getData().getId()
                activity.userDataBean.tengxuncode = activity.minePersonalBean.getData().getTengxuncode()
                activity.userDataBean.fansnum = activity.minePersonalBean.getData().getFansnum()
                activity.userDataBean.lat = activity.minePersonalBean.getData().getLat()
                activity.userDataBean.lon = activity.minePersonalBean.getData().getLon()
                activity.userDataBean.biaoqianname = activity.minePersonalBean.getData().getBiaoqianname()
                activity.userDataBean.nianshouru = activity.minePersonalBean.getData().getNianshouru()
                activity.userDataBean.shengao = activity.minePersonalBean.getData().getShengao()
                activity.userDataBean.zhiyename = activity.minePersonalBean.getData().getZhiyename()
                activity.userDataBean.tizhong = activity.minePersonalBean.getData().getTizhong()
                activity.userDataBean.isguizu = activity.minePersonalBean.getData().getIsguizu()
                activity.userDataBean.medal = activity.minePersonalBean.getData().getMedal()
                activity.userDataBean.guizutime = activity.minePersonalBean.getData().getGuizutime()
                activity.userDataBean.nobleid = activity.minePersonalBean.getData().getNobleid()
                activity.userDataBean.headWear = activity.minePersonalBean.getData().getHeadWear()
                activity.userDataBean.roomcollectnum = activity.minePersonalBean.getData().getRoomcollectnum()
                activity.userDataBean.iswanshan = activity.minePersonalBean.getData().getIswanshan()
                activity.userDataBean.issendimg = activity.minePersonalBean.getData().getIssendimg()
                activity.userDataBean.minimgmoney = activity.minePersonalBean.getData().getMinimgmoney()
                // isVip comes from the nested vipMap and is used again below as the IM level.
                activity.userDataBean.isVip = activity.minePersonalBean.getData().getVipMap().getIsVip()
                // Four values are mirrored into shared preferences; Shimingrenzheng reads the
                // status copied into userDataBean above, so it must follow that assignment.
                SharedPreferencesUtils.saveInt(activity, "isSendFile", activity.minePersonalBean.getData().getIssendimg())
                SharedPreferencesUtils.saveString(activity, "isSendFileExplain", activity.minePersonalBean.getData().getMinimgmoney())
                SharedPreferencesUtils.saveInt(activity, "Shimingrenzheng", activity.userDataBean.status)
                SharedPreferencesUtils.saveInt(activity, "UserSex", activity.minePersonalBean.getData().getSex())
                // The bean is saved only after every field is assigned, so the stored row matches
                // this response.
                userDataBeanDao.save(activity.userDataBean)
                val selfInfo = V2TIMUserFullInfo()
                // Avatar and nickname are set on selfInfo only when non-empty, so blank server
                // values are not sent to the IM profile.
                if (!TextUtils.isEmpty(activity.minePersonalBean.getData().getPic())) {
                    selfInfo.setFaceUrl(activity.minePersonalBean.getData().getPic())
                    // The avatar is also passed to IMProfileManager; the nickname is not.
                    IMProfileManager.getInstance().setAvatar(activity.minePersonalBean.getData().getPic())
                }
                if (!TextUtils.isEmpty(activity.minePersonalBean.getData().getNick())) {
                    selfInfo.setNickname(activity.minePersonalBean.getData().getNick())
                }
                // Integer.valueOf throws NumberFormatException when isVip is not a decimal
                // integer, for example "yes"; the exception is only printed, the level stays unset
                // and the profile update below still runs.
                try {
                    selfInfo.setLevel(Integer.valueOf(activity.minePersonalBean.getData().getVipMap().getIsVip()))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // setSelfInfo runs even when neither avatar nor nickname was set, sending only
                // what selfInfo holds.
                V2TIMManager.getInstance().setSelfInfo(selfInfo, SelfInfoCallback(this))
                // refreshUserInfo is called only after minePersonalBean, userDataBean and the
                // saved row all hold this response.
                activity.refreshUserInfo()
                val userAuthDtoList = activity.minePersonalBean.getData().getUserAuthDtoList()
                // Only entries whose authNameEn is "VOICE" drive the record button. Status 2 shows
                // the recorded signature with a "re-record" label. Status 1 shows "under review"
                // and disables the button; the other states enable it. Anything else hides the
                // signature and prompts to record. With several VOICE entries, the last one wins.
                for (i in userAuthDtoList.indices) {
                    if (userAuthDtoList.get(i).getAuthNameEn().equals("VOICE")) {
                        val status = userAuthDtoList.get(i).getStatus()
                        if (status == 2) {
                            activity.tvRecordVoice.setText("重新录制")
                            activity.tvRecordVoice.setClickable(true)
                            activity.tvSignTip.setVisibility(View.GONE)
                            activity.rlVoiceSign.setVisibility(View.VISIBLE)
                        } else if (status == 1) {
                            activity.tvRecordVoice.setText("审核中")
                            activity.tvSignTip.setVisibility(View.VISIBLE)
                            activity.rlVoiceSign.setVisibility(View.GONE)
                            activity.tvRecordVoice.setClickable(false)
                        } else {
                            activity.rlVoiceSign.setVisibility(View.GONE)
                            activity.tvSignTip.setVisibility(View.VISIBLE)
                            activity.tvRecordVoice.setText("去录制")
                            activity.tvRecordVoice.setClickable(true)
                        }
                    }
                }
                // A null signature hides the voice block even if a VOICE status of 2 just showed
                // it, and the early return skips the toast.
                if (activity.minePersonalBean.getData().getSignatureDto() == null) {
                    activity.rlVoiceSign.setVisibility(View.GONE)
                    return
                }
                // With an empty voice URL, the tip, voiceUrl and duration keep their previous
                // values.
                if (!TextUtils.isEmpty(activity.minePersonalBean.getData().getSignatureDto().getVoiceUrl())) {
                    activity.tvVoiceSignTip.setVisibility(View.GONE)
                    activity.voiceUrl = activity.minePersonalBean.getData().getSignatureDto().getVoiceUrl()
                    // The duration is shown as seconds with an s suffix, so 12 becomes "12s".
                    activity.tvTimeLength.setText("${activity.minePersonalBean.getData().getSignatureDto().getSeconds()}s")
                }
                // Returning here keeps the msg toast below for non-zero codes only.
                return
            } else if (code == 1001) {
                val userDataBeanDao = DaoMaster.getInstance(activity, "USER_DATA_BEAN").userDataBeanDao
                userDataBeanDao.deleteAll()
                SharedPreferencesUtils.SharedPreRemove(activity)
                AppSessionManager.clearSession()
                // The login screen is started without finishing this activity.
                activity.startActivity(Intent(activity, QuickLoginActivity::class.java))
            }
            ToastUtils.showToast(jsonObject.getString("msg"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * A transport or API error only hides the loading indicator; no message is shown and activity
     * state is left unchanged.
     */
    override fun onError(e: ApiException) {
        activity.hideLoading()
    }
}
