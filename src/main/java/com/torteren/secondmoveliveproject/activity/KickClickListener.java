/*
 * Kicks the user on one seat, unless the room info's kickOut value is 0, which refuses the kick
 * with a toast. Otherwise it calls kickSeat for the position and then broadcasts a room message of
 * type 7. That message carries the kicked user's Tencent code, and its sender fields describe the
 * current user. Only the result of sending the message decides the toast and whether the user
 * popup closes.
 */
package com.torteren.secondmoveliveproject.activity;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceLiveRoom;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

/**
 * Kick click listener.
 */
final class KickClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;
    /**
     * Seat index passed to kickSeat.
     */
    final int position;

    KickClickListener(VoiceRoomMasterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.roomInfo.getData().getKickOut() == 0) {
            ToastUtils.showToast("当前用户是大帝等级,不能踢出房间");
            return;
        }
        // kickSeat takes no callback, so the room message is sent without waiting for the kick's
        // outcome.
        this.activity.voiceLiveRoom.kickSeat(this.position);
        RoomMessageDataBean.MessageDataBean messageDataBean = new RoomMessageDataBean.MessageDataBean();
        messageDataBean.setMessage(this.activity.roomInfo.getData().getTengxuncode() + "");
        messageDataBean.setPic(this.activity.userDataBean.pic + "");
        messageDataBean.setUserid(this.activity.userDataBean.userId + "");
        messageDataBean.setMessageType(7);
        messageDataBean.setName(this.activity.userDataBean.nick + "");
        messageDataBean.setTXuserId(this.activity.txUserId + "");
        // The message refers to no seat, so its seat id is left empty.
        messageDataBean.setMaiId("");
        this.activity.voiceLiveRoom.sendRoomMessage(new Gson().toJson(messageDataBean), new VoiceLiveRoom.Callback() {
            public final void onResult(int code, String msg) {
                if (code == 0) {
                    KickClickListener.this.activity.userPopup.dismiss();
                    ToastUtils.showToast(KickClickListener.this.activity.roomInfo.getData().getNick() + "已踢出房间！");
                    return;
                }
                Log.e("==发送消息失败==", code + "====" + msg);
                ToastUtils.showToast("踢出人员失败!");
            }
        });
    }
}
