/*
 * The view is returned at once and filled later: the list request's callback parses the wrapped
 * answer and appends rows. Each row's click calls sendGift, which reads the gift id back from the
 * tag and posts the send. The sender comes from the hosting activity and the receiver from
 * setUserid, which has to run before a row is tapped.
 */
package com.torteren.secondmoveliveproject.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.activity.VoiceRooms;
import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.bean.IMGifsListDataBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import java.util.List;

/** The gift sheet: one row per gift the API serves (the row's tag is the gift id); a tapped one is sent to the set user. */
public class IM1V1GiftFragment extends DialogFragment {
    private String userid;

    /** The receiver's user id; their IM id and the caller's identity are not needed to send. */
    public void setUserid(String userid, String tengxuncode, String identity) {
        this.userid = userid;
    }

    public void show(FragmentManager manager) {
        show(manager, "IM1V1GiftFragment");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout view = (LinearLayout) inflater.inflate(R.layout.fragment_im1v1_gift, container, false);
        EasyHttp.post(BaseNetWorkAllApi.APP_GIFT_LIST).execute(new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                // A failed list load only shows the error message; the sheet stays open with no
                // rows.
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // The TypeToken keeps the generic list type, which Gson needs to build
                // GiftListBean items rather than plain maps.
                WrapperBean<List<IMGifsListDataBean.DataBean.GiftListBean>> bean = new Gson().fromJson(s,
                        new TypeToken<WrapperBean<List<IMGifsListDataBean.DataBean.GiftListBean>>>() {}.getType());
                // This is 12 dp converted to pixels, for example 24 px at density 2.0.
                int padding = (int) (12 * view.getResources().getDisplayMetrics().density);
                for (IMGifsListDataBean.DataBean.GiftListBean gift : bean.data) {
                    TextView row = new TextView(view.getContext());
                    // For a gift named Rose priced 10, the row reads "Rose  10钻石".
                    row.setText(gift.getName() + "  " + gift.getPrice() + "钻石");
                    // Stored as a String because sendGift casts the tag back to String.
                    row.setTag(String.valueOf(gift.getId()));
                    row.setPadding(padding, padding, padding, padding);
                    row.setOnClickListener(IM1V1GiftFragment.this::sendGift);
                    view.addView(row);
                }
            }
        });
        return view;
    }

    private void sendGift(View gift) {
        EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_SEND_GIFT)
                .params("userId", ((BaseActivityNew) requireActivity()).userDataBean.userId + "")
                .params("toUserId", userid)
                .params("giftId", (String) gift.getTag())
                .params("num", "1")
                .execute(VoiceRooms.whenAgreed(() -> {
                    ToastUtils.showToast("赠送成功");
                    dismiss();
                }));
    }
}
