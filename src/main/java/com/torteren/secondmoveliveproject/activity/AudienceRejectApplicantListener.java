/*
 * Removes by index, so position must still match the tapped row; the refresh at the end rebinds
 * every row. Badge example: with 2 requests, rejecting one shows 1, and rejecting the last hides
 * the badge.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Reject button of one apply-list row. It drops the request locally without writing any seat
 * attribute, and shows the remaining count in the badge (hidden at zero).
 */
final class AudienceRejectApplicantListener implements View.OnClickListener {
    final AudienceApplicantAdapter adapter;
    final int position;

    AudienceRejectApplicantListener(AudienceApplicantAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // remove(int) shifts every later request down by one index.
        this.adapter.activity.applyList.remove(this.position);
        if (this.adapter.activity.applyList.size() > 0) {
            this.adapter.activity.tv_textPMNum.setVisibility(View.VISIBLE);
            this.adapter.activity.tv_textPMNum.setText("" + this.adapter.activity.applyList.size());
        } else {
            this.adapter.activity.tv_textPMNum.setVisibility(View.GONE);
        }
        // A full refresh rebinds every row, so each listener gets its new position after the
        // removal.
        this.adapter.notifyDataSetChanged();
    }
}
