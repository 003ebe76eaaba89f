/*
 * Holds the views of the sign-in success dialog: a confirm action and the diamond count. The
 * constructor only stores the views the dialog passes in.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of R.layout.dialog_circle_sign_in_success, found by the dialog that inflates it. */
public final class CircleSignInSuccessBinding {
    public final LinearLayout rootView;
    public final TextView tvConfirm;
    /**
     * Its text is set by the caller from the sign-in result.
     */
    public final TextView tvDiamondNumber;

    public CircleSignInSuccessBinding(LinearLayout rootView, TextView tvConfirm, TextView tvDiamondNumber) {
        this.rootView = rootView;
        this.tvConfirm = tvConfirm;
        this.tvDiamondNumber = tvDiamondNumber;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
