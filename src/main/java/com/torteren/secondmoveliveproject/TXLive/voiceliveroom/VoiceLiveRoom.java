/*
 * Runs a voice room as a chain of asynchronous IM calls. createRoom and enterRoom log in and join
 * the group, which sets groupId and registers the two listeners. Every later action reads the
 * group's seat attributes, decides, and writes one seat key, while attribute events rebuild the
 * shared seats list and hand it to the Listener. Each step passes control to the next only on
 * success, through done or read, so the first IM error ends the chain at the caller's Callback.
 * Seat actions and sendRoomMessage need a finished join first, because groupId is set there.
 */
package com.torteren.secondmoveliveproject.TXLive.voiceliveroom;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMGroupListener;
import com.tencent.imsdk.v2.V2TIMGroupMemberInfo;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMSimpleMsgListener;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.bean.SeatInfo;
import com.torteren.secondmoveliveproject.TXLive.voiceliveroom.model.impl.protocol.SeatProtocol;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The voice-room logic over IM. A room is an IM group: its seats are the group's attributes (see
 * SeatProtocol), its messages the group's text messages. Seat actions first read the stored seats,
 * so they act on the group's state even while a change is still on its way to the listener.
 */
public class VoiceLiveRoom {
    /**
     * Seats are the keys seat0 to seat7. createRoom writes exactly this many, and showSeats and
     * seatOf scan exactly this many.
     */
    public static final int SEAT_COUNT = 8;
    /**
     * Used for actions whose outcome the caller never sees, so their IM errors are dropped.
     */
    private static final Callback IGNORE = (code, msg) -> {
    };

    /** 0 is success. */
    public interface Callback {
        /**
         * A non-zero code is either an IM SDK error code with its text, or -1 with a reason from
         * the seat rules here.
         */
        void onResult(int code, String msg);
    }

    /** How an activity learns of seat changes and room messages. */
    public interface Listener {
        /**
         * Always the same list object, cleared and refilled or patched in place.
         */
        void onSeatListChange(List<SeatInfo> seats);

        /**
         * json is the message text as sent, and it is not parsed here.
         */
        void onRoomMessage(String json);
    }

    private final String userId;
    private final Listener listener;
    private final List<SeatInfo> seats = new ArrayList<>();
    /**
     * Null until join succeeds. read, write, sendRoomMessage and dismissal all address this group.
     */
    private String groupId;
    /** The audio engine is a device service, not rebuilt here: the quality is only kept. */
    private int audioQuality;

