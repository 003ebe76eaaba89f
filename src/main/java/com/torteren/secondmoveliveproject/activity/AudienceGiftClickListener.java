/*
 * Builds the gift picker for the user held in the activity's roomInfo, tags it with the "audience"
 * role and shows it through the activity's fragment manager. roomInfo is read when the click
 * fires, so the picker always follows whichever user was loaded last.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;

/**
 * Gift button. Every click creates a new fragment and stores it in giftFragment, replacing any
 * earlier one. The fragment targets the room data id and tengxuncode.
 */
final class AudienceGiftClickListener implements View.OnClickListener {
    final VoiceRoomNewAudienceActivity activity;

    AudienceGiftClickListener(VoiceRoomNewAudienceActivity voiceRoomNewAudienceActivity) {
        this.activity = voiceRoomNewAudienceActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.giftFragment = new IM1V1GiftFragment();
        this.activity.giftFragment.setUserid(this.activity.roomInfo.getData().getId() + "", this.activity.roomInfo.getData().getTengxuncode() + "", "audience");
        this.activity.giftFragment.show(this.activity.getSupportFragmentManager());
    }
}
