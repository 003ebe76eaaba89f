package com.torteren.secondmoveliveproject.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup dismiss listener - restores window alpha to 1.0.
 */
final class ResetAlphaOnDismissListener2 implements PopupWindow.OnDismissListener {
    final VoiceRoomMasterActivity activity;

    ResetAlphaOnDismissListener2(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    /**
     * Resets the dimmed window to alpha 1.0 when this popup closes. The attributes must be written
     * back for the change to show.
     */
    @Override
    public final void onDismiss() {
        WindowManager.LayoutParams attrs = this.activity.getWindow().getAttributes();
        attrs.alpha = 1.0f;
        this.activity.getWindow().setAttributes(attrs);
    }
}
