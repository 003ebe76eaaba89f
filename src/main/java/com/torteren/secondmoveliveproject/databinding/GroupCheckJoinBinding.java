/*
 * Wraps the group_check_join layout: inflate builds it with no parent, and the constructor casts
 * the root to LinearLayout, so any other root type throws ClassCastException.
 */
package com.torteren.secondmoveliveproject.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.torteren.secondmoveliveproject.R;

/** View binding of layout/group_check_join.xml. */
public final class GroupCheckJoinBinding {
    private final LinearLayout rootView;
    public final LinearLayout llRoot;
    public final SmartRefreshLayout srView;
    public final RecyclerView recyclerView;

    /**
     * Takes a plain View so an already inflated tree can be bound too; the refresh layout and list
     * are found by id beneath it.
     */
    public GroupCheckJoinBinding(View root) {
        rootView = (LinearLayout) root;
        llRoot = root.findViewById(R.id.ll_root);
        srView = root.findViewById(R.id.sr_view);
        recyclerView = root.findViewById(R.id.recycler_view);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static GroupCheckJoinBinding inflate(LayoutInflater inflater) {
        return new GroupCheckJoinBinding(inflater.inflate(R.layout.group_check_join, null, false));
    }
}
