/*
 * Reads the follow state of the user loaded into the activity's roomInfo. It passes the opposite
 * code to the activity's setFollowState, together with the room data id as a decimal string. The
 * state is read at click time, so the listener always acts on whichever user roomInfo holds then.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Follow toggle. State 1 sends "2" and state 2 sends "1". Any other follow state makes the click
 * do nothing.
 */
final class AudienceFollowClickListener implements View.OnClickListener {
    final VoiceRoomNewAudienceActivity activity;

    AudienceFollowClickListener(VoiceRoomNewAudienceActivity voiceRoomNewAudienceActivity) {
        this.activity = voiceRoomNewAudienceActivity;
    }

    @Override
    public final void onClick(View view) {
        if (this.activity.roomInfo.getData().getGuanzhuState() == 1) {
            VoiceRoomNewAudienceActivity.setFollowState(this.activity, this.activity.roomInfo.getData().getId() + "", "2");
        } else if (this.activity.roomInfo.getData().getGuanzhuState() == 2) {
            VoiceRoomNewAudienceActivity.setFollowState(this.activity, this.activity.roomInfo.getData().getId() + "", "1");
        }
    }
}
