/*
 * Reads the request at this row's position in the activity's applyList and checks the requested
 * seat in seatItems. It then writes that seat's attributes to the IM group named by tengxunCode.
 * The list is not touched here: removing the row and updating the badge wait for
 * AudienceInviteResultCallback. That callback is handed this listener so it can capture the same
 * request.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.protocol.SeatProtocol;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.model.SeatEntity;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

/**
 * Approve button of one apply-list row. It puts the applicant on the seat named in their request.
 */
final class AudienceInviteApplicantListener implements View.OnClickListener {
    final AudienceApplicantAdapter adapter;
    /**
     * Row index given at bind time; both the click and the result callback look the request up by
     * it.
     */
    final int position;

    AudienceInviteApplicantListener(AudienceApplicantAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // getMaiId holds the seat index as a decimal string. A non-numeric value throws
        // NumberFormatException, and an out-of-range index fails the get.
        SeatEntity seat = this.adapter.activity.seatItems.get(Integer.parseInt(this.adapter.activity.applyList.get(this.position).getMaiId()));
        // An occupied seat is never overwritten, and the request stays in the list.
        if (seat.isUsed) {
            ToastUtils.showToast("麦位已经有人了");
            return;
        }
        // Status 1 with the applicant's id seats them. The seat's existing mute flag is carried
        // over.
        SeatInfo attribute = new SeatInfo();
        attribute.status = 1;
        attribute.mute = seat.isMute;
        attribute.user = this.adapter.activity.applyList.get(this.position).getTXuserId();
        // getSeatAttributes builds the map that setGroupAttributes writes from the seat index and
        // the SeatInfo. The index is parsed again from the same getMaiId string.
        HashMap<String, String> map = SeatProtocol.getSeatAttributes(Integer.parseInt(this.adapter.activity.applyList.get(this.position).getMaiId()), attribute);
        V2TIMManager.getGroupManager().setGroupAttributes(this.adapter.activity.tengxunCode, map, new AudienceInviteResultCallback(this));
    }
}
