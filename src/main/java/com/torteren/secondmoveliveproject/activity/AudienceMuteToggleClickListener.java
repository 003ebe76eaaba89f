/*
 * Rewrites a seat's whole IM group attribute entry, in the group named by tengxunCode, through
 * SeatProtocol.getSeatAttributes. Only the mute value is new, and it is the inverse of the
 * captured state. The roomrole check on roomInfo runs first and returns before any write.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.protocol.SeatProtocol;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

/**
 * Toggles the mute flag of seatIndex. isMuted is the state captured when the popup was built, and
 * the written flag is its inverse.
 */
final class AudienceMuteToggleClickListener implements View.OnClickListener {
    final VoiceRoomNewAudienceActivity activity;
    /**
     * Captured once; the click does not read the seat again, so a mute change made elsewhere in
     * the meantime is replaced with !isMuted.
     */
    final boolean isMuted;
    final int seatIndex;

    AudienceMuteToggleClickListener(VoiceRoomNewAudienceActivity audienceActivity, int seatIndex, boolean isMuted) {
        this.activity = audienceActivity;
        this.seatIndex = seatIndex;
        this.isMuted = isMuted;
    }

    @Override
    public final void onClick(View view) {
        // Roomrole 1 or 2 may not change seat mute.
        if (this.activity.roomInfo.getData().getRoomrole() == 2 || this.activity.roomInfo.getData().getRoomrole() == 1) {
            ToastUtils.showToast("暂无权限!");
            return;
        }
        SeatInfo attribute = new SeatInfo();
        // The seat is rewritten as occupied (status 1) by the room data's tengxuncode, so only the
        // mute flag differs. This holds only while that user still holds the seat.
        attribute.status = 1;
        // Example: isMuted false writes mute true, and a failure then toasts "禁麦失败!"; isMuted true
        // writes false.
        attribute.mute = !this.isMuted;
        attribute.user = this.activity.roomInfo.getData().getTengxuncode() + "";
        HashMap<String, String> map = SeatProtocol.getSeatAttributes(this.seatIndex, attribute);
        V2TIMManager.getGroupManager().setGroupAttributes(this.activity.tengxunCode, map, new V2TIMCallback() {
            @Override
            public void onError(int code, String msg) {
                // isMuted tells which action failed: true means an unmute was attempted.
                ToastUtils.showToast(AudienceMuteToggleClickListener.this.isMuted ? "解除禁麦失败!" : "禁麦失败!");
            }

            @Override
            public void onSuccess() {
            }
        });
        // The popup closes at once, without waiting for the attribute write; a failed write is toasted.
        this.activity.popupWindow.dismiss();
    }
}
