package com.torteren.secondmoveliveproject.activity;

import android.util.Log;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceLiveRoom;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;

/**
 * Result callback for sending an emoji message.
 */
final class EmojiSendCallback implements VoiceLiveRoom.Callback {
    /**
     * Holds the activity and the sent message bean so the result can be handed back once the send
     * completes.
     */
    final VoiceRoomMasterActivity activity;
    final RoomMessageDataBean.MessageDataBean messageBean;

    EmojiSendCallback(VoiceRoomMasterActivity activity, RoomMessageDataBean.MessageDataBean messageBean) {
        this.activity = activity;
        this.messageBean = messageBean;
    }

    /**
     * A code of 0 is success, and only then is onEmojiSent called with this bean. Any other code
     * is logged and shown as a toast, so the activity never receives a failed message.
     */
    @Override
    public final void onResult(int code, String msg) {
        if (0 == code) {
            Log.e("==表情发送成功==", code + "====" + msg);
            VoiceRoomMasterActivity.onEmojiSent(this.activity, this.messageBean);
        } else {
            Log.e("==表情发送失败==", code + "====" + msg);
            ToastUtils.showToast("表情发送失败!");
        }
    }
}
