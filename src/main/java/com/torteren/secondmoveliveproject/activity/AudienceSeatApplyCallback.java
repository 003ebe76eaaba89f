/*
 * Keeps the audience activity but never reads it. onResult ignores both code and msg, so a result
 * gives no toast, log or retry.
 */
package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceLiveRoom;

/**
 * Result handler that changes no activity state, whether the code reports success or failure.
 */
final class AudienceSeatApplyCallback implements VoiceLiveRoom.Callback {
    final VoiceRoomNewAudienceActivity activity;

    AudienceSeatApplyCallback(VoiceRoomNewAudienceActivity audienceActivity) {
        this.activity = audienceActivity;
    }

    @Override
    public final void onResult(int code, String msg) {
    }
}
