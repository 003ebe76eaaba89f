package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.utils.ToastUtils;

/**
 * Consent button click - puts the applicant onto the requested seat.
 */
final class InviteApplicantListener implements View.OnClickListener {
    final ApplicantAdapter adapter;
    final int position;

    InviteApplicantListener(ApplicantAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * getMaiId must be a decimal index inside seatItems, or Integer.parseInt throws
     * NumberFormatException. An occupied seat stops here and no pickSeat request is sent.
     */
    @Override
    public final void onClick(View view) {
        if (this.adapter.activity.seatItems.get(Integer.parseInt(this.adapter.activity.applyList.get(this.position).getMaiId())).isUsed) {
            ToastUtils.showToast("这个麦位已经有人了");
            return;
        }
        VoiceRoomMasterActivity.InviteInfo inviteInfo = new VoiceRoomMasterActivity.InviteInfo();
        inviteInfo.inviteUserId = this.adapter.activity.applyList.get(this.position).getTXuserId();
        inviteInfo.seatIndex = Integer.parseInt(this.adapter.activity.applyList.get(this.position).getMaiId());
        this.adapter.activity.voiceLiveRoom.pickSeat(inviteInfo.seatIndex, inviteInfo.inviteUserId, new InviteResultCallback(this));
        // The invite is stored under TXuserId right after pickSeat is issued, before its result
        // arrives.
        this.adapter.activity.inviteMap.put(inviteInfo.inviteUserId, inviteInfo);
    }
}
