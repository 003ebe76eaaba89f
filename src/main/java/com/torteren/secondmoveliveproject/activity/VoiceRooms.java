/*
 * Static helpers that both room activities call. showPopup dims the caller's window and opens a
 * bottom popup whose dismiss listener must undo the dim; loadUserInfo and follow post to the API
 * through EasyHttp and act only on code 0, with follow reusing whenAgreed for that check. seatGrid
 * and seatEntity turn the room's SeatInfo list into SeatEntity rows shown in a four-column grid.
 * No state is kept here: each call works only on what its caller passes in.
 */
package com.torteren.secondmoveliveproject.activity;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.RxRetrofitHttp.EasyHttp;
import com.tencent.RxRetrofitHttp.api.BaseNetWorkAllApi;
import com.tencent.RxRetrofitHttp.callback.SimpleCallBack;
import com.tencent.RxRetrofitHttp.exception.ApiException;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.model.SeatEntity;
import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.base.BaseViewHolder;
import com.torteren.secondmoveliveproject.bean.RoomUserInfoBean;
import com.torteren.secondmoveliveproject.bean.WrapperBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.IntConsumer;

/** What the anchor's and the audience's rooms do alike: popups, the seat grid, a user's room info, following, API answers. */
public final class VoiceRooms {
    /**
     * Only static helpers, so no instances.
     */
    private VoiceRooms() {
    }

    /** Dims the window and shows the layout at the bottom; the dismiss listener brings the window back. */
    static PopupWindow showPopup(Activity activity, int layout, PopupWindow.OnDismissListener onDismiss) {
        // Focusable, so the popup takes key and touch input while shown.
        PopupWindow popup = new PopupWindow(activity.getLayoutInflater().inflate(layout, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOnDismissListener(onDismiss);
        WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
        // The window stays at half opacity until the caller's dismiss listener sets the alpha
        // back.
        attrs.alpha = 0.5f;
        activity.getWindow().setAttributes(attrs);
        // Anchored to the decor view at the bottom edge, with no offset.
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        return popup;
    }

    /** The user with this IM id as seen in room roomId, from the API; a failure is toasted. */
    static void loadUserInfo(BaseActivityNew activity, String roomId, String tengxuncode, Consumer<RoomUserInfoBean> then) {
        // userId is always the logged-in viewer, while tengxuncode names the user looked up; for
        // the audience's own role lookup both are the viewer.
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
                        // On a non-zero code, then is never called, so the caller's state stays as
                        // it was.
                        if (bean.getCode() != 0) {
                            ToastUtils.showToast(bean.getMsg());
                            return;
                        }
                        then.accept(bean);
                    }
                });
    }

    /** Follows ("1") or unfollows ("2") the user through the API, then shows the new state in roomInfo and the user popup. */
    static void follow(BaseActivityNew activity, RoomUserInfoBean roomInfo, PopupWindow popup, String followId, String type) {
        EasyHttp.post(BaseNetWorkAllApi.APP_ROOM_FOLLOW).params("userId", activity.userDataBean.userId + "")
                .params("followId", followId).params("type", type)
                .execute(whenAgreed(() -> {
                    // The new state is the type itself: "1" stores 1, which showUserPopup shows as
                    // followed, and "2" stores 2; this runs only after code 0.
                    roomInfo.getData().setGuanzhuState(Integer.parseInt(type));
                    ((TextView) popup.getContentView().findViewById(R.id.tv_follow)).setText(type.equals("1") ? "已关注" : "关注");
                }));
    }

    /** A call whose WrapperBean answer runs done once the API agreed (code 0); a failure or refusal is toasted. */
    public static SimpleCallBack<String> whenAgreed(Runnable done) {
        return new SimpleCallBack<String>() {
            @Override
            public void onError(ApiException e) {
                ToastUtils.showToast(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                // Parsed as a raw WrapperBean only to read code and msg; its data is not used.
                WrapperBean<?> bean = new Gson().fromJson(s, WrapperBean.class);
                if (bean.code != 0) {
                    ToastUtils.showToast(bean.msg);
                    return;
                }
                done.run();
            }
        };
    }

    /** Lays the room's seats out in the seat grid (4 columns); a tapped seat hands its position to onClick. */
    static BaseRecyclerAdapter seatGrid(Activity activity, List<SeatEntity> seats, IntConsumer onClick) {
        // The activity's layout must already hold recy_seat, so this is called after
        // setContentView.
        RecyclerView seatView = activity.findViewById(R.id.recy_seat);
        // Four columns: eight seats fill two rows.
        seatView.setLayoutManager(new GridLayoutManager(activity, 4));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(activity, seats) {
            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_voice_seat;
            }

            @Override
            public void onBind(BaseViewHolder holder, int position) {
                SeatEntity seat = seats.get(position);
                // A taken seat shows its user id, an empty one its position plus one with a seat
                // suffix; a muted seat gets a mute suffix either way. Position 0, empty and not
                // muted, reads as seat 1.
                holder.getTextView(R.id.tv_seat).setText((seat.isUsed ? seat.userId : (position + 1) + "号麦") + (seat.isMute ? "(禁麦)" : ""));
                // The position is the one at bind time; the caller looks the seat up again in its
                // own list.
                holder.itemView.setOnClickListener(v -> onClick.accept(position));
            }
        };
        seatView.setAdapter(adapter);
        return adapter;
    }

    /** A seat as the IM group's seat attributes tell it. */
    static SeatEntity seatEntity(SeatInfo info) {
        SeatEntity seat = new SeatEntity();
        // Status 1 marks a taken seat; every other status counts as empty.
        seat.isUsed = info.status == 1;
        seat.isMute = info.mute;
        seat.userId = info.user;
        return seat;
    }
}
