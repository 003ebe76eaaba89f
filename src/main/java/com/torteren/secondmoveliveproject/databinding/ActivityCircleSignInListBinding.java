/*
 * Wraps the views of the circle sign-in list screen: a ViewPager with an indicator row and left
 * and right pointer images, and a SmartRefreshLayout beside a RecyclerView for the list. inflate
 * is the only way to build it, because the constructor is private and does the id lookups once.
 * getRoot() returns the inflated view for the caller to show.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.R;

/** Views of R.layout.activity_circle_sign_in_list. */
public final class ActivityCircleSignInListBinding {
    private final View rootView;
    public final LinearLayout llIndicator;
    public final TextView ivBack;
    /**
     * A ViewPager from the androidx library, so its adapter and page listener are set by whoever
     * holds this binding.
     */
    public final ViewPager vpSignIn;
    public final ImageView pointerLeft;
    public final ImageView pointerRight;
    public final SmartRefreshLayout refreshLayout;
    public final RecyclerView rvCircleSignIn;

    private ActivityCircleSignInListBinding(View rootView) {
        this.rootView = rootView;
        llIndicator = rootView.findViewById(R.id.ll_indicator);
        ivBack = rootView.findViewById(R.id.iv_back);
        vpSignIn = rootView.findViewById(R.id.vp_sign_in);
        pointerLeft = rootView.findViewById(R.id.pointer_left);
        pointerRight = rootView.findViewById(R.id.pointer_right);
        // The refresh callbacks are registered on this layout by the caller; the binding only
        // hands out the view.
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        rvCircleSignIn = rootView.findViewById(R.id.rv_circle_sign_in);
    }

    public static ActivityCircleSignInListBinding inflate(LayoutInflater inflater) {
        return new ActivityCircleSignInListBinding(inflater.inflate(R.layout.activity_circle_sign_in_list, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
