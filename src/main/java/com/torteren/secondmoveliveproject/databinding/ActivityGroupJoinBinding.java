/*
 * Wraps the views of the group join screen: header, member list, jackpot counts with a progress
 * bar, sign-in list, pay choices and quit row. Unlike the private-constructor bindings, this
 * constructor is public, so a caller can wrap a view it already inflated as well as use inflate.
 * The constructor casts the given root to LinearLayout at once, so passing a view of any other
 * type throws a ClassCastException before any lookup runs. All lookups happen once, and the final
 * fields keep those views for the binding's life.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.torteren.secondmoveliveproject.R;

/** View binding of layout/activity_group_join.xml. */
public final class ActivityGroupJoinBinding {
    /**
     * Typed as LinearLayout, so getRoot() hands back the cast view without another cast.
     */
    private final LinearLayout rootView;
    public final LinearLayout clEnter;
    public final TextView ivBack;
    public final TextView tvTitle;
    public final ImageView ivCover;
    public final TextView tvCircleId;
    public final TextView tvIntro;
    public final TextView tvPrice;
    public final RecyclerView rvUser;
    public final TextView tvModel;
    public final TextView tvBrowserNum;
    public final TextView tvSignInNum;
    public final TextView tvOnlienNum;
    public final TextView tvDiamond;
    public final TextView tvPrizePool;
    /**
     * A ProgressBar whose value is set by the caller, for example from the jackpot's diamond
     * counts.
     */
    public final ProgressBar pbDiamond;
    public final LinearLayout llEarnings;
    public final RecyclerView rvSign;
    public final LinearLayout llPay;
    public final LinearLayout llZfb;
    public final ImageView ivZfb;
    public final LinearLayout llWchat;
    public final ImageView ivWchat;
    public final LinearLayout llQuit;
    public final TextView tvSave;

    public ActivityGroupJoinBinding(View root) {
        // This cast is the only type check on the root, and it runs before any lookup.
        rootView = (LinearLayout) root;
        clEnter = root.findViewById(R.id.cl_enter);
        ivBack = root.findViewById(R.id.iv_back);
        tvTitle = root.findViewById(R.id.tv_title);
        ivCover = root.findViewById(R.id.iv_cover);
        tvCircleId = root.findViewById(R.id.tv_circle_id);
        tvIntro = root.findViewById(R.id.tv_intro);
        tvPrice = root.findViewById(R.id.tv_price);
        rvUser = root.findViewById(R.id.rv_user);
        tvModel = root.findViewById(R.id.tv_model);
        tvBrowserNum = root.findViewById(R.id.tv_browser_num);
        tvSignInNum = root.findViewById(R.id.tv_sign_in_num);
        tvOnlienNum = root.findViewById(R.id.tv_onlien_num);
        tvDiamond = root.findViewById(R.id.tv_diamond);
        tvPrizePool = root.findViewById(R.id.tv_prize_pool);
        pbDiamond = root.findViewById(R.id.pb_diamond);
        llEarnings = root.findViewById(R.id.ll_earnings);
        rvSign = root.findViewById(R.id.rv_sign);
        llPay = root.findViewById(R.id.ll_pay);
        llZfb = root.findViewById(R.id.ll_zfb);
        ivZfb = root.findViewById(R.id.iv_zfb);
        llWchat = root.findViewById(R.id.ll_wchat);
        ivWchat = root.findViewById(R.id.iv_wchat);
        llQuit = root.findViewById(R.id.ll_quit);
        tvSave = root.findViewById(R.id.tv_save);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching and then runs the public constructor.
     */
    public static ActivityGroupJoinBinding inflate(LayoutInflater inflater) {
        return new ActivityGroupJoinBinding(inflater.inflate(R.layout.activity_group_join, null, false));
    }
}
