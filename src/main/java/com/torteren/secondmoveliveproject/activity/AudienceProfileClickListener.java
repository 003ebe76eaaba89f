/*
 * Closes the popup before leaving for PersonalDetailsActivity with identity "audience". The self
 * case needs no userid extra, because PersonalDetailsActivity takes the logged-in user's id
 * whenever isSelfOrOther is "self".
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

/**
 * Opens the profile screen. If the room data id equals the logged-in user id, it opens the self
 * view with no userid extra. Otherwise it opens the other-user view with that id.
 */
final class AudienceProfileClickListener implements View.OnClickListener {
    final VoiceRoomNewAudienceActivity activity;

    AudienceProfileClickListener(VoiceRoomNewAudienceActivity voiceRoomNewAudienceActivity) {
        this.activity = voiceRoomNewAudienceActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.popupWindow.dismiss();
        if (this.activity.roomInfo.getData().getId() == this.activity.userDataBean.userId) {
            this.activity.startActivity(new Intent(this.activity, PersonalDetailsActivity.class).putExtra("identity", "audience").putExtra("isSelfOrOther", "self"));
            return;
        }
        // userid travels as a decimal string, and PersonalDetailsActivity posts it to the API
        // unchanged.
        this.activity.startActivity(new Intent(this.activity, PersonalDetailsActivity.class).putExtra("identity", "audience").putExtra("userid", this.activity.roomInfo.getData().getId() + "").putExtra("isSelfOrOther", "other"));
    }
}
