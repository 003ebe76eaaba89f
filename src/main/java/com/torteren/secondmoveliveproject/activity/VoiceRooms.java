package com.torteren.secondmoveliveproject.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.bean.RoomUserInfoBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import java.util.function.Consumer;

/** What the anchor's and the audience's rooms do alike: popups, a user's room info, following. */
final class VoiceRooms {
    private VoiceRooms() {
    }

    /** Dims the window and shows the layout at the bottom; the dismiss listener brings the window back. */
    static PopupWindow showPopup(Activity activity, int layout, PopupWindow.OnDismissListener onDismiss) {
        PopupWindow popup = new PopupWindow(activity.getLayoutInflater().inflate(layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        attrs.alpha = 0.5f;
        activity.getWindow().setAttributes(attrs);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popup;
    }

    /** The user with this IM id as seen in room roomId, from the API; a failure is toasted. */
    static void loadUserInfo(BaseActivityNew activity, String roomId, String tengxuncode, Consumer<RoomUserInfoBean> then) {
        EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_USER_INFO).params("roomId", roomId)
                .params("userId", activity.userDataBean.userId + "").params("tengxuncode", tengxuncode)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        RoomUserInfoBean bean = new Gson().fromJson(s, RoomUserInfoBean.class);
                        if (bean.getCode() != 0) {
                            ToastUtils.showToast(bean.getMsg());
                            return;
                        }
                        then.accept(bean);
                    }
                });
    }

    /** Follows ("1") or unfollows ("2") the user through the API; done runs once the API agreed, a refusal is toasted. */
    static void follow(BaseActivityNew activity, String followId, String type, Runnable done) {
        EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_FOLLOW).params("userId", activity.userDataBean.userId + "")
                .params("followId", followId).params("type", type)
                .execute(new SimpleCallBack<String>() {
                    @Override
                    public void onError(ApiException e) {
                        ToastUtils.showToast(e.getMessage());
                    }

                    @Override
                    public void onSuccess(String s) {
                        WrapperBean<?> bean = new Gson().fromJson(s, WrapperBean.class);
                        if (bean.code != 0) {
                            ToastUtils.showToast(bean.msg);
                            return;
                        }
                        done.run();
                    }
                });
    }
}
