/*
 * Signs in by user id alone. The typed id is posted to the user-info API; on code 0, login stores
 * the raw answer, the id and the token in shared preferences and a fresh UserDataBean in the
 * database, then opens MainActivity and closes this screen.
 */
package com.torteren.secondmoveliveproject.activity.login

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.EditText
import com.google.gson.Gson
import com.tencent.RxRetrofitHttp.EasyHttp
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack
import com.tencent.RxRetrofitHttp.exception.ApiException
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils
import com.torteren.secondmoveliveproject.R
import com.torteren.secondmoveliveproject.SqlitUtils.sqlitbean.UserDataBean
import com.torteren.secondmoveliveproject.activity.MainActivity
import com.torteren.secondmoveliveproject.base.BaseActivityNew
import com.torteren.secondmoveliveproject.bean.UserInfoBean
import com.torteren.secondmoveliveproject.utils.ToastUtils
import com.torteren.secondmoveliveproject.utils.user.UserInfoHelper

/**
 * Stand-in for the sign-in service of the full app: a user id is entered, that user's info is
 * fetched from the API and stored as the logged-in user, with the token the API hands out for
 * the HTTP client to send. No password and no key.
 */
class QuickLoginActivity : BaseActivityNew() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_quick_login)
        val etUserId = findViewById<EditText>(R.id.et_user_id)
        findViewById<Button>(R.id.bt_login).setOnClickListener {
            // The id is trimmed; an empty field is still posted and the API's answer decides.
            EasyHttp.post(BaseNetWorkAllApi.APP_USER_INFO).params("userId", etUserId.text.toString().trim())
                .execute(object : SimpleCallBack<String>() {
                    override fun onSuccess(t: String) {
                        val info = Gson().fromJson(t, UserInfoBean::class.java)
                        // A refusal is toasted and nothing is stored.
                        if (info.code != 0) {
                            ToastUtils.showToast(info.msg)
                            return
                        }
                        login(t, info.data)
                    }

                    override fun onError(e: ApiException) {
                        ToastUtils.showToast(e.message)
                    }
                })
        }
    }

    private fun login(json: String, data: UserInfoBean.DataBean) {
        UserInfoHelper.saveUserInfo(this, json)
        // Stored before MainActivity starts, so the id and token are in place for the requests
        // made after sign-in.
        SharedPreferencesUtils.saveInt(this, "userId", data.id)
        SharedPreferencesUtils.saveString(this, "token", data.token)
        val user = UserDataBean()
        user.states = 1
        user.userId = data.id
        user.nick = data.nick
        user.pic = data.pic
        user.sex = data.sex.toString()
        user.tengxuncode = data.tengxuncode
        user.isVip = data.vipMap.isVip
        // Earlier rows are cleared first, so a previous user's row does not stay beside this one.
        userInfoDao.deleteAll()
        userInfoDao.save(user)
        startActivity(Intent(this, MainActivity::class.java))
        // Finishing keeps the back button from returning to this screen.
        finish()
    }
}
