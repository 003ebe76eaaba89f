package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.tencent.imsdk.v2.V2TIMCallback;

/**
 * Completion of the approve write. The request row is removed only after the seat attributes were
 * accepted, so a failed write keeps the request listed.
 */
final class VoiceRoomNewAudienceActivity$17$2$1 implements V2TIMCallback {
    final VoiceRoomNewAudienceActivity$17$2 clickListener;

    VoiceRoomNewAudienceActivity$17$2$1(VoiceRoomNewAudienceActivity$17$2 voiceRoomNewAudienceActivity$17$2) {
        this.clickListener = voiceRoomNewAudienceActivity$17$2;
    }

    @Override
    public void onError(int code, String desc) {
        new StringBuilder("====onError===").append(code).append("==msg===").append(desc);
    }

    @Override
    public void onSuccess() {
        this.clickListener.adapter.activity.applyList.remove(this.clickListener.position);
        // The badge shows the remaining count: with 3 requests, approving one shows 2. At zero it
        // is hidden.
        if (this.clickListener.adapter.activity.applyList.size() > 0) {
            this.clickListener.adapter.activity.tv_textPMNum.setVisibility(View.VISIBLE);
            this.clickListener.adapter.activity.tv_textPMNum.setText("" + this.clickListener.adapter.activity.applyList.size());
        } else {
            this.clickListener.adapter.activity.tv_textPMNum.setVisibility(View.GONE);
        }
        this.clickListener.adapter.notifyDataSetChanged();
    }
}
