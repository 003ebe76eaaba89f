/*
 * Holds the root, a cancel view and one option view of the more settings dialog; the constructor
 * only stores what the dialog passes in.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of R.layout.dialog_circle_set_more, found by the dialog that inflates it. */
public final class CircleSetMoreBinding {
    public final LinearLayout rootView;
    public final TextView tvCancel;
    /**
     * The one option row of this dialog, set by the caller.
     */
    public final TextView tvVal1;

    public CircleSetMoreBinding(LinearLayout rootView, TextView tvCancel, TextView tvVal1) {
        this.rootView = rootView;
        this.tvCancel = tvCancel;
        this.tvVal1 = tvVal1;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
