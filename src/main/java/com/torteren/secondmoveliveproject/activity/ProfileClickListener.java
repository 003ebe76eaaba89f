/*
 * Closes the user popup and opens PersonalDetailsActivity in the "master" identity.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

/**
 * Profile click listener for the user info popup - opens the personal details page.
 */
final class ProfileClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    ProfileClickListener(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.userPopup.dismiss();
        // If the room user's id equals the current user's id, the page opens as "self" with no
        // user id. Otherwise it opens as "other" with the id passed as a string.
        if (this.activity.roomInfo.getData().getId() == this.activity.userDataBean.userId) {
            this.activity.startActivity(new Intent(this.activity, PersonalDetailsActivity.class)
                    .putExtra("identity", "master")
                    .putExtra("isSelfOrOther", "self"));
        } else {
            this.activity.startActivity(new Intent(this.activity, PersonalDetailsActivity.class)
                    .putExtra("identity", "master")
                    .putExtra("userid", this.activity.roomInfo.getData().getId() + "")
                    .putExtra("isSelfOrOther", "other"));
        }
    }
}
