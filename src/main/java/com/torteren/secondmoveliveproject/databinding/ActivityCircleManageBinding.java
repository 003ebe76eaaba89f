/*
 * Wraps the views of the circle management screen. The constructor is private, so the only way in
 * is inflate, which inflates the layout with no parent and no attaching and then looks up every
 * view once by id. Fields are public and final, so callers reach each view directly and cannot
 * swap one out later. Most settings are a row LinearLayout with a matching ImageView or TextView
 * and a separate View, grouped as notice, share, join model, show, online and sign in.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteren.secondmoveliveproject.R;

/** Views of R.layout.activity_circle_manage. */
public final class ActivityCircleManageBinding {
    /**
     * Kept as a plain View, so getRoot() needs no cast whatever the layout's root type is.
     */
    private final View rootView;
    public final LinearLayout llRoot;
    public final TextView ivBack;
    public final LinearLayout llNotice;
    public final View vNotice;
    public final LinearLayout llShareDynamic;
    public final ImageView ivShareDynamic;
    public final View vShare;
    public final LinearLayout llJoinModel;
    public final TextView tvJoinModel;
    public final View vJoinModel;
    public final LinearLayout llShow;
    public final ImageView ivShow;
    public final View vShow;
    public final LinearLayout llOnline;
    public final ImageView ivOnline;
    public final View vOnline;
    public final LinearLayout llSignIn;
    public final ImageView ivSignIn;
    public final View vSignIn;
    public final LinearLayout llPermission;
    public final LinearLayout llGuard;

    private ActivityCircleManageBinding(View rootView) {
        this.rootView = rootView;
        // findViewById also matches the view it is called on, so llRoot is rootView itself
        // whenever the layout's root carries that id.
        llRoot = rootView.findViewById(R.id.ll_root);
        ivBack = rootView.findViewById(R.id.iv_back);
        llNotice = rootView.findViewById(R.id.ll_notice);
        vNotice = rootView.findViewById(R.id.v_notice);
        llShareDynamic = rootView.findViewById(R.id.ll_share_dynamic);
        ivShareDynamic = rootView.findViewById(R.id.iv_share_dynamic);
        vShare = rootView.findViewById(R.id.v_share);
        llJoinModel = rootView.findViewById(R.id.ll_join_model);
        tvJoinModel = rootView.findViewById(R.id.tv_join_model);
        vJoinModel = rootView.findViewById(R.id.v_join_model);
        llShow = rootView.findViewById(R.id.ll_show);
        ivShow = rootView.findViewById(R.id.iv_show);
        vShow = rootView.findViewById(R.id.v_show);
        llOnline = rootView.findViewById(R.id.ll_online);
        ivOnline = rootView.findViewById(R.id.iv_online);
        vOnline = rootView.findViewById(R.id.v_online);
        llSignIn = rootView.findViewById(R.id.ll_sign_in);
        ivSignIn = rootView.findViewById(R.id.iv_sign_in);
        vSignIn = rootView.findViewById(R.id.v_sign_in);
        llPermission = rootView.findViewById(R.id.ll_permission);
        llGuard = rootView.findViewById(R.id.ll_guard);
    }

    /**
     * Passing null as parent means the root's layout parameters are not resolved against a parent
     * until it is attached.
     */
    public static ActivityCircleManageBinding inflate(LayoutInflater inflater) {
        return new ActivityCircleManageBinding(inflater.inflate(R.layout.activity_circle_manage, null, false));
    }

    public View getRoot() {
        return rootView;
    }
}