    private final V2TIMGroupListener groupListener = new V2TIMGroupListener() {
        @Override
        public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
            // Events for other groups, and all events that arrive before groupId is set, are
            // ignored.
            if (groupID.equals(groupId)) {
                showSeats(groupAttributeMap);
            }
        }
    };

    private final V2TIMSimpleMsgListener msgListener = new V2TIMSimpleMsgListener() {
        @Override
        public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
            if (groupID.equals(groupId)) {
                listener.onRoomMessage(text);
            }
        }
    };

    /** userId is this user's IM id (the tengxuncode). */
    public VoiceLiveRoom(String userId, Listener listener) {
        this.userId = userId;
        this.listener = listener;
    }

    /** The anchor opens the room: creates the group with every seat empty, then enters it. */
    public void createRoom(String group, Callback cb) {
        // Steps: log in, create the group with id and name both set to group, write eight empty
        // seats, then join. An error at any step goes to cb and stops the rest.
        V2TIMManager.getInstance().login(userId, "", done(cb, () ->
                V2TIMManager.getInstance().createGroup("AVChatRoom", group, group, new V2TIMValueCallback<String>() {
                    @Override
                    public void onSuccess(String id) {
                        // One map with seat0 to seat7, each holding the JSON of a default
                        // SeatInfo: status 0, unmuted, user empty.
                        HashMap<String, String> empty = new HashMap<>();
                        for (int i = 0; i < SEAT_COUNT; i++) {
                            empty.putAll(SeatProtocol.getSeatAttributes(i, new SeatInfo()));
                        }
                        // Addressed by group, because groupId is only set inside join.
                        V2TIMManager.getGroupManager().setGroupAttributes(group, empty, done(cb, () -> join(group, cb)));
                    }

                    @Override
                    public void onError(int code, String desc) {
                        cb.onResult(code, desc);
                    }
                })));
    }

    /** Logs in, joins the room's group and shows its seats; fails when the room is not open. */
    public void enterRoom(String group, Callback cb) {
        V2TIMManager.getInstance().login(userId, "", done(cb, () -> join(group, cb)));
    }

    /** Joins the room's group (once logged in) and shows its seats. */
    private void join(String group, Callback cb) {
        V2TIMManager.getInstance().joinGroup(group, "", done(cb, () -> {
            // Set before the read below, which asks for this group's attributes.
            groupId = group;
            V2TIMManager.getInstance().addGroupListener(groupListener);
            V2TIMManager.getInstance().addSimpleMsgListener(msgListener);
            // Null keys asks for all of the group's attributes, which showSeats needs.
            read(null, cb, stored -> {
                showSeats(stored);
                // Success is reported only after the listener has seen the seats.
                cb.onResult(0, "enter room success");
            });
        }));
    }

    /** Stops listening to the room. */
    public void exitRoom() {
        // The group is not quit and groupId stays set, so seat calls still address it.
        V2TIMManager.getInstance().removeGroupListener(groupListener);
        V2TIMManager.getInstance().removeSimpleMsgListener(msgListener);
    }

    /** The anchor closes the room: the group is dismissed. */
    public void destroyRoom() {
        exitRoom();
        // The dismissal result is dropped through IGNORE.
        V2TIMManager.getInstance().dismissGroup(groupId, done(IGNORE, () -> {
        }));
    }

    /** Sits this user on the seat; fails when the seat is taken or the user already has a seat. */
    public void enterSeat(int index, Callback cb) {
        // Checks run on freshly read attributes, not on seats. Order matters: a user on seat 3 who
        // asks for seat 3 gets "already on a seat", not "seat is used".
        read(null, cb, stored -> {
            SeatInfo seat = SeatProtocol.getSeatInfo(stored, index);
            if (seatOf(stored) >= 0) {
                cb.onResult(-1, "already on a seat");
            } else if (seat.status == 1) {
                cb.onResult(-1, "seat is used");
            } else {
                // The seat's mute flag is carried over.
                write(index, 1, seat.mute, userId, cb);
            }
        });
    }

    /** Frees this user's seat; fails when the user has none. */
    public void leaveSeat(Callback cb) {
        read(null, cb, stored -> {
            // Found by seatOf, so only a seat with status 1 holding userId is freed.
            int index = seatOf(stored);
            if (index < 0) {
                cb.onResult(-1, "not on a seat");
            } else {
                write(index, 0, SeatProtocol.getSeatInfo(stored, index).mute, "", cb);
            }
        });
    }

    /** Puts another user on the seat; fails when the seat is taken. */
    public void pickSeat(int index, String user, Callback cb) {
        read(null, cb, stored -> {
            SeatInfo seat = SeatProtocol.getSeatInfo(stored, index);
            // Only the seat's status is checked, not whether user already holds another seat.
            if (seat.status == 1) {
                cb.onResult(-1, "seat is used");
            } else {
                write(index, 1, seat.mute, user, cb);
            }
        });
    }

    /** Frees the seat of whoever sits on it; the seat keeps its mute flag. */
    public void kickSeat(int index) {
        // There is no status check, so an empty seat is simply rewritten as empty. Errors are
        // dropped.
        read(null, IGNORE, stored -> write(index, 0, SeatProtocol.getSeatInfo(stored, index).mute, "", IGNORE));
    }

    public void muteSeat(int index, boolean mute) {
        read(null, IGNORE, stored -> {
            SeatInfo seat = SeatProtocol.getSeatInfo(stored, index);
            // Status and user are written back as read, so only mute changes.
            write(index, seat.status, mute, seat.user, IGNORE);
        });
    }

    /** Shows the seat as stored now. */
    public void refreshSeat(int index, Callback cb) {
        // Reads one key only. seats must already hold SEAT_COUNT entries, as after join, or set
        // throws for the index.
        read(Collections.singletonList(SeatProtocol.getSeatKey(index)), cb, stored -> {
            seats.set(index, SeatProtocol.getSeatInfo(stored, index));
            listener.onSeatListChange(seats);
            cb.onResult(0, "refresh success");
        });
    }

    public void sendRoomMessage(String json, Callback cb) {
        // Other members receive it as a group text message, which msgListener passes to
        // onRoomMessage.
        V2TIMManager.getInstance().sendGroupTextMessage(json, groupId, 0, new V2TIMValueCallback<V2TIMMessage>() {
            @Override
            public void onSuccess(V2TIMMessage message) {
                cb.onResult(0, "send success");
            }

            @Override
            public void onError(int code, String desc) {
                cb.onResult(code, desc);
            }
        });
    }

    public void setAudioQuality(int quality) {
        audioQuality = quality;
    }

    private void showSeats(Map<String, String> stored) {
        // Index i of the list is seat i, and keys missing from stored show as empty seats.
        seats.clear();
        for (int i = 0; i < SEAT_COUNT; i++) {
            seats.add(SeatProtocol.getSeatInfo(stored, i));
        }
        listener.onSeatListChange(seats);
    }

    /** The index of this user's seat in the stored attributes, or -1. */
    private int seatOf(Map<String, String> stored) {
        for (int i = 0; i < SEAT_COUNT; i++) {
            SeatInfo seat = SeatProtocol.getSeatInfo(stored, i);
            // Both tests are needed, because a seat with status 0 but a leftover user does not
            // count. The first match wins.
            if (seat.status == 1 && userId.equals(seat.user)) {
                return i;
            }
        }
        return -1;
    }

    private void read(List<String> keys, Callback cb, Consumer<Map<String, String>> then) {
        V2TIMManager.getGroupManager().getGroupAttributes(groupId, keys, new V2TIMValueCallback<Map<String, String>>() {
            @Override
            public void onSuccess(Map<String, String> stored) {
                // then never runs on an error, so cb hears only of the failure.
                then.accept(stored);
            }

            @Override
            public void onError(int code, String desc) {
                cb.onResult(code, desc);
            }
        });
    }

    private void write(int index, int status, boolean mute, String user, Callback cb) {
        SeatInfo seat = new SeatInfo();
        seat.status = status;
        seat.mute = mute;
        seat.user = user;
        // Writes the single seatN key and leaves the other seats as they are.
        V2TIMManager.getGroupManager().setGroupAttributes(groupId, SeatProtocol.getSeatAttributes(index, seat), done(cb, () -> cb.onResult(0, "success")));
    }

    /** An IM result: success runs next, an error goes to cb. */
    private static V2TIMCallback done(Callback cb, Runnable next) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                next.run();
            }

            @Override
            public void onError(int code, String desc) {
                cb.onResult(code, desc);
            }
        };
    }
}
