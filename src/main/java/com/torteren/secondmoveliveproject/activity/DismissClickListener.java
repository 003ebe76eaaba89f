/*
 * Closes the activity's seat popup and does nothing else; the mute, admin and seat option
 * listeners close the same popup.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Click listener that dismisses the seat popup.
 */
final class DismissClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    DismissClickListener(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.seatPopup.dismiss();
    }
}
