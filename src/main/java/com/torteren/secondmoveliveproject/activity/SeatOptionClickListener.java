/*
 * Moves the current user onto the chosen seat and refuses with a toast if that seat is occupied.
 * In seatMode 20 the user first leaves the current seat and then enters the new one; in any other
 * mode the enter request is sent directly. If the leave or the direct enter fails, the target
 * seat's group attributes are rewritten as empty through SeatProtocol and V2TIMManager. Entering
 * is then tried once more, and a failure of that retry or of the attribute write is shown as a
 * toast.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.View;

import com.torteren.secondmoveliveproject.utils.ToastUtils;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.VoiceLiveRoom;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.protocol.SeatProtocol;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.model.SeatEntity;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;

import java.util.HashMap;

/**
 * Seat option click listener - moves onto the chosen seat.
 */
final class SeatOptionClickListener implements View.OnClickListener {
    final VoiceRoomMasterActivity activity;
    /**
     * Index of the target seat, used in seatItems and in the seat attribute keys.
     */
    final int position;

    SeatOptionClickListener(VoiceRoomMasterActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // isUsed comes from the local seatItems list, so the check uses the activity's last known
        // seat state.
        if (this.activity.seatItems.get(this.position).isUsed) {
            ToastUtils.showToast("该麦位已被占用！");
            return;
        } else if (this.activity.seatMode == 20) {
            this.activity.voiceLiveRoom.leaveSeat(new VoiceLiveRoom.Callback() {
                public final void onResult(int code, String msg) {
                    // Leave succeeded, so enter the target seat directly. A failed enter here is
                    // not retried but toasted.
                    if (code == 0) {
                        SeatOptionClickListener.this.activity.voiceLiveRoom.enterSeat(SeatOptionClickListener.this.position, new VoiceLiveRoom.Callback() {
                            public final void onResult(int code, String msg) {
                                if (code != 0) {
                                    ToastUtils.showToast("上麦失败!");
                                }
                            }
                        });
                        return;
                    }
                    // The leave failed, so the target seat is reset to status 0, unmuted and with
                    // no user, and written to the group named by tengxunCode. Only the target
                    // position is written; the seat being left is not touched.
                    SeatInfo seatAttribute = new SeatInfo();
                    seatAttribute.status = 0;
                    seatAttribute.mute = false;
                    seatAttribute.user = "";
                    HashMap<String, String> attributes = SeatProtocol.getSeatAttributes(SeatOptionClickListener.this.position, seatAttribute);
                    V2TIMManager.getGroupManager().setGroupAttributes(SeatOptionClickListener.this.activity.tengxunCode, attributes, new V2TIMCallback() {
                        public final void onError(int code, String msg) {
                            ToastUtils.showToast("上麦失败!");
                        }

                        // Once the attributes are written, enterSeat is tried a single time, and a
                        // failure is only shown as a toast.
                        public final void onSuccess() {
                            SeatOptionClickListener.this.activity.voiceLiveRoom.enterSeat(SeatOptionClickListener.this.position, new VoiceLiveRoom.Callback() {
                                public final void onResult(int code, String msg) {
                                    if (code != 0) {
                                        ToastUtils.showToast("上麦失败!");
                                    }
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // Outside seatMode 20 the seat is entered directly, and only a failure leads to the
            // reset-and-retry path.
            this.activity.voiceLiveRoom.enterSeat(this.position, new VoiceLiveRoom.Callback() {
                public final void onResult(int code, String msg) {
                    if (code != 0) {
                        SeatEntity seatItem = SeatOptionClickListener.this.activity.seatItems.get(SeatOptionClickListener.this.position);
                        SeatInfo seatAttribute = new SeatInfo();
                        seatAttribute.status = 0;
                        // Unlike the leave-failure path, this keeps the seat's current mute flag
                        // from seatItems, so a muted seat stays muted after the reset.
                        seatAttribute.mute = seatItem.isMute;
                        seatAttribute.user = "";
                        HashMap<String, String> attributes = SeatProtocol.getSeatAttributes(SeatOptionClickListener.this.position, seatAttribute);
                        V2TIMManager.getGroupManager().setGroupAttributes(SeatOptionClickListener.this.activity.tengxunCode, attributes, new V2TIMCallback() {
                            public final void onError(int code, String msg) {
                                ToastUtils.showToast("上麦失败!");
                            }

                            // Retries enterSeat once after the attribute write; a second failure
                            // is only shown as a toast.
                            public final void onSuccess() {
                                SeatOptionClickListener.this.activity.voiceLiveRoom.enterSeat(SeatOptionClickListener.this.position, new VoiceLiveRoom.Callback() {
                                    public final void onResult(int code, String msg) {
                                        if (code != 0) {
                                            ToastUtils.showToast("上麦失败!");
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            });
        }
        // The popup closes as soon as the requests are issued. It does not wait for any seat or
        // attribute callback; a final failure is toasted.
        this.activity.seatPopup.dismiss();
    }
}
