/*
 * Rejects one applicant by removing it from the activity's applyList, then updates the
 * pending-count badge and redraws the list.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

/**
 * Reject button click - removes applicant from the list.
 */
final class RejectApplicantListener implements View.OnClickListener {
    final ApplicantAdapter adapter;
    /**
     * Fixed when the row is bound. notifyDataSetChanged rebinds every row, so later clicks get
     * positions that match the shortened list.
     */
    final int position;

    RejectApplicantListener(ApplicantAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        this.adapter.activity.applyList.remove(this.position);
        // With 3 applicants, rejecting one shows "2"; rejecting the last one hides the badge.
        if (this.adapter.activity.applyList.size() > 0) {
            this.adapter.activity.tv_textPMNum.setVisibility(View.VISIBLE);
            this.adapter.activity.tv_textPMNum.setText(this.adapter.activity.applyList.size() + "");
        } else {
            this.adapter.activity.tv_textPMNum.setVisibility(View.GONE);
        }
        this.adapter.notifyDataSetChanged();
    }
}
