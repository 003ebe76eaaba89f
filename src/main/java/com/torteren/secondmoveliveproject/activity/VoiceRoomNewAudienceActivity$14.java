package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceLiveRoom;

/**
 * Result handler that changes no activity state, whether the code reports success or failure.
 */
final class VoiceRoomNewAudienceActivity$14 implements VoiceLiveRoom.Callback {
    final VoiceRoomNewAudienceActivity activity;

    VoiceRoomNewAudienceActivity$14(VoiceRoomNewAudienceActivity audienceActivity) {
        this.activity = audienceActivity;
    }

    @Override
    public final void onResult(int code, String msg) {
        new StringBuilder("====code===").append(code).append("==msg===").append(msg);
    }
}
