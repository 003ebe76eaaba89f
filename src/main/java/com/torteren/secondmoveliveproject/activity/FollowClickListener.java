/*
 * Toggles whether the current user follows the room's user, using the follow state held in the
 * room info.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Follow click listener for the user info popup.
 */
final class FollowClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    FollowClickListener(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A state of 1 sends "2" and a state of 2 sends "1" through updateFollowState. Any other
        // state matches neither branch and sends no request.
        if (this.activity.roomInfo.getData().getGuanzhuState() == 1) {
            VoiceRoomMasterActivity.updateFollowState(this.activity, this.activity.roomInfo.getData().getId() + "", "2");
        } else if (this.activity.roomInfo.getData().getGuanzhuState() == 2) {
            VoiceRoomMasterActivity.updateFollowState(this.activity, this.activity.roomInfo.getData().getId() + "", "1");
        }
    }
}
