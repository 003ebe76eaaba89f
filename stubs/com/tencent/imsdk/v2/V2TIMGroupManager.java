/*
 * Stand-in for the Tencent IM SDK (a cloud messaging service, not rebuilt): group attributes, kept
 * per group in this process (see V2TIMManager). A write notifies every group listener, then reports.
 */
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class V2TIMGroupManager {
    /** Adds or replaces the given keys. */
    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        V2TIMManager manager = V2TIMManager.getInstance();
        HashMap<String, String> stored = manager.groups.get(groupID);
        if (stored == null) {
            V2TIMManager.post(() -> callback.onError(10010, "group does not exist"));
            return;
        }
        stored.putAll(attributes);
        Map<String, String> all = new HashMap<>(stored);
        for (V2TIMGroupListener listener : new ArrayList<>(manager.groupListeners)) {
            V2TIMManager.post(() -> listener.onGroupAttributeChanged(groupID, all));
        }
        V2TIMManager.post(callback::onSuccess);
    }

    /** The stored values of the keys (all of them when keys is null), as they are at the call. */
    public void getGroupAttributes(String groupID, List<String> keys, V2TIMValueCallback<Map<String, String>> callback) {
        HashMap<String, String> stored = V2TIMManager.getInstance().groups.get(groupID);
        if (stored == null) {
            V2TIMManager.post(() -> callback.onError(10010, "group does not exist"));
            return;
        }
        Map<String, String> result = new HashMap<>(stored);
        if (keys != null) {
            result.keySet().retainAll(keys);
        }
        V2TIMManager.post(() -> callback.onSuccess(result));
    }
}
