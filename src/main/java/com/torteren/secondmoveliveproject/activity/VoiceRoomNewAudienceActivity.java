/*
 * Runs a seat-based voice room for a viewer. onCreate reads the room extras, builds the seat grid
 * through VoiceRooms, enters the VoiceLiveRoom with this activity as listener and asks the API for
 * the viewer's own room role. The room then drives the screen through two callbacks:
 * onSeatListChange rebuilds seatItems and the grid, and onRoomMessage turns each JSON message into
 * an application, a kick or a chat line. Seat taps go to onSeatClick, and the user popup's
 * listener classes call back through the static setFollowState and setChatBanState, which share
 * roomInfo and popupWindow with it.
 */
package com.torteren.secondmoveliveproject.activity;

import android.os.Bundle;
import android.view.View;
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
import java.util.List;

/**
 * An audience member's voice room, opened with "userRoomId", "tengxunCode" and "audioQuality". An
 * empty seat is applied for (the room's owner and admins, isAnchor, sit down at once); a taken one
 * loads its user into roomInfo and opens the popup, whose seat and ban actions only isAnchor gets.
 */
public class VoiceRoomNewAudienceActivity extends BaseActivityNew implements VoiceLiveRoom.Listener {
    /**
     * Built in onCreate with the viewer's IM id and this activity as its listener, and left in
     * onDestroy.
     */
    VoiceLiveRoom voiceLiveRoom;
    /**
     * Rebuilt whole from each seat list the room reports; a grid position is also the seat index
     * passed to enterSeat and sent as maiId.
     */
    final List<SeatEntity> seatItems = new ArrayList<>();
    /**
     * Seat applications in arrival order; applyAdapter shows this same list and tv_textPMNum its
     * size.
     */
    final List<RoomMessageDataBean.MessageDataBean> applyList = new ArrayList<>();
    String tengxunCode;
    /**
     * The viewer's own IM id, taken from the logged-in user; kick messages are matched against it.
     */
    String txUserId;
    String userRoomId;
    /** The user's role in this room is 1 (owner) or 2 (admin). */
    boolean isAnchor;
    /**
     * Read from the extra, 2 when the extra is absent.
     */
    int audioQuality;
    /**
     * The user on the last tapped taken seat; it must be set before showUserPopup reads it.
     */
    RoomUserInfoBean roomInfo;
    IM1V1GiftFragment giftFragment;
    /**
     * The user popup last shown; a follow writes its new label into this popup.
     */
    PopupWindow popupWindow;
    TextView tv_textPMNum;
    private TextView tvMessages;
    private BaseRecyclerAdapter seatAdapter;
    /**
     * Null until the apply list is first opened, so onRoomMessage checks it before notifying.
     */
    private BaseRecyclerAdapter applyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_room);
        userRoomId = getIntent().getStringExtra("userRoomId");
        tengxunCode = getIntent().getStringExtra("tengxunCode");
        audioQuality = getIntent().getIntExtra("audioQuality", 2);
        // txUserId must be set here, before the room is built and the role lookup is sent below.
        txUserId = userDataBean.tengxuncode;
        tv_textPMNum = findViewById(R.id.tv_textPMNum);
        tvMessages = findViewById(R.id.tv_roomMessages);
        findViewById(R.id.ll_emoji).setVisibility(View.GONE);
        // Taps on the grid arrive in onSeatClick with the seat's position.
        seatAdapter = VoiceRooms.seatGrid(this, seatItems, this::onSeatClick);
        findViewById(R.id.tv_applyList).setOnClickListener(v -> {
            // Each opening inflates a new list; the dismiss listener brings back the window alpha
            // that showPopup halved.
            RecyclerView list = (RecyclerView) showPopup(R.layout.popup_voice_apply, new AudienceResetAlphaOnDismissListener(this)).getContentView();
            list.setLayoutManager(new LinearLayoutManager(this));
            // Replaced on every opening, so later applications notify the list now on screen.
            applyAdapter = new AudienceApplicantAdapter(this, this, applyList);
            list.setAdapter(applyAdapter);
        });
        voiceLiveRoom = new VoiceLiveRoom(txUserId, this);
        voiceLiveRoom.enterRoom(tengxunCode, new AudienceEnterRoomCallback(this));
        // isAnchor stays false until this answer arrives, so an empty seat tapped earlier is
        // applied for; a role of 2 gives true, a role of 3 false, and a failed lookup leaves it
        // false.
        VoiceRooms.loadUserInfo(this, userRoomId, txUserId, self -> isAnchor = self.getData().getRoomrole() == 1 || self.getData().getRoomrole() == 2);
    }

    @Override
    protected void onDestroy() {
        // Leaves the room before the activity is torn down.
        voiceLiveRoom.exitRoom();
        super.onDestroy();
    }

    private void onSeatClick(int position) {
        SeatEntity seat = seatItems.get(position);
        if (seat.isUsed) {
            // The popup opens only when the API answers with code 0; otherwise loadUserInfo toasts
            // and roomInfo keeps the previous user.
            VoiceRooms.loadUserInfo(this, userRoomId, seat.userId, info -> {
                roomInfo = info;
                // The mute state is the seat's at tap time, not read again when the popup opens.
                showUserPopup(position, seat.isMute);
            });
        } else if (isAnchor) {
            // The outcome of sitting down is handled by the callback, which is given the position.
            voiceLiveRoom.enterSeat(position, new AudienceEnterSeatCallback(this, position));
        } else {
            RoomMessageDataBean.MessageDataBean bean = new RoomMessageDataBean.MessageDataBean();
            bean.setPic(userDataBean.pic + "");
            bean.setUserid(userDataBean.userId + "");
            bean.setMessageType(RoomMessageDataBean.TYPE_APPLY);
            bean.setName(userDataBean.nick + "");
            bean.setSex(userDataBean.sex);
            bean.setTXuserId(txUserId + "");
            // The grid index, not the label: tapping the third seat sends "2" while the grid shows
            // it as seat 3.
            bean.setMaiId(position + "");
            // The JSON goes out as a room message; the result of sending it is handled by
            // AudienceSeatApplyCallback.
            voiceLiveRoom.sendRoomMessage(new Gson().toJson(bean), new AudienceSeatApplyCallback(this));
        }
    }

    private void showUserPopup(int position, boolean isMute) {
        popupWindow = showPopup(R.layout.popup_voice_user, new AudienceResetAlphaOnDismissListener(this));
        View view = popupWindow.getContentView();
        ((TextView) view.findViewById(R.id.tv_userNick)).setText(roomInfo.getData().getNick());
        ((TextView) view.findViewById(R.id.tv_follow)).setText(roomInfo.getData().getGuanzhuState() == 1 ? "已关注" : "关注");
        ((TextView) view.findViewById(R.id.tv_jinyan)).setText(roomInfo.getData().getIsjinyan() == 2 ? "解除禁言" : "禁言");
        ((TextView) view.findViewById(R.id.tv_userSeatMute)).setText(isMute ? "解除禁麦" : "禁麦");
        view.findViewById(R.id.tv_profile).setOnClickListener(new AudienceProfileClickListener(this));
        view.findViewById(R.id.tv_chat).setOnClickListener(new AudienceChatClickListener(this));
        view.findViewById(R.id.tv_follow).setOnClickListener(new AudienceFollowClickListener(this));
        view.findViewById(R.id.tv_gift).setOnClickListener(new AudienceGiftClickListener(this));
        view.findViewById(R.id.tv_report).setOnClickListener(new AudienceReportClickListener(this));
        // The seat and ban listeners below are set for everyone, but their row is visible only to
        // isAnchor.
        view.findViewById(R.id.ll_roomAdmin).setVisibility(isAnchor ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.tv_kick).setOnClickListener(new AudienceKickClickListener(this, position));
        view.findViewById(R.id.tv_clearSeat).setOnClickListener(new AudienceClearSeatClickListener(this, position));
        // The toggle is told the state shown, so it knows which way to switch.
        view.findViewById(R.id.tv_userSeatMute).setOnClickListener(new AudienceMuteToggleClickListener(this, position, isMute));
        view.findViewById(R.id.tv_jinyan).setOnClickListener(new AudienceChatBanClickListener(this));
    }

    private PopupWindow showPopup(int layout, PopupWindow.OnDismissListener onDismiss) {
        return VoiceRooms.showPopup(this, layout, onDismiss);
    }

    /** Follows ("1") or unfollows ("2") the user through the API, then shows the new state. */
    static void setFollowState(VoiceRoomNewAudienceActivity activity, String followId, String type) {
        // Uses the activity's current roomInfo and popupWindow, so the change applies to the user
        // whose popup was opened last.
        VoiceRooms.follow(activity, activity.roomInfo, activity.popupWindow, followId, type);
    }

    /** The chat ban the room was told of. */
    static void setChatBanState(VoiceRoomNewAudienceActivity activity, int isjinyan) {
        // Only the local copy changes; the popup label is rebuilt from it on the next
        // showUserPopup.
        activity.roomInfo.getData().setIsjinyan(isjinyan);
    }

    @Override
    public void onSeatListChange(List<SeatInfo> seats) {
        // The list is replaced rather than merged, so seat order follows the room's list.
        seatItems.clear();
        for (SeatInfo info : seats) {
            seatItems.add(VoiceRooms.seatEntity(info));
        }
        seatAdapter.notifyDataSetChanged();
    }

    /** Seat applications fill the apply list; a kick naming this user ends their visit; emojis are shown. */
    @Override
    public void onRoomMessage(String json) {
        // Every room message is parsed as the same bean, whatever its type.
        RoomMessageDataBean.MessageDataBean bean = new Gson().fromJson(json, RoomMessageDataBean.MessageDataBean.class);
        if (bean.getMessageType() == RoomMessageDataBean.TYPE_APPLY) {
            applyList.add(bean);
            tv_textPMNum.setVisibility(View.VISIBLE);
            // The badge shows the running count: the third application shows 3.
            tv_textPMNum.setText(applyList.size() + "");
            if (applyAdapter != null) {
                applyAdapter.notifyDataSetChanged();
            }
        } else if (bean.getMessageType() == 7 && bean.getMessage().equals(txUserId)) {
            ToastUtils.showToast("你已被踢出房间");
            finish();
        } else if (bean.getMessageType() == RoomMessageDataBean.TYPE_EMOJI) {
            // Each line is written as the name, a full-width colon, then the message.
            tvMessages.append(bean.getName() + "：" + bean.getMessage() + "\n");
        }
    }
}
