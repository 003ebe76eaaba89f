/*
 * Runs when a popup closes and sets the activity window's alpha back to 1.0, removing any dimming
 * applied while the popup was open.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Popup dismiss listener - restores window alpha to 1.0.
 */
final class ResetAlphaOnDismissListener implements PopupWindow.OnDismissListener {
    final VoiceRoomMasterActivity activity;

    ResetAlphaOnDismissListener(VoiceRoomMasterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss() {
        // setAttributes is what applies the change, so the attributes are read, changed and then
        // written back.
        WindowManager.LayoutParams attrs = this.activity.getWindow().getAttributes();
        attrs.alpha = 1.0f;
        this.activity.getWindow().setAttributes(attrs);
    }
}
