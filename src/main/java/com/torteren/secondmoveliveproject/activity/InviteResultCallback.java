/*
 * Handles the result of the pickSeat request sent by InviteApplicantListener: success redraws the
 * applicant rows, and failure shows a toast.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceLiveRoom;

/**
 * Callback for the pick-seat result within InviteApplicantListener.
 */
final class InviteResultCallback implements VoiceLiveRoom.Callback {
    final InviteApplicantListener listener;

    InviteResultCallback(InviteApplicantListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onResult(int code, String msg) {
        if (code == 0) {
            this.listener.adapter.notifyDataSetChanged();
        } else {
            ToastUtils.showToast("抱人上麦失败！");
        }
        // On success or failure, the pending-applicant badge is refreshed from applyList's size
        // and hidden when the list is empty, and the applicant popup is closed. This callback
        // never removes the invited applicant from applyList.
        if (this.listener.adapter.activity.applyList.size() > 0) {
            this.listener.adapter.activity.tv_textPMNum.setVisibility(View.VISIBLE);
            this.listener.adapter.activity.tv_textPMNum.setText(this.listener.adapter.activity.applyList.size() + "");
        } else {
            this.listener.adapter.activity.tv_textPMNum.setVisibility(View.GONE);
        }
        this.listener.adapter.activity.applyPopup.dismiss();
    }
}
