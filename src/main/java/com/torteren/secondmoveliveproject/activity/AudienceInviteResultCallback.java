/*
 * Receives the outcome of the group attribute write started by an approve click. On error it only
 * toasts. On success it removes the captured request, updates the tv_textPMNum badge and refreshes
 * the adapter so the remaining rows rebind with their new positions.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.torteren.secondmoveliveproject.bean.RoomMessageDataBean;
import com.torteren.secondmoveliveproject.utils.ToastUtils;

/**
 * Completion of the approve write. The request row is removed only after the seat attributes were
 * accepted, so a failed write keeps the request listed. The request is held from the click, as
 * rows may be rejected or approved again before the write completes.
 */
final class AudienceInviteResultCallback implements V2TIMCallback {
    final AudienceInviteApplicantListener clickListener;
    final RoomMessageDataBean.MessageDataBean applicant;

    AudienceInviteResultCallback(AudienceInviteApplicantListener clickListener) {
        this.clickListener = clickListener;
        // The constructor runs inside the click, before setGroupAttributes is called. Later,
        // remove(Object) drops the first entry equal to this request rather than whatever sits at
        // the old index by then.
        this.applicant = clickListener.adapter.activity.applyList.get(clickListener.position);
    }

    @Override
    public void onError(int code, String desc) {
        // Nothing else changes on failure: the row, the badge and the seat stay as they were.
        ToastUtils.showToast("抱人上麦失败！");
    }

    @Override
    public void onSuccess() {
        this.clickListener.adapter.activity.applyList.remove(this.applicant);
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
