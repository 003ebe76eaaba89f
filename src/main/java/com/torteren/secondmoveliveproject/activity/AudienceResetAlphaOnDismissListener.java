/*
 * Reads the activity window's layout params, changes only alpha and writes them back; the new
 * alpha applies only once setAttributes is called. As a popup's dismiss listener it runs however
 * that popup closes.
 */
package com.torteren.secondmoveliveproject.activity;

import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Dismiss handler. It sets the window alpha back to 1.0, fully opaque, so any dimming done for the
 * popup ends with it.
 */
final class AudienceResetAlphaOnDismissListener implements PopupWindow.OnDismissListener {
    final VoiceRoomNewAudienceActivity activity;

    AudienceResetAlphaOnDismissListener(VoiceRoomNewAudienceActivity voiceRoomNewAudienceActivity) {
        this.activity = voiceRoomNewAudienceActivity;
    }

    @Override
    public final void onDismiss() {
        WindowManager.LayoutParams lp = this.activity.getWindow().getAttributes();
        lp.alpha = 1.0f;
        this.activity.getWindow().setAttributes(lp);
    }
}
