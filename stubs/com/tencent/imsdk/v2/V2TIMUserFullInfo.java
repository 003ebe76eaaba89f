/* Stand-in for the Tencent IM SDK (a cloud messaging service, not rebuilt): a user's IM profile. */
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo {
    private String faceUrl;
    private String nickName;
    private int level;

    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
    public String getFaceUrl() { return faceUrl; }
    public void setNickname(String nickName) { this.nickName = nickName; }
    public String getNickName() { return nickName; }
    public void setLevel(int level) { this.level = level; }
    public int getLevel() { return level; }
}
