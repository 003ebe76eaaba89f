/*
 * Stores the profile JSON under one preferences key. getUserInfo parses it into a memory cache,
 * and the save methods write it and drop that cache. getMinePersonal parses the same text again as
 * another bean type on each call.
 */
package com.torteren.secondmoveliveproject.utils.user;

import android.content.Context;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.shardpreferences.SharedPreferencesUtils;
import com.torteren.secondmoveliveproject.bean.MinePersonalBean;
import com.torteren.secondmoveliveproject.bean.UserInfoBean;

/** The logged-in user's profile answer, kept in shared preferences and cached in memory. */
public class UserInfoHelper {
    private static final String KEY = "userInfo";
    private static UserInfoBean cached;
    /**
     * This is the application context the cache was read for; a different one forces a fresh read.
     */
    private static Context cachedFor;

    public static synchronized UserInfoBean getUserInfo(Context context) {
        if (cached == null || cachedFor != context.getApplicationContext()) {
            cachedFor = context.getApplicationContext();
            String json = SharedPreferencesUtils.getString(context, KEY, "");
            // An empty entry, or an answer without data, ends in an empty default bean. That
            // default is cached too until the next save or clear.
            cached = json.isEmpty() ? null : new Gson().fromJson(json, UserInfoBean.class);
            if (cached == null || cached.getData() == null) {
                cached = new UserInfoBean();
                cached.setData(new UserInfoBean.DataBean());
            }
        }
        return cached;
    }

    public static synchronized void saveUserInfo(Context context, String json) {
        SharedPreferencesUtils.saveString(context, KEY, json);
        // Dropping the cache makes the next getUserInfo parse what was just saved.
        cached = null;
    }

    public static void saveUserInfo(Context context, UserInfoBean bean) {
        saveUserInfo(context, new Gson().toJson(bean));
    }

    public static synchronized void clear() {
        // Only the memory copy goes; the stored JSON stays and is read again on the next access.
        cached = null;
    }

    /** The stored profile answer read as the user's own personal info (never null, nor its data). */
    public static MinePersonalBean getMinePersonal(Context context) {
        String json = SharedPreferencesUtils.getString(context, KEY, "");
        MinePersonalBean bean = json.isEmpty() ? null : new Gson().fromJson(json, MinePersonalBean.class);
        if (bean == null) {
            bean = new MinePersonalBean();
        }
        if (bean.getData() == null) {
            bean.setData(new MinePersonalBean.DataBean());
        }
        return bean;
    }

    public static void saveMinePersonal(Context context, MinePersonalBean bean) {
        saveUserInfo(context, new Gson().toJson(bean));
    }
}
