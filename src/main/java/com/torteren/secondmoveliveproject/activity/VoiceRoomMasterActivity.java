/*
 * Opens the room through VoiceLiveRoom with the anchor's IM id and registers itself as listener.
 * Seat list changes rebuild seatItems and seatMode and drop invited applicants once they are
 * seated. Apply-type room messages queue into applyList and update the badge. Popup actions go to
 * per-action listeners that share this activity's fields: roomInfo, userPopup, seatItems and
 * applyList. The room is destroyed in onDestroy.
 */
package com.torteren.secondmoveliveproject.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.R;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceLiveRoom;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.model.SeatEntity;
import com.torteren.secondmoveliveproject.base.BaseActivityNew;
import com.torteren.secondmoveliveproject.base.BaseRecyclerAdapter;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.bean.RoomUserInfoBean;
import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The anchor's voice room, opened with "userRoomId" (the room in the API) and "tengxunCode" (its IM
 * group). An empty seat opens the seat popup; a taken one loads its user into roomInfo and opens the
 * user popup. The audience's seat applications fill applyList.
 */
public class VoiceRoomMasterActivity extends BaseActivityNew implements VoiceLiveRoom.Listener {
    /**
     * Built in onCreate with this activity as its listener.
     */
    VoiceLiveRoom voiceLiveRoom;
    /**
     * Index i holds the i-th seat of the last seat list change, and onSeatClick looks seats up by
     * that index.
     */
    final List<SeatEntity> seatItems = new ArrayList<>();
    /**
     * Apply messages in arrival order; the tv_textPMNum badge shows its size.
     */
    final List<RoomMessageDataBean.MessageDataBean> applyList = new ArrayList<>();
    /** Applicants picked onto a seat, by IM id: they leave applyList once they are on it. */
    final Map<String, InviteInfo> inviteMap = new HashMap<>();
    /**
     * IM group id from the intent; createRoom opens this group.
     */
    String tengxunCode;
    /**
     * The anchor's own IM id, compared with each seat's user to set seatMode.
     */
    String txUserId;
    /**
     * Passed to loadUserInfo together with the tapped seat's userId.
     */
    String userRoomId;
    boolean isAnchor = true;
    /** 20 while the anchor sits on a seat (a move leaves it first), 21 otherwise. */
    int seatMode = 21;
    /**
     * Last user loaded from a seat tap; null until a taken seat is tapped. Popup listeners read it
     * when clicked, not when built.
     */
    RoomUserInfoBean roomInfo;
    IM1V1GiftFragment giftFragment;
    /**
     * Each popup field holds the last popup shown of its kind, and a new show replaces the
     * reference.
     */
    PopupWindow userPopup;
    PopupWindow seatPopup;
    PopupWindow applyPopup;
    TextView tv_textPMNum;
    private TextView tvMessages;
    private BaseRecyclerAdapter seatAdapter;
    /**
     * Null until the apply list popup is first opened, hence the null check in onRoomMessage.
     */
    private ApplicantAdapter applicantAdapter;

