/*
 * Wraps the views of the guard price screen: a back control, an image, a save action and three
 * price fields for month, year and forever. The private constructor looks up each view once, and
 * inflate is the only way to build it. The price fields are EditTexts, so their text arrives as a
 * String and must be parsed before use.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/** Views of R.layout.circle_guard_modify. */
public final class CircleGuardModifyBinding {
    private final View rootView;
    public final LinearLayout llRoot;
    public final TextView ivBack;
    public final ImageView ivGuard;
    public final TextView tvSave;
    /**
     * Month, year and forever prices are three separate EditTexts looked up by their own ids.
     */
    public final EditText etPriceMonth;
    public final EditText etPriceYear;
    public final EditText etPriceForever;

    private CircleGuardModifyBinding(View rootView) {
        this.rootView = rootView;
        llRoot = rootView.findViewById(R.id.ll_root);
        ivBack = rootView.findViewById(R.id.iv_back);
        ivGuard = rootView.findViewById(R.id.iv_guard);
        tvSave = rootView.findViewById(R.id.tv_save);
        etPriceMonth = rootView.findViewById(R.id.et_price_month);
        etPriceYear = rootView.findViewById(R.id.et_price_year);
        etPriceForever = rootView.findViewById(R.id.et_price_forever);
    }

    public static CircleGuardModifyBinding inflate(LayoutInflater inflater) {
        return new CircleGuardModifyBinding(inflater.inflate(R.layout.circle_guard_modify, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
