/* Stand-in for the Tencent IM SDK (a cloud messaging service, not rebuilt): group events. */
package com.tencent.imsdk.v2;

import java.util.Map;

/**
 * Only the attribute-change event exists here; the SDK class has many more group events.
 */
public abstract class V2TIMGroupListener {
    /** All attributes of the group after a change. */
    public void onGroupAttributeChanged(String groupID, Map<String, String> groupAttributeMap) {
    }
}
