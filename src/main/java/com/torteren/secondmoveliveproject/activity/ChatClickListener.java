/*
 * Closes the user info popup, then opens a one-to-one chat with the room's user in the "master"
 * identity. The user's Tencent code is passed as a string, followed by their nickname.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;

/**
 * Chat click listener for the user info popup.
 */
final class ChatClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    ChatClickListener(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.userPopup.dismiss();
        ChatActivity.startChat(this.activity, this.activity.roomInfo.getData().getTengxuncode() + "", this.activity.roomInfo.getData().getNick(), "master");
    }
}
