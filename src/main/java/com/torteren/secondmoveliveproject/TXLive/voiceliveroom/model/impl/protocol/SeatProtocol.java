/*
 * Converts between a seat index plus its SeatInfo and the group attribute entry that stores it,
 * using Gson both ways. VoiceLiveRoom and the activity listeners write and read seats only through
 * here.
 */
package com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.protocol;

import com.google.gson.Gson;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;

import java.util.HashMap;
import java.util.Map;

/** A seat's group attribute: key "seat" + index, value the JSON of its SeatInfo. */
public class SeatProtocol {
    public static String getSeatKey(int index) {
        // For example, index 3 gives "seat3".
        return "seat" + index;
    }

    /** The one-entry attribute map that stores info as seat index. */
    public static HashMap<String, String> getSeatAttributes(int index, SeatInfo info) {
        HashMap<String, String> attributes = new HashMap<>();
        attributes.put(getSeatKey(index), new Gson().toJson(info));
        return attributes;
    }

    /** Seat index as stored in the attributes; a missing key is an empty seat. */
    public static SeatInfo getSeatInfo(Map<String, String> attributes, int index) {
        String json = attributes.get(getSeatKey(index));
        // A missing key, as for a seat never written, yields a new SeatInfo rather than null.
        return json == null ? new SeatInfo() : new Gson().fromJson(json, SeatInfo.class);
    }
}
