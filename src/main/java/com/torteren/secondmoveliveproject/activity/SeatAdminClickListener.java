package com.torteren.secondmoveliveproject.activity;

import android.content.Intent;
import android.view.View;

import com.torteren.secondmoveliveproject.activity.videolive.RoomAdminAllListActivity;

import java.io.Serializable;

/**
 * Opens RoomAdminAllListActivity for the selected seat.
 */
final class SeatAdminClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;
    final int position;

    SeatAdminClickListener(VoiceRoomMasterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    /**
     * seatItems is cast to Serializable, so the list and every SeatEntity in it must be serializable
     * or the extra cannot be carried. Position and room id are passed as strings.
     */
    @Override
    public final void onClick(View view) {
        this.activity.startActivity(new Intent(this.activity, RoomAdminAllListActivity.class)
                .putExtra("SeatEntityList", (Serializable) this.activity.seatItems)
                .putExtra("positionWheat", this.position + "")
                .putExtra("isSeat", "Yes")
                .putExtra("userRoomId", this.activity.userRoomId + "")
                .putExtra("identity", "master"));
        this.activity.seatPopup.dismiss();
    }
}
