/*
 * Attached by VoiceRoomMasterActivity to tv_jinyan in its user popup, whose label reads "解除禁言"
 * when getIsjinyan is 2. The sender's pic, id and nick come from userDataBean, and its IM id comes
 * from txUserId; voiceLiveRoom carries the send. On code 0 the callback calls updateChatBanState,
 * which stores the new value in roomInfo, and then closes userPopup.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceLiveRoom;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

/**
 * Toggles the chat ban of the selected user by sending a room message.
 */
final class ChatBanClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    ChatBanClickListener(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    /**
     * Sends a type 15 room message. The message field carries the target user's id, and MaiId
     * carries the requested state: current getIsjinyan 1 requests "2", and 2 requests "1".
     */
    @Override
    public final void onClick(View view) {
        RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
        // The target is whoever roomInfo holds, loaded when that user's seat was tapped.
        messageDataBean.setMessage(this.activity.roomInfo.getData().getId() + "");
        messageDataBean.setPic(this.activity.userDataBean.pic + "");
        messageDataBean.setUserid(this.activity.userDataBean.userId + "");
        messageDataBean.setMessageType(15);
        messageDataBean.setName(this.activity.userDataBean.nick + "");
        messageDataBean.setTXuserId(this.activity.txUserId + "");
        // With any other getIsjinyan value, MaiId is left unset and the local state is not changed
        // after sending.
        if (this.activity.roomInfo.getData().getIsjinyan() == 1) {
            messageDataBean.setMaiId("2");
        } else if (this.activity.roomInfo.getData().getIsjinyan() == 2) {
            messageDataBean.setMaiId("1");
        }
        // Example: getIsjinyan 1 sends MaiId "2". After code 0 it still reads 1, so
        // updateChatBanState stores 2, and the next user popup labels the button "解除禁言".
        this.activity.voiceLiveRoom.sendRoomMessage(new Gson().toJson(messageDataBean), new VoiceLiveRoom.Callback() {
            public final void onResult(int code, String msg) {
                // The local state flips only after the send succeeds, reading getIsjinyan again at
                // that moment. On failure the code is logged and the user popup stays open.
                if (code == 0) {
                    if (ChatBanClickListener.this.activity.roomInfo.getData().getIsjinyan() == 1) {
                        VoiceRoomMasterActivity.updateChatBanState(ChatBanClickListener.this.activity, 2);
                    } else if (ChatBanClickListener.this.activity.roomInfo.getData().getIsjinyan() == 2) {
                        VoiceRoomMasterActivity.updateChatBanState(ChatBanClickListener.this.activity, 1);
                    }
                    // Only the success path dismisses userPopup, the popup that showUserPopup last
                    // created.
                    ChatBanClickListener.this.activity.userPopup.dismiss();
                    return;
                }
                Log.e("==发送消息失败==", code + "====" + msg);
                ToastUtils.showToast("禁言失败!");
            }
        });
    }
}
