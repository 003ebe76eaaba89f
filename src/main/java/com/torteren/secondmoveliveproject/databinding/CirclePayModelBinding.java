/*
 * Holds the views of the circle pay choice dialog, passed in by the dialog that inflates it. The
 * three option rows are all LinearLayouts, so the order forever, month, year in the constructor is
 * the only thing keeping each row on its own field.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

/** Views of R.layout.dialog_circle_pay_model, found by the dialog that inflates it. */
public final class CirclePayModelBinding {
    public final LinearLayout rootView;
    public final LinearLayout llForever;
    public final LinearLayout llMonth;
    public final LinearLayout llYear;
    public final TextView tvCancel;
    public final TextView tvTitle;

    public CirclePayModelBinding(LinearLayout rootView, LinearLayout llForever, LinearLayout llMonth, LinearLayout llYear, TextView tvCancel, TextView tvTitle) {
        this.rootView = rootView;
        this.llForever = llForever;
        this.llMonth = llMonth;
        this.llYear = llYear;
        this.tvCancel = tvCancel;
        this.tvTitle = tvTitle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
