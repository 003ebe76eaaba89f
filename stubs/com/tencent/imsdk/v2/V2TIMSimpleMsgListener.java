/* Stand-in for the Tencent IM SDK (a cloud messaging service, not rebuilt): incoming text messages. */
package com.tencent.imsdk.v2;

/**
 * Only group text arrives here; the SDK class also has one-to-one message events.
 */
public abstract class V2TIMSimpleMsgListener {
    public void onRecvGroupTextMessage(String msgID, String groupID, V2TIMGroupMemberInfo sender, String text) {
    }
}
