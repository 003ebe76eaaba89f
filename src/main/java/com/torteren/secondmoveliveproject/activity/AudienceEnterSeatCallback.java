/*
 * Handles a seat action's result for the audience activity. Success refreshes seatIndex from the
 * stored group attributes through VoiceLiveRoom. Failure first writes the seat as empty into
 * activity.tengxunCode's attributes and refreshes only after that write succeeds. Both refreshes
 * drop their own results.
 */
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
final class AudienceEnterSeatCallback implements VoiceLiveRoom.Callback {
    final VoiceRoomNewAudienceActivity activity;
    final int seatIndex;

    AudienceEnterSeatCallback(VoiceRoomNewAudienceActivity audienceActivity, int seatIndex) {
        this.activity = audienceActivity;
        this.seatIndex = seatIndex;
    }

    @Override
    public final void onResult(int code, String msg) {
        // Zero means success. Only the local seat view is refreshed, and nothing is written to the
        // group.
        if (code == 0) {
            // refreshSeat reads only the seatN key and needs VoiceLiveRoom's seat list already
            // filled, as it is after joining.
            this.activity.voiceLiveRoom.refreshSeat(this.seatIndex, new VoiceLiveRoom.Callback() {
                @Override
                public final void onResult(int code, String msg) {
                }
            });
            return;
        }
        // On any non-zero code the seat is written back as empty (status 0, no user). Its current
        // mute flag is kept, so a mute set earlier survives the reset.
        SeatEntity seat = this.activity.seatItems.get(this.seatIndex);
        SeatInfo attribute = new SeatInfo();
        attribute.status = 0;
        attribute.mute = seat.isMute;
        attribute.user = "";
        // A one-key map, so only this seat's attribute changes.
        HashMap<String, String> map = SeatProtocol.getSeatAttributes(this.seatIndex, attribute);
        // The write goes straight to the group, not through VoiceLiveRoom, so no seat rules are
        // checked.
        V2TIMManager.getGroupManager().setGroupAttributes(this.activity.tengxunCode, map, new V2TIMCallback() {
            // A failed write is silent, with no toast and no log.
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onSuccess() {
                // The refresh runs only after the group attributes were stored. On onError the
                // seat view is left as it was.
                AudienceEnterSeatCallback.this.activity.voiceLiveRoom.refreshSeat(AudienceEnterSeatCallback.this.seatIndex, new VoiceLiveRoom.Callback() {
                    @Override
                    public final void onResult(int code, String msg) {
                    }
                });
            }
        });
    }
}
