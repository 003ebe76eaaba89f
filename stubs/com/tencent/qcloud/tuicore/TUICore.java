/*
 * Stand-in for the Tencent IM UI kit's TUICore (not rebuilt): startActivity opens a plain stand-in
 * chat screen (StandInChatActivity) with the given bundle, which shows the chat name.
 */
package com.tencent.qcloud.tuicore;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.torteren.secondmoveliveproject.base.BaseAppLication;

public class TUICore {
    /** Every UI kit screen name ("GroupChatActivity", ...) opens the stand-in chat screen. */
    public static void startActivity(String activityName, Bundle param) {
        Context context = BaseAppLication.getAppContext();
        Intent intent = new Intent(context, StandInChatActivity.class);
        if (param != null) {
            intent.putExtras(param);
        }
        // The screen name is only stored as an extra; unlike TUICore, it chooses no screen.
        intent.putExtra("activityName", activityName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
