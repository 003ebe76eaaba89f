/*
 * Holds the root and the single RecyclerView of the circle list dialog; the dialog passes both in
 * and the constructor only stores them.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;

/** Views of R.layout.dialog_circle_list, found by the dialog that inflates it. */
public final class CircleListBinding {
    public final LinearLayout rootView;
    public final RecyclerView rvCircle;

    public CircleListBinding(LinearLayout rootView, RecyclerView rvCircle) {
        this.rootView = rootView;
        this.rvCircle = rvCircle;
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
