/* Stand-in for the Tencent IM SDK (a cloud messaging service, not rebuilt): a message's sender (no member is read here). */
package com.tencent.imsdk.v2;

/**
 * Empty, unlike the SDK class, which carries the sender's user ID and nickname.
 */
public class V2TIMGroupMemberInfo {
}
