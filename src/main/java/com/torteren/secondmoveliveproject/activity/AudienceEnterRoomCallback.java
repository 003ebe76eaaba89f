/*
 * Passed to VoiceLiveRoom's room entry as its Callback, and its one call decides whether the
 * audience activity keeps running. audioQuality is read from the activity when the result arrives,
 * not when this handler is built.
 */
package com.torteren.secondmoveliveproject.activity;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceLiveRoom;

/**
 * Result of entering the room. Success applies the stored audioQuality. Any failure shows a
 * message and finishes the activity, so the screen never stays open on a failed entry.
 */
final class AudienceEnterRoomCallback implements VoiceLiveRoom.Callback {
    final VoiceRoomNewAudienceActivity activity;

    AudienceEnterRoomCallback(VoiceRoomNewAudienceActivity voiceRoomNewAudienceActivity) {
        this.activity = voiceRoomNewAudienceActivity;
    }

    @Override
    public final void onResult(int code, String msg) {
        if (code == 0) {
            // VoiceLiveRoom only stores this value.
            this.activity.voiceLiveRoom.setAudioQuality(this.activity.audioQuality);
            return;
        }
        ToastUtils.showToast("主播未上线");
        this.activity.finish();
    }
}
