/*
 * Closes the popup and opens ChatActivity with the room's tengxuncode as chatId and its nick as
 * chatName, with identity "audience".
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.TXKit.chat.ChatActivity;

/**
 * Opens a chat using the tengxuncode and nick from roomInfo. The popup is dismissed first, so it
 * does not stay over the chat screen.
 */
final class AudienceChatClickListener implements View.OnClickListener {
    final VoiceRoomNewAudienceActivity activity;

    AudienceChatClickListener(VoiceRoomNewAudienceActivity voiceRoomNewAudienceActivity) {
        this.activity = voiceRoomNewAudienceActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.popupWindow.dismiss();
        // Appending "" turns a null tengxuncode into the chatId "null".
        ChatActivity.startChat(this.activity, this.activity.roomInfo.getData().getTengxuncode() + "", this.activity.roomInfo.getData().getNick(), "audience");
    }
}
