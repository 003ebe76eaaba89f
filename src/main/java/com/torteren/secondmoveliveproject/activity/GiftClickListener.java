/*
 * Opens a gift dialog for the room's user. Each click creates a fresh IM1V1GiftFragment and stores
 * it in the activity's giftFragment field, replacing any earlier one. The fragment gets the user
 * id, the Tencent code and the "master" identity before it is shown.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.fragment.IM1V1GiftFragment;

/**
 * Gift click listener for the user info popup.
 */
final class GiftClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;

    GiftClickListener(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.giftFragment = new IM1V1GiftFragment();
        this.activity.giftFragment.setUserid(this.activity.roomInfo.getData().getId() + "",
                this.activity.roomInfo.getData().getTengxuncode() + "", "master");
        this.activity.giftFragment.show(this.activity.getSupportFragmentManager());
    }
}
