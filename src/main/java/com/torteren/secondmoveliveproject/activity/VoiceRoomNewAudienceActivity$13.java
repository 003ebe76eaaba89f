package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.protocol.SeatProtocol;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceLiveRoom;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.model.SeatEntity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

/**
 * Result handler for an action on one seat. seatIndex is fixed when the handler is created, so it
 * must still point to the same entry in seatItems when the result arrives.
 */
final class VoiceRoomNewAudienceActivity$13 implements VoiceLiveRoom.Callback {
    final VoiceRoomNewAudienceActivity activity;
    final int seatIndex;

    VoiceRoomNewAudienceActivity$13(VoiceRoomNewAudienceActivity audienceActivity, int i) {
        this.activity = audienceActivity;
        this.seatIndex = i;
    }

    @Override
    public final void onResult(int code, String msg) {
        // Zero means success. Only the local seat view is refreshed, and nothing is written to the
        // group.
        if (code == 0) {
            this.activity.voiceLiveRoom.refreshSeat(this.seatIndex, new VoiceLiveRoom.Callback() {
                @Override
                public final void onResult(int code, String msg) {
                    new StringBuilder("====code===").append(code).append("==msg===").append(msg);
                }
            });
            return;
        }
        // On any non-zero code the seat is written back as empty (status 0, no user). Its current
        // mute flag is kept, so a mute set earlier survives the reset.
        SeatEntity audioBean = this.activity.seatItems.get(this.seatIndex);
        SeatInfo attribute = new SeatInfo();
        attribute.status = 0;
        attribute.mute = audioBean.isMute;
        attribute.user = "";
        HashMap<String, String> map = SeatProtocol.getSeatAttributes(this.seatIndex, attribute);
        V2TIMManager.getGroupManager().setGroupAttributes(this.activity.tengxunCode, map, new V2TIMCallback() {
            @Override
            public void onError(int code, String msg) {
                new StringBuilder("====onError===").append(code).append("==msg===").append(msg);
            }

            @Override
            public void onSuccess() {
                // The refresh runs only after the group attributes were stored. On onError the
                // seat view is left as it was.
                VoiceRoomNewAudienceActivity$13.this.activity.voiceLiveRoom.refreshSeat(VoiceRoomNewAudienceActivity$13.this.seatIndex, new VoiceLiveRoom.Callback() {
                    @Override
                    public final void onResult(int code, String msg) {
                    }
                });
            }
        });
    }
}
