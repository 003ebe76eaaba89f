/*
 * Wraps the views of the dynamic pay dialog. It does no lookup itself: the dialog finds each view
 * and passes it in, and the constructor only stores them. Several parameters share a type (two
 * EditTexts, three TextViews), so passing them in the wrong order still compiles but wires the
 * wrong view to the wrong field.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of R.layout.dialog_circle_dynamic_pay_model, found by the dialog that inflates it. */
public final class CircleDynamicPayBinding {
    public final LinearLayout rootView;
    public final CheckBox cbImage;
    /**
     * etPrice and etTotal are both EditTexts and arrive in that order.
     */
    public final EditText etPrice;
    public final EditText etTotal;
    public final ImageView ivOpenPay;
    public final LinearLayout llImage;
    public final TextView tvCancel;
    public final TextView tvConfirm;
    public final TextView tvTextImage;

    /**
     * Nothing is checked here, so a null view passed in stays null in its field.
     */
    public CircleDynamicPayBinding(LinearLayout rootView, CheckBox cbImage, EditText etPrice, EditText etTotal, ImageView ivOpenPay, LinearLayout llImage, TextView tvCancel, TextView tvConfirm, TextView tvTextImage) {
        this.rootView = rootView;
        this.cbImage = cbImage;
        this.etPrice = etPrice;
        this.etTotal = etTotal;
        this.ivOpenPay = ivOpenPay;
        this.llImage = llImage;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvTextImage = tvTextImage;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
