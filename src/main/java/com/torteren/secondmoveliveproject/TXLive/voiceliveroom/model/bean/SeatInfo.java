/*
 * The Gson form of one seat. A fresh instance is an empty, unmuted seat with user "".
 */
package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean;

/** One seat as stored in the room group's attributes: status 0 empty / 1 taken, mute, the IM id of its user. */
public class SeatInfo {
    public int status;
    public boolean mute;
    public String user = "";
}
