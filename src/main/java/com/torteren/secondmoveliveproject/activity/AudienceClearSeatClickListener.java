/*
 * Writes seatIndex straight into the group attributes of activity.tengxunCode through
 * SeatProtocol, without going through VoiceLiveRoom. Users with roomrole 1 or 2 are stopped with a
 * toast first.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.protocol.SeatProtocol;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.model.SeatEntity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

/**
 * Clears seatIndex by writing it as empty. No room message is sent.
 */
final class AudienceClearSeatClickListener implements View.OnClickListener {
    final VoiceRoomNewAudienceActivity activity;
    final int seatIndex;

    AudienceClearSeatClickListener(VoiceRoomNewAudienceActivity audienceActivity, int seatIndex) {
        this.activity = audienceActivity;
        this.seatIndex = seatIndex;
    }

    @Override
    public final void onClick(View view) {
        // Roomrole 1 or 2 may not change seats.
        if (this.activity.roomInfo.getData().getRoomrole() == 2 || this.activity.roomInfo.getData().getRoomrole() == 1) {
            ToastUtils.showToast("暂无权限!");
            return;
        }
        // The mute flag comes from the local seatItems entry, the one on screen, not from a fresh
        // read. seatIndex must be a valid index into seatItems.
        SeatEntity seat = this.activity.seatItems.get(this.seatIndex);
        SeatInfo attribute = new SeatInfo();
        // Status 0 and an empty user clear the seat. The current mute flag is copied, so a muted
        // seat stays muted.
        attribute.status = 0;
        attribute.mute = seat.isMute;
        attribute.user = "";
        // Only the seatN key is written, so other seats stay as stored. The seat is not checked
        // first, so an empty seat is simply rewritten.
        HashMap<String, String> map = SeatProtocol.getSeatAttributes(this.seatIndex, attribute);
        V2TIMManager.getGroupManager().setGroupAttributes(this.activity.tengxunCode, map, new V2TIMCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast("清空麦位失败!");
            }

            // Nothing here updates seatItems on success.
            @Override
            public void onSuccess() {
            }
        });
        // The popup closes right away, before the write completes; a failed write is toasted.
        this.activity.popupWindow.dismiss();
    }
}
