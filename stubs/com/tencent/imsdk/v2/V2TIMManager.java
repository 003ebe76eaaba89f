/*
 * Stand-in for the Tencent IM SDK (a cloud messaging service, not rebuilt): works in this process
 * only. It keeps the self profile.
 */
package com.tencent.imsdk.v2;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private final V2TIMUserFullInfo selfInfo = new V2TIMUserFullInfo();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** Copies the non-empty avatar and nickname, and the level, into the self profile. */
    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        if (info.getFaceUrl() != null) selfInfo.setFaceUrl(info.getFaceUrl());
        if (info.getNickName() != null) selfInfo.setNickname(info.getNickName());
        selfInfo.setLevel(info.getLevel());
        callback.onSuccess();
    }
}
