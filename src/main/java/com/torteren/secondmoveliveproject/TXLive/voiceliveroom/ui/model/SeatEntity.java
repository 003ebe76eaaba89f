/*
 * Serializable holder for one seat's view state. The activity's seat listeners read isMute from
 * it.
 */
package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.ui.model;

import java.io.Serializable;

/** What a seat view shows: taken or not, muted or not, and the IM id of the user on it. */
public class SeatEntity implements Serializable {
    public boolean isUsed;
    public boolean isMute;
    public String userId;
}
