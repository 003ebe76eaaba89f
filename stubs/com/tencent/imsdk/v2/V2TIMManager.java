/*
 * Stand-in for the Tencent IM SDK (a cloud messaging service, not rebuilt): works in this process
 * only. It keeps the self profile, the logged-in user, the groups with their attributes, and hands
 * group text messages to every message listener registered in this process. Results and
 * notifications arrive later on the main thread, as the SDK delivers them.
 */
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMGroupManager GROUP_MANAGER = new V2TIMGroupManager();
    private final V2TIMUserFullInfo selfInfo = new V2TIMUserFullInfo();
    /** Group id -> its attributes. */
    final Map<String, HashMap<String, String>> groups = new HashMap<>();
    final List<V2TIMGroupListener> groupListeners = new ArrayList<>();
    private final List<V2TIMSimpleMsgListener> msgListeners = new ArrayList<>();
    private String loginUser;
    private int msgSeq;

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMGroupManager getGroupManager() {
        return GROUP_MANAGER;
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Copies the non-null avatar and nickname, and the level, into the self profile. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (info.getFaceUrl() != null) selfInfo.setFaceUrl(info.getFaceUrl());
        if (info.getNickName() != null) selfInfo.setNickname(info.getNickName());
        selfInfo.setLevel(info.getLevel());
        callback.onSuccess();
    }

    /** Any non-empty user id logs in (the signature is not checked here). */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userID.equals("null")) {
            post(() -> callback.onError(6017, "invalid userID"));
            return;
        }
        loginUser = userID;
        post(callback::onSuccess);
    }

    /** Forgets the login, the groups and the listeners. */
    public void unInitSDK() {
        // Drops the groups too, whereas with the SDK, groups live on the server and outlast a
        // session.
        loginUser = null;
        groups.clear();
        groupListeners.clear();
        msgListeners.clear();
    }

    /** Fails when nobody is logged in or the group id is taken. */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        int code = loginUser == null ? 6014 : groups.containsKey(groupID) ? 10021 : 0;
        if (code != 0) {
            post(() -> callback.onError(code, code == 6014 ? "not logged in" : "group ID already used"));
            return;
        }
        groups.put(groupID, new HashMap<>());
        post(() -> callback.onSuccess(groupID));
    }

    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        int code = check(groupID);
        post(() -> {
            if (code == 0) callback.onSuccess();
            else callback.onError(code, code == 6014 ? "not logged in" : "group does not exist");
        });
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        // There is no login check here, unlike the SDK, which fails this call when nobody is
        // logged in.
        boolean found = groups.remove(groupID) != null;
        post(() -> {
            if (found) callback.onSuccess();
            else callback.onError(10010, "group does not exist");
        });
    }

    /** Delivers the text to every message listener in this process, then reports the sent message. */
    public String sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        String msgID = "msg" + (++msgSeq);
        int code = check(groupID);
        if (code != 0) {
            post(() -> callback.onError(code, code == 6014 ? "not logged in" : "group does not exist"));
            return msgID;
        }
        V2TIMGroupMemberInfo sender = new V2TIMGroupMemberInfo();
        // Every listener in this process hears the message, the sender's own included; the SDK
        // does not echo a sent message to its sender's own listener.
        for (V2TIMSimpleMsgListener listener : new ArrayList<>(msgListeners)) {
            post(() -> listener.onRecvGroupTextMessage(msgID, groupID, sender, text));
        }
        post(() -> callback.onSuccess(new V2TIMMessage()));
        return msgID;
    }

    private int check(String groupID) {
        return loginUser == null ? 6014 : groups.containsKey(groupID) ? 0 : 10010;
    }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        msgListeners.remove(listener);
    }

    public void addGroupListener(V2TIMGroupListener listener) {
        groupListeners.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) {
        groupListeners.remove(listener);
    }
}
