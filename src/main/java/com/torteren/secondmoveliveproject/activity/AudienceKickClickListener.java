/*
 * Runs from the audience room's user popup. It checks getKickOut and then the roomrole in
 * roomInfo, frees seatIndex through voiceLiveRoom, and announces the kick to the room as a type 7
 * message serialized with Gson. On code 0 the send callback closes the popup and toasts the loaded
 * user's nick. Any other code is logged and toasted.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceLiveRoom;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

/**
 * Kick action for the user on seatIndex.
 */
final class AudienceKickClickListener implements View.OnClickListener {
    final VoiceRoomNewAudienceActivity activity;
    /**
     * Fixed when the listener is built; the click does not check again which user now sits on this
     * seat.
     */
    final int seatIndex;

    AudienceKickClickListener(VoiceRoomNewAudienceActivity audienceActivity, int seatIndex) {
        this.activity = audienceActivity;
        this.seatIndex = seatIndex;
    }

    @Override
    public final void onClick(View view) {
        // getKickOut 0 blocks the kick outright, before any role is checked.
        if (this.activity.roomInfo.getData().getKickOut() == 0) {
            ToastUtils.showToast("当前用户是大帝等级,不能踢出房间");
        } else if (this.activity.roomInfo.getData().getRoomrole() != 2 && this.activity.roomInfo.getData().getRoomrole() != 1) {
            // The seat is freed before the message is sent, and it is not taken back if sending
            // fails.
            this.activity.voiceLiveRoom.kickSeat(this.seatIndex);
            RoomMessageDataBean.MessageDataBean dataBean = new RoomMessageDataBean.MessageDataBean();
            // The message field carries the target's tengxuncode, and the other fields describe
            // the sender. maiId is empty because no seat is involved.
            dataBean.setMessage(this.activity.roomInfo.getData().getTengxuncode() + "");
            dataBean.setPic(this.activity.userDataBean.pic + "");
            dataBean.setUserid(this.activity.userDataBean.userId + "");
            // Type 7 is the kind that marks this room message, and the failure log below repeats
            // it.
            dataBean.setMessageType(7);
            dataBean.setName(this.activity.userDataBean.nick + "");
            dataBean.setTXuserId(this.activity.txUserId + "");
            dataBean.setMaiId("");
            // Gson writes the bean's fields as JSON, and that JSON is the room message body.
            this.activity.voiceLiveRoom.sendRoomMessage(new Gson().toJson(dataBean), new VoiceLiveRoom.Callback() {
                @Override
                public final void onResult(int code, String msg) {
                    // The popup stays open on failure, so the action can be retried.
                    if (code == 0) {
                        AudienceKickClickListener.this.activity.popupWindow.dismiss();
                        ToastUtils.showToast(AudienceKickClickListener.this.activity.roomInfo.getData().getNick() + "已踢出房间！");
                        return;
                    }
                    // The "==7==" marker in the log ties a failed send to the message type.
                    Log.e("==发送消息失败==", code + "==7==" + msg);
                    ToastUtils.showToast("踢出人员失败!");
                }
            });
        } else {
            // Reached only for roomrole 1 or 2: no seat is freed and no message is sent.
            ToastUtils.showToast("暂无权限!");
        }
    }
}
