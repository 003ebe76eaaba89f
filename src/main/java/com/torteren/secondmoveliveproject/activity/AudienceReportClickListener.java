/*
 * Passes three extras to ReportActivity: identity "audience", leixing "user", and the reported id.
 * Both calls run in the same click, so the popup is always dismissed after the report screen is
 * requested.
 */
package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.dongtai.ReportActivity;

/**
 * Report action from the popup. It opens the report screen with the room data id as a string under
 * JubaoID, then closes the popup.
 */
final class AudienceReportClickListener implements View.OnClickListener {
    final VoiceRoomNewAudienceActivity activity;

    AudienceReportClickListener(VoiceRoomNewAudienceActivity voiceRoomNewAudienceActivity) {
        this.activity = voiceRoomNewAudienceActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, ReportActivity.class).putExtra("identity", "audience").putExtra("leixing", "user").putExtra("JubaoID", this.activity.roomInfo.getData().getId() + ""));
        this.activity.popupWindow.dismiss();
    }
}
