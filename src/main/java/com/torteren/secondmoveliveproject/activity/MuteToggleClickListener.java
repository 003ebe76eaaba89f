/*
 * Flips the mute state of one seat and then closes the seat popup.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Mute toggle click listener - toggles mute state for a seat.
 */
final class MuteToggleClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;
    /**
     * Captured when the listener is built. The click acts on this value, not on the seat's current
     * state: true unmutes the seat and false mutes it.
     */
    final boolean isMuted;
    final int position;

    MuteToggleClickListener(VoiceRoomMasterActivity activity, boolean isMuted, int position) {
        this.activity = activity;
        this.isMuted = isMuted;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        if (this.isMuted) {
            this.activity.voiceLiveRoom.muteSeat(this.position, false);
        } else {
            this.activity.voiceLiveRoom.muteSeat(this.position, true);
        }
        this.activity.seatPopup.dismiss();
    }
}
