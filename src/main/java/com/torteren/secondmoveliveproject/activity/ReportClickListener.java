/*
 * Opens ReportActivity to report the room's user, passing leixing "user", identity "master" and
 * the user's id as JubaoID.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;

/**
 * Report click listener for the user info popup.
 */
final class ReportClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    ReportClickListener(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, ReportActivity.class)
                .putExtra("identity", "master")
                .putExtra("leixing", "user")
                .putExtra("JubaoID", this.activity.roomInfo.getData().getId() + ""));
        // The popup closes after the report screen is started, whereas the chat and profile
        // listeners close it first.
        this.activity.userPopup.dismiss();
    }
}
