/*
 * Sends the flipped isjinyan value for the current room to the whole group as a type 15 room
 * message. Only once the IM send succeeds does it apply the same flip locally and close the popup.
 * The sender fields come from the activity's userDataBean and txUserId. The value read from
 * roomInfo decides both the sent state and the local state.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceLiveRoom;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

/**
 * Toggles isjinyan by sending a type 15 room message.
 */
final class AudienceChatBanClickListener implements View.OnClickListener {
    final VoiceRoomNewAudienceActivity activity;

    AudienceChatBanClickListener(VoiceRoomNewAudienceActivity audienceActivity) {
        this.activity = audienceActivity;
    }

    @Override
    public final void onClick(View view) {
        // Roomrole 1 or 2 may not use this toggle.
        if (this.activity.roomInfo.getData().getRoomrole() == 2 || this.activity.roomInfo.getData().getRoomrole() == 1) {
            // This check comes before anything is built or sent.
            ToastUtils.showToast("暂无权限!");
            return;
        }
        RoomMessageDataBean.MessageDataBean dataBean = new RoomMessageDataBean.MessageDataBean();
        // The message field carries the room data id, and maiId carries the new isjinyan value.
        dataBean.setMessage(this.activity.roomInfo.getData().getId() + "");
        // Appending "" turns a null pic, userId or nick into "null".
        dataBean.setPic(this.activity.userDataBean.pic + "");
        dataBean.setUserid(this.activity.userDataBean.userId + "");
        dataBean.setMessageType(15);
        dataBean.setName(this.activity.userDataBean.nick + "");
        dataBean.setTXuserId(this.activity.txUserId + "");
        // The value flips: 1 is sent as "2" and 2 as "1". Any other value leaves maiId unset.
        if (this.activity.roomInfo.getData().getIsjinyan() == 1) {
            dataBean.setMaiId("2");
        } else if (this.activity.roomInfo.getData().getIsjinyan() == 2) {
            dataBean.setMaiId("1");
        }
        // The bean goes out as Gson JSON text through VoiceLiveRoom to the room group.
        this.activity.voiceLiveRoom.sendRoomMessage(new Gson().toJson(dataBean), new VoiceLiveRoom.Callback() {
            @Override
            public final void onResult(int code, String msg) {
                // Local state changes only after the send succeeded, using the same flip as maiId,
                // so a failed send leaves it as it was.
                if (code == 0) {
                    // isjinyan is read again here, at result time, to pick the local value.
                    if (AudienceChatBanClickListener.this.activity.roomInfo.getData().getIsjinyan() == 1) {
                        VoiceRoomNewAudienceActivity.setChatBanState(AudienceChatBanClickListener.this.activity, 2);
                    } else if (AudienceChatBanClickListener.this.activity.roomInfo.getData().getIsjinyan() == 2) {
                        VoiceRoomNewAudienceActivity.setChatBanState(AudienceChatBanClickListener.this.activity, 1);
                    }
                    AudienceChatBanClickListener.this.activity.popupWindow.dismiss();
                    return;
                }
                // On failure the popup stays open, and there is a log entry and a toast.
                Log.e("==发送消息失败==", code + "====" + msg);
                ToastUtils.showToast("禁言失败!");
            }
        });
    }
}