    /**
     * Entry type of inviteMap: an applicant's id and the seat index picked for them.
     */
    static class InviteInfo {
        String inviteUserId;
        int seatIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_room);
        userRoomId = getIntent().getStringExtra("userRoomId");
        tengxunCode = getIntent().getStringExtra("tengxunCode");
        // The anchor's own tengxuncode from the login data.
        txUserId = userDataBean.tengxuncode;
        tv_textPMNum = findViewById(R.id.tv_textPMNum);
        tvMessages = findViewById(R.id.tv_roomMessages);
        // seatGrid binds seatItems to the grid and reports each tapped position to onSeatClick.
        seatAdapter = VoiceRooms.seatGrid(this, seatItems, this::onSeatClick);
        // Every open builds a new popup and a new adapter over the same applyList, so
        // applicantAdapter refers to the latest one.
        findViewById(R.id.tv_applyList).setOnClickListener(v -> {
            applyPopup = showPopup(R.layout.popup_voice_apply, new ResetAlphaOnDismissListener(this));
            // The cast requires the popup layout's root view to be the RecyclerView itself.
            RecyclerView list = (RecyclerView) applyPopup.getContentView();
            list.setLayoutManager(new LinearLayoutManager(this));
            applicantAdapter = new ApplicantAdapter(this, this, applyList);
            list.setAdapter(applicantAdapter);
        });
        ViewGroup emojis = findViewById(R.id.ll_emoji);
        // Every child of ll_emoji must be a TextView, and its text is what gets sent.
        for (int i = 0; i < emojis.getChildCount(); i++) {
            TextView emoji = (TextView) emojis.getChildAt(i);
            // Each lambda captures its own child, so every button sends its own text.
            emoji.setOnClickListener(v -> sendEmoji(emoji.getText().toString()));
        }
        // Passing this routes the room's events to onSeatListChange and onRoomMessage.
        voiceLiveRoom = new VoiceLiveRoom(txUserId, this);
        voiceLiveRoom.createRoom(tengxunCode, (code, msg) -> {
            // A nonzero code means the room did not open: the toast shows msg, and finish leads to
            // onDestroy, which destroys the room.
            if (code != 0) {
                ToastUtils.showToast("开播失败：" + msg);
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        voiceLiveRoom.destroyRoom();
        super.onDestroy();
    }

    /**
     * An empty seat gets the seat popup with its actions bound to this position. A taken seat
     * first loads its user, so the user popup opens only after loadUserInfo calls back.
     */
    private void onSeatClick(int position) {
        SeatEntity seat = seatItems.get(position);
        if (!seat.isUsed) {
            seatPopup = showPopup(R.layout.popup_voice_seat, new ResetAlphaOnDismissListener(this));
            View view = seatPopup.getContentView();
            view.findViewById(R.id.tv_seatEnter).setOnClickListener(new SeatOptionClickListener(this, position));
            TextView mute = view.findViewById(R.id.tv_seatMute);
            // The label names the action, not the state: a muted seat offers "解除禁麦".
            mute.setText(seat.isMute ? "解除禁麦" : "禁麦");
            mute.setOnClickListener(new MuteToggleClickListener(this, seat.isMute, position));
            view.findViewById(R.id.tv_seatAdmin).setOnClickListener(new SeatAdminClickListener(this, position));
            view.findViewById(R.id.tv_seatCancel).setOnClickListener(new DismissClickListener(this));
            return;
        }
        VoiceRooms.loadUserInfo(this, userRoomId, seat.userId, info -> {
            // roomInfo is replaced before the popup is built, because every user popup listener
            // reads it on click.
            roomInfo = info;
            showUserPopup(position);
        });
    }

    /**
     * Labels read roomInfo once, when the popup is built: guanzhuState 1 shows "已关注" and isjinyan
     * 2 shows "解除禁言". Only KickClickListener also gets the seat position.
     */
    private void showUserPopup(int position) {
        userPopup = showPopup(R.layout.popup_voice_user, new ResetAlphaOnDismissListener(this));
        View view = userPopup.getContentView();
        ((TextView) view.findViewById(R.id.tv_userNick)).setText(roomInfo.getData().getNick());
        ((TextView) view.findViewById(R.id.tv_follow)).setText(roomInfo.getData().getGuanzhuState() == 1 ? "已关注" : "关注");
        ((TextView) view.findViewById(R.id.tv_jinyan)).setText(roomInfo.getData().getIsjinyan() == 2 ? "解除禁言" : "禁言");
        view.findViewById(R.id.tv_profile).setOnClickListener(new ProfileClickListener(this));
        view.findViewById(R.id.tv_chat).setOnClickListener(new ChatClickListener(this));
        view.findViewById(R.id.tv_follow).setOnClickListener(new FollowClickListener(this));
        view.findViewById(R.id.tv_gift).setOnClickListener(new GiftClickListener(this));
        view.findViewById(R.id.tv_report).setOnClickListener(new ReportClickListener(this));
        view.findViewById(R.id.tv_kick).setOnClickListener(new KickClickListener(this, position));
        view.findViewById(R.id.tv_jinyan).setOnClickListener(new ChatBanClickListener(this));
        view.findViewById(R.id.tv_clearSeat).setVisibility(View.GONE);
        view.findViewById(R.id.tv_userSeatMute).setVisibility(View.GONE);
    }

    private PopupWindow showPopup(int layout, PopupWindow.OnDismissListener onDismiss) {
        return VoiceRooms.showPopup(this, layout, onDismiss);
    }

    /**
     * The emoji text is the message body, and MaiId is empty because no seat is involved. The same
     * bean is handed to EmojiSendCallback along with the activity.
     */
    private void sendEmoji(String emoji) {
        RoomMessageDataBean.MessageDataBean bean = new RoomMessageDataBean.MessageDataBean();
        bean.setMessage(emoji);
        bean.setPic(userDataBean.pic + "");
        bean.setUserid(userDataBean.userId + "");
        bean.setMessageType(RoomMessageDataBean.TYPE_EMOJI);
        bean.setName(userDataBean.nick + "");
        bean.setTXuserId(txUserId + "");
        bean.setMaiId("");
        voiceLiveRoom.sendRoomMessage(new Gson().toJson(bean), new EmojiSendCallback(this, bean));
    }

    /**
     * Appends one line "name：message" to the message view; for example, nick A sending X adds
     * "A：X".
     */
    static void onEmojiSent(VoiceRoomMasterActivity activity, RoomMessageDataBean.MessageDataBean bean) {
        activity.tvMessages.append(bean.getName() + "：" + bean.getMessage() + "\n");
    }

    /** Follows ("1") or unfollows ("2") the user through the API, then shows the new state. */
    static void updateFollowState(VoiceRoomMasterActivity activity, String followId, String type) {
        VoiceRooms.follow(activity, activity.roomInfo, activity.userPopup, followId, type);
    }

    /** The chat ban the room was told of. */
    static void updateChatBanState(VoiceRoomMasterActivity activity, int isjinyan) {
        // Only the local copy changes; ChatBanClickListener calls this after the room has accepted
        // the message.
        activity.roomInfo.getData().setIsjinyan(isjinyan);
    }

    /**
     * seatMode restarts at 21 on every change and becomes 20 once any taken seat belongs to
     * txUserId. When a taken seat's user had an inviteMap entry, the entry is removed and all of
     * that user's apply messages leave applyList. Example: "u1" invited and now seated drops every
     * request from "u1", while seated users who were never invited keep their requests.
     */
    @Override
    public void onSeatListChange(List<SeatInfo> seats) {
        seatItems.clear();
        seatMode = 21;
        for (SeatInfo info : seats) {
            SeatEntity seat = VoiceRooms.seatEntity(info);
            seatItems.add(seat);
            // Only taken seats are compared, so an empty seat's user is never matched.
            if (seat.isUsed && info.user.equals(txUserId)) {
                seatMode = 20;
            }
            if (seat.isUsed && inviteMap.remove(info.user) != null) {
                applyList.removeIf(apply -> info.user.equals(apply.getTXuserId()));
            }
        }
        seatAdapter.notifyDataSetChanged();
    }

    /**
     * Only TYPE_APPLY messages are handled; other types are parsed and then ignored. Nothing
     * filters repeats: an applicant who applies twice gets two rows, and the badge counts both,
     * showing 2.
     */
    @Override
    public void onRoomMessage(String json) {
        RoomMessageDataBean.MessageDataBean bean = new Gson().fromJson(json, RoomMessageDataBean.MessageDataBean.class);
        if (bean.getMessageType() == RoomMessageDataBean.TYPE_APPLY) {
            applyList.add(bean);
            tv_textPMNum.setVisibility(View.VISIBLE);
            tv_textPMNum.setText(applyList.size() + "");
            if (applicantAdapter != null) {
                applicantAdapter.notifyDataSetChanged();
            }
        }
    }
}
